/*
 * One installation row of the engineer installations list from the server; keys other than
 * these are skipped.
 */
package in.galtetro.servicesupport.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EngInstallation {
    private String project;

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }
}
