/*
 * Holds one row of tbl_employee_leave_detail: a leave record keyed by leaveDetailCode for an
 * employeeCode, with its dates, day count, type, reason and approval fields. Most fields are
 * public, so callers can read and assign them directly as well as through the getters and setters,
 * which add no logic. The audit fields and leaveDate, leaveFrom and leaveTo are private and
 * reachable only through their accessors.
 */
package in.galtetro.servicesupport.model;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.TableName;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and instances serialized before the change can no longer
 * be read back.
 */
@TableName(name = "tbl_employee_leave_detail")
public class LeaveModel implements Serializable {
    /**
     * Public like most fields here, so a direct assignment bypasses setApprovedBy; both paths give
     * the same result because the setter only assigns.
     */
    @ColumnName(name = "approved_by")
    public String approvedBy;

    @ColumnName(name = "created_at")
    private String createdAt;

    @ColumnName(name = "created_by")
    private String createdBy;

    /**
     * Stored as text and never computed from fromLeaveDate and toLeaveDate, so the count and the
     * dates can disagree without any error.
     */
    @ColumnName(name = "day_count")
    public String dayCount;

    @ColumnName(name = "day_type")
    public String dayType;

    @ColumnName(name = "employee_code")
    public String employeeCode;

    /**
     * Two date pairs exist on separate columns: fromLeaveDate with toLeaveDate, and leaveFrom with
     * leaveTo. The class keeps them independent, so setting one pair leaves the other unchanged.
     */
    @ColumnName(name = "from_leave_date")
    public String fromLeaveDate;

    /**
     * A single date column separate from both date pairs, and never filled from them.
     */
    @ColumnName(name = "leave_date")
    private String leaveDate;

    @ColumnName(name = "leave_detail_code")
    public String leaveDetailCode;

    @ColumnName(name = "leave_from")
    private String leaveFrom;

    @ColumnName(name = "leave_reason")
    public String leaveReason;

    /**
     * leaveStatus, approvedBy and rejectReason are set independently. Changing the status does not
     * clear an earlier rejectReason or approvedBy.
     */
    @ColumnName(name = "leave_status")
    public String leaveStatus;

    @ColumnName(name = "leave_to")
    private String leaveTo;

    @ColumnName(name = "leave_type")
    public String leaveType;

    @ColumnName(name = "reject_reason")
    public String rejectReason;

    /**
     * Kept as a string, with no allowed values enforced here.
     */
    @ColumnName(name = "salary_done")
    public String salaryDone;

    @ColumnName(name = "to_leave_date")
    public String toLeaveDate;

    @ColumnName(name = "updated_at")
    private String updatedAt;

    @ColumnName(name = "updated_by")
    private String updatedBy;

    public String getApprovedBy() {
        return this.approvedBy;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public String getDayCount() {
        return this.dayCount;
    }

    public String getDayType() {
        return this.dayType;
    }

    public String getEmployeeCode() {
        return this.employeeCode;
    }

    public String getFromLeaveDate() {
        return this.fromLeaveDate;
    }

    public String getLeaveDate() {
        return this.leaveDate;
    }

    public String getLeaveDetailCode() {
        return this.leaveDetailCode;
    }

    public String getLeaveFrom() {
        return this.leaveFrom;
    }

    public String getLeaveReason() {
        return this.leaveReason;
    }

    public String getLeaveStatus() {
        return this.leaveStatus;
    }

    public String getLeaveTo() {
        return this.leaveTo;
    }

    public String getLeaveType() {
        return this.leaveType;
    }

    public String getRejectReason() {
        return this.rejectReason;
    }

    public String getSalaryDone() {
        return this.salaryDone;
    }

    public String getToLeaveDate() {
        return this.toLeaveDate;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public String getUpdatedBy() {
        return this.updatedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public void setFromLeaveDate(String fromLeaveDate) {
        this.fromLeaveDate = fromLeaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public void setLeaveDetailCode(String leaveDetailCode) {
        this.leaveDetailCode = leaveDetailCode;
    }

    public void setLeaveFrom(String leaveFrom) {
        this.leaveFrom = leaveFrom;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }

    /**
     * Assigns only the status; approvedBy and rejectReason must be set separately if they should
     * change with it.
     */
    public void setLeaveStatus(String leaveStatus) {
        this.leaveStatus = leaveStatus;
    }

    public void setLeaveTo(String leaveTo) {
        this.leaveTo = leaveTo;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setSalaryDone(String salaryDone) {
        this.salaryDone = salaryDone;
    }

    public void setToLeaveDate(String toLeaveDate) {
        this.toLeaveDate = toLeaveDate;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }
}
