/*
 * Represents one tbl_general_master entry and serves it as a SpinnerItem. getKey returns
 * masterCode, while getValue and toString return fieldValue, so a list of these objects displays
 * the label and keys each item on its master code.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.SpinnerItem;
import unnamed.TableName;

@TableName(name = "tbl_general_master")
public class GeneralMasterModel implements SpinnerItem {
    @ColumnName(name = "item_code")
    private String itemCode;

    @ColumnName(name = "master_code")
    private String masterCode;

    @ColumnName(name = "parent_id")
    private String parentId;

    @ColumnName(name = "master_type")
    private String masterType;

    @ColumnName(name = "field_value")
    private String fieldValue;

    @ColumnName(name = "field_status")
    private String fieldStatus;

    /**
     * The only int field, so an unset or missing value reads as 0 rather than null.
     */
    @ColumnName(name = "is_serial_no")
    private int isSerialNo;

    public GeneralMasterModel() {
    }

    public String getFieldStatus() {
        return fieldStatus;
    }

    public int getIsSerialNo() {
        return isSerialNo;
    }

    public String getParentId() {
        return parentId;
    }

    public String getMasterType() {
        return masterType;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getMasterCode() {
        return masterCode;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setMasterType(String masterType) {
        this.masterType = masterType;
    }

    public void setMasterCode(String masterCode) {
        this.masterCode = masterCode;
    }

    public void setFieldStatus(String fieldStatus) {
        this.fieldStatus = fieldStatus;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setIsSerialNo(int isSerialNo) {
        this.isSerialNo = isSerialNo;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * The key is masterCode, not itemCode, so two entries with the same master code give the same
     * key.
     */
    @Override
    public String getKey() {
        return this.masterCode;
    }

    @Override
    public String getValue() {
        return this.fieldValue;
    }

    /**
     * Selection is not stored: isSelected always returns false and setSelected discards its
     * argument.
     */
    public boolean isSelected() { return false;}

    public void setSelected(boolean isSelected) { }

    /**
     * Views that render items through toString, such as a default ArrayAdapter, show fieldValue,
     * and a null fieldValue is returned as null.
     */
    @Override
    public String toString() {
        return this.fieldValue;
    }
}
