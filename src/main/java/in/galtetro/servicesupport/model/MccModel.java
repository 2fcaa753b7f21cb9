/*
 * Holds one row of tbl_mcc as seven String fields: an mccCode with its name, a local name, and
 * plant, project, district and state codes. The accessors store and return values unchanged and
 * never look up or check the codes against other tables.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_mcc")
public class MccModel {
    @ColumnName(name = "district_code")
    private String districtCode;

    @ColumnName(name = "local_name")
    private String localName;

    @ColumnName(name = "mcc_code")
    private String mccCode;

    /**
     * mccName and localName are separate fields, and neither falls back to the other when it is
     * null or empty.
     */
    @ColumnName(name = "mcc_name")
    private String mccName;

    @ColumnName(name = "plant_code")
    private String plantCode;

    @ColumnName(name = "project_code")
    private String projectCode;

    /**
     * Spelled stateCode, so the accessors are getStateCode and setStateCode, whereas Installation
     * uses getStatecode for the same column name.
     */
    @ColumnName(name = "state_code")
    private String stateCode;

    public String getDistrictCode() {
        return this.districtCode;
    }

    public String getLocalName() {
        return this.localName;
    }

    public String getMccCode() {
        return this.mccCode;
    }

    public String getMccName() {
        return this.mccName;
    }

    public String getPlantCode() {
        return this.plantCode;
    }

    public String getProjectCode() {
        return this.projectCode;
    }

    public String getStateCode() {
        return this.stateCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setMccCode(String mccCode) {
        this.mccCode = mccCode;
    }

    public void setMccName(String mccName) {
        this.mccName = mccName;
    }

    public void setPlantCode(String plantCode) {
        this.plantCode = plantCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
