/*
 * Holds the response to a complaint detail for table tbl_services_response: status and status
 * time, remarks, warranty, spare flags and items, and the old and new serial numbers, with plain
 * accessors and no logic. Its fields mirror ServicesDetailsModel apart from the activity code.
 * Four of its column names differ from that class (remarks, status, detail code and status time),
 * so the two tables do not share all column text.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_services_response")
public class ServicesResponseModel {
    @ColumnName(name = "complin_code")
    private String  complaintCode;

    /**
     * The column is compalin_remarks, not the remark used in ServicesDetailsModel.
     */
    @ColumnName(name = "compalin_remarks")
    private String  complaintRemarks;

    /**
     * The column is compare_status, while ServicesDetailsModel uses complian_status for the same
     * field name.
     */
    @ColumnName(name = "compare_status")
    private String  complaintStatus;

    /**
     * Unlike its neighbours, this field keeps the snake-case name complindetalis_code, so its
     * accessors are getComplindetalis_code and setComplindetalis_code; its column
     * complin_detils_code also differs from the one in ServicesDetailsModel.
     */
    @ColumnName(name = "complin_detils_code")
    private String complindetalis_code;

    /**
     * Spare flags, like every field here, are strings taken as given, with no yes/no check.
     */
    @ColumnName(name = "spare_changed")
    private String  isSpareChanged;

    @ColumnName(name = "spare_required")
    private String  isSpareRequired;

    @ColumnName(name = "new_sr_no")
    private String  newSrNo;

    /**
     * Old and new serial numbers stay independent, and nothing here requires either to be set.
     */
    @ColumnName(name = "old_sr_no")
    private String  oldSrNo;

    @ColumnName(name = "parent_item")
    private String  parentItem;

    @ColumnName(name = "spare_details")
    private String  spareDetail;

    @ColumnName(name = "spare_item")
    private String  spareItem;

    /**
     * The column is status_date_time here versus status_date in ServicesDetailsModel, and both are
     * stored as unparsed text.
     */
    @ColumnName(name = "status_date_time")
    private String  statusDate;

    @ColumnName(name = "warranty_status")
    private String  warrantyStatus;

    public String getComplaintCode() {
        return complaintCode;
    }

    public String getComplaintRemarks() {
        return complaintRemarks;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public String getComplindetalis_code() {
        return complindetalis_code;
    }

    public String getIsSpareChanged() {
        return isSpareChanged;
    }

    public String getIsSpareRequired() {
        return isSpareRequired;
    }

    public String getNewSrNo() {
        return newSrNo;
    }

    public String getOldSrNo() {
        return oldSrNo;
    }

    public String getParentItem() {
        return parentItem;
    }

    public String getSpareDetail() {
        return spareDetail;
    }

    public String getSpareItem() {
        return spareItem;
    }

    public String getStatusDate() {
        return statusDate;
    }

    public String getWarrantyStatus() {
        return warrantyStatus;
    }

    public void setComplaintCode(String complaintCode) {
        this.complaintCode = complaintCode;
    }

    public void setComplaintRemarks(String complaintRemarks) {
        this.complaintRemarks = complaintRemarks;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public void setComplindetalis_code(String complindetalis_code) {
        this.complindetalis_code = complindetalis_code;
    }

    public void setIsSpareChanged(String isSpareChanged) {
        this.isSpareChanged = isSpareChanged;
    }

    public void setIsSpareRequired(String isSpareRequired) {
        this.isSpareRequired = isSpareRequired;
    }

    public void setNewSrNo(String newSrNo) {
        this.newSrNo = newSrNo;
    }

    public void setOldSrNo(String oldSrNo) {
        this.oldSrNo = oldSrNo;
    }

    public void setParentItem(String parentItem) {
        this.parentItem = parentItem;
    }

    public void setSpareDetail(String spareDetail) {
        this.spareDetail = spareDetail;
    }

    public void setSpareItem(String spareItem) {
        this.spareItem = spareItem;
    }

    public void setStatusDate(String statusDate) {
        this.statusDate = statusDate;
    }

    public void setWarrantyStatus(String warrantyStatus) {
        this.warrantyStatus = warrantyStatus;
    }
}
