/*
 * Holds one row of tbl_organisation_master: an organisation keyed by orgMasterCode, with its type,
 * name, contact details, bank details, place codes from state down to hamlet, two parent codes, a
 * status and a validity start. Every value is a String with a getter and setter that store and
 * return it unchanged. Nothing here validates account numbers or the email and mobile formats, or
 * checks that the place codes agree with one another.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_organisation_master")
public class OraganizationModel
{
    /**
     * Held as a String, so leading zeros survive; "00123" stays five characters instead of
     * becoming the number 123.
     */
    @ColumnName(name = "account_no")
    private String accountNo;

    @ColumnName(name = "bank_code")
    private String bankCode;

    @ColumnName(name = "branch_code")
    private String branchCode;

    /**
     * Stored as text with no unit or numeric parsing applied.
     */
    @ColumnName(name = "capacity")
    private String capacity;

    @ColumnName(name = "contact_person")
    private String contactPerson;

    @ColumnName(name = "description")
    private String description;

    @ColumnName(name = "district_code")
    private String districtCode;

    @ColumnName(name = "email")
    private String email;

    /**
     * The place codes (hamlet, village, sub-district, district, state) are independent fields.
     * Setting villageCode does not update or check districtCode or stateCode.
     */
    @ColumnName(name = "hamlet_code")
    private String hamletCode;

    @ColumnName(name = "location_code")
    private String locationCode;

    @ColumnName(name = "mobile_no")
    private String mobileNo;

    @ColumnName(name = "nearest_branch")
    private String nearestBranch;

    /**
     * Uses the same column name, org_master_code, as the field in Installation, so organisations
     * and installations can be matched on this value.
     */
    @ColumnName(name = "org_master_code")
    private String orgMasterCode;

    /**
     * No logic in this class branches on the type, and it places no rule on which other fields
     * must be filled.
     */
    @ColumnName(name = "org_master_type")
    private String orgMasterType;

    @ColumnName(name = "organisation_name")
    private String organisationName;

    /**
     * Two parent slots with no rule about which one is filled or how they relate; either or both
     * may be null.
     */
    @ColumnName(name = "parent_code_1")
    private String parentCode1;

    @ColumnName(name = "parent_code_2")
    private String parentCode2;

    @ColumnName(name = "state_code")
    private String stateCode;

    @ColumnName(name = "status")
    private String status;

    @ColumnName(name = "sub_district_code")
    private String subDistrictCode;

    /**
     * Kept as a string and never compared with the current date here, so status and validFrom are
     * not kept consistent by this class.
     */
    @ColumnName(name = "valid_from")
    private String validFrom;

    @ColumnName(name = "village_code")
    private String villageCode;

    public String getAccountNo() {
        return this.accountNo;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public String getBranchCode() {
        return this.branchCode;
    }

    public String getCapacity() {
        return this.capacity;
    }

    public String getContactPerson() {
        return this.contactPerson;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDistrictCode() {
        return this.districtCode;
    }

    public String getEmail() {
        return this.email;
    }

    public String getHamletCode() {
        return this.hamletCode;
    }

    public String getLocationCode() {
        return this.locationCode;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getNearestBranch() {
        return this.nearestBranch;
    }

    public String getOrgMasterCode() {
        return this.orgMasterCode;
    }

    public String getOrgMasterType() {
        return this.orgMasterType;
    }

    /**
     * Returns the stored name unchanged, which is null if it was never set.
     */
    public String getOrganisationName() {
        return this.organisationName;
    }

    public String getParentCode1() {
        return this.parentCode1;
    }

    public String getParentCode2() {
        return this.parentCode2;
    }

    public String getStateCode() {
        return this.stateCode;
    }

    public String getStatus() {
        return this.status;
    }

    public String getSubDistrictCode() {
        return this.subDistrictCode;
    }

    public String getValidFrom() {
        return this.validFrom;
    }

    public String getVillageCode() {
        return this.villageCode;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHamletCode(String hamletCode) {
        this.hamletCode = hamletCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setNearestBranch(String nearestBranch) {
        this.nearestBranch = nearestBranch;
    }

    public void setOrgMasterCode(String orgMasterCode) {
        this.orgMasterCode = orgMasterCode;
    }

    public void setOrgMasterType(String orgMasterType) {
        this.orgMasterType = orgMasterType;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public void setParentCode1(String parentCode1) {
        this.parentCode1 = parentCode1;
    }

    public void setParentCode2(String parentCode2) {
        this.parentCode2 = parentCode2;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubDistrictCode(String subDistrictCode) {
        this.subDistrictCode = subDistrictCode;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    /**
     * Overwrites the village code only; the codes of the enclosing levels are left as they were.
     */
    public void setVillageCode(String villageCode) {
        this.villageCode = villageCode;
    }
}
