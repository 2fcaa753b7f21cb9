/*
 * Carries one row of tbl_district, binding four string fields to columns by ColumnName, with plain
 * getters and setters that store values unchanged.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_district")
public class DistrictModel {
    @ColumnName(name = "district_code")
    private String districtCode;
    @ColumnName(name = "district_name")
    private String districtName;
    /**
     * localName is kept separately from districtName, and either one may be null independently of
     * the other.
     */
    @ColumnName(name = "local_name")
    private String localName;
    /**
     * stateCode is held as a bare string; nothing here checks it against any state record.
     */
    @ColumnName(name = "state_code")
    private String stateCode;

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getLocalName() {
        return localName;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
