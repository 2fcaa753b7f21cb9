/*
 * Holds one expense line as a flat record whose every value, amounts and taxes included, is kept
 * as a String. The @TableName and @ColumnName annotations pair the class with tbl_expense_detail
 * and each field with a snake_case column. The same column names are the map keys the expense list
 * adapter reads. Every field is public except expenseDate, so code can use the fields directly or
 * go through the getters and setters, which copy values in and out without checks.
 */
package in.galtetro.servicesupport.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_expense_detail")
public class ExpenseDetail {

    /**
     * The only private field, so it is reached only through getExpenseDate and setExpenseDate. The
     * list adapter parses this column as yyyy-MM-dd and shows it as dd-MM-yyyy.
     */
    @ColumnName(name = "expense_date")
    private String expenseDate;

    @ColumnName(name = "expense_detail_code")
    public String expenseDetailCode;

    @ColumnName(name = "device_id")
    public String deviceId;

    /**
     * ExpenseFor has a field under this same column name.
     */
    @ColumnName(name = "expense_master_code")
    public String expenseMasterCode;

    @ColumnName(name = "expense_type")
    public String expenseType;

    /**
     * The list adapter uses this value as a master_code to look up tbl_general_master and shows
     * the first field_value it finds instead of the raw code.
     */
    @ColumnName(name = "expense_sub_type")
    public String expenseSubType;

    /**
     * Amounts are text, so any arithmetic must parse them first and handle empty or non-numeric
     * values.
     */
    @ColumnName(name = "amount")
    public String amount;

    @ColumnName(name = "taxable_amount")
    public String taxableAmount;

    @ColumnName(name = "texable_amount")
    @JsonIgnore
    public String texableAmount;

    @ColumnName(name = "discount")
    public String discount;

    @ColumnName(name = "net_payable")
    public String netPayable;

    @ColumnName(name = "remarks")
    public String remarks;

    @ColumnName(name = "narration")
    public String narration;

    /**
     * The three tax amounts are stored separately, and nothing in this class derives them from
     * amount or checks their sum.
     */
    @ColumnName(name = "cgst_amount")
    public String cgstAmount;

    @ColumnName(name = "sgst_amount")
    public String sgstAmount;

    @ColumnName(name = "igst_amount")
    public String igstAmount;

    @ColumnName(name = "lat_long")
    public String latLong;

    /**
     * The list adapter shows value1 as the starting km, value2 as the ending km and value3 as the
     * total km; value4 is not shown there.
     */
    @ColumnName(name = "value1")
    public String value1;

    @ColumnName(name = "value2")
    public String value2;

    @ColumnName(name = "value3")
    public String value3;

    @ColumnName(name = "value4")
    public String value4;

    @ColumnName(name = "created_by")
    public String createdBy;

    @ColumnName(name = "created_at")
    public String createdAt;

    @ColumnName(name = "updated_by")
    public String updatedBy;

    @ColumnName(name = "updated_at")
    public String updatedAt;

    /**
     * Every field starts null, and the getters pass that null on until a setter or a direct field
     * write fills it.
     */
    public ExpenseDetail() {
    }

    public String getExpenseDate() {
        return expenseDate;
    }

    public String getExpenseDetailCode() {
        return expenseDetailCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExpenseMasterCode() {
        return expenseMasterCode;
    }

    public String getExpenseType() {
        return expenseType;
    }

    public String getExpenseSubType() {
        return expenseSubType;
    }

    public String getAmount() {
        return amount;
    }

    public String getTaxableAmount() {
        return taxableAmount;
    }

    public String getTexableAmount() {
        return texableAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getNetPayable() {
        return netPayable;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getNarration() {
        return narration;
    }

    public String getCgstAmount() {
        return cgstAmount;
    }

    public String getSgstAmount() {
        return sgstAmount;
    }

    public String getIgstAmount() {
        return igstAmount;
    }

    public String getLatLong() {
        return latLong;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public String getValue3() {
        return value3;
    }

    public String getValue4() {
        return value4;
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

    /**
     * Stores the text as given, with no check that it is in the yyyy-MM-dd form the list adapter
     * parses.
     */
    public void setExpenseDate(String expenseDate) {
        this.expenseDate = expenseDate;
    }

    public void setExpenseDetailCode(String expenseDetailCode) {
        this.expenseDetailCode = expenseDetailCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExpenseMasterCode(String expenseMasterCode) {
        this.expenseMasterCode = expenseMasterCode;
    }

    public void setExpenseType(String expenseType) {
        this.expenseType = expenseType;
    }

    public void setExpenseSubType(String expenseSubType) {
        this.expenseSubType = expenseSubType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTaxableAmount(String taxableAmount) {
        this.taxableAmount = taxableAmount;
    }

    /**
     * Setting this value does not change taxableAmount; the two fields are independent.
     */
    public void setTexableAmount(String texableAmount) {
        this.texableAmount = texableAmount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setNetPayable(String netPayable) {
        this.netPayable = netPayable;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public void setCgstAmount(String cgstAmount) {
        this.cgstAmount = cgstAmount;
    }

    public void setSgstAmount(String sgstAmount) {
        this.sgstAmount = sgstAmount;
    }

    public void setIgstAmount(String igstAmount) {
        this.igstAmount = igstAmount;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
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
     * Like the other setters it accepts null and does no formatting, so the caller decides how
     * timestamps are written.
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
