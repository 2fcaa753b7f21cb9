/*
 * Holds one row of tbl_location as six String fields with plain accessors. Four column names are
 * camelCase (locationCode, locationName, projectCode, projectLocationCode), while lat_long and
 * location_type use underscores. Each column name must therefore be copied exactly from its
 * annotation rather than inferred from a single pattern.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_location")
public class LocationModel {
    @ColumnName(name = "lat_long")
    private String latLong;

    @ColumnName(name = "locationCode")
    private String locationCode;

    @ColumnName(name = "locationName")
    private String locationName;

    @ColumnName(name = "location_type")
    private String locationType;

    @ColumnName(name = "projectCode")
    private String projectCode;

    /**
     * Stored on its own and not built from projectCode and locationCode, so the three codes can
     * disagree without any check.
     */
    @ColumnName(name = "projectLocationCode")
    private String projectLocationCode;

    public String getLatLong() {
        return this.latLong;
    }

    public String getLocationCode() {
        return this.locationCode;
    }

    public String getLocationName() {
        return this.locationName;
    }

    public String getLocationType() {
        return this.locationType;
    }

    public String getProjectCode() {
        return this.projectCode;
    }

    public String getProjectLocationCode() {
        return this.projectLocationCode;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setProjectLocationCode(String projectLocationCode) {
        this.projectLocationCode = projectLocationCode;
    }
}
