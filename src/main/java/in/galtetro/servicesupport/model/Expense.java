/*
 * Maps one row of tbl_expense_master to a bean covering a date range, the owning user, text notes,
 * a status, device and location details, and audit fields. Every field is public and also has a
 * getter and setter, so code can bypass the accessors entirely. The accessors add no logic, so
 * both routes behave the same. Each field carries a ColumnName annotation whose string gives its
 * column.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_expense_master")
public class Expense {

    /**
     * expenseMasterCode has the same column name that ExpenceQueryModel's expenceMasterCode
     * carries, so rows of the two tables share that column name.
     */
    @ColumnName(name = "expense_master_code")
    public String expenseMasterCode;
    /**
     * fromDate and toDate are separate strings with no format check and no check that fromDate
     * comes first. A range given in reverse is stored as it is.
     */
    @ColumnName(name = "from_date")
    public String fromDate;
    @ColumnName(name = "to_date")
    public String toDate;

    /**
     * expenseDatetime is a third date value, independent of the range; nothing requires it to fall
     * between fromDate and toDate.
     */
    @ColumnName(name = "expense_datetime")
    public String expenseDatetime;
    @ColumnName(name = "user_code")
    public String userCode;
    @ColumnName(name = "narration")
    public String narration;

    @ColumnName(name = "remarks")
    public String remarks;
    @ColumnName(name = "status")
    public String status;
    @ColumnName(name = "lat_long")
    public String latLong;
    @ColumnName(name = "device_id")
    public String deviceId;
    @ColumnName(name = "created_by")
    public String createdBy;
    @ColumnName(name = "updated_by")
    public String updatedBy;
    /**
     * createdAt and updatedAt are strings with no enforced format. Each stays null until set,
     * since nothing here fills either one in automatically.
     */
    @ColumnName(name = "created_at")
    public String createdAt;
    @ColumnName(name = "updated_at")
    public String updatedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExpenseDatetime() {
        return expenseDatetime;
    }

    public String getExpenseMasterCode() {
        return expenseMasterCode;
    }

    public String getFromDate() {
        return fromDate;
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

    public String getToDate() {
        return toDate;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUserCode() {
        return userCode;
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

    public void setExpenseDatetime(String expenseDatetime) {
        this.expenseDatetime = expenseDatetime;
    }

    public void setExpenseMasterCode(String expenseMasterCode) {
        this.expenseMasterCode = expenseMasterCode;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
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

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
