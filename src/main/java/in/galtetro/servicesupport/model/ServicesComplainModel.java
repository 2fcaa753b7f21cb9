/*
 * Collects the fields of one service complaint for table tbl_services_complain: the contact person
 * and number, the site by state, district, plant, mcc and vlcc, the project, and the type, remarks
 * and time. It also carries a list of serialNumberServicesModel entries. Every column value is a
 * String stored unchanged. The list is the one field without a column annotation, so it sits apart
 * from the table columns.
 */
package in.galtetro.servicesupport.model;

import java.util.List;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_services_complain")
public class ServicesComplainModel {
    @ColumnName(name = "complaint_datetime")
    private String complaintDatetime;

    @ColumnName(name = "complaint_remarks")
    private String complaintRemarks;

    @ColumnName(name = "complaint_type")
    private String complaintType;

    @ColumnName(name = "contact_person")
    private String contactPerson;

    @ColumnName(name = "contact_person_no")
    private String contactPersonNo;

    /**
     * Location is kept here as codes for district, mcc, plant and state, whereas ServicesListModel
     * keeps names.
     */
    @ColumnName(name = "district_code")
    private String districtCode;

    /**
     * Unlike the snake-case columns around it, isSend is written in camel case, and its flag is a
     * String taken as given.
     */
    @ColumnName(name = "isSend")
    private String isSend;

    @ColumnName(name = "mcc_code")
    private String mccCode;

    @ColumnName(name = "plant_code")
    private String plantCode;

    @ColumnName(name = "project_code")
    private String projectCode;

    /**
     * This field is public and has no column name, so it can be read or replaced directly as well
     * as through its getter and setter; it stays null until set.
     */
    public List<serialNumberServicesModel> serialNumberServicesModels;

    @ColumnName(name = "state_code")
    private String stateCode;

    @ColumnName(name = "vlcc_name")
    private String vlccName;

    public String getComplaintDatetime() {
        return complaintDatetime;
    }

    public String getComplaintRemarks() {
        return complaintRemarks;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactPersonNo() {
        return contactPersonNo;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getIsSend() {
        return isSend;
    }

    public String getMccCode() {
        return mccCode;
    }

    public String getPlantCode() {
        return plantCode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    /**
     * Returns the stored list itself, so any changes a caller makes to it show up in this object.
     */
    public List<serialNumberServicesModel> getSerialNumberServicesModels() {
        return serialNumberServicesModels;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getVlccName() {
        return vlccName;
    }

    public void setComplaintDatetime(String complaintDatetime) {
        this.complaintDatetime = complaintDatetime;
    }

    public void setComplaintRemarks(String complaintRemarks) {
        this.complaintRemarks = complaintRemarks;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactPersonNo(String contactPersonNo) {
        this.contactPersonNo = contactPersonNo;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public void setMccCode(String mccCode) {
        this.mccCode = mccCode;
    }

    public void setPlantCode(String plantCode) {
        this.plantCode = plantCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    /**
     * Keeps the reference passed in without copying it; passing null clears the list.
     */
    public void setSerialNumberServicesModels(List<serialNumberServicesModel> serialNumberServicesModels) {
        this.serialNumberServicesModels = serialNumberServicesModels;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setVlccName(String vlccName) {
        this.vlccName = vlccName;
    }
}
