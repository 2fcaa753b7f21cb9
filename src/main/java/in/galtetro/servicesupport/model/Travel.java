/*
 * Describes one trip for table tbl_travel, all as strings: who assigned it, the user and device,
 * the job id and type, the vehicle type, remarks, and the start and end times and positions. A
 * separate boolean selected is kept alongside it with no column name. TravelDetails carries the
 * same travel_code column text.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;
import unnamed.TypeOrFieldMarker;

@TableName(name = "tbl_travel")
public class Travel {

    @ColumnName(name = "assign_by")
    private String assignBy;

    @ColumnName(name = "device_id")
    private String deviceId;

    @ColumnName(name = "end_datetime")
    private String endDateTime;

    @ColumnName(name = "end_lat_long")
    private String endLatLong;

    /**
     * This field has no column annotation, so it is kept apart from the stored fields, and it is
     * independent of isSelectedTravel: setting one never changes the other.
     */
    private boolean selected;

    /**
     * This is the stored form of the selection, a String under column is_selected.
     */
    @ColumnName(name = "is_selected")
    private String isSelectedTravel;

    /**
     * Job id and type are free text, and nothing here limits jobType to a set of values.
     */
    @ColumnName(name = "job_id")
    private String jobId;

    @ColumnName(name = "job_type")
    private String jobType;

    @ColumnName(name = "remarks")
    private String remarks;

    /**
     * Start and end times and positions are kept as text with no format check, and nothing here
     * ensures the end comes after the start.
     */
    @ColumnName(name = "start_datetime")
    private String startDateTime;

    @ColumnName(name = "start_lat_long")
    private String startLatLong;


    /**
     * travelCode is the only field that carries TypeOrFieldMarker in addition to its column name.
     */
    @ColumnName(name = "travel_code")
    @TypeOrFieldMarker
    private String travelCode;


    @ColumnName(name = "user_code")
    private String userCode;

    @ColumnName(name = "vehicle_type")
    private String vehicleType;

    public String getAssignBy() {
        return assignBy;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getEndLatLong() {
        return endLatLong;
    }

    public String getIsSelectedTravel() {
        return isSelectedTravel;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobType() {
        return jobType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getStartLatLong() {
        return startLatLong;
    }

    public String getTravelCode() {
        return travelCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    /**
     * This boolean getter uses the is prefix, so under bean naming the property reads as selected
     * through isSelected rather than getSelected.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setAssignBy(String assignBy) {
        this.assignBy = assignBy;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setEndLatLong(String endLatLong) {
        this.endLatLong = endLatLong;
    }

    public void setIsSelectedTravel(String isSelectedTravel) {
        this.isSelectedTravel = isSelectedTravel;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setStartLatLong(String startLatLong) {
        this.startLatLong = startLatLong;
    }

    public void setTravelCode(String travelCode) {
        this.travelCode = travelCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
}
