/*
 * Collects the details of one trip leg (organisation, dates, purpose, priority, substitute,
 * region, travel mode and remarks) in a dialog and hands them back through OnOkClickedListener.
 * getNewInstance stores the allowed date bounds and any entry being edited in static fields, and
 * onCreateView and bindViews then build the form and prefill it from that entry. onViewCreated
 * fills the pick lists in two ways: organisations, substitutes and travel modes come from HTTP
 * requests answered in onResponse by tag, and priorities and regions are read at once from the
 * local general master table. Each picker stores its choice as "code-name". The OK handler checks
 * the fields and the date bounds, then either fills a new map or overwrites the edited one.
 */
package in.galtetro.servicesupport.triprequest;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.inventory.model.KeyValModel;
import in.galtetro.servicesupport.util.model.HttpResponseList;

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

import unnamed.BaseDialog;
import unnamed.CustomToast;
import unnamed.DatePickerHelper;
import unnamed.GeneralMasterRepository;
import unnamed.HttpRequestSender;
import unnamed.PermissionDialogs;
import unnamed.SearchDialog;

/**
 * Acts as its own click listener for the date fields and the OK button, and as the listener for
 * every HttpRequestSender it creates, so all responses arrive in onResponse.
 */
public class OrganizationDetailsDialog extends DialogFragment
        implements View.OnClickListener, HttpRequestSender.Listener {

    /**
     * These lists are static, so every instance of the dialog shares them and they keep the last
     * loaded values until a load replaces them; the pickers offer whatever is here when the user
     * taps.
     */
    public static ArrayList<KeyValModel> organisations;
    public static ArrayList<KeyValModel> regions;
    public static ArrayList<KeyValModel> priorities;
    public static ArrayList<KeyValModel> travelModes;
    public static ArrayList<KeyValModel> substitutes;

    /**
     * Inclusive trip bounds in dd-MM-yyyy form, set by getNewInstance and parsed again on every OK
     * press.
     */
    public static String minDate, maxDate;

    public EditText fromDateField, toDateField, organisationField, purposeField, priorityField,
            substituteField, regionField, travelModeField, remarksField;
    public Button submitButton;
    public TextView cancelView;
    public OnOkClickedListener callback;
    public LinearLayout contentLayout,progressLayout;

    /**
     * Each holds "code-name" as built by the pickers, for example key "R2" and value "North" give
     * "R2-North"; the form fields show only the name part.
     */
    public String selectedOrganisation, selectedPriority, selectedTravelMode,selectedSubstitute, selectedRegion;

    /**
     * An empty map means a new entry is being added; a non-empty one is the entry being edited,
     * and the OK handler writes into this same map object.
     */
    public static HashMap<String,String> existingData;
    public static int existingIndex;

    public String todayDate;

    /**
     * Collects the map handed back on each successful OK within this instance.
     */
    public ArrayList<HashMap<String,String>> entries=new ArrayList<>();
    public HashMap<String,String> entry=new HashMap<>();

    /**
     * Writes the bounds and the edit data into static fields before returning a plain instance, so
     * this must be called before the dialog is shown; existingData1 must not be null, because
     * bindViews and onClick call size() on it.
     */
    public static OrganizationDetailsDialog getNewInstance(
            String minDate, String maxDate, HashMap<String,String> existingData1, int existingIdx) {
        OrganizationDetailsDialog dialog = new OrganizationDetailsDialog();
        OrganizationDetailsDialog.minDate = minDate;
        OrganizationDetailsDialog.maxDate = maxDate;
        existingData=existingData1;
        existingIndex=existingIdx;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates into the container and binds the fields at once, so bindViews can prefill them
        // from existingData before the view is returned.
        View view = inflater.inflate(R.layout.dialog_organization_details, container);
        bindViews(view);
        return view;
    }

    @Override
    @SuppressLint("NewApi")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two network loads show the progress layout, and it is hidden again when the party or
        // substitute response succeeds or when any request fails; priorities and regions are
        // filled synchronously from the local table.
        loadParties();
        initPriorities();
        loadSubstitutes();
        loadRegions();
        loadTravelModes();
        bindClickListeners();
    }

    @Override
    public void onResponse(HttpResponseList response, String tag) {
        // Tags match those set in loadParties, loadSubstitutes and loadTravelModes, so each
        // response reaches the loader that sent it.
        switch (tag) {
            case "LOAD_PARTY":
                onPartiesLoaded(response);
                break;

            case "LOAD_SUBSTITUTE":
                onSubstitutesLoaded(response);
                break;

            case "trip_region":
                // regions are read from the local master table
                break;

            case "travel_mode":
                onTravelModesLoaded(response);
                break;
        }
    }

    @Override
    public void onError(String error, String tag) {
        // Any failed request brings the form back, so it never stays hidden behind the progress
        // layout; the list for that tag keeps its previous value.
        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The date fields hold dd-MM-yyyy text, the same pattern getTodayDate and the
                // pickers write.
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                SimpleDateFormat mysqlformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                todayDate = mysqlformat.format(DatePickerHelper.calendar.getTime());

                Date fromDate = null, toDate = null, minBound = null, maxBound = null;
                // All four dates are parsed before any check; the checks below rely on these
                // values once both date fields are known to be non-empty.
                try {
                    fromDate = format.parse(fromDateField.getText().toString());
                    toDate = format.parse(toDateField.getText().toString());
                    minBound = format.parse(minDate);
                    maxBound = format.parse(maxDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The checks run in order and stop at the first failure, so the user sees one
                // message at a time and the dialog stays open.
                if (organisationField.getText().toString().trim().length() == 0) {
                    showToast("Please select organization");


                } else if (fromDateField.getText().toString().trim().length() == 0) {
                    showToast("Please select from date");

                } else if (toDateField.getText().toString().trim().length() == 0) {
                    showToast("Please select to date");

                } else if (fromDate.before(minBound) || fromDate.after(maxBound)) {
                    // Because before and after are strict, a from date equal to minDate or maxDate
                    // is accepted.
                    PermissionDialogs.showLinkMessageDialog(
                            getString(R.string.date_range),getString(R.string.ok), getActivity());
                } else if (toDate.before(minBound) || toDate.after(maxBound)) {
                    PermissionDialogs.showLinkMessageDialog(
                            getString(R.string.your_trip),getString(R.string.ok), getActivity());
                } else{
                    // Size zero means add mode; the stored values come from the selected* fields,
                    // so a field the user never picked is stored as null.
                    if (existingData.size()==0) {
                        entry.put("orgMasterCode", selectedOrganisation);
                        entry.put("fromDate", fromDateField.getText().toString());
                        entry.put("toDate", toDateField.getText().toString());
                        entry.put("purpose", purposeField.getText().toString());
                        entry.put("priority", selectedPriority);
                        entry.put("substitute", selectedSubstitute);
                        entry.put("regionCode", selectedRegion);
                        entry.put("travellingMode", selectedTravelMode);
                        entry.put("remarks", remarksField.getText().toString().trim());
                        entries.add(entry);
                        // Index -1 tells the listener this is a new entry; setCallback must have
                        // been called before OK is pressed.
                        callback.onOkClicked(-1, entry);
                    }
                    else {
                        // Edit mode overwrites the keys in the shared existingData map itself, so
                        // the caller's map changes before the callback runs.
                        existingData.put("orgMasterCode", selectedOrganisation);
                        existingData.put("fromDate", fromDateField.getText().toString());
                        existingData.put("toDate", toDateField.getText().toString());
                        existingData.put("purpose", purposeField.getText().toString());
                        existingData.put("priority", selectedPriority);
                        existingData.put("substitute", selectedSubstitute);
                        existingData.put("regionCode", selectedRegion);
                        existingData.put("travellingMode", selectedTravelMode);
                        existingData.put("remarks", remarksField.getText().toString().trim());
                        entries.add(existingData);
                        // Edit mode always reports index 0 to the listener, not existingIndex.
                        callback.onOkClicked(0, existingData);
                    }
                    // The dialog closes only after all checks pass and the listener has been
                    // called.
                    dismiss();
                }
                break;

            case R.id.from_date:
                showFromDatePicker(fromDateField, toDateField);
                break;

            case R.id.to_date:
                showToDatePicker(toDateField, fromDateField);
                break;
        }
    }

    /**
     * Must be set before the user presses OK, because the OK handler calls it without a null
     * check.
     */
    public void setCallback(OnOkClickedListener callback) {
        this.callback = callback;
    }

    public void showToast(String message) {
        CustomToast toast = new CustomToast(getActivity());
        toast.showMessage(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Receives -1 for a new entry or 0 for an edit, together with the map of field keys to values.
     */
    public interface OnOkClickedListener {
        public void onOkClicked(int index, HashMap<String, String> hashMap);
    }

    // load parties to adapter
    @SuppressLint("NewApi")
    public final void loadParties() {
        // Hides the form until onPartiesLoaded or onError shows it again.
        progressLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        HttpRequestSender sender = new HttpRequestSender();
        sender.setListener(this);
        sender.setTag("LOAD_PARTY");
        // Sends an empty PUT body; the reply comes back to onResponse with the LOAD_PARTY tag.
        sender.sendPut(new HashMap<String, Object>(),
                "trip/party-list");
    }

    public final void onPartiesLoaded(HttpResponseList response2) {
        // On a non-success status nothing changes, so the progress layout stays up until another
        // response or an error hides it.
        if (response2.getStatus().equalsIgnoreCase("SUCCESS") && response2.getData() != null) {
            progressLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            organisations = new ArrayList<>();
            for (Map<String, Object> map : response2.getData()) {
                String key = null, value = null;
                // A missing code or name becomes a null key or value in the model, not a skipped
                // row.
                key = map.get("orgMasterCode") != null ? map.get("orgMasterCode").toString() : null;
                value = map.get("organisationName") != null ? map.get("organisationName").toString() : null;
                organisations.add(new KeyValModel(key, value));
            }
        }
    }

    @SuppressLint("NewApi")
    public final void initPriorities() {

        // load priorities to adapter
        loadPriorities();
    }

    @SuppressLint("NewApi")
    public final void loadSubstitutes() {
        // Shares the progress and content layouts with loadParties, so whichever of the two
        // responses succeeds first shows the form again.
        progressLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        HttpRequestSender sender = new HttpRequestSender();
        sender.setListener(this);
        sender.setTag("LOAD_SUBSTITUTE");
        sender.sendPut(new HashMap<String, Object>(),
                "user/list");
    }

    public final void onSubstitutesLoaded(HttpResponseList response) {
        if (response.getStatus().equalsIgnoreCase("SUCCESS") && response.getData() != null) {
            progressLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            substitutes = new ArrayList<>();
            for (Map<String, Object> map : response.getData()) {
                // Only users whose isActive is the string "1" are offered as substitutes.
                if (map.get("isActive").toString().equals("1")) {
                    String key = null, value = null;
                    key = map.get("userCode") != null ? map.get("userCode").toString() : null;
                    value = map.get("name") != null ? map.get("name").toString() : null;
                    substitutes.add(new KeyValModel(key, value));
                }
            }
            // Collections.sort is stable, so users that compare equal under StuNameComparator keep
            // the order the server sent them in.
            Collections.sort(substitutes, KeyValModel.StuNameComparator);
        }
    }

    public final void loadRegions() {
        GeneralMasterRepository repository = new GeneralMasterRepository();
        StringBuilder sql = new StringBuilder();
        sql.append("select * from tbl_general_master ");
        sql.append("where master_type = 'trip_region'");
        // Reads rows of master_type trip_region at once, so regions is ready before the user can
        // open the region picker.
        List<HashMap<String, String>> masters = repository.query(sql.toString());
        regions = new ArrayList<>();
        for (HashMap<String, String> triiipRegion : masters) {
            String key = null, value = null;
            key = triiipRegion.get("master_code");
            value = triiipRegion.get("field_value");
            regions.add(new KeyValModel(key, value));
        }
        // The final order follows StuNameComparator and not the order of the table rows.
        Collections.sort(regions, KeyValModel.StuNameComparator);
    }

    public final void loadPriorities() {
        GeneralMasterRepository repository = new GeneralMasterRepository();
        StringBuilder sql = new StringBuilder();
        // The SQL sorts by master_code descending, but the sort below reorders the list, so the
        // SQL order only decides the order of items the comparator treats as equal.
        sql.append("select * from tbl_general_master where master_type ='trip_priority' order by master_code desc ");

        List<HashMap<String, String>> masters = repository.query(sql.toString());
        priorities = new ArrayList<>();
        for (HashMap<String, String> orgMaster : masters) {
            String key = null, value = null;
            key = orgMaster.get("master_code") != null ? orgMaster.get("master_code").toString() : null;
            value = orgMaster.get("field_value") != null ? orgMaster.get("field_value").toString() : null;
            priorities.add(new KeyValModel(key, value));
        }
        Collections.sort(priorities, KeyValModel.StuNameComparator);
    }

    public final void showFromDatePicker(
            final TextView fromDateField, final TextView toDateField) {

        // The picker opens on the current day and does not read the date already in the field.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                // The chosen date is written first, so the parse below reads it back from the
                // field.
                fromDateField.setText(format.format(calendar.getTime()));

                SimpleDateFormat mysqlformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // todayDate is set to the chosen from date in yyyy-MM-dd form; the OK handler
                // later overwrites it from DatePickerHelper.calendar.
                todayDate = mysqlformat.format(calendar.getTime());

                Date fromDate, toDate;
                try {
                    fromDate = format.parse(fromDateField.getText().toString());
                    toDate = format.parse(toDateField.getText().toString());
                    // to date must not be before from date
                    if (!toDate.after(fromDate) && !fromDate.equals(toDate)) {
                        // Clearing the from field makes the OK check for an empty from date fail
                        // until a valid date is picked.
                        PermissionDialogs.showLinkMessageDialog(
                                getString(R.string.check_from_date),getString(R.string.ok), getActivity());
                        fromDateField.setText("");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Moves focus to the to date field after every pick, whether or not the from date
                // was kept.
                OrganizationDetailsDialog.this.toDateField.requestFocus();

            }

        };

        new DatePickerDialog(getActivity(), callback,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    public final void showToDatePicker(
            final TextView toDateField, final TextView fromDateField) {

        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                // Same check as the from picker, but here a to date earlier than the from date
                // clears the to field instead.
                toDateField.setText(format.format(calendar.getTime()));
                Date fromDate, toDate;
                try {
                    fromDate = format.parse(fromDateField.getText().toString());
                    toDate = format.parse(toDateField.getText().toString());
                    // to date must not be before from date
                    if (!toDate.after(fromDate) && !fromDate.equals(toDate)) {
                        PermissionDialogs.showLinkMessageDialog(
                                getString(R.string.check_from_date),getString(R.string.ok), getActivity());
                        toDateField.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        };

        new DatePickerDialog(getActivity(), callback,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    @SuppressLint("NewApi")
    public final void bindClickListeners() {
        // The picker fields use lambdas, while the date fields and OK go through onClick, which
        // switches on the view id.
        organisationField.setOnClickListener(v -> showOrganisationPicker(v));
        substituteField.setOnClickListener(v -> showSubstitutePicker(v));
        regionField.setOnClickListener(v -> showRegionPicker(v));
        travelModeField.setOnClickListener(v -> showTravelModePicker(v));
        priorityField.setOnClickListener(v -> showPriorityPicker(v));
    }

    public final String getTodayDate() {
        String date = null;
        // Uses Locale.US, as the date pickers and the OK handler's parser do.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        date = formatter.format(new Date());
        return date;
    }

    @SuppressLint("NewApi")
    public final void bindViews(View view) {
        contentLayout=view.findViewById(R.id.content_layout);
        // The progress layout is bound first because loadParties and loadSubstitutes toggle it
        // right after onCreateView.
        progressLayout=view.findViewById(R.id.progressBar2);
        fromDateField = (EditText)
                view.findViewById(R.id.from_date);
        toDateField = (EditText) view.findViewById(R.id.to_date);
        organisationField = (EditText) view.findViewById(R.id.organisation_name);
        priorityField = (EditText) view.findViewById(R.id.priority_field);
        regionField = (EditText) view.findViewById(R.id.region_field);
        remarksField = (EditText) view.findViewById(R.id.remarks);
        travelModeField = (EditText) view.findViewById(R.id.travelling_mode);
        substituteField = (EditText) view.findViewById(R.id.substitute);
        remarksField = (EditText) view.findViewById(R.id.remarks);
        purposeField = (EditText) view.findViewById(R.id.visit_purpose);
        submitButton = (Button) view.findViewById(R.id.btn_ok);
        cancelView = (TextView) view.findViewById(R.id.textView6);

        // The date fields open pickers on tap and the OK button runs validation, all through
        // onClick.
        fromDateField.setOnClickListener(this);
        toDateField.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // prefill the fields when editing an existing entry
        if (existingData.size()!=0){

            // In edit mode the stored date strings are shown as they are, so they must already be
            // in dd-MM-yyyy form for the OK parse to succeed.
            fromDateField.setText(existingData.get("fromDate"));
            toDateField.setText(existingData.get("toDate"));
            organisationField.setHint("");

            // The entry map starts out empty and is only filled by the OK handler, so when a new
            // instance prefills its fields the existingData branch supplies each value.
            if (entry.get("orgMasterCode")!=null) {
                selectedOrganisation = entry.get("orgMasterCode");
                if (entry.get("orgMasterCode")!=null)
                organisationField.setText(entry.get("orgMasterCode").split("-")[1]);
            }
            else {
                // split("-", 2)[1] shows the text after the first dash, for example
                // "ORG7-Acme" shows "Acme"; the full code-name string is kept in
                // selectedOrganisation.
                selectedOrganisation = existingData.get("orgMasterCode");
                if (existingData.get("orgMasterCode")!=null)
                organisationField.setText(existingData.get("orgMasterCode").split("-", 2)[1]);
            }

            if (entry.get("priority")!=null){
                selectedPriority=entry.get("priority");
                if (existingData.get("priority")!=null)
                priorityField.setText(entry.get("priority").split("-")[1]);}
            else{
                selectedPriority=existingData.get("priority");
                if (existingData.get("priority")!=null)
                priorityField.setText(existingData.get("priority").split("-")[1]);}
            if (entry.get("substitute")!=null) {
                selectedSubstitute = entry.get("substitute");
                if (existingData.get("substitute")!=null)
                substituteField.setText(entry.get("substitute").split("-")[1]);
            }
            else {
                selectedSubstitute = existingData.get("substitute");
                if (existingData.get("substitute")!=null)
                substituteField.setText(existingData.get("substitute").split("-")[1]);
            }
            if (entry.get("regionCode")!=null) {
                selectedRegion = entry.get("regionCode");
                if (existingData.get("regionCode")!=null)
                regionField.setText(entry.get("regionCode").split("-")[1]);
            }
            else {
                selectedRegion = existingData.get("regionCode");
                if (existingData.get("regionCode")!=null)
                regionField.setText(existingData.get("regionCode").split("-")[1]);
            }
            if (entry.get("travellingMode")!=null) {
                selectedTravelMode = entry.get("travellingMode");
                if (existingData.get("travellingMode")!=null)
                travelModeField.setText(entry.get("travellingMode").split("-")[1]);
            }
            else {
                selectedTravelMode = existingData.get("travellingMode");
                if (existingData.get("travellingMode")!=null)
                travelModeField.setText(existingData.get("travellingMode").split("-")[1]);
            }
            // Runs the same colour and substitute rules as onPrioritySelected on the prefilled
            // priority name, so an edited High or Medium entry opens with the substitute field
            // disabled and empty.
            if (!priorityField.getText().toString().equalsIgnoreCase("")) {
                if (priorityField.getText().toString().equalsIgnoreCase("High")) {
                    priorityField.setTextColor(getActivity().getColor(R.color.red));
                    substituteField.setEnabled(false);
                    substituteField.setText(null);
                }
                if (priorityField.getText().toString().equalsIgnoreCase("Medium")) {
                    priorityField.setTextColor(getActivity().getColor(R.color.orange));
                    substituteField.setEnabled(false);
                    substituteField.setText(null);
                }
                if (priorityField.getText().toString().equalsIgnoreCase("Low")) {
                    priorityField.setTextColor(getActivity().getColor(R.color.grass_green));
                    substituteField.setEnabled(true);
                }
            }

            // Purpose and remarks are stored as plain text with no code part, so they are set
            // directly.
            purposeField.setText(existingData.get("purpose")!=null?
                    existingData.get("purpose").toString():"");
            remarksField.setText(existingData.get("remarks")!=null?
                    existingData.get("remarks").toString():"");

        }else { fromDateField.setText(getTodayDate());
            // In add mode both dates start as today, which passes the to-not-before-from check.
            toDateField.setText(getTodayDate());}

        // Cancel closes the dialog without calling the listener, so existingData and the entry
        // stay unchanged.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void showPriorityPicker(View v) {
        // Opens nothing while the list is null or empty, so a tap before the list has loaded has
        // no effect.
        if (priorities != null && !priorities.isEmpty()) {
            new SearchDialog<KeyValModel>(
                    getContext(),
                    "Search...",
                    "What you are looking for...?",
                    null,
                    priorities,
                    (dialog, object, position) -> {
                        onPrioritySelected(dialog, object, position);
                    }
            ).show();
        }
    }

    private void onPrioritySelected(BaseDialog dialog, KeyValModel object, int position) {
        // Stored as "code-name"; the name is taken back out by split for the checks below.
        selectedPriority = object.getKey() + "-" + object.getValue();
        priorityField.setText(object.getValue());
        // High and Medium disable the substitute field and clear its text; Low enables it again;
        // any other name leaves the colour and the field as they were.
        if (selectedPriority.split("-")[1].equalsIgnoreCase("High")) {
            priorityField.setTextColor(getActivity().getColor(R.color.red));
            substituteField.setEnabled(false);
            substituteField.setText(null);
            selectedSubstitute = null;
        }
        if (selectedPriority.split("-")[1].equalsIgnoreCase("Medium")) {
            priorityField.setTextColor(getActivity().getColor(R.color.orange));
            substituteField.setEnabled(false);
            substituteField.setText(null);
            selectedSubstitute = null;
        }
        if (selectedPriority.split("-")[1].equalsIgnoreCase("Low")) {
            priorityField.setTextColor(getActivity().getColor(R.color.grass_green));
            substituteField.setEnabled(true);
        }
        dialog.dismiss();
    }

    private void showTravelModePicker(View v) {
        if (travelModes != null && !travelModes.isEmpty()) {
            new SearchDialog<KeyValModel>(
                    getContext(),
                    "Search...",
                    "What you are looking for...?",
                    null,
                    travelModes,
                    (dialog, object, position) -> onTravelModeSelected(dialog, object, position))
                    .show();
        }


    }

    /**
     * Does not show the progress layout, so the form stays usable while travel modes load, and the
     * travel mode picker stays closed until the response arrives.
     */
    public final void loadTravelModes() {
        HttpRequestSender sender = new HttpRequestSender();
        sender.setListener(this);
        sender.setTag("travel_mode");
        Map<String, Object> reqBody = new HashMap<>();
        // Asks the server for expense_sub_type rows under the parent type Travell, answered under
        // the travel_mode tag.
        reqBody.put("master_type", "expense_sub_type");
        reqBody.put("parent_type", "Travell");
        sender.sendPut(reqBody, "master-data/typewise");
    }

    public final void onTravelModesLoaded(HttpResponseList response) {
        if (response.getStatus().equalsIgnoreCase("SUCCESS") && response.getData() != null) {
            // The server fields here are masterCode and fieldValue, not the master_code and
            // field_value names of the local table rows.
            travelModes = new ArrayList<>();
            for (Map<String, Object> map : response.getData()) {
                String key = null, value = null;
                key = map.get("masterCode") != null ? map.get("masterCode").toString() : null;
                value = map.get("fieldValue") != null ? map.get("fieldValue").toString() : null;
                travelModes.add(new KeyValModel(key, value));
            }
            Collections.sort(travelModes, KeyValModel.StuNameComparator);
        }

    }

    private void onTravelModeSelected(BaseDialog dialog, KeyValModel object, int position) {
        // Like the other pickers, keeps "code-name" for the OK handler and shows only the name in
        // the field.
        selectedTravelMode = object.getKey() + "-" + object.getValue();
        travelModeField.setText(object.getValue());
        dialog.dismiss();
    }

    private void showRegionPicker(View v) {
        if (regions != null && !regions.isEmpty()) {
            new SearchDialog<KeyValModel>(
                    getContext(),
                    "Search...",
                    "What you are looking for...?",
                    null,
                    regions,
                    (dialog, object, position) -> onRegionSelected(dialog, object, position))
                    .show();
        }
    }

    private void onRegionSelected(BaseDialog dialog, KeyValModel object, int position) {
        // The region key comes from the local table's master_code column, read by loadRegions.
        selectedRegion = object.getKey() + "-" + object.getValue();
        regionField.setText(object.getValue());
        dialog.dismiss();
    }

    private void showSubstitutePicker(View v) {
        if (substitutes != null && !substitutes.isEmpty()) {
            new SearchDialog<KeyValModel>(
                    getContext(),
                    "Search...",
                    "What you are looking for...?",
                    null,
                    substitutes,
                    (dialog, object, position) -> onSubstituteSelected(dialog, object, position))
                    .show();
        }
    }

    private void onSubstituteSelected(BaseDialog dialog, KeyValModel object, int position) {
        // Choosing a substitute does not check the priority; the field only blocks taps while
        // disabled by a High or Medium priority.
        selectedSubstitute = object.getKey() + "-" + object.getValue();
        substituteField.setText(object.getValue());
        dialog.dismiss();
    }

    private void showOrganisationPicker(View v) {
        if (organisations != null && !organisations.isEmpty()) {
            new SearchDialog<KeyValModel>(
                    getContext(),
                    "Search...",
                    "What you are looking for...?",
                    null,
                    organisations,
                    (dialog, object, position) -> onOrganisationSelected(dialog, object, position))
                    .show();
        }
    }

    private void onOrganisationSelected(BaseDialog dialog, KeyValModel object, int position) {
        // Sets the organisation that the OK handler requires; the empty-text check there reads the
        // field text, which is set on the next line.
        selectedOrganisation = object.getKey() + "-" + object.getValue();
        organisationField.setText(object.getValue());
        dialog.dismiss();
    }

}
