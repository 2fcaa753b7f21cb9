/*
 * Represents one row of tbl_expense_query as a bean of private string fields. Each field is bound
 * to a column by ColumnName and reached through getters and setters that store values unchanged.
 * expenceMasterCode is paired with the same column name, expense_master_code, that Expense uses
 * for its expenseMasterCode field.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_expense_query")
public class ExpenceQueryModel {
    /**
     * The field names use the spelling expence while the annotated column names use expense, so a
     * search for one spelling will not find the other.
     */
    @ColumnName(name = "expense_query_code")
    private String expenceQueryCode;
    @ColumnName(name = "expense_master_code")
    private String expenceMasterCode;
    @ColumnName(name = "narration")
    private String narration;
    @ColumnName(name = "remarks")
    private String remarks;
    /**
     * status is free text; no set of allowed values is enforced here.
     */
    @ColumnName(name = "status")
    private String status;
    @ColumnName(name = "lat_long")
    private String latLong;
    @ColumnName(name = "device_id")
    private String deviceId;
    /**
     * Only the creation audit fields exist here, unlike Expense, which also has updated_by and
     * updated_at.
     */
    @ColumnName(name = "created_by")
    private String createdBy;
    @ColumnName(name = "created_at")
    private String createdAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExpenceMasterCode() {
        return expenceMasterCode;
    }

    public String getExpenceQueryCode() {
        return expenceQueryCode;
    }

    public String getLatLong() {
        return latLong;
    }

    public String getNarration() {
        return narration;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExpenceMasterCode(String expenceMasterCode) {
        this.expenceMasterCode = expenceMasterCode;
    }

    public void setExpenceQueryCode(String expenceQueryCode) {
        this.expenceQueryCode = expenceQueryCode;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
