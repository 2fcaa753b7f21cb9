/*
 * Holds one expense line in the form Gson maps to and from JSON. Every amount, date and code is
 * kept as the string it arrived as or will be sent as. No parsing, rounding or arithmetic happens
 * here, so callers format and check values themselves. Fields with @Expose and @SerializedName map
 * to the named JSON keys, while the two display-text fields carry neither annotation.
 * ExpenseRequest.ExpenseDetails uses this class as the element type of its category lists.
 */
package in.galtetro.servicesupport.util.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExpenseDetailsModel {

    /**
     * Amounts are strings, so "100", "100.00" and "" are all accepted unchanged and count as
     * different values.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("cgstAmount")
    private String cgstAmount;
    @Expose
    @SerializedName("createdBy")
    private String createdBy;
    @Expose
    @SerializedName("discount")
    private String discount;
    @Expose
    @SerializedName("expenseDate")
    private String expenseDate;
    /**
     * expenseDetailCode and expenseMasterCode are set independently; nothing here links this line
     * to a particular master.
     */
    @Expose
    @SerializedName("expenseDetailCode")
    private String expenseDetailCode;
    @Expose
    @SerializedName("expenseMasterCode")
    private String expenseMasterCode;
    @Expose
    @SerializedName("expenseSubType")
    private String expenseSubType;
    @Expose
    @SerializedName("expenseType")
    private String expenseType;
    @Expose
    @SerializedName("igstAmount")
    private String igstAmount;
    /**
     * The amount fields are separate strings; nothing in this class derives netPayable from the
     * others or checks that they agree.
     */
    @Expose
    @SerializedName("netPayable")
    private String netPayable;
    @Expose
    @SerializedName("sgstAmount")
    private String sgstAmount;
    @Expose
    @SerializedName("taxableAmount")
    private String taxableAmount;
    /**
     * The class gives value1 to value4 no meaning of its own; they pass through unchanged under
     * their own keys.
     */
    @Expose
    @SerializedName("value1")
    private String value1;
    @Expose
    @SerializedName("value2")
    private String value2;
    @Expose
    @SerializedName("value3")
    private String value3;
    @Expose
    @SerializedName("value4")
    private String value4;
    /**
     * The JSON key images differs from the field name; renaming the field keeps the wire format,
     * but changing the annotation alters it.
     */
    @Expose
    @SerializedName("images")
    private ArrayList<String> expenseImages;

    // Display text, not exposed to Gson
    private String expenseTypeText, expenseSubTypeText;


    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCgstAmount() {
        return cgstAmount;
    }

    public void setCgstAmount(String cgstAmount) {
        this.cgstAmount = cgstAmount;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getExpenseDate() {
        return expenseDate;
    }

    public void setExpenseDate(String expenseDate) {
        this.expenseDate = expenseDate;
    }

    public String getExpenseDetailCode() {
        return expenseDetailCode;
    }

    public void setExpenseDetailCode(String expenseDetailCode) {
        this.expenseDetailCode = expenseDetailCode;
    }

    public String getExpenseMasterCode() {
        return expenseMasterCode;
    }

    public void setExpenseMasterCode(String expenseMasterCode) {
        this.expenseMasterCode = expenseMasterCode;
    }

    public String getExpenseSubType() {
        return expenseSubType;
    }

    public void setExpenseSubType(String expenseSubType) {
        this.expenseSubType = expenseSubType;
    }

    public String getExpenseType() {
        return expenseType;
    }

    public void setExpenseType(String expenseType) {
        this.expenseType = expenseType;
    }

    public String getIgstAmount() {
        return igstAmount;
    }

    public void setIgstAmount(String igstAmount) {
        this.igstAmount = igstAmount;
    }

    public String getNetPayable() {
        return netPayable;
    }

    public void setNetPayable(String netPayable) {
        this.netPayable = netPayable;
    }

    public String getSgstAmount() {
        return sgstAmount;
    }

    public void setSgstAmount(String sgstAmount) {
        this.sgstAmount = sgstAmount;
    }

    public String getTaxableAmount() {
        return taxableAmount;
    }

    public void setTaxableAmount(String taxableAmount) {
        this.taxableAmount = taxableAmount;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }


    public String getExpenseTypeText() {
        return expenseTypeText;
    }

    public void setExpenseTypeText(String expenseTypeText) {
        this.expenseTypeText = expenseTypeText;
    }

    public String getExpenseSubTypeText() {
        return expenseSubTypeText;
    }

    public void setExpenseSubTypeText(String expenseSubTypeText) {
        this.expenseSubTypeText = expenseSubTypeText;
    }

    /**
     * Returns the stored list itself, so changes made through it change this model.
     */
    public ArrayList<String> getExpenseImages() {
        return expenseImages;
    }

    /**
     * Keeps the caller's list rather than a copy; a null list stays null, and a default Gson
     * leaves it out of its output.
     */
    public void setExpenseImages(ArrayList<String> expenseImages) {
        this.expenseImages = expenseImages;
    }
}
