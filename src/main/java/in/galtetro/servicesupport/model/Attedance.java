/*
 * One attendance row of the attendance list from the server; keys other than these are
 * skipped.
 */
package in.galtetro.servicesupport.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Attedance {
    private String employeeName;

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    private String inTime;
    private String outTime;

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }
}
