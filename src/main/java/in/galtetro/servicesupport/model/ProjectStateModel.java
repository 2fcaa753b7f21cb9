/*
 * Holds one pairing of a project with a state plus an activity flag, tagged with table name
 * tbl_project_state; the accessors only read and write the fields.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "tbl_project_state")
public class ProjectStateModel {
    /**
     * This is a primitive int, so an object whose flag was never set reads 0 rather than null, and
     * no setter limits it to 0 or 1.
     */
    @ColumnName(name = "is_active")
    private int isActive;

    @ColumnName(name = "project_code")
    private String projectCode;

    @ColumnName(name = "state_code")
    private String stateCode;

    public int getIsActive() {
        return isActive;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
