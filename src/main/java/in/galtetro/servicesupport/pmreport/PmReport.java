/*
 * One saved PM (preventive maintenance) report as the pms/master-list reply lists it.
 * PmReportFragment converts the reply's rows into these with Jackson, the list adapter shows
 * them, and a tapped one goes to PmReportDetailsActivity as the Serializable extra "PMDETAILS".
 * The JSON names are those the report is created with (PmReportRequest), plus the server's own
 * pms_master_code, pms_date and project_name; other keys in a row are skipped.
 */
package in.galtetro.servicesupport.pmreport;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PmReport implements Serializable {
    @JsonProperty("pms_master_code")
    private String pmsMasterCode;
    @JsonProperty("pms_date")
    private String pmsDate;
    @JsonProperty("project_name")
    private String projectName;
    @JsonProperty("location_code")
    private String locationCode;
    @JsonProperty("org_master_code")
    private String orgMasterCode;
    @JsonProperty("vlccCode")
    private String vlccCode;
    @JsonProperty("vlccName")
    private String vlccName;
    @JsonProperty("other1")
    private String other1;
    @JsonProperty("contact_person")
    private String contactPerson;
    @JsonProperty("contact_person_no")
    private String contactPersonNo;
    /**
     * "GOOD", "AVERAGE" or another rating; the details screen checks the first two.
     */
    @JsonProperty("pms_performance")
    private String pmsPerformance;
    @JsonProperty("pms_remarks")
    private String pmsRemarks;
    @JsonProperty("machineDetails")
    private List<PmReportRequest.MachineDetail> machineDetails;

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactPersonNo() {
        return contactPersonNo;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public List<PmReportRequest.MachineDetail> getMachineDetails() {
        return machineDetails;
    }

    public String getOrgMasterCode() {
        return orgMasterCode;
    }

    public String getOther1() {
        return other1;
    }

    public String getPmsDate() {
        return pmsDate;
    }

    public String getPmsMasterCode() {
        return pmsMasterCode;
    }

    public String getPmsPerformance() {
        return pmsPerformance;
    }

    public String getPmsRemarks() {
        return pmsRemarks;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getVlccCode() {
        return vlccCode;
    }

    public String getVlccName() {
        return vlccName;
    }
}
