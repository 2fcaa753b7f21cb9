/*
 * One row of tbl_attachment: a file (path, or base64 JPEG text) attached to a row of another
 * table, named by module_name and module_code. The attachment code is the key deletes match on.
 */
package in.galtetro.servicesupport.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import unnamed.ColumnName;
import unnamed.SyncUploader;
import unnamed.TableName;
import unnamed.TypeOrFieldMarker;

@TableName(name = "tbl_attachment")
public class AttachmentModel {
    @TypeOrFieldMarker
    @ColumnName(name = "attachment_code")
    private String attachmentCode;

    @ColumnName(name = "attachment")
    private String attachment;

    @ColumnName(name = "attachment_type")
    private String attachmentType;

    @ColumnName(name = "module_name")
    private String moduleName;

    @ColumnName(name = "module_code")
    private String moduleCode;

    @ColumnName(name = "parent_code")
    private String parentCode;

    @ColumnName(name = "remarks")
    private String remarks;

    @ColumnName(name = "lat_long")
    private String latLong;

    @ColumnName(name = "device_id")
    private String deviceId;

    @ColumnName(name = "created_at")
    private String createdAt;

    @ColumnName(name = "created_by")
    private String createdBy;

    @ColumnName(name = "updated_at")
    private String updatedAt;

    @ColumnName(name = "updated_by")
    private String updatedBy;

    public String getAttachmentCode() {
        return attachmentCode;
    }

    public void setAttachmentCode(String attachmentCode) {
        this.attachmentCode = attachmentCode;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    /**
     * The row as JSON keyed by its column names, as the other tables' rows are queued: UploaderWorker
     * and SyncService put the model itself under "json", and HttpRequestFiller reads it as text.
     */
    @Override
    public String toString() {
        try {
            return new SyncUploader<AttachmentModel>().columnsJson(this);
        } catch (Exception e) {
            return super.toString();
        }
    }
}
