/*
 * Holds a machineSub id and name pair as two String fields tagged with @ColumnName, with one-line
 * getters and setters that store and return the values unchanged.
 */
package in.galtetro.servicesupport.model;

import unnamed.ColumnName;
import unnamed.TableName;

@TableName(name = "party_name")
public class MachineSubModel {

    @ColumnName(name = "machineSub_id")
    private String machineSubID;

    @ColumnName(name = "machineSub_name")
    private String machineSubName;

    public String getMachineSubID() {return machineSubID; }
    public String getMachineSubName() {return machineSubName; }


    public void setMachineSubID(String machineSubID) {this.machineSubID = machineSubID;}
    public void setMachineSubName(String machineSubName) {this.machineSubName = machineSubName;}

}
