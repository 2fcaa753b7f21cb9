/*
 * One row of tbl_complaint_assignment: a complaint detail handed to a user, with its status
 * and time. The code field keeps the spelling its callers use.
 */
package in.galtetro.servicesupport.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import unnamed.ColumnName;
import unnamed.TableName;
import unnamed.TypeOrFieldMarker;

@JsonIgnoreProperties(ignoreUnknown = true)
@TableName(name = "tbl_complaint_assignment")
public class ComplainAssignment {
    @TypeOrFieldMarker
    @ColumnName(name = "complaint_assignment_code")
    private String complaintAssignmnetCode;

    @ColumnName(name = "complaint_code")
    private String complaintCode;

    @ColumnName(name = "complaint_detail_code")
    private String complaintDetailCode;

    @ColumnName(name = "complaint_status")
    private String complaintStatus;

    @ColumnName(name = "status_datetime")
    private String statusDatetime;

    @ColumnName(name = "user_code")
    private String userCode;

    @ColumnName(name = "remarks")
    private String remarks;

    @ColumnName(name = "created_at")
    private String createdAt;

    @ColumnName(name = "created_by")
    private String createdBy;

    @ColumnName(name = "updated_at")
    private String updatedAt;

    @ColumnName(name = "updated_by")
    private String updatedBy;

    public String getComplaintAssignmnetCode() {
        return complaintAssignmnetCode;
    }

    public void setComplaintAssignmnetCode(String complaintAssignmnetCode) {
        this.complaintAssignmnetCode = complaintAssignmnetCode;
    }

    public String getComplaintCode() {
        return complaintCode;
    }

    public void setComplaintCode(String complaintCode) {
        this.complaintCode = complaintCode;
    }

    public String getComplaintDetailCode() {
        return complaintDetailCode;
    }

    public void setComplaintDetailCode(String complaintDetailCode) {
        this.complaintDetailCode = complaintDetailCode;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public String getStatusDatetime() {
        return statusDatetime;
    }

    public void setStatusDatetime(String statusDatetime) {
        this.statusDatetime = statusDatetime;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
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
