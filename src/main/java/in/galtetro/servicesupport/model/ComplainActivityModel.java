/*
 * One row of tbl_complaint_activity: an action taken on a complaint detail (assign,
 * re-assign, travel, spare change) with who did it, where and when.
 */
package in.galtetro.servicesupport.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import unnamed.ColumnName;
import unnamed.TableName;
import unnamed.TypeOrFieldMarker;

@JsonIgnoreProperties(ignoreUnknown = true)
@TableName(name = "tbl_complaint_activity")
public class ComplainActivityModel {
    @TypeOrFieldMarker
    @ColumnName(name = "complaint_activity_code")
    private String complaintActivityCode;

    @ColumnName(name = "activity_type")
    private String activityType;

    @ColumnName(name = "complaint_code")
    private String complaintCode;

    @ColumnName(name = "complaint_detail_code")
    private String complaintDetailCode;

    @ColumnName(name = "user_code")
    private String userCode;

    @ColumnName(name = "device_id")
    private String deviceId;

    @ColumnName(name = "lat_long")
    private String latLong;

    @ColumnName(name = "remarks")
    private String remarks;

    @ColumnName(name = "narration")
    private String narration;

    @ColumnName(name = "created_at")
    private String createdAt;

    @ColumnName(name = "created_by")
    private String createdBy;

    @ColumnName(name = "updated_at")
    private String updatedAt;

    @ColumnName(name = "updated_by")
    private String updatedBy;

    public String getComplaintActivityCode() {
        return complaintActivityCode;
    }

    public void setComplaintActivityCode(String complaintActivityCode) {
        this.complaintActivityCode = complaintActivityCode;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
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

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLatLong() {
        return latLong;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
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
