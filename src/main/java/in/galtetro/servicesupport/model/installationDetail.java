/*
 * One row of tbl_installation_detail: a product installed under an installation, with its
 * serial number, image and warranty.
 */
package in.galtetro.servicesupport.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import unnamed.ColumnName;
import unnamed.TableName;
import unnamed.TypeOrFieldMarker;

@TableName(name = "tbl_installation_detail")
public class installationDetail {
    @TypeOrFieldMarker
    @ColumnName(name = "inst_detail_code")
    private String instDetailCode;

    @ColumnName(name = "installation_code")
    private String installationCode;

    @ColumnName(name = "product_code")
    private String productCode;

    @ColumnName(name = "sr_no")
    private String srNo;

    @ColumnName(name = "image")
    private String image;

    @ColumnName(name = "warranty_start_date")
    private String warrantyStartDate;

    @ColumnName(name = "warranty_end_date")
    private String warrantyEndDate;

    @ColumnName(name = "warranty_period")
    private String warrantyPeriod;

    @ColumnName(name = "remarks")
    private String remarks;

    @ColumnName(name = "lat_long")
    private String latLong;

    @ColumnName(name = "created_at")
    private String createdAt;

    @ColumnName(name = "created_by")
    private String createdBy;

    @ColumnName(name = "updated_at")
    private String updatedAt;

    @ColumnName(name = "updated_by")
    private String updatedBy;

    public String getInstDetailCode() {
        return instDetailCode;
    }

    public void setInstDetailCode(String instDetailCode) {
        this.instDetailCode = instDetailCode;
    }

    public String getInstallationCode() {
        return installationCode;
    }

    public void setInstallationCode(String installationCode) {
        this.installationCode = installationCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getSrNo() {
        return srNo;
    }

    public void setSrNo(String srNo) {
        this.srNo = srNo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWarrantyStartDate() {
        return warrantyStartDate;
    }

    public void setWarrantyStartDate(String warrantyStartDate) {
        this.warrantyStartDate = warrantyStartDate;
    }

    public String getWarrantyEndDate() {
        return warrantyEndDate;
    }

    public void setWarrantyEndDate(String warrantyEndDate) {
        this.warrantyEndDate = warrantyEndDate;
    }

    public String getWarrantyPeriod() {
        return warrantyPeriod;
    }

    public void setWarrantyPeriod(String warrantyPeriod) {
        this.warrantyPeriod = warrantyPeriod;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getLatLong() {
        return latLong;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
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

    /**
     * Same as setCreatedBy; the name its callers use.
     */
    @JsonIgnore
    public void setCreatedbBy(String value) {
        setCreatedBy(value);
    }
}
