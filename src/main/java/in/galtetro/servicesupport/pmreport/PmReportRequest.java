/*
 * Defines the request body for a PM report, built with setters and serialized by Gson under the
 * names in each @SerializedName annotation. A request holds the contact, location, organisation
 * and user codes of a visit, plus a list of MachineDetail entries. Each MachineDetail in turn
 * holds a list of MachineQue question-and-remark pairs. Nothing here validates or fills defaults,
 * so every field is sent as whatever the caller set, or left null.
 */
package in.galtetro.servicesupport.pmreport;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PmReportRequest {

    /**
     * The JSON keys mix snake_case and camelCase ("contact_person" beside "mccCode"), so each key
     * must match the server exactly; renaming a Java field never changes the key while its
     * annotation stays.
     */
    @SerializedName("contact_person")
    @Expose
    private String contactPerson;
    @SerializedName("contact_person_no")
    @Expose
    private String contactPersonNo;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    /**
     * Kept as a single String, so the caller decides how latitude and longitude are joined in it.
     */
    @SerializedName("lat_long")
    @Expose
    private String latLong;
    @SerializedName("location_code")
    @Expose
    private String locationCode;
    @SerializedName("location_detail")
    @Expose
    private String locationDetail;
    @SerializedName("mccCode")
    @Expose
    private String mccCode;
    @SerializedName("org_master_code")
    @Expose
    private String orgMasterCode;
    @SerializedName("other1")
    @Expose
    private String other1;
    @SerializedName("plantCode")
    @Expose
    private String plantCode;
    /**
     * The top-level key "pms_performance" pairs with "pms_remarks" below for the whole report,
     * separate from the per-question remarks in MachineQue.
     */
    @SerializedName("pms_performance")
    @Expose
    private String pmsPerformance;
    /**
     * The same key "pms_remarks" is reused inside MachineQue, so a parser tells the two apart only
     * by their nesting level.
     */
    @SerializedName("pms_remarks")
    @Expose
    private String pmsRemarks;
    @SerializedName("projectCode")
    @Expose
    private String projectCode;
    @SerializedName("user_code")
    @Expose
    private String userCode;
    @SerializedName("vlccCode")
    @Expose
    private String vlccCode;
    @SerializedName("vlccName")
    @Expose
    private String vlccName;
    /**
     * Starts as null rather than an empty list, so callers must call setMachineDetails before
     * adding entries, and the getter returns null until they do.
     */
    @SerializedName("machineDetails")
    @Expose
    private List<MachineDetail> machineDetails = null;

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactPersonNo() {
        return contactPersonNo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLatLong() {
        return latLong;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in the
     * request that is later serialized.
     */
    public List<MachineDetail> getMachineDetails() {
        return machineDetails;
    }

    public String getMccCode() {
        return mccCode;
    }

    public String getOrgMasterCode() {
        return orgMasterCode;
    }

    public String getOther1() {
        return other1;
    }

    public String getPlantCode() {
        return plantCode;
    }

    public String getPmsPerformance() {
        return pmsPerformance;
    }

    public String getPmsRemarks() {
        return pmsRemarks;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getVlccCode() {
        return vlccCode;
    }

    public String getVlccName() {
        return vlccName;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactPersonNo(String contactPersonNo) {
        this.contactPersonNo = contactPersonNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    /**
     * Stores the caller's list reference as is, so a later change to that list by the caller also
     * changes this request.
     */
    public void setMachineDetails(List<MachineDetail> machineDetails) {
        this.machineDetails = machineDetails;
    }

    public void setMccCode(String mccCode) {
        this.mccCode = mccCode;
    }

    public void setOrgMasterCode(String orgMasterCode) {
        this.orgMasterCode = orgMasterCode;
    }

    public void setOther1(String other1) {
        this.other1 = other1;
    }

    public void setPlantCode(String plantCode) {
        this.plantCode = plantCode;
    }

    public void setPmsPerformance(String pmsPerformance) {
        this.pmsPerformance = pmsPerformance;
    }

    public void setPmsRemarks(String pmsRemarks) {
        this.pmsRemarks = pmsRemarks;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setVlccCode(String vlccCode) {
        this.vlccCode = vlccCode;
    }

    public void setVlccName(String vlccName) {
        this.vlccName = vlccName;
    }

    /**
     * One machine covered by the report, identified by name and serial number, with the questions
     * answered for that machine. PmReport reads its machines back into the same classes with
     * Jackson, and they are Serializable so a PmReport can go into an Intent extra.
     */
    public static class MachineDetail implements Serializable {
        @SerializedName("machineName")
        @Expose
        private String machineName;
        @SerializedName("machineSrNo")
        @Expose
        private String machineSrNo;
        /**
         * Null until setMachineQue is called, like machineDetails, so a machine with no questions
         * is sent with this key holding null.
         */
        @SerializedName("machineQue")
        @Expose
        private List<MachineQue> machineQue = null;

        public String getMachineName() {
            return machineName;
        }

        public List<MachineQue> getMachineQue() {
            return machineQue;
        }

        public String getMachineSrNo() {
            return machineSrNo;
        }

        public void setMachineName(String machineName) {
            this.machineName = machineName;
        }

        public void setMachineQue(List<MachineQue> machineQue) {
            this.machineQue = machineQue;
        }

        public void setMachineSrNo(String machineSrNo) {
            this.machineSrNo = machineSrNo;
        }

        /**
         * One checklist answer: the question text under "pms_question" and its remark under
         * "pms_remarks".
         */
        public static class MachineQue implements Serializable {
            @SerializedName("pms_question")
            @JsonProperty("pms_question")
            @Expose
            private String pmsQuestion;
            @SerializedName("pms_remarks")
            @JsonProperty("pms_remarks")
            @Expose
            private String pmsRemarks;

            public String getPmsQuestion() {
                return pmsQuestion;
            }

            public String getPmsRemarks() {
                return pmsRemarks;
            }

            public void setPmsQuestion(String pmsQuestion) {
                this.pmsQuestion = pmsQuestion;
            }

            public void setPmsRemarks(String pmsRemarks) {
                this.pmsRemarks = pmsRemarks;
            }
        }
    }
}
