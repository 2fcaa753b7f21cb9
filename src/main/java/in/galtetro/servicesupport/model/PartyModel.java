/*
 * Holds a party as an int id, a String name and an int project id, bound by @ColumnName to columns
 * id, party_name and project_id.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "party_name")
public class PartyModel {

    /**
     * A primitive int, so an id that was never set reads as 0 rather than null, and callers cannot
     * tell a missing id from an id of 0; projectId behaves the same way.
     */
    @ColumnName(name = "id")
    private int partyId;
    @ColumnName(name = "party_name")
    private String partyName;
    @ColumnName(name = "project_id")
    private int projectId;

    public int getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }
}
