/*
 * Holds one row of tbl_complaint_detail as a plain mutable bean: every field is private, carries a
 * ColumnName annotation giving its column, and is read and written only through a matching getter
 * and setter pair. Values are stored exactly as given, with no checks, conversion or defaults.
 * Each getter therefore returns whatever the last setter passed, or the Java default if no setter
 * was called. ComplaintAssign gathers a list of these under detailData, and both types carry a
 * complaintCode field.
 */
package in.galtetro.servicesupport.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import unnamed.ColumnName;
import unnamed.TableName;
import unnamed.TypeOrFieldMarker;

/**
 * The table name appears only in this annotation string, separate from the class name, so renaming
 * the class leaves the table name unchanged.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@TableName(name = "tbl_complaint_detail")
public class ComplainDetailsModel {

    /**
     * Of all the fields in these models, only this one carries TypeOrFieldMarker in addition to
     * ColumnName.
     */
    @TypeOrFieldMarker
    @ColumnName(name = "complaint_detail_code")
    private String complaintDetailCode;
    @ColumnName(name = "complaint_code")
    private String complaintCode;
    @ColumnName(name = "machine_sr_no")
    private String machineSrNo;
    @ColumnName(name = "machine_code")
    private String machineCode;
    /**
     * spareRequire is the only primitive field here. An unset value reads as 0 rather than null,
     * so a caller cannot tell a value that was never set from an explicit 0.
     */
    @ColumnName(name = "spare_require")
    private int spareRequire;
    @ColumnName(name = "physical_damage")
    private String physicalDamage;
    @ColumnName(name = "complaint_resolved_type")
    private String complaintResolvedType;
    @ColumnName(name = "complaint_sub_type")
    private String complaintSubType;
    @ColumnName(name = "complaint_type")
    private String complaintType;
    @ColumnName(name = "remarks")
    private String remarks;
    @ColumnName(name = "received")
    private String received;
    @ColumnName(name = "user_code")
    private String userCode;

    /**
     * deviceId, statusDatetime and latLong are plain strings with no enforced format. A date or a
     * coordinate pair is kept in whatever text form the setter was given.
     */
    @ColumnName(name = "device_id")
    private String deviceId;
    @ColumnName(name = "status_datetime")
    private String statusDatetime;
    @ColumnName(name = "email")
    private String email;
    @ColumnName(name = "lat_long")
    private String latLong;
    @ColumnName(name = "old_pass")
    private String oldPass;
    @ColumnName(name = "new_pass")
    private String newPass;
    @ColumnName(name = "is_approved")
    private String isApproved;
    @ColumnName(name = "complaint_status")
    private String complaintStatus;
    /**
     * amount is held as text, not a number. Any arithmetic needs the caller to parse it and to
     * handle null or non-numeric values first.
     */
    @ColumnName(name = "amount")
    private String amount;

    public String getAmount() {
        return amount;
    }

    public String getComplaintCode() {
        return complaintCode;
    }

    public String getComplaintDetailCode() {
        return complaintDetailCode;
    }

    public String getComplaintResolvedType() {
        return complaintResolvedType;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public String getComplaintSubType() {
        return complaintSubType;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public String getLatLong() {
        return latLong;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public String getMachineSrNo() {
        return machineSrNo;
    }

    public String getNewPass() {
        return newPass;
    }

    public String getOldPass() {
        return oldPass;
    }

    public String getPhysicalDamage() {
        return physicalDamage;
    }

    public String getReceived() {
        return received;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSpareRequire() {
        return spareRequire;
    }

    public String getStatusDatetime() {
        return statusDatetime;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setComplaintCode(String complaintCode) {
        this.complaintCode = complaintCode;
    }

    public void setComplaintDetailCode(String complaintDetailCode) {
        this.complaintDetailCode = complaintDetailCode;
    }

    public void setComplaintResolvedType(String complaintResolvedType) {
        this.complaintResolvedType = complaintResolvedType;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public void setComplaintSubType(String complaintSubType) {
        this.complaintSubType = complaintSubType;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public void setMachineSrNo(String machineSrNo) {
        this.machineSrNo = machineSrNo;
    }

    public void setNewPass(String newPass) {
        this.newPass = newPass;
    }

    public void setOldPass(String oldPass) {
        this.oldPass = oldPass;
    }

    public void setPhysicalDamage(String physicalDamage) {
        this.physicalDamage = physicalDamage;
    }

    public void setReceived(String received) {
        this.received = received;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Accepts any int, including negative values; nothing here limits the range.
     */
    public void setSpareRequire(int spareRequire) {
        this.spareRequire = spareRequire;
    }

    public void setStatusDatetime(String statusDatetime) {
        this.statusDatetime = statusDatetime;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
