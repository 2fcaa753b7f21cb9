/*
 * Holds one trip request as text fields plus a list of subordinates. It is built by
 * TripListFragment.showTrips, shown by TripListDetailsDialog, and passed to TripRequestActivity as
 * an Intent extra. Serializable makes the Intent extra possible. The Parcel constructor offers a
 * second way to rebuild the object from a Parcel written in a fixed order.
 */
package in.galtetro.servicesupport.triprequest.model;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable covers every field, including the subordinate list's elements, so those elements
 * must also be serializable when the object is put into an Intent.
 */
public class TripRequest implements Serializable{
    private String tripCode;
    private String fromDate;
    private String toDate;
    private String purpose;
    private String purposeCode;
    private String userCode;
    private String userName;
    private String travellingMode;
    private String travellingModeCode;
    private String advanceAmount;
    private String budgetAmount;
    private String region;
    private String regionCode;
    private String status;
    private String remarks;
    /**
     * Stored raw. showTrips assigns whatever list the server sent under "subOrdinates", or null
     * when that key is absent.
     */
    private ArrayList subOrdinates;
    private String subOrdinateCode;

    /**
     * showTrips fills approvalCode from the server key "approvalAuthority" and approval from
     * "approvalAuthorityName".
     */
    private String approvalCode;
    private String approval;

    public TripRequest() {}

    /**
     * Amounts are kept as strings, exactly as the server sent them. The dialog only concatenates
     * this value after "Rs. ".
     */
    public String getAdvanceAmount(){
        return advanceAmount;
    }

    public String getApproval(){
        return approval;
    }

    public String getApprovalCode(){
        return approvalCode;
    }

    public String getBudgetAmount(){
        return budgetAmount;
    }

    public String getFromDate(){
        return fromDate;
    }

    public String getPurpose(){
        return purpose;
    }

    public String getPurposeCode(){
        return purposeCode;
    }

    public String getRegion(){
        return region;
    }

    public String getRegionCode(){
        return regionCode;
    }

    public String getRemarks(){
        return remarks;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are visible through this
     * object.
     */
    public ArrayList getSubOrdinate(){
        return subOrdinates;
    }

    public String getSubOrdinateCode(){
        return subOrdinateCode;
    }

    public String getToDate(){
        return toDate;
    }

    public String getTravellingMode(){
        return travellingMode;
    }

    public String getTravellingModeCode(){
        return travellingModeCode;
    }

    public String getTripCode() {
        return tripCode;
    }

    public String getUserCode(){
        return userCode;
    }

    public String getUserName(){
        return userName;
    }

    public void setAdvanceAmount(String advanceAmount){
        this.advanceAmount = advanceAmount;
    }

    public void setApproval(String approval){
        this.approval = approval;
    }

    public void setApprovalCode(String approvalCode){
    this.approvalCode = approvalCode;
    }

    public void setBudgetAmount(String budgetAmount){
        this.budgetAmount = budgetAmount;
    }

    public void setFromDate(String fromDate){
        this.fromDate= fromDate;
    }

    public void setPurpose(String purpose){
        this.purpose= purpose;
    }

    public void setPurposeCode(String purposeCode){
        this.purposeCode= purposeCode;
    }
    public void setRegion(String region){
        this.region= region;
    }
    public void setRegionCode(String regionCode){
        this.regionCode = regionCode;
    }
    public void setRemarks(String remarks){
        this.remarks= remarks;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * The parameter type is ArrayList<String>, but the field and getter are raw. showTrips passes
     * an unchecked ArrayList.
     */
    public void setSubOrdinate(ArrayList<String> subOrdinates){
        this.subOrdinates = subOrdinates;
    }
    public void setSubOrdinateCode(String subOrdinateCode){
        this.subOrdinateCode = subOrdinateCode;
    }
    public void setToDate(String toDate){
        this.toDate = toDate;
    }
    public void setTravellingMode(String travellingMode){
        this.travellingMode = travellingMode;
    }
    public void setTravellingModeCode(String travellingModeCode){
        this.travellingModeCode = travellingModeCode;
    }
    public void setTripCode(String tripCode){
        this.tripCode = tripCode;
    }
    public void setUserCode(String userCode){
        this.userCode = userCode;
    }
    public void setUserName(String userName){
        this.userName = userName;
    }

    /**
     * A Parcel is read strictly in sequence, so whatever writes it must write these values in this
     * exact order. The order differs from the field declarations, with regionCode before
     * purposeCode and region after travellingModeCode. One value out of place shifts every value
     * after it.
     */
    public TripRequest(Parcel in) {
        tripCode = in.readString();
        fromDate = in.readString();
        toDate =in.readString();
        purpose =in.readString();
        userCode=in.readString();
        userName=in.readString();
        travellingMode=in.readString();
        advanceAmount=in.readString();
        budgetAmount=in.readString();
        regionCode=in.readString();
        purposeCode=in.readString();
        travellingModeCode=in.readString();
        region=in.readString();
        status=in.readString();
        approvalCode =in.readString();
        approval=in.readString();
        // The subordinate list is read between approval and subOrdinateCode, and the writer must
        // put it at that same position.
        subOrdinates=in.readArrayList(null);
        subOrdinateCode=in.readString();
        remarks=in.readString();
    }
}
