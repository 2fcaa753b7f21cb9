/*
 * Holds one row of tbl_installation_misc as ten String fields tagged with @ColumnName, with plain
 * getters and setters that store and return values unchanged. Its installationCode field uses the
 * same column name, installation_code, as the code field in Installation, so rows of the two types
 * can be matched on that value. Neither class checks that a matching record exists.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_installation_misc")
public class InstallationMisc {
    @ColumnName(name = "created_at")
    private String createdAt;

    @ColumnName(name = "created_by")
    private String createdBy;

    /**
     * Identifies this misc row and is distinct from installationCode; nothing here makes either
     * value unique.
     */
    @ColumnName(name = "inst_misc_code")
    private String instMiscCode;

    @ColumnName(name = "installation_code")
    private String installationCode;

    @ColumnName(name = "lat_long")
    private String latLong;

    /**
     * The meaning of this code is not defined in this class, and no lookup or validation is done
     * on it.
     */
    @ColumnName(name = "master_code")
    private String masterCode;

    /**
     * Free text with no length limit or format applied here.
     */
    @ColumnName(name = "misc_detail")
    private String miscDetail;

    @ColumnName(name = "remarks")
    private String remarks;

    @ColumnName(name = "updated_at")
    private String updatedAt;

    @ColumnName(name = "updated_by")
    private String updatedBy;

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public String getInstMiscCode() {
        return this.instMiscCode;
    }

    public String getInstallationCode() {
        return this.installationCode;
    }

    public String getLatLong() {
        return this.latLong;
    }

    public String getMasterCode() {
        return this.masterCode;
    }

    public String getMiscDetail() {
        return this.miscDetail;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public String getUpdatedBy() {
        return this.updatedBy;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setInstMiscCode(String instMiscCode) {
        this.instMiscCode = instMiscCode;
    }

    /**
     * Changing this re-points the row at another installation code, and no check ties it to an
     * existing Installation.
     */
    public void setInstallationCode(String installationCode) {
        this.installationCode = installationCode;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }

    public void setMasterCode(String masterCode) {
        this.masterCode = masterCode;
    }

    public void setMiscDetail(String miscDetail) {
        this.miscDetail = miscDetail;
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
}
