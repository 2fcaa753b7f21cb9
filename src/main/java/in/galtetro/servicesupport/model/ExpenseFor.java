/*
 * Records what an expense master entry is for, as a flat String record annotated with
 * tbl_expense_for and one snake_case column per field. It links an expense master code to a
 * referenced item through a type and code pair, and adds remarks, location and audit fields. The
 * getters and setters only copy values.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_expense_for")
public class ExpenseFor {

    @ColumnName(name = "expense_for_code")
    public String expenseForCode;

    @ColumnName(name = "device_id")
    public String deviceId;

    /**
     * Shares its column name with expenseMasterCode in ExpenseDetail.
     */
    @ColumnName(name = "expense_master_code")
    public String expenseMasterCode;

    /**
     * The type and code are stored as two free strings, and nothing here checks that the code
     * matches the type.
     */
    @ColumnName(name = "refference_type")
    public String refferenceType;

    @ColumnName(name = "refference_code")
    public String refferenceCode;

    @ColumnName(name = "remarks")
    public String remarks;

    @ColumnName(name = "narration")
    public String narration;

    @ColumnName(name = "lat_long")
    public String latLong;

    @ColumnName(name = "created_by")
    public String createdBy;

    @ColumnName(name = "created_at")
    public String createdAt;

    @ColumnName(name = "updated_by")
    public String updatedBy;

    /**
     * Unlike the other fields this one is snake_case, so its accessors are getUpdated_at and
     * setUpdated_at. Bean-style reflection therefore sees a property named updated_at, not
     * updatedAt.
     */
    @ColumnName(name = "updated_at")
    public String updated_at;

    /**
     * Every field starts null, and the getters return null until a setter or a direct field write
     * fills it.
     */
    public ExpenseFor() {
    }

    public String getExpenseForCode() {
        return expenseForCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExpenseMasterCode() {
        return expenseMasterCode;
    }

    public String getRefferenceType() {
        return refferenceType;
    }

    public String getRefferenceCode() {
        return refferenceCode;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getNarration() {
        return narration;
    }

    public String getLatLong() {
        return latLong;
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

    public String getUpdated_at() {
        return updated_at;
    }

    public void setExpenseForCode(String expenseForCode) {
        this.expenseForCode = expenseForCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExpenseMasterCode(String expenseMasterCode) {
        this.expenseMasterCode = expenseMasterCode;
    }

    public void setRefferenceType(String refferenceType) {
        this.refferenceType = refferenceType;
    }

    public void setRefferenceCode(String refferenceCode) {
        this.refferenceCode = refferenceCode;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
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
     * Stores the string as given. This value is independent of updatedBy, and neither is filled in
     * automatically.
     */
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
