/*
 * Holds one project record as three strings (organisation master code, project code and project
 * name), with the table name tbl_project and each field's column name given by annotations.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_project")
public class ProjectModel {
    @ColumnName(name = "org_master_code")
    private String orgMasterCode;

    /**
     * The same project_code column text also appears on ProjectStateModel and
     * ServicesComplainModel, but nothing here checks that the values agree.
     */
    @ColumnName(name = "project_code")
    private String projectCode;

    @ColumnName(name = "project_name")
    private String projectName;

    public String getOrgMasterCode() {
        return orgMasterCode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setOrgMasterCode(String orgMasterCode) {
        this.orgMasterCode = orgMasterCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
