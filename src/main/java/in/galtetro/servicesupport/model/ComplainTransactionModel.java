/*
 * Represents one row of tbl_complaint_transaction as a mutable bean. Each private field is bound
 * to a column by ColumnName and reached only through a getter and setter pair. It carries
 * complaintCode and complaintDetailCode, the same column names that ComplainDetailsModel uses. It
 * also holds old and new values of several identifiers, plus audit fields recording who created or
 * updated the row and when. No setter validates or converts its input, so a getter returns the
 * last value set, or null before any set.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_complaint_transaction")
public class ComplainTransactionModel {
    /**
     * Unlike complaintDetailCode in ComplainDetailsModel, complaintTransactionCode carries no
     * TypeOrFieldMarker.
     */
    @ColumnName(name = "complaint_transaction_code")
    private String complaintTransactionCode;
    @ColumnName(name = "complaint_code")
    private String complaintCode;
    @ColumnName(name = "complaint_detail_code")
    private String complaintDetailCode;
    /**
     * Values come in old and new pairs: pass, grep number and serial number. Nothing here checks
     * that both halves of a pair are set together or that they differ.
     */
    @ColumnName(name = "old_pass")
    private String oldPass;
    @ColumnName(name = "new_pass")
    private String newPass;
    @ColumnName(name = "narration")
    private String narration;
    @ColumnName(name = "remarks")
    private String remarks;
    /**
     * costDetail is text, so whoever reads a cost figure from it must parse it.
     */
    @ColumnName(name = "cost_detail")
    private String costDetail;
    @ColumnName(name = "old_grep_no")
    private String oldGrepNo;
    @ColumnName(name = "new_grep_no")
    private String newGrepNo;
    @ColumnName(name = "old_sr_no")
    private String oldSrNo;
    @ColumnName(name = "new_sr_no")
    private String newSrNo;
    @ColumnName(name = "product_code")
    private String productCode;
    /**
     * userCode is a column separate from createdBy and updatedBy, and all three are set
     * independently.
     */
    @ColumnName(name = "user_code")
    private String userCode;
    /**
     * createdAt and updatedAt are strings with no enforced format, and nothing orders them. The
     * setters accept an updatedAt that comes earlier than createdAt.
     */
    @ColumnName(name = "created_at")
    private String createdAt;
    @ColumnName(name = "updated_at")
    private String updatedAt;
    @ColumnName(name = "created_by")
    private String createdBy;
    @ColumnName(name = "updated_by")
    private String updatedBy;

    public String getComplaintCode() {
        return complaintCode;
    }

    public String getComplaintDetailCode() {
        return complaintDetailCode;
    }

    public String getComplaintTransactionCode() {
        return complaintTransactionCode;
    }

    public String getCostDetail() {
        return costDetail;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getNarration() {
        return narration;
    }

    public String getNewGrepNo() {
        return newGrepNo;
    }

    public String getNewPass() {
        return newPass;
    }

    public String getNewSrNo() {
        return newSrNo;
    }

    public String getOldGrepNo() {
        return oldGrepNo;
    }

    public String getOldPass() {
        return oldPass;
    }

    public String getOldSrNo() {
        return oldSrNo;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getRemarks() {
        return remarks;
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

    public void setComplaintCode(String complaintCode) {
        this.complaintCode = complaintCode;
    }

    public void setComplaintDetailCode(String complaintDetailCode) {
        this.complaintDetailCode = complaintDetailCode;
    }

    public void setComplaintTransactionCode(String complaintTransactionCode) {
        this.complaintTransactionCode = complaintTransactionCode;
    }

    public void setCostDetail(String costDetail) {
        this.costDetail = costDetail;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public void setNewGrepNo(String newGrepNo) {
        this.newGrepNo = newGrepNo;
    }

    public void setNewPass(String newPass) {
        this.newPass = newPass;
    }

    public void setNewSrNo(String newSrNo) {
        this.newSrNo = newSrNo;
    }

    public void setOldGrepNo(String oldGrepNo) {
        this.oldGrepNo = oldGrepNo;
    }

    public void setOldPass(String oldPass) {
        this.oldPass = oldPass;
    }

    public void setOldSrNo(String oldSrNo) {
        this.oldSrNo = oldSrNo;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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
