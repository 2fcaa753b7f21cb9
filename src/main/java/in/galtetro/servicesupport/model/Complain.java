/*
 * One row of tbl_complaint, the complaint header: the complaint code is the key that
 * updates match on. Server rows carry more keys than these, so unknown ones are skipped.
 */
package in.galtetro.servicesupport.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import unnamed.ColumnName;
import unnamed.TableName;
import unnamed.TypeOrFieldMarker;

@JsonIgnoreProperties(ignoreUnknown = true)
@TableName(name = "tbl_complaint")
public class Complain {
    @TypeOrFieldMarker
    @ColumnName(name = "complaint_code")
    private String complaintCode;

    @ColumnName(name = "project_code")
    private String projectCode;

    @ColumnName(name = "org_master_code")
    private String orgMasterCode;

    @ColumnName(name = "complaint_status")
    private String complaintStatus;

    @ColumnName(name = "complaint_type")
    private String complaintType;

    @ColumnName(name = "complaint_sub_type")
    private String complaintSubType;

    @ColumnName(name = "complaint_datetime")
    private String complaintDatetime;

    @ColumnName(name = "complaint_remarks")
    private String complaintRemarks;

    @ColumnName(name = "contact_person")
    private String contactPerson;

    @ColumnName(name = "contact_person_no")
    private String contactPersonNo;

    @ColumnName(name = "location_code")
    private String locationCode;

    @ColumnName(name = "location_detail")
    private String locationDetail;

    @ColumnName(name = "other1")
    private String other1;

    @ColumnName(name = "other2")
    private String other2;

    @ColumnName(name = "vlcc_name")
    private String vlccName;

    @ColumnName(name = "vlcc_code")
    private String vlccCode;

    @ColumnName(name = "lat_long")
    private String latLong;

    @ColumnName(name = "device_id")
    private String deviceId;

    @ColumnName(name = "user_code")
    private String userCode;

    @ColumnName(name = "is_approved")
    private String isApproved;

    @ColumnName(name = "approval_status")
    private String approvalStatus;

    @ColumnName(name = "approval_remarks")
    private String approvalRemarks;

    @ColumnName(name = "complaint_at")
    private String complaintAt;

    @ColumnName(name = "updated_at")
    private String updatedAt;

    @ColumnName(name = "updated_by")
    private String updatedBy;

    public String getComplaintCode() {
        return complaintCode;
    }

    public void setComplaintCode(String complaintCode) {
        this.complaintCode = complaintCode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getOrgMasterCode() {
        return orgMasterCode;
    }

    public void setOrgMasterCode(String orgMasterCode) {
        this.orgMasterCode = orgMasterCode;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public String getComplaintSubType() {
        return complaintSubType;
    }

    public void setComplaintSubType(String complaintSubType) {
        this.complaintSubType = complaintSubType;
    }

    public String getComplaintDatetime() {
        return complaintDatetime;
    }

    public void setComplaintDatetime(String complaintDatetime) {
        this.complaintDatetime = complaintDatetime;
    }

    public String getComplaintRemarks() {
        return complaintRemarks;
    }

    public void setComplaintRemarks(String complaintRemarks) {
        this.complaintRemarks = complaintRemarks;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPersonNo() {
        return contactPersonNo;
    }

    public void setContactPersonNo(String contactPersonNo) {
        this.contactPersonNo = contactPersonNo;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public String getOther1() {
        return other1;
    }

    public void setOther1(String other1) {
        this.other1 = other1;
    }

    public String getOther2() {
        return other2;
    }

    public void setOther2(String other2) {
        this.other2 = other2;
    }

    public String getVlccName() {
        return vlccName;
    }

    public void setVlccName(String vlccName) {
        this.vlccName = vlccName;
    }

    public String getVlccCode() {
        return vlccCode;
    }

    public void setVlccCode(String vlccCode) {
        this.vlccCode = vlccCode;
    }

    public String getLatLong() {
        return latLong;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getApprovalRemarks() {
        return approvalRemarks;
    }

    public void setApprovalRemarks(String approvalRemarks) {
        this.approvalRemarks = approvalRemarks;
    }

    public String getComplaintAt() {
        return complaintAt;
    }

    public void setComplaintAt(String complaintAt) {
        this.complaintAt = complaintAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }
}
