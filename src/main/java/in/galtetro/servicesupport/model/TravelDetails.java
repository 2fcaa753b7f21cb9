/*
 * Holds one point recorded during a trip for table tbl_travel_details: position, time, battery and
 * signal readings and the device. Each row carries its own travelDetailsCode plus the travelCode
 * of a trip. All values are strings with no parsing.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_travel_details")
public class TravelDetails {
    /**
     * Battery and signal readings are text, so no numeric range is checked.
     */
    @ColumnName(name = "battery_info")
    private String batteryInfo;

    @ColumnName(name = "device_id")
    private String deviceId;

    /**
     * One string holds the whole position, as with Travel's start_lat_long and end_lat_long
     * columns and unlike PunchInOutModel's two doubles.
     */
    @ColumnName(name = "lat_long")
    private String latLong;

    @ColumnName(name = "signal_strength")
    private String signalStrength;

    @ColumnName(name = "time")
    private String time;

    @ColumnName(name = "travel_code")
    private String travelCode;

    @ColumnName(name = "travel_details_code")
    private String travelDetailsCode;

    public String getBatteryInfo() {
        return batteryInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLatLong() {
        return latLong;
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    public String getTime() {
        return time;
    }

    public String getTravelCode() {
        return travelCode;
    }

    public String getTravelDetailsCode() {
        return travelDetailsCode;
    }

    public void setBatteryInfo(String batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }

    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTravelCode(String travelCode) {
        this.travelCode = travelCode;
    }

    public void setTravelDetailsCode(String travelDetailsCode) {
        this.travelDetailsCode = travelDetailsCode;
    }
}
