/*
 * Holds one row of the tbl_installation table as thirty String fields, each tagged with
 * @ColumnName to give its column, and exposes every field through a matching getter and setter. No
 * method checks, converts or derives anything. A setter stores exactly the reference it is given,
 * including null, and the getter returns that same reference. Every field starts as null until it
 * is set, so code that reads a freshly built instance must expect null from any getter. Because
 * all values are Strings, even amount and the datetimes, any parsing or formatting happens outside
 * this class.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_installation")
public class Installation {
    /**
     * Kept as text rather than a number, so no arithmetic, rounding or range check is applied
     * here, and a value that is not numeric is stored without complaint.
     */
    @ColumnName(name = "amount")
    private String amount;

    @ColumnName(name = "contact_person")
    private String contactPerson;

    /**
     * The created and updated audit fields are plain strings with no format enforced, and nothing
     * in this class fills them in automatically.
     */
    @ColumnName(name = "created_at")
    private String createdAt;

    @ColumnName(name = "created_by")
    private String createdBy;

    @ColumnName(name = "device_id")
    private String deviceId;

    @ColumnName(name = "district_code")
    private String districtCode;

    @ColumnName(name = "email")
    private String email;

    @ColumnName(name = "employee_code")
    private String employeeCode;

    @ColumnName(name = "installation_code")
    private String installationCode;

    /**
     * Separate from createdAt and updatedAt; the class never compares or orders these timestamps,
     * so an installation time later than the update time is accepted.
     */
    @ColumnName(name = "installation_datetime")
    private String installationDatetime;

    @ColumnName(name = "installation_type")
    private String installationType;

    /**
     * Latitude and longitude share one column and one string, and the class never splits, parses
     * or range-checks it.
     */
    @ColumnName(name = "lat_long")
    private String latLong;

    @ColumnName(name = "location")
    private String location;

    @ColumnName(name = "location_code")
    private String locationCode;

    @ColumnName(name = "location_detail")
    private String locationDetail;

    /**
     * The field name and the column name differ here: mccCode is bound to column mcc_id, so a
     * search by either name alone will not find the other.
     */
    @ColumnName(name = "mcc_id")
    private String mccCode;

    @ColumnName(name = "mobile_no")
    private String mobileNo;

    @ColumnName(name = "org_master_code")
    private String orgMasterCode;

    /**
     * Generic columns with no meaning defined by this class; they are stored and returned like any
     * other field.
     */
    @ColumnName(name = "other1")
    private String other1;

    @ColumnName(name = "other2")
    private String other2;

    @ColumnName(name = "party_code")
    private String partyCode;

    /**
     * Another mismatch between field and column: plantCode is bound to column plant_id, not
     * plant_code.
     */
    @ColumnName(name = "plant_id")
    private String plantCode;

    @ColumnName(name = "project_code")
    private String projectCode;

    /**
     * Free-form strings with no set of allowed values checked here; any text, including an empty
     * string, is kept as given.
     */
    @ColumnName(name = "received")
    private String received;

    @ColumnName(name = "remarks")
    private String remarks;

    /**
     * The field is spelled statecode with a lowercase c, so its accessors are getStatecode and
     * setStatecode. MccModel, PlantModel and OraganizationModel use stateCode and getStateCode for
     * the same state_code column.
     */
    @ColumnName(name = "state_code")
    private String statecode;

    @ColumnName(name = "status")
    private String status;

    @ColumnName(name = "updated_at")
    private String updatedAt;

    @ColumnName(name = "updated_by")
    private String updatedBy;

    @ColumnName(name = "vlcc_code")
    private String vlccCode;

    @ColumnName(name = "vlcc_detail")
    private String vlccDetail;

    public String getAmount() {
        return this.amount;
    }

    public String getContactPerson() {
        return this.contactPerson;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDistrictCode() {
        return this.districtCode;
    }

    public String getEmail() {
        return this.email;
    }

    public String getEmployeeCode() {
        return this.employeeCode;
    }

    public String getInstallationCode() {
        return this.installationCode;
    }

    public String getInstallationDatetime() {
        return this.installationDatetime;
    }

    public String getInstallationType() {
        return this.installationType;
    }

    public String getLatLong() {
        return this.latLong;
    }

    public String getLocation() {
        return this.location;
    }

    public String getLocationCode() {
        return this.locationCode;
    }

    public String getLocationDetail() {
        return this.locationDetail;
    }

    /**
     * Returns the value stored for column mcc_id, despite the getter's name.
     */
    public String getMccCode() {
        return this.mccCode;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getOrgMasterCode() {
        return this.orgMasterCode;
    }

    public String getOther1() {
        return this.other1;
    }

    public String getOther2() {
        return this.other2;
    }

    public String getPartyCode() {
        return this.partyCode;
    }

    /**
     * Returns the value stored for column plant_id.
     */
    public String getPlantCode() {
        return this.plantCode;
    }

    public String getProjectCode() {
        return this.projectCode;
    }

    public String getReceived() {
        return this.received;
    }

    public String getRemarks() {
        return this.remarks;
    }

    /**
     * Uses the lowercase-c spelling, unlike getStateCode in the other models.
     */
    public String getStatecode() {
        return this.statecode;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public String getUpdatedBy() {
        return this.updatedBy;
    }

    public String getVlccCode() {
        return this.vlccCode;
    }

    public String getVlccDetail() {
        return this.vlccDetail;
    }

    /**
     * Like every setter below, this one overwrites the field with the argument as given. An empty
     * string and null are kept as they are, and neither is replaced by a default.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public void setInstallationCode(String installationCode) {
        this.installationCode = installationCode;
    }

    public void setInstallationDatetime(String installationDatetime) {
        this.installationDatetime = installationDatetime;
    }

    public void setInstallationType(String installationType) {
        this.installationType = installationType;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public void setMccCode(String mccCode) {
        this.mccCode = mccCode;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOrgMasterCode(String orgMasterCode) {
        this.orgMasterCode = orgMasterCode;
    }

    public void setOther1(String other1) {
        this.other1 = other1;
    }

    public void setOther2(String other2) {
        this.other2 = other2;
    }

    public void setPartyCode(String partyCode) {
        this.partyCode = partyCode;
    }

    public void setPlantCode(String plantCode) {
        this.plantCode = plantCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setReceived(String received) {
        this.received = received;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatecode(String statecode) {
        this.statecode = statecode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * Sets only the code; vlccDetail is separate and is not updated to match it.
     */
    public void setVlccCode(String vlccCode) {
        this.vlccCode = vlccCode;
    }

    public void setVlccDetail(String vlccDetail) {
        this.vlccDetail = vlccDetail;
    }
}
