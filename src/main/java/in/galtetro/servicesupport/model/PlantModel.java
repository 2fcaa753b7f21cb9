/*
 * Holds one row of tbl_plant as six String fields: a plantCode with plantName, localName and
 * project, district and state codes. The getters and setters store and return values unchanged.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_plant")
public class PlantModel {
    @ColumnName(name = "district_code")
    private String districtCode;

    @ColumnName(name = "local_name")
    private String localName;

    /**
     * The column here is plant_code, while Installation keeps its plant value in column plant_id,
     * so the two tables name this value differently.
     */
    @ColumnName(name = "plant_code")
    private String plantCode;

    @ColumnName(name = "plant_name")
    private String plantName;

    @ColumnName(name = "project_code")
    private String projectCode;

    /**
     * Spelled stateCode, so the accessors are getStateCode and setStateCode, unlike Installation's
     * getStatecode.
     */
    @ColumnName(name = "state_code")
    private String stateCode;

    public String getDistrictCode() {
        return this.districtCode;
    }

    public String getLocalName() {
        return this.localName;
    }

    public String getPlantCode() {
        return this.plantCode;
    }

    public String getPlantName() {
        return this.plantName;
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

    public void setPlantCode(String plantCode) {
        this.plantCode = plantCode;
    }

    public void setPlantName(String plantName) {
        this.plantName = plantName;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
