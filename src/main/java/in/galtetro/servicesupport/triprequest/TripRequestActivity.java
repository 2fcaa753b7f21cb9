/*
 * Screen for creating or editing a trip request: it collects header fields and a list of
 * per-organization detail rows, then posts them all in one save call. Lookup lists arrive
 * asynchronously through HttpRequestSender, and each request carries a tag so onResponse can route
 * it to the matching handle method; regions instead come synchronously from a local master table.
 * Each picker stores a choice twice, as display text in its field and as a "code-name" string
 * whose code part is split off at save time. Detail rows live in orgDetails, which the adapter,
 * the organization dialog callbacks and the delete handler all share, and the codes of deleted
 * rows are collected for the same save. When an existing request arrives in the intent, the form
 * is pre-filled and its details and subordinates are fetched.
 */
package in.galtetro.servicesupport.triprequest;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.BaseActivity;
import in.galtetro.servicesupport.OrdinateListActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.inventory.model.KeyValModel;
import in.galtetro.servicesupport.triprequest.model.TripRequest;
import in.galtetro.servicesupport.util.model.HttpResponse;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.DateFormatUtil;
import unnamed.GeneralMasterRepository;
import unnamed.HttpRequestSender;
import unnamed.PermissionDialogs;
import unnamed.SearchDialog;
import unnamed.TripDetailsAdapter;
import unnamed.TripDetailsEventsListener;
import unnamed.BaseDialog;

/**
 * Activity class for creating a trip request.
 **/
public class TripRequestActivity extends BaseActivity implements View.OnClickListener, OrganizationDetailsDialog.OnOkClickedListener, HttpRequestSender.ResponseListener, ApiClient.ResponseListener, TripDetailsEventsListener{

    /**
     * Form fields. The picker-backed ones (purpose, travellingMode, region, approvalAuthority,
     * subOrdinateText) show only the display name; the matching code is kept in the *Value fields
     * below.
     */
    public EditText purpose,travellingMode,fromDate,region,remarks,toDate,subOrdinateText,advanceAmount,
            approvalAuthority,budgetAmount;
    public Button addOrgButton, submitButton;
    public RecyclerView recyclerView;
    public TextView emptyView;
    /**
     * Request being edited, read from the "triprequest" intent extra; null when a new request is
     * being created, which decides whether tripCode and tripDetailCode are sent on save.
     */
    public TripRequest tripRequest;
    public TripDetailsAdapter adapter;
    /**
     * Row index of the last tapped detail row; onOkClicked writes an edited row back to this index
     * rather than to the position the dialog returns.
     */
    public int selectedPosition;
    /**
     * Chosen lookup entries in "code-name" form, for example "P01-Client visit"; saving sends only
     * the part before the first hyphen.
     */
    public String purposeValue,travelModeValue,regionValue,approvalAuthorityValue,subOrdinateValue,isoFromDate;
    /**
     * Lookup lists for the search dialogs; each stays null until its load finishes, and the
     * show*Dialog methods do nothing while a list is null or empty.
     */
    public ArrayList<KeyValModel> purposes,travelModes,regions,approvalAuthorities;
    public ProgressBar progressBar;

    public ImageView closeButton;
    /**
     * List of all the organization details
     **/
    public ArrayList<HashMap<String, String>> orgDetails = new ArrayList<>();

