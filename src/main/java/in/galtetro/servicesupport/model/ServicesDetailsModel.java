/*
 * Describes one status update on a complaint detail for the table named tbl_service_detials:
 * activity, status and date, remarks, warranty, whether a spare was required or changed, which
 * spare and parent item, and the old and new serial numbers. All values are strings set and read
 * unchanged. Its fields closely match ServicesResponseModel, but several column names differ
 * between the two, so values move across by field rather than by column text.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_service_detials")
public class ServicesDetailsModel {
    /**
     * The activity code exists only in this model, and ServicesResponseModel has no matching
     * field.
     */
    @ColumnName(name = "complain_activity_code")
    private String complaintActivityCode;

    /**
     * Field and column names part ways here: complaintCode maps to complin_code and
     * complaintDetailCode to complindetalis_code, so search by the column text when tracing a
     * stored value.
     */
    @ColumnName(name = "complin_code")
    private String complaintCode;

    @ColumnName(name = "complindetalis_code")
    private String complaintDetailCode;

    /**
     * The column is plain remark, the same text ServicesListModel uses for its complaintRemarks.
     */
    @ColumnName(name = "remark")
    private String complaintRemarks;

    @ColumnName(name = "complian_status")
    private String complaintStatus;

    /**
     * Both spare flags are strings, so any value set is kept as given with no yes/no check.
     */
    @ColumnName(name = "spare_changed")
    private String isSpareChanged;

    @ColumnName(name = "spare_required")
    private String isSpareRequired;

    /**
     * Old and new serial numbers are stored side by side, and nothing here requires either to be
     * set or the two to differ.
     */
    @ColumnName(name = "new_sr_no")
    private String newSrNo;

    @ColumnName(name = "old_sr_no")
    private String oldSrNo;

    @ColumnName(name = "parent_item")
    private String parentItem;

    @ColumnName(name = "spare_details")
    private String spareDetail;

    @ColumnName(name = "spare_item")
    private String spareItem;

    /**
     * This column is status_date here but status_date_time in ServicesResponseModel.
     */
    @ColumnName(name = "status_date")
    private String statusDate;

    @ColumnName(name = "warranty_status")
    private String warrantyStatus;

    public String getComplaintActivityCode() {
        return complaintActivityCode;
    }

    public String getComplaintCode() {
        return complaintCode;
    }

    public String getComplaintDetailCode() {
        return complaintDetailCode;
    }

    public String getComplaintRemarks() {
        return complaintRemarks;
    }

    public String getComplaintStatus() {
        return complaintStatus;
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

    public void setComplaintActivityCode(String complaintActivityCode) {
        this.complaintActivityCode = complaintActivityCode;
    }

    public void setComplaintCode(String complaintCode) {
        this.complaintCode = complaintCode;
    }

    public void setComplaintDetailCode(String complaintDetailCode) {
        this.complaintDetailCode = complaintDetailCode;
    }

    public void setComplaintRemarks(String complaintRemarks) {
        this.complaintRemarks = complaintRemarks;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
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
