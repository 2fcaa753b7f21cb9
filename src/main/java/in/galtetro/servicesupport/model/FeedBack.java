/*
 * Holds one feedback entry as a String-only record annotated with tbl_feedback and one snake_case
 * column per field. It ties a feedback text and review to a master code, to a referenced item
 * given by type and code, and to a user. It also carries location, device and audit fields, and
 * its accessors only copy values.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_feedback")
public class FeedBack {

    @ColumnName(name = "feedback_code")
    public String feedbackCode;

    /**
     * The column is master_code, not expense_master_code as in the expense records.
     */
    @ColumnName(name = "master_code")
    public String masterCode;

    /**
     * The same type and code pair as in ExpenseFor, stored as free text with no check that the two
     * match.
     */
    @ColumnName(name = "refference_type")
    public String refferenceType;

    @ColumnName(name = "refference_code")
    public String refferenceCode;

    @ColumnName(name = "user_code")
    public String userCode;

    @ColumnName(name = "feedback_detail")
    public String feedbackDetail;

    /**
     * Held as text like every other field, so a caller that needs a number must parse it.
     */
    @ColumnName(name = "review")
    public String review;

    /**
     * Location is a single string rather than separate latitude and longitude, so its format is
     * whatever the writer stored.
     */
    @ColumnName(name = "lat_long")
    public String latLong;

    @ColumnName(name = "device_id")
    public String deviceId;

    @ColumnName(name = "created_by")
    public String createdBy;

    @ColumnName(name = "created_at")
    public String createdAt;

    @ColumnName(name = "updated_by")
    public String updatedBy;

    @ColumnName(name = "updated_at")
    public String updatedAt;

    /**
     * Leaves all fields null until they are set.
     */
    public FeedBack() {
    }

    public String getFeedbackCode() {
        return feedbackCode;
    }

    public String getMasterCode() {
        return masterCode;
    }

    public String getRefferenceType() {
        return refferenceType;
    }

    public String getRefferenceCode() {
        return refferenceCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getFeedbackDetail() {
        return feedbackDetail;
    }

    public String getReview() {
        return review;
    }

    public String getLatLong() {
        return latLong;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setFeedbackCode(String feedbackCode) {
        this.feedbackCode = feedbackCode;
    }

    public void setMasterCode(String masterCode) {
        this.masterCode = masterCode;
    }

    public void setRefferenceType(String refferenceType) {
        this.refferenceType = refferenceType;
    }

    public void setRefferenceCode(String refferenceCode) {
        this.refferenceCode = refferenceCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setFeedbackDetail(String feedbackDetail) {
        this.feedbackDetail = feedbackDetail;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * Setters take values as given, null included, and nothing here fills the created or updated
     * fields automatically.
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
