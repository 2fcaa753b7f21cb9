/*
 * A complaint detail picked in the assign list: its machine code, the detail code and whether
 * its box is checked.
 */
package in.galtetro.servicesupport.model;

public class AssignDetails {
    private String machineCode;

    private String complaintDetails;

    private boolean check;

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getComplaintDetails() {
        return complaintDetails;
    }

    public void setComplaintDetails(String complaintDetails) {
        this.complaintDetails = complaintDetails;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
