/*
 * Holds one punch record for table tbl_punch_in_out: a punch flag, a sync flag, a position and a
 * timestamp, with plain accessors and no conversion between fields.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_punch_in_out")
public class PunchInOutModel {
    /**
     * Both flags are kept as strings rather than booleans, so whatever text the caller sets is
     * stored as given.
     */
    @ColumnName(name = "ispunch")
    private String isPunch;

    @ColumnName(name = "issync")
    private String isSync;

    /**
     * Coordinates are primitive doubles, so an unset position reads 0.0 and cannot be told apart
     * from a real zero.
     */
    @ColumnName(name = "lat")
    private double latitude;

    @ColumnName(name = "long")
    private double longtitude;

    /**
     * The time is kept as text, and no format is parsed or checked here.
     */
    @ColumnName(name = "date_time")
    private String punchDateTime;

    public String getIsPunch() {
        return isPunch;
    }

    public String getIsSync() {
        return isSync;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public String getPunchDateTime() {
        return punchDateTime;
    }

    public void setIsPunch(String isPunch) {
        this.isPunch = isPunch;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public void setPunchDateTime(String punchDateTime) {
        this.punchDateTime = punchDateTime;
    }
}
