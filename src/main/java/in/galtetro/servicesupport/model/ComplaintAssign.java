/*
 * Bundles one complaint's header values into a single object together with two lists: assignment
 * entries and ComplainDetailsModel detail rows. Unlike the table-bound models, it has no column
 * annotations. Every field is public, so callers may read or write fields directly as well as
 * through the getters and setters, which add no logic. The setters keep the list references they
 * are given rather than copies, so later changes to a passed-in list show through
 * getAssignmentData and getDetailData.
 */
package in.galtetro.servicesupport.model;

import java.util.List;

public class ComplaintAssign {
    /**
     * All header values are strings, including complaintDatetime. None has a default, so each
     * reads as null until it is set.
     */
    public String complaintCode, orgMasterCode, projectCode, locationCode, locationDetail,
            contactPerson, contactPersonNo, complaintType, complaintRemarks,
            complaintDatetime, complaintStatus, other1, other2, vlccName;
    /**
     * Both lists start as null, not empty. Nothing here creates a list, so a caller iterating one
     * must check for null first.
     */
    public List<ComplainAssignment> assignmentData;
    public List<ComplainDetailsModel> detailData;

    public List<ComplainAssignment> getAssignmentData() {
        return assignmentData;
    }

    public String getComplaintCode() {
        return complaintCode;
    }

    public String getComplaintDatetime() {
        return complaintDatetime;
    }

    public String getComplaintRemarks() {
        return complaintRemarks;
    }

    public String getComplaintStatus() {
        return complaintStatus;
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

    /**
     * Returns the stored list itself, so a caller that adds to it changes this object's contents.
     */
    public List<ComplainDetailsModel> getDetailData() {
        return detailData;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getOrgMasterCode() {
        return orgMasterCode;
    }

    public String getOther1() {
        return other1;
    }

    public String getOther2() {
        return other2;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getVlccName() {
        return vlccName;
    }

    /**
     * Passing null returns the list to its unset state.
     */
    public void setAssignmentData(List<ComplainAssignment> assignmentData) {
        this.assignmentData = assignmentData;
    }

    public void setComplaintCode(String complaintCode) {
        this.complaintCode = complaintCode;
    }

    public void setComplaintDatetime(String complaintDatetime) {
        this.complaintDatetime = complaintDatetime;
    }

    public void setComplaintRemarks(String complaintRemarks) {
        this.complaintRemarks = complaintRemarks;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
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

    public void setDetailData(List<ComplainDetailsModel> detailData) {
        this.detailData = detailData;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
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

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setVlccName(String vlccName) {
        this.vlccName = vlccName;
    }
}
