/*
 * Holds one organisation row for a trip: name, dates, purpose, priority and a detail code.
 * TripListDetailsDialog fills it from a server map and hands it to its adapter.
 */
package in.galtetro.servicesupport.triprequest.model;

public class OrganizationDetail {
    /**
     * All fields start as null. The dialog's mapping replaces missing values with "N/A" for five
     * of them and leaves tripDetailCode unset.
     */
    private String organisationName, fromDate, toDate, purpose, priority, tripDetailCode;

    public String getFromDate() {
        return fromDate;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public String getPriority() {
        return priority;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getToDate() {
        return toDate;
    }

    public String getTripDetailCode() {return tripDetailCode;}

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setTripDetailCode(String tripDetailCode) {
        this.tripDetailCode = tripDetailCode;
    }
}
