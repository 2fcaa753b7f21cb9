/*
 * Flattens a complaint together with one of its details into a single row for table tbl_servies,
 * with every value a String and no logic beyond accessors. The complaint side has its code, time,
 * type and remark, and the detail side has its code, status and remark. The row also holds the
 * contact, the machine and its serial number, and the project, state, district, plant, mcc and
 * vlcc as names.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_servies")
public class ServicesListModel {
    /**
     * The column complian_code is spelled differently from complin_code, which
     * ServicesDetailsModel and ServicesResponseModel use for the same field name.
     */
    @ColumnName(name = "complian_code")
    private String complaintCode;

    /**
     * The field name matches ServicesComplainModel, but the column here is date_time rather than
     * complaint_datetime.
     */
    @ColumnName(name = "date_time")
    private String complaintDatetime;

    /**
     * Detail code, remark and status belong to the detail, not the complaint, so complaintRemarks
     * and complaintDetailRemarks are separate values that can differ.
     */
    @ColumnName(name = "complin_detials_code")
    private String complaintDetailCode;

    @ColumnName(name = "complin_detials_remark")
    private String complaintDetailRemarks;

    @ColumnName(name = "complin_detials_status")
    private String complaintDetailStatus;

    /**
     * The column remark holds the complaint's own remark, while the detail's remark lives in
     * complin_detials_remark.
     */
    @ColumnName(name = "remark")
    private String complaintRemarks;

    /**
     * The field name is the same as in ServicesComplainModel, but it maps to the column
     * complianytpe_name instead of complaint_type.
     */
    @ColumnName(name = "complianytpe_name")
    private String complaintType;

    /**
     * The column Contact_name starts with a capital letter, unlike the others, so keep its case as
     * written.
     */
    @ColumnName(name = "Contact_name")
    private String contactPerson;

    @ColumnName(name = "contact_number")
    private String contactPersonNo;

    /**
     * Location fields from here on hold names, whereas ServicesComplainModel holds codes for
     * district, mcc, plant and state.
     */
    @ColumnName(name = "district_name")
    private String districtName;

    /**
     * The machine and its serial number have no counterpart in ServicesComplainModel, which keeps
     * a list of serialNumberServicesModel entries instead.
     */
    @ColumnName(name = "machine")
    private String machine;

    @ColumnName(name = "machine_sr_no")
    private String machineSrNo;

    @ColumnName(name = "mcc_name")
    private String mccName;

    @ColumnName(name = "plant_name")
    private String plantName;

    /**
     * The project is held by name only, while ProjectModel holds both project_code and
     * project_name.
     */
    @ColumnName(name = "project_name")
    private String projectName;

    @ColumnName(name = "state_name")
    private String stateName;

    /**
     * vlcc_name is the one location column that this class and ServicesComplainModel share with
     * the same text.
     */
    @ColumnName(name = "vlcc_name")
    private String vlccName;

    public String getComplaintCode() {
        return complaintCode;
    }

    public String getComplaintDatetime() {
        return complaintDatetime;
    }

    public String getComplaintDetailCode() {
        return complaintDetailCode;
    }

    public String getComplaintDetailRemarks() {
        return complaintDetailRemarks;
    }

    public String getComplaintDetailStatus() {
        return complaintDetailStatus;
    }

    public String getComplaintRemarks() {
        return complaintRemarks;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactPersonNo() {
        return contactPersonNo;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getMachine() {
        return machine;
    }

    public String getMachineSrNo() {
        return machineSrNo;
    }

    public String getMccName() {
        return mccName;
    }

    public String getPlantName() {
        return plantName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getVlccName() {
        return vlccName;
    }

    public void setComplaintCode(String complaintCode) {
        this.complaintCode = complaintCode;
    }

    public void setComplaintDatetime(String complaintDatetime) {
        this.complaintDatetime = complaintDatetime;
    }

    public void setComplaintDetailCode(String complaintDetailCode) {
        this.complaintDetailCode = complaintDetailCode;
    }

    public void setComplaintDetailRemarks(String complaintDetailRemarks) {
        this.complaintDetailRemarks = complaintDetailRemarks;
    }

    public void setComplaintDetailStatus(String complaintDetailStatus) {
        this.complaintDetailStatus = complaintDetailStatus;
    }

    public void setComplaintRemarks(String complaintRemarks) {
        this.complaintRemarks = complaintRemarks;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactPersonNo(String contactPersonNo) {
        this.contactPersonNo = contactPersonNo;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public void setMachineSrNo(String machineSrNo) {
        this.machineSrNo = machineSrNo;
    }

    public void setMccName(String mccName) {
        this.mccName = mccName;
    }

    public void setPlantName(String plantName) {
        this.plantName = plantName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setVlccName(String vlccName) {
        this.vlccName = vlccName;
    }
}