    /**
     * tripDetailCode values of rows removed from orgDetails, sent as "deleteDetails" so the save
     * can drop them along with the update.
     */
    public ArrayList<String> deletedDetailCodes = new ArrayList<>();
    /**
     * List that will be used to save all the organization information
     **/
    public ArrayList<HashMap<String, String>> tripDetailsToSave = new ArrayList<>();
    /**
     * Subordinates currently chosen; it is sent to OrdinateListActivity as the preselection and
     * its keys become the "subOrdinates" save parameter.
     */
    public ArrayList<KeyValModel> selectedSubOrdinates = new ArrayList<>();
    /**
     * Every user returned by the "user/list" call, sorted by name; handleSubstitutes appends to it
     * and matches it against the codes stored on the request.
     */
    public ArrayList<KeyValModel> subOrdinates = new ArrayList<>();
    /**
     * Request code that lets onActivityResult recognise the result from OrdinateListActivity.
     */
    private static final int SUBORDINATE_REQUEST = 501;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because bindViews looks up every view by id.
        setContentView(R.layout.activity_trip_request);
        setupWindowAnimations();
        bindViews();
        // Runs after bindViews because the adapter is created inside bindViews; orgDetails is
        // still empty at this point, and handleTripDetails rebinds the adapter once details
        // arrive.
        bindTripDetailsAdapter();

    }

    private void onPurposeSelected(BaseDialog dialog, KeyValModel item, int pos)
    {

        // Keeps code and name together so saving can recover the code with split("-")[0]; the
        // field shows only the name.
        purposeValue = item.getKey()+"-"+item.getValue();
        purpose.setText(item.getValue());
        dialog.dismiss();
    }

    private void showPurposeDialog(View purposeView)
    {
        // With no purposes loaded yet, or an empty list, the tap is ignored and no dialog opens.
        if (purposes!=null && !purposes.isEmpty())
            new SearchDialog<>(this,"Search...","What you are looking for...?",null,purposes,this::onPurposeSelected).show();

    }

    private void onTravelModeSelected(BaseDialog dialog, KeyValModel item, int pos)
    {
        travelModeValue = item.getKey()+"-"+item.getValue();
        travellingMode.setText(item.getValue());
        dialog.dismiss();
    }

    private void showTravelModeDialog(View purposeView)
    {
        if (travelModes!=null && !travelModes.isEmpty())
        {
            new SearchDialog<>(this,"Search...","What you are looking for...?",null,travelModes,this::onTravelModeSelected).show();
        }

    }

    private void openSubOrdinatePicker(View subOrdinatTextView)
    {
        // Opens the subordinate list for a result; the reply is handled in onActivityResult under
        // SUBORDINATE_REQUEST.
        Intent intent = new Intent(this, OrdinateListActivity.class);
        // Passes the current selection under "Select" so the picker can start from it.
        intent.putExtra("Select",selectedSubOrdinates);
        startActivityForResult(intent, SUBORDINATE_REQUEST);
    }


    private void onRegionSelected(BaseDialog dialog, KeyValModel item, int pos)
    {
        // Stored as "code-name" like the other pickers; regions come from the local table via
        // loadRegions.
        regionValue = item.getKey()+"-"+item.getValue();
        region.setText(item.getValue());
        dialog.dismiss();
    }

    private void showRegionDialog(View purposeView)
    {
        if (regions!=null && !regions.isEmpty())
            new SearchDialog<>(this,"Search...","What you are looking for...?",null,regions,this::onRegionSelected).show();

    }

    private void onApprovalSelected(BaseDialog dialog, KeyValModel item, int pos)
    {
        // The code part of this value is sent as "approvalAuthority" on save.
        approvalAuthorityValue = item.getKey()+"-"+item.getValue();
        approvalAuthority.setText(item.getValue());
        dialog.dismiss();
    }

    private void showApprovalDialog(View purposeView)
    {
        if (approvalAuthorities!=null && !approvalAuthorities.isEmpty())
            new SearchDialog<>(this,"Search...","What you are looking for...?",null,approvalAuthorities,this::onApprovalSelected).show();

    }

    public final void  loadApprovalAuthorities(){
        HttpRequestSender httpReq = new HttpRequestSender();
        httpReq.setListener(this);
        // The tag is what onResponse switches on, so it must match the case label there exactly.
        httpReq.setTag("APPROVAL_AUTH");

        httpReq.sendPut(new HashMap<>(),"trip/approval-authority");
    }

    @SuppressLint("NewApi")
    public final void loadSubstitutes()
    {
        // Made visible here and hidden again in handleSubstitutes or onError.
        progressBar.setVisibility(View.VISIBLE);

        HttpRequestSender httpReq = new HttpRequestSender();
        httpReq.setListener(this);
        httpReq.setTag("LOAD_SUBSTITUTE");

        // Only called for an existing request; the reply fills subOrdinates and restores the
        // request's chosen subordinates.
        httpReq.sendPut(new HashMap<>(),"user/list");
    }

    public final void  loadTravelModes(){
        HttpRequestSender httpReq = new HttpRequestSender();
        httpReq.setListener(this);
        // Tag routes the reply to handleTravelModes.
        httpReq.setTag("travel_mode");

        Map<String,Object> params = new HashMap<>();
        // Asks for master entries of type expense_sub_type under the parent type given next.
        params.put("master_type", "expense_sub_type");
        params.put("parent_type", "Travell");

        httpReq.sendPut(params,"master-data/typewise");
    }

    public final void loadRegions()
    {
        final GeneralMasterRepository masterRepository = new GeneralMasterRepository();
        // Runs synchronously on the calling thread against the local general master table, so
        // regions are ready as soon as bindViews returns.
        String query = "select * from tbl_general_master where master_type = 'trip_region'";

        List<HashMap<String, String>> records = masterRepository.query(query);
        // Rebuilt from scratch, so calling this again replaces rather than duplicates entries.
        regions = new ArrayList<>();

        for (HashMap<String, String> key : records)
            regions.add(new KeyValModel(key.get("master_code"), key.get("field_value")));

        Collections.sort(regions, KeyValModel.StuNameComparator);
    }

    public final void  loadPurposes(){
        HttpRequestSender httpReq = new HttpRequestSender();
        httpReq.setListener(this);
        // Tag routes the reply to handlePurposes.
        httpReq.setTag("trip_purpose");

        Map<String,Object> params = new HashMap<>();
        params.put("master_type", "trip_purpose");
        httpReq.sendPut(params,"master-data/typewise");
    }

    public final void handleSubstitutes(HttpResponseList respList) {

        // Hidden before the status check, so a failed or empty reply still clears the spinner.
        progressBar.setVisibility(View.GONE);
        if (respList.getStatus().equalsIgnoreCase("SUCCESS") && respList.getData()!=null) {

            for (Map item: respList.getData()){
                // userCode and name are trimmed so the key compares equal to the codes on the
                // request; missing values become null.
                subOrdinates.add(new KeyValModel(item.get("userCode")!=null?item.get("userCode").toString().trim():null,item.get("name")!=null?item.get("name").toString().trim():null));
            }
            Collections.sort(subOrdinates, KeyValModel.StuNameComparator);
            StringBuilder subOrdinateFinalValue  = new StringBuilder();
            // Cleared so the selection is rebuilt only from what matches the request's stored
            // subordinate codes.
            selectedSubOrdinates.clear();

            // The request's subordinates are a list of user codes; nothing is matched or shown
            // when either list is empty.
            if (subOrdinates!=null && subOrdinates.size()!=0 && tripRequest.getSubOrdinate()!=null && tripRequest.getSubOrdinate().size()!=0) {
                for (int i = 0; i < subOrdinates.size(); i++) {
                    for (int j = 0; j < tripRequest.getSubOrdinate().size(); j++) {

                        // Nested scan: every known user is compared with every stored code, and
                        // each match adds the user's name to the text and the user to
                        // selectedSubOrdinates.
                        if (subOrdinates.get(i).getKey().equals(tripRequest.getSubOrdinate().get(j))) {
                            subOrdinateFinalValue.append(subOrdinates.get(i).getValue()).append(", ");
                            selectedSubOrdinates.add(subOrdinates.get(i));
                        }
                    }
                }
                // Builds "Ann, Bob, ", trims to "Ann, Bob," and drops the final comma to show
                // "Ann, Bob".
                subOrdinateText.setText(trimTrailingSeparator(subOrdinateFinalValue.toString().trim()));
            }
        }
    }

    /**
     * Binds the organization details list to the recycler view adapter.
     **/
    public final void bindTripDetailsAdapter() {
        adapter.setItems(orgDetails,this);
    }

    @SuppressLint("NewApi")
    public final void saveTripRequest(List<HashMap<String,String>> tripDetailsToSave) {

        // The form fields hold dates as dd-MM-yyyy, the same pattern used by the date pickers and
        // getTodayDate.
        DateFormat sdf=new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date fromDate = null,toDate=null;
        try {
            // If either field cannot be parsed, the exception is printed and that date stays null
            // when it is passed to DateFormatUtil.formatDate.
            fromDate = sdf.parse(this.fromDate.getText().toString());
            toDate = sdf.parse(this.toDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ApiClient apiClient = new ApiClient();
        apiClient.setListener(this);
        // Tag checked in onResponse(HttpResponse) and onError to handle the save reply.
        apiClient.setTag("trip_request");
        Map<String, Object> params = new HashMap<>();
        params.put("fromDate", DateFormatUtil.formatDate(fromDate));
        params.put("toDate", DateFormatUtil.formatDate(toDate));
        // Sends only the code: "P01-Client visit" gives "P01". These values are set in the picker
        // callbacks or in bindViews, so the caller's check that each field has text is what guards
        // them here.
        params.put("purpose", purposeValue.split("-")[0]);
        params.put("travellingMode", travelModeValue.split("-")[0]);
        params.put("regionCode", regionValue.split("-")[0]);
        // Amounts are sent as the raw text typed in the field, without parsing.
        params.put("advanceAmount", advanceAmount.getText().toString());
        params.put("budgetAmount", budgetAmount.getText().toString());
        params.put("remarks", remarks.getText().toString().trim());
        ArrayList<String> subOrdinates = new ArrayList<>();
        // Only the keys (user codes) of the chosen subordinates are sent.
        for (int i=0;i<selectedSubOrdinates.size();i++)
            subOrdinates.add(selectedSubOrdinates.get(i).getKey());
        params.put("subOrdinates", subOrdinates);
        params.put("approvalAuthority", approvalAuthorityValue.split("-")[0]);
        // Rows already reduced to codes by onClick, with dates reformatted by DateFormatUtil.
        params.put("tripDetails", tripDetailsToSave);
        // Codes of rows the user removed, collected by OnTripDeleteOrganizationClick.
        params.put("deleteDetails", deletedDetailCodes);

        // tripCode is sent only for an existing request; a new request goes out without it.
        if (tripRequest!=null)
            params.put("tripCode", tripRequest.getTripCode());

        apiClient.sendPost(params, "trip-request/save-details");

    }

    public final void handleApprovalAuthorities(HttpResponseList respList) {
        // On failure or missing data, approvalAuthorities keeps its previous value, which may
        // still be null.
        if (respList.getStatus().equalsIgnoreCase("SUCCESS") && respList.getData()!=null) {

            approvalAuthorities = new ArrayList<>();

            for (Map item : respList.getData()) {

                    // Only entries whose isActive is "1" are offered; an entry without isActive
                    // throws when toString is called on it.
                    if (item.get("isActive").toString().equals("1"))
                        approvalAuthorities.add(new KeyValModel(
                                item.get("userCode") != null ? item.get("userCode").toString() : null,
                                item.get("userName") != null ? item.get("userName").toString() : null));

            }
            Collections.sort(approvalAuthorities, KeyValModel.StuNameComparator);
        }

    }

    /**
     * This will handle the list of organization available for the current trip request.
     **/
    public final void handleTripDetails(HttpResponseList respList) {

        // Replaces the list instead of clearing it, so the adapter has to be given the new list by
        // the setItems call below.
        orgDetails = new ArrayList<>();
        emptyView.setVisibility(View.VISIBLE);
        if (respList.getStatus().equalsIgnoreCase("SUCCESS") && respList.getData() != null) {

            for (Map item: respList.getData()){

                HashMap<String, String> orgInfo = new HashMap<>();
                // Each code-name pair is stored joined by a hyphen, the same form that onClick
                // later splits on "-" to send only the code.
                orgInfo.put("orgMasterCode", item.get("orgMasterCode")!=null && item.get("organisationName")!=null?item.get("orgMasterCode").toString()+"-"+item.get("organisationName").toString():"" );
                orgInfo.put("fromDate", item.get("fromDate")!=null?item.get("fromDate").toString():"");
                orgInfo.put("toDate", item.get("toDate")!=null?item.get("toDate").toString():"");
                orgInfo.put("purpose", item.get("purpose")!=null?item.get("purpose").toString():"");
                orgInfo.put("priority", item.get("priorityCode")!=null && item.get("priority")!=null?item.get("priorityCode").toString()+"-"+item.get("priority").toString():"");
                orgInfo.put("substitute", item.get("substituteCode")!=null && item.get("substitute")!=null? item.get("substituteCode").toString()+"-"+item.get("substitute").toString():"");
                orgInfo.put("regionCode", item.get("regionCode")!=null && item.get("region")!=null? item.get("regionCode").toString()+"-"+item.get("region").toString():"");
                orgInfo.put("travellingMode", item.get("travellingModeCode")!=null && item.get("travellingMode")!=null? item.get("travellingModeCode").toString()+"-"+item.get("travellingMode").toString():"");
                // tripDetailCode identifies the row on the server; it is resent on update and
                // recorded on delete.
                orgInfo.put("tripDetailCode", item.get("tripDetailCode").toString());
                orgInfo.put("remarks", (item.get("remarks")!=null)?item.get("remarks").toString():"");

                orgDetails.add(orgInfo);
            }
        }
        // Rebinding is needed because orgDetails is a new list object; notifyDataSetChanged alone
        // would leave the adapter on the old list.
        adapter.setItems(orgDetails,this);
        // The empty view stays visible when the reply failed or held no rows.
        if (orgDetails.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    public final void handlePurposes(HttpResponseList respList) {
        if (respList.getStatus().equalsIgnoreCase("SUCCESS") && respList.getData()!=null)
        {
            purposes = new ArrayList<>();
            for (Map item: respList.getData())
                purposes.add(new KeyValModel(item.get("masterCode")!=null?item.get("masterCode").toString():null,
                        item.get("fieldValue")!=null?item.get("fieldValue").toString():null));
            Collections.sort(purposes, KeyValModel.StuNameComparator);
        }
    }

    public final void handleTravelModes(HttpResponseList respList) {
        if (respList.getStatus().equalsIgnoreCase("SUCCESS") && respList.getData()!=null)
        {
            travelModes = new ArrayList<>();
            for (Map item: respList.getData())
                travelModes.add(new KeyValModel(item.get("masterCode")!=null?item.get("masterCode").toString():null,
                        item.get("fieldValue")!=null?item.get("fieldValue").toString():null));
            // Sorted by the model's comparator so the search dialog lists modes in a stable order.
            Collections.sort(travelModes, KeyValModel.StuNameComparator);
        }
    }

    /**
     * Drops the last character whenever the string has more than one, assuming it is the comma
     * left by the ", " joins: "Ann, Bob," becomes "Ann, Bob". A string of length 0 or 1 yields "".
     */
    public final String trimTrailingSeparator(String final_value) {
        if (final_value.length()>1)
            return final_value.substring(0, final_value.length() - 1);

        return "";
    }

    public final void showFromDatePicker(final TextView fromView, final TextView toView) {

        // Starts at today's date; the same Calendar then receives the picked day.
        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is passed
                // straight through.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                fromView.setText(sdf.format(myCalendar.getTime()));
                SimpleDateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                // Also records the picked date as yyyy-MM-dd; this is written before the range
                // check and is not undone when the field is cleared.
                isoFromDate = isoDate.format(myCalendar.getTime());
                try {
                    // The date just shown in fromView and the date in toView are parsed back; if
                    // toView is empty, parse throws and the range check is skipped.
                    Date selectedToDate = sdf.parse(fromView.getText().toString());
                    Date selectedFromDate = sdf.parse(toView.getText().toString());

                    // Passes when the to-date is on or after the from-date. For example from
                    // 10-05-2024 and to 08-05-2024 fails, so the message is shown and the from
                    // field is cleared.
                    if (selectedFromDate.after(selectedToDate) || selectedToDate.equals(selectedFromDate))
                    {
                        // Everything is fine.
                    }
                    else {

                        PermissionDialogs.showLinkMessageDialog(getString(R.string.dialog_date_time_error),
                                getString(R.string.dialog_message_date_time_selection),TripRequestActivity.this);
                        fromView.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Moves focus to the to-date field as the next step of the form.
                toDate.requestFocus();

            }
        };

        new DatePickerDialog(TripRequestActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    public final void showToDatePicker(final TextView toView, final TextView fromView) {

        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                // The picked date is shown first, then checked against the from field, which is
                // read from fromView.
                toView.setText(sdf.format(myCalendar.getTime()));

                try {
                    Date selectedToDate = sdf.parse(fromView.getText().toString());
                    Date selectedFromDate = sdf.parse(toView.getText().toString());

                    // Passes when the to-date is on or after the from-date; otherwise the message
                    // is shown and the to field is cleared. An empty from field throws
                    // ParseException and skips the check.
                    if (selectedFromDate.after(selectedToDate) || selectedToDate.equals(selectedFromDate))
                    {
                        // Everything is fine.
                    }
                    else {

                        PermissionDialogs.showLinkMessageDialog(getString(R.string.dialog_date_time_error),
                                getString(R.string.dialog_message_date_time_selection),TripRequestActivity.this);
                        toView.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Moves focus on to the purpose field after a to-date is picked.
                purpose.requestFocus();

            }
        };

        new DatePickerDialog(TripRequestActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    @Override
    public void OnTripDeleteOrganizationClick(int position, View view) {

        // The code is captured before removal because position no longer points at this row
        // afterwards.
        deletedDetailCodes.add(orgDetails.get(position).get("tripDetailCode"));
        orgDetails.remove(position);
        // orgDetails is the list the adapter holds, so notifying is enough after removing in
        // place.
        adapter.notifyDataSetChanged();
        if (orgDetails.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        Log.d("delete details",""+deletedDetailCodes);
    }

    @Override
    public void OnTripItemClick(int position, View view) {

        // Remembered so onOkClicked can overwrite this row when the dialog returns.
        selectedPosition = position;
        FragmentManager manager = getFragmentManager();
        // Any dialog already shown under this tag is removed first so two copies never stack.
        android.app.Fragment prev = manager.findFragmentByTag("OrganizationDetailsDialog");
        if (prev != null) {
            manager.beginTransaction().remove(prev).commit();
        }
        // The dialog gets the trip's date range, a copy source of the row and its position for
        // editing.
        OrganizationDetailsDialog organizationDetailsDialog = OrganizationDetailsDialog.getNewInstance(fromDate.getText().toString(), toDate.getText().toString(), orgDetails.get(position), position);
        organizationDetailsDialog.setCallback(this);
        organizationDetailsDialog.show(manager, "OrganizationDetailsDialog");

    }

    public final void showOrganizationDialog(FragmentManager fragmentManager) {
        // An empty map and position -2 open the dialog for a new row rather than an existing one.
        OrganizationDetailsDialog organizationDetailsDialog = OrganizationDetailsDialog.getNewInstance(fromDate.getText().toString(), toDate.getText().toString(), new HashMap<>(), -2);
        organizationDetailsDialog.setCallback(this);
        organizationDetailsDialog.show(fragmentManager, "OrganizationDetailsDialog");
    }


    @Override
    public void onTripDetailsEdit(int position, View view) {

    }

    public final String getTodayDate() {
        // Uses the same dd-MM-yyyy pattern and Locale.US that the other parsers expect.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode)
        {
            case SUBORDINATE_REQUEST:
                // Cleared first; on RESULT_OK it is rebuilt from the returned list, and for any
                // other result it stays empty.
                selectedSubOrdinates.clear();
                if (resultCode==RESULT_OK)
                {
                    // The picker returns its selection as a serialized ArrayList<KeyValModel>
                    // under "Data"; each name is joined and the trailing comma removed as in
                    // handleSubstitutes.
                    ArrayList<KeyValModel> keyValList = (ArrayList<KeyValModel>) data.getSerializableExtra("Data");
                    StringBuilder subOrdinateFinalValue  = new StringBuilder();

                    for (KeyValModel keyval : keyValList) {

                        subOrdinateFinalValue.append(keyval.getValue()).append(", ");
                        selectedSubOrdinates.add(keyval);
                    }
                    subOrdinateText.setText(trimTrailingSeparator(subOrdinateFinalValue.toString().trim()));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        FragmentManager manager = getFragmentManager();
        // Every click first removes a lingering organization dialog fragment, so the handlers
        // below start without one.
        android.app.Fragment prev = manager.findFragmentByTag("OrganizationDetailsDialog");
        if (prev != null)
            manager.beginTransaction().remove(prev).commit();

        switch (v.getId()) {
            case R.id.close_button:
                finish();
                break;
            case R.id.submit_button:
                // Rebuilt on each submit so a rejected attempt leaves no stale rows behind.
                tripDetailsToSave = new ArrayList<>();

                // Checks run in form order and only the first empty field is reported; saving
                // happens only when all six have text.
                if (fromDate.getText().toString().length() == 0) {
                    showToast("Please select from date");
                } else if (toDate.getText().toString().length() == 0) {
                    showToast("Please select to date");
                } else if (purpose.getText().toString().length() == 0) {
                    showToast("Please select purpose");
                } else if (travellingMode.getText().toString().length() == 0)
                {
                    showToast("Please select travel mode");
                }
                else if (region.getText().toString().length() == 0)
                {
                    showToast("Please select region");
                }
                else if (approvalAuthority.getText().toString().length() == 0)
                {
                    showToast("Please select approval authority");
                }
                else{
                    for (HashMap<String, String> item : orgDetails)
                    {
                        HashMap<String, String> pendingTripDetail = new HashMap<>();

                        // Row dates are stored as dd-MM-yyyy text; a value that fails to parse
                        // stays null and is still passed to formatDate.
                        DateFormat sdf=new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        Date fromDate = null,toDate=null;
                        try {
                            fromDate = sdf.parse(item.get("fromDate"));
                            toDate = sdf.parse(item.get("toDate"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Code-name pairs are cut down to the code; an empty or missing pair
                        // leaves the key out of the row sent to the server.
                        if (!TextUtils.isEmpty(item.get("orgMasterCode")))
                            pendingTripDetail.put("orgMasterCode",item.get("orgMasterCode").split("-")[0]);

                        pendingTripDetail.put("fromDate", DateFormatUtil.formatDate(fromDate));
                        pendingTripDetail.put("toDate", DateFormatUtil.formatDate(toDate));

                        if (!TextUtils.isEmpty(item.get("priority")))
                            pendingTripDetail.put("priority",item.get("priority").split("-")[0]);

                        if (!TextUtils.isEmpty(item.get("substitute")))
                            pendingTripDetail.put("substitute",item.get("substitute").split("-")[0]);

                        // purpose, remarks and advanceAmount are copied as stored, without
                        // splitting.
                        pendingTripDetail.put("purpose", item.get("purpose"));
                        pendingTripDetail.put("remarks", item.get("remarks"));
                        pendingTripDetail.put("advanceAmount", item.get("advanceAmount"));

                        // tripDetailCode is included only when editing an existing request.
                        if (tripRequest!=null)
                            pendingTripDetail.put("tripDetailCode", item.get("tripDetailCode"));
                        if (!TextUtils.isEmpty(item.get("regionCode")))
                            pendingTripDetail.put("regionCode",item.get("regionCode").split("-")[0]);
                        if (!TextUtils.isEmpty(item.get("travellingMode")))
                            pendingTripDetail.put("travellingMode",item.get("travellingMode").split("-")[0]);

                        tripDetailsToSave.add(pendingTripDetail);

                    }

                    // Starts the network save; the reply arrives in onResponse(HttpResponse) with
                    // tag "trip_request".
                    saveTripRequest(tripDetailsToSave);

                }
                break;
            case R.id.add_org_button:
                // Opens the dialog for a new row; its result comes back through onOkClicked.
                showOrganizationDialog(manager);
                break;
            case R.id.from_date:

                // The from picker validates against the to field, and the to picker validates the
                // other way round.
                showFromDatePicker(fromDate,toDate);
                break;
            case R.id.to_date:

                showToDatePicker(toDate,fromDate);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {
        Fade fade = new Fade();
        // The fade lasts 1000 ms and applies when this activity's window exits.
        fade.setDuration(1000);
        getWindow().setExitTransition(fade);
    }

    public final void loadTripDetails(String tripCode) {
        HttpRequestSender httpReq = new HttpRequestSender();
        httpReq.setListener(this);
        // Tag routes the reply to handleTripDetails, which fills orgDetails and the list.
        httpReq.setTag("LOAD_TRIP_REQUEST_DETAILS_LIST");
        Map<String, Object> params = new HashMap<>();
        params.put("tripCode", tripCode);
        // Sent as PUT with the trip code as its only parameter.
        httpReq.sendPut(params, "trip/details");
    }

    public final void bindViews() {
        addOrgButton =  findViewById(R.id.add_org_button);
        closeButton = findViewById(R.id.close_button);
        submitButton = findViewById(R.id.submit_button);

        fromDate = findViewById(R.id.from_date);
        toDate = findViewById(R.id.to_date);
        purpose = findViewById(R.id.purpose);
        travellingMode =findViewById(R.id.travelling_mode);
        region =findViewById(R.id.region);
        travellingMode = findViewById(R.id.travelling_mode);
        advanceAmount = findViewById(R.id.advance_amount);
        subOrdinateText = findViewById(R.id.sub_ordinate);

        emptyView =  findViewById(R.id.emptyView);
        recyclerView =  findViewById(R.id.recycler_view);
        progressBar =  findViewById(R.id.progress_bar_trip);
        approvalAuthority = findViewById(R.id.approval_authority);
        remarks = findViewById(R.id.remarks_edit_text);
        budgetAmount = findViewById(R.id.budget_amount);

        addOrgButton.setOnClickListener(this);
        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);
        // This listener is later replaced by the lambda set at the end of this method, so taps on
        // the approval field open its search dialog.
        approvalAuthority.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // New requests default both dates to today; an existing request overwrites them below.
        fromDate.setText(getTodayDate());
        toDate.setText(getTodayDate());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here, before any detail load, because handleTripDetails and
        // bindTripDetailsAdapter both use it.
        adapter = new TripDetailsAdapter();
        recyclerView.setAdapter(adapter);

        // A null extra means a new request; otherwise the form is filled from it.
        tripRequest = (TripRequest) getIntent().getSerializableExtra("triprequest");

        // An "Approved" request is shown read-only: every header field is disabled, though the
        // detail rows, the add button and submit stay active.
        if (tripRequest!=null && !TextUtils.isEmpty(tripRequest.getStatus()) && tripRequest.getStatus().equals("Approved"))
        {
            fromDate.setEnabled(false);
            toDate.setEnabled(false);
            purpose.setEnabled(false);
            travellingMode.setEnabled(false);
            subOrdinateText.setEnabled(false);
            region.setEnabled(false);
            approvalAuthority.setEnabled(false);
            remarks.setEnabled(false);
            advanceAmount.setEnabled(false);
            budgetAmount.setEnabled(false);
        }

        if (tripRequest!=null)
        {

            // Subordinate names must come from the server list, since the request holds only their
            // codes.
            loadSubstitutes();
            // Pre-filled values keep the same "code-name" form the pickers write, so an unchanged
            // field saves the same code.
            purposeValue = tripRequest.getPurposeCode()+"-"+tripRequest.getPurpose();
            purpose.setText(tripRequest.getPurpose());

            regionValue = tripRequest.getRegionCode()+"-"+tripRequest.getRegion();
            region.setText(tripRequest.getRegion());

            advanceAmount.setText(tripRequest.getAdvanceAmount());
            budgetAmount.setText(tripRequest.getBudgetAmount());

            fromDate.setText(tripRequest.getFromDate());
            toDate.setText(tripRequest.getToDate());

            travelModeValue = tripRequest.getTravellingModeCode()+"-"+tripRequest.getTravellingMode();
            travellingMode.setText(tripRequest.getTravellingMode());

            subOrdinateValue = tripRequest.getSubOrdinateCode()+"-"+tripRequest.getSubOrdinate();

            approvalAuthorityValue = tripRequest.getApprovalCode()+"-"+tripRequest.getApproval();
            approvalAuthority.setText(tripRequest.getApproval());

            remarks.setText(tripRequest.getRemarks());
            // Detail rows load asynchronously, so the empty-view check right after this still sees
            // an empty list.
            loadTripDetails(tripRequest.getTripCode());
        }

        if (orgDetails.size() == 0) {
           emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // Lookup lists load for new and existing requests alike; until each one arrives, its
        // picker ignores taps.
        loadTravelModes();
        loadPurposes();
        loadRegions();
        loadApprovalAuthorities();

        // The pickers are bound last, after the lookup loads have started.
        purpose.setOnClickListener((purposeView)-> {
            showPurposeDialog(purposeView);
        });
        travellingMode.setOnClickListener((travModeView)-> {
            showTravelModeDialog(travModeView);
        });
        subOrdinateText.setOnClickListener((subOrdinatTextView)-> {
            openSubOrdinatePicker(subOrdinatTextView);
        });
        region.setOnClickListener((regionView)-> {
            showRegionDialog(regionView);
        });
        approvalAuthority.setOnClickListener((approvalsView)-> {
            showApprovalDialog(approvalsView);
        });
    }

    @Override
    public void onOkClicked(int pos,HashMap<String, String> pendingTripDetail) {
        emptyView.setVisibility(View.GONE);

        // -1 appends a new row; any other value replaces the row at selectedPosition, the last one
        // tapped.
        if (pos == -1)
            orgDetails.add(pendingTripDetail);
        else
            orgDetails.set(selectedPosition, pendingTripDetail);

        // orgDetails is the list the adapter holds, so notifying refreshes the new or edited row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String errMsg, String tag) {
        // The spinner is hidden for any failed request, but only a failed save shows a message.
        progressBar.setVisibility(View.GONE);
        switch (tag)
        {
            case "trip_request":
                showToast("Something went wrong!");
                break;
        }
    }

    @Override
    public void onResponse(HttpResponseList httpResp, String tag) {
        // Routes list replies by the tag set on each HttpRequestSender; unknown tags are ignored.
        switch (tag)
        {
            case "trip_purpose":
                handlePurposes(httpResp);
                break;
            case "travel_mode":
                handleTravelModes(httpResp);
                break;
            case "APPROVAL_AUTH":
                handleApprovalAuthorities(httpResp);
                break;
            case "LOAD_TRIP_REQUEST_DETAILS_LIST":
                handleTripDetails(httpResp);
                break;
            case "LOAD_SUBSTITUTE":
                handleSubstitutes(httpResp);
                break;
        }
    }

    @Override
    public void onResponse(HttpResponse httpResp, String tag) {

        // Single-object replies come from ApiClient, which only the save uses.
        switch (tag)
        {
            case "trip_request":

                progressBar.setVisibility(View.GONE);

                // The server's message is shown whether the save succeeded or not.
                if (httpResp.getStatus().equalsIgnoreCase("SUCCESS")) {
                    showToast(""+httpResp.getData().get("message"));
                } else {
                   showToast(""+httpResp.getData().get("message"));
                }
                Intent intent = new Intent();
                // The status string goes back to the caller under "MSG", always with RESULT_OK,
                // and the screen then closes.
                intent.putExtra("MSG",httpResp.getStatus());
                setResult(RESULT_OK,intent);
                finish();
                break;
        }

    }
}
