/*
 * Collects a service complaint and saves it: project, location and an organisation chain, contact
 * details and one or more machine entries. Picker dialogs fill the inputs and keep the chosen
 * codes in fields. Each pick clears the levels below it and moves focus to the next field, so the
 * user is led from project through location, company, party, plant (kept as zone) and MCC. The
 * scan button opens a machine dialog whose entries build up machineDetails. Submit validates the
 * form and calls saveData, which inserts the complaint and every entry and counts their sync
 * callbacks in expectedCount and completedCount. When the last callback arrives, onComplainSaved
 * either closes the screen or opens an assignment dialog, whose uploads are counted in totalSteps
 * and doneSteps until finishIfAllDone closes everything.
 */
package in.galtetro.servicesupport;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jaredrummler.materialspinner.MaterialSpinner;

import in.galtetro.servicesupport.model.AssignDetails;
import in.galtetro.servicesupport.model.Complain;
import in.galtetro.servicesupport.model.ComplainActivityModel;
import in.galtetro.servicesupport.model.ComplainAssignment;
import in.galtetro.servicesupport.model.ComplainDetailsModel;
import in.galtetro.servicesupport.model.Travel;
import in.galtetro.servicesupport.model.UserModel;
import in.galtetro.servicesupport.ocr.OcrCaptureActivity;
import in.galtetro.servicesupport.util.GPSTracker;
import in.galtetro.servicesupport.util.RecyclerItemClickListener;
import in.galtetro.servicesupport.util.model.HttpResponse;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StreamFilter;
import unnamed.DataSaver;
import unnamed.MapSpinnerAdapter;
import unnamed.SelectionListener;
import unnamed.SyncUploader;
import unnamed.UserQuery;
import unnamed.AssetDatabaseHelper;
import unnamed.QueryExecutor;
import unnamed.HttpRequestClient;
import unnamed.ComplainDetailsService;
import unnamed.HttpCallback;
import unnamed.SyncCallback;
import unnamed.ComplainDetailsWriterImpl;
import unnamed.OrganisationQuery;
import unnamed.ComplainWriter;
import unnamed.PreferenceUtils;
import unnamed.ComplainDaoImpl;
import unnamed.ComplainDetailsAdapter;
import unnamed.TravelDao;
import unnamed.TravelDaoImpl;
import unnamed.InstallationRepository;
import unnamed.PrefsReader;
import unnamed.OcrResultAdapter;
import unnamed.DbQuery;
import unnamed.DatabaseHelper;
import unnamed.AppConstants;
import unnamed.ProjectRepository;
import unnamed.GeneralMasterRepository;
import unnamed.SelectionListener2;
import unnamed.PermissionDialogs;
import unnamed.TravelAdapter;
import unnamed.AssignAdapter;

/**
 * Most state is kept in public fields so that the picker listeners, the posted runnables and the
 * three separate SyncCallback classes can all read and change it. The code fields start as "0",
 * meaning nothing has been picked yet.
 */
public class ServiceComplaintBiAdd extends BaseActivity {

    /**
     * Recognised texts shown by doOCRList. The list is static, so every instance of this screen
     * shares it, which is why onStop, onDestroy and the OCR button empty it.
     */
    public static ArrayList<String> ocrTexts = new ArrayList<String>();
    public CardView machineCard;
    public EditText companyInput;
    public EditText partyInput;
    public EditText projectInput;
    public EditText serialTargetInput;
    public EditText machineInput;
    public EditText mccInput;
    public EditText other1Input;
    public EditText other2Input;
    public EditText vlccNameInput;
    public EditText extraInput;
    public EditText remarksInput;
    public EditText contactPersonInput;
    public EditText contactNumberInput;
    public EditText plantInput;
    public EditText vlccCodeInput;
    public EditText notesInput;
    public EditText locationInput;
    public FrameLayout progressOverlay;
    public LinearLayout detailsContainer;
    public Button submitButton;
    public ImageView infoIcon;
    public ImageView backButton;
    public ImageView scanButton;
    public RecyclerView machineList;
    public Button ocrButton;
    public Spinner productSpinner;
    public ArrayAdapter<String> productAdapter;
    public LayoutInflater layoutInflater;
    public AlertDialog.Builder alertBuilder;
    public AutoCompleteTextView serialAutoComplete;
    /**
     * Code of the picked MCC row, or "0" when none is picked. A company, party or plant pick
     * resets it, because the MCC list depends on the level above it.
     */
    public String mccCode = "0";
    /**
     * Number of sync callbacks saveData waits for: one per complaint plus one per machine entry.
     */
    public int expectedCount = 0;
    /**
     * Callbacks saveData has received so far, counting successes and failures alike.
     * onComplainSaved runs when this equals expectedCount.
     */
    public int completedCount = 0;
    /**
     * Project row id from the project picker's getId. The company query filters org_master_code by
     * it.
     */
    public String selectedProjectId = "0";
    public String defaultText = "";
    public String defaultRemarks = "";
    public String defaultCode = "0";
    /**
     * Project code from the project picker's mainId. It filters the location query, names the
     * project in the assignment dialog and is saved on the complaint.
     */
    public String projectCode = "0";
    public String zoneCode = "0";
    /**
     * Serial flag of the picked machine type. A value of "1" shows the serial autocomplete and the
     * OCR button, and switches validateAndAddMachine to its serial checks.
     */
    public String serialMode = "0";
    /**
     * Machine type code from showMachineTypeDialog. It is stored on every new entry and compared
     * in both duplicate checks.
     */
    public String machineCode = "0";
    public String companyCode = "0";
    /**
     * Hour and minute shown or last chosen in showTimePicker.
     */
    public int pickedHour, pickedMinute;
    /**
     * Unlike the other codes, this starts as null rather than "0", until a party is picked or a
     * company pick resets it.
     */
    public String partyCode;
    /**
     * Code of the chain level picked most recently. Each picker overwrites it, so the saved
     * complaint carries whichever level was chosen last.
     */
    public String orgMasterCode;
    /**
     * Replaced by a one-element list on every save; showComplainDetailsDialog reads element 0.
     */
    public List<Complain> complaintModels = new ArrayList<>();
    /**
     * Machine entries added from the scan dialog. validateAndSave needs at least one, and saveData
     * uploads each.
     */
    public List<ComplainDetailsModel> machineDetails = new ArrayList<>();
    public List<Map<String, Object>> productRecords;
    public List<String> productNames;
    public TravelDao dataHelper;
    public ArrayList<HashMap<String, String>> travelRecords;
    public Travel travel;
    /**
     * travel_code of the last checked travel row, or empty when no row is checked.
     */
    public String travelCode = "";
    public String locationCode = "0";
    public MapSpinnerAdapter subTypeAdapter;
    public RecyclerView travelList;
    /**
     * Together with activityModels, holds one assignment record and one activity record per
     * machine entry, prepared by addArrayComplainDetails.
     */
    public List<ComplainAssignment> assignmentModels = new ArrayList<>();
    public List<ComplainActivityModel> activityModels = new ArrayList<>();
    /**
     * Status code picked in showComplaintStatusDialog.
     */
    public String complaintStatusCode="0";
    public String complaintType = "0";
    /**
     * Set to "1" when the second damage radio button is checked and to "0" otherwise; copied into
     * each new machine entry.
     */
    public String physicalDamage="0";
    /**
     * Progress of the assignment upload. totalSteps is set on confirm to the number of uploads, and
     * every Details, Assignment or Activity callback adds one to doneSteps.
     */
    public int totalSteps = 0;
    public int doneSteps = 0;
    /**
     * Code of the complaint created by saveData. The assignment dialog looks up the stored
     * complaint and its details by it.
     */
    public String complaintCode;
    public LinearLayout complaintDetailsLayout;
    /**
     * machineDetails converted to maps, so AssignAdapter and assignComplainDetails can read and
     * set fields by key.
     */
    public ArrayList<Map<String, Object>> complainDetailMaps = new ArrayList<>();
    /**
     * Backing list of subTypeAdapter. It is refilled in place when a machine type is picked and
     * cleared when the machine dialog closes, so the adapter always points at the same list.
     */
    public ArrayList<HashMap<String, String>> subTypeRecords = new ArrayList<>();
    /**
     * Static list that the confirm button requires to be non-empty. Each entry's
     * getComplaintDetails is matched against a map's complaintDetailCode.
     */
    public static List<AssignDetails> assignDetails;
    /**
     * User chosen in the assignment dialog; it stays "0" until a real user is picked.
     */
    public String selectedUserCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_biz);
        // Views must be bound before loadTravelList and setClick run, because both use travelList
        // and the inputs.
        bindViews();
        AssetDatabaseHelper.getInstance(this);
        alertBuilder = new AlertDialog.Builder(this);
        layoutInflater = LayoutInflater.from(getApplicationContext());
        loadTravelList();
        setClick();
        // The overlay is hidden after one second, whatever else is still running.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressOverlay.setVisibility(View.GONE);

            }
        }, 1000);

        setupWindowAnimations();
        infoIcon.setVisibility(View.GONE);
        // assignDetails is static, so it is replaced here to drop any entries left by an earlier
        // instance of this screen.
        assignDetails = new ArrayList<>();


    }
    @Override
    public void onStop() {
        // Empties the shared OCR list whenever the screen stops being visible.
        ocrTexts.clear();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        ocrTexts.clear();
        super.onDestroy();
    }

    /**
     * Runs once the last saveData callback arrives. The submit button is hidden so the same form
     * cannot be sent again. A complain mode of "OTHER", in any case, closes the screen; any other
     * value opens the assignment dialog.
     */
    public final void onComplainSaved(String complainCode) {
        hideSubmitButton();
        String complainMode = PreferenceUtils.getStringPreference(this, AppConstants.PREF_COMPLAIN_MODE);
        if (!complainMode.equalsIgnoreCase("OTHER")) {
            showComplainDetailsDialog();
        } else {
            finish();
        }
        progressOverlay.setVisibility(View.GONE);
    }
    public final void hideSubmitButton() {
        submitButton.setVisibility(View.GONE);
    }

    /**
     * Builds a full-screen dialog to assign the complaint saveData just stored. It needs
     * complaintModels to hold that complaint. It shows the saved code and remarks, the names of
     * the picked project, company, party, zone and MCC, a user spinner, date and time fields, and
     * the machine entries to choose from.
     */
    public final void showComplainDetailsDialog() {

        // Reset so that a user picked in an earlier dialog is not reused; confirm rejects "0".
        selectedUserCode = "0";
        LayoutInflater layoutInflater3 = (LayoutInflater) ServiceComplaintBiAdd.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = layoutInflater3.inflate(R.layout.complain_details, null);

        Button confirmButton = (Button) dialogView.findViewById(R.id.btnAdd);
        TextView dateTextView = (TextView) dialogView.findViewById(R.id.date);
        TextView timeTextView = (TextView) dialogView.findViewById(R.id.time);


        TextView complainCodeTextView = (TextView) dialogView.findViewById(R.id.complain_code);
        TextView projectName = (TextView) dialogView.findViewById(R.id.tv_project_name);
        EditText complainRemarksTextview = (EditText) dialogView.findViewById(R.id.remarks);

        RecyclerView complainDetailsList = (RecyclerView) dialogView.findViewById(R.id.details_list);

        TextView compnay_name = (TextView) dialogView.findViewById(R.id.compnay_name);
        TextView party_name = (TextView) dialogView.findViewById(R.id.tv_party_name);
        TextView zzone_name = (TextView) dialogView.findViewById(R.id.zone_name);
        TextView mcc_name = (TextView) dialogView.findViewById(R.id.tv_mcc_name);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.checkbox);

        MaterialSpinner spinner = (MaterialSpinner) dialogView.findViewById(R.id.spinner);

        final ProgressBar progress = (ProgressBar) dialogView.findViewById(R.id.progress_bar);

        final LinearLayout layoutParent = (LinearLayout) dialogView.findViewById(R.id.layout_parent);

        final LinearLayout statusLayout = (LinearLayout) dialogView.findViewById(R.id.layout_status);


        // complaintModels holds only the complaint that saveData just built, so element 0 is that
        // complaint.
        complainCodeTextView.setText(complaintModels.get(0).getComplaintCode());
        complainRemarksTextview.setText(complaintModels.get(0).getComplaintRemarks());

        statusLayout.setVisibility(View.VISIBLE);


        // Display names are read from the local tables by the codes held in fields. All five
        // lookups go through the same ProjectRepository instance.
        DbQuery query = new ProjectRepository();

        String query_project = "Select * from tbl_project where project_code = '" + projectCode + "' order by project_name";
        projectName.setText(query.queryOne(query_project).get("project_name"));

        String query_company =  "select * from tbl_organisation_master where org_master_code ='" + companyCode + "'  order by organisation_name";
        compnay_name.setText(query.queryOne(query_company).get("organisation_name"));

        String query_party =  "select * from tbl_organisation_master where org_master_code ='" + partyCode + "' order by organisation_name";
        party_name.setText(query.queryOne(query_party).get("organisation_name"));


        String query_zone = "select * from tbl_organisation_master where org_master_code ='" + zoneCode + "' order by organisation_name";
        zzone_name.setText(query.queryOne(query_zone).get("organisation_name"));

        String query_mcc = "select * from tbl_organisation_master where org_master_code ='" + mccCode + "' order by organisation_name";
        mcc_name.setText(query.queryOne(query_mcc).get("organisation_name"));


        // Fills the spinner and sets selectedUserCode when a real user is picked.
        getUser(spinner);

        dateTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker(dateTextView);
            }
        });

        timeTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Launch Time Picker Dialog
                showTimePicker(timeTextView);
            }
        });

        // Created before the adapter, because AssignAdapter is handed the dialog.
        final Dialog dialog = new Dialog(ServiceComplaintBiAdd.this, R.style.AppTheme);

        try {

            // Jackson turns each ComplainDetailsModel into a map keyed by property names such as
            // complaintDetailCode, which assignComplainDetails matches on. A conversion error is
            // only logged, and the list is left without an adapter.
            complainDetailMaps = new ObjectMapper().convertValue(machineDetails, new TypeReference<ArrayList<Map<String, Object>>>() {
            });

            AssignAdapter assignAdapter = new AssignAdapter(complainDetailMaps, ServiceComplaintBiAdd.this, dialog,checkBox);
            LinearLayoutManager linearLayout = new LinearLayoutManager(ServiceComplaintBiAdd.this);
            complainDetailsList.setLayoutManager(linearLayout);
            complainDetailsList.setAdapter(assignAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both counters restart at zero on each press, so a repeated confirm counts only
                // its own callbacks.
                totalSteps = 0;
                doneSteps = 0;


                // Checks run in order: selected machines, then a user, then a date and time whose
                // labels no longer read "Select Date" and "Select Time". The first failed check
                // shows its toast and nothing is saved.
                if (assignDetails != null && assignDetails.size() != 0) {
                    if (!selectedUserCode.equalsIgnoreCase("0") && !selectedUserCode.equalsIgnoreCase(null)) {
                        if (!dateTextView.getText().toString().equalsIgnoreCase("Select Date") && !timeTextView.getText().toString().equalsIgnoreCase("Select Time")) {

                            progress.setVisibility(View.VISIBLE);
                            // One step per upload callback of assignComplainDetails (each
                            // matching detail update, the assignment and the activity of every
                            // selected entry); finishIfAllDone closes the screen when doneSteps
                            // reaches this number.
                            for (AssignDetails selected : assignDetails) {
                                totalSteps += 2;
                                for (Map<String, Object> detail : complainDetailMaps) {
                                    if (detail.get("complaintDetailCode").equals(selected.getComplaintDetails())) {
                                        totalSteps++;
                                    }
                                }
                            }

                            ComplainWriter complainDao = new ComplainDaoImpl();


                            // If no stored complaint has this code, the update is skipped but the
                            // assignment still goes ahead.
                            List<Complain> dataSet = complainDao.query(Complain.class, "complaint_code = '" + complaintCode + "'", null);
                            if (dataSet == null || dataSet.size() == 0) {

                            }else {
                                Complain complain = dataSet.get(0);

                                // Sets the approval status, the dialog's remarks and the update
                                // stamps, then writes the row locally and hands it to DataSaver.
                                complain.setApprovalStatus(getApprovalStatus("Created"));
                                complain.setComplaintRemarks(complainRemarksTextview.getText().toString());
                                complain.setUpdatedAt(PermissionDialogs.currentDateTimeEnglish());
                                complain.setUpdatedBy(PrefsReader.getString(ServiceComplaintBiAdd.this, AppConstants.PREF_USER_CODE));

                                complainDao.update(complain);
                                new DataSaver<>().update(complain);
                            }



                            ComplainDetailsWriterImpl complainDetailsWriter = new ComplainDetailsWriterImpl();
                            // Only the first stored detail with this complaint code gets the
                            // chosen user here. assignComplainDetails later updates every selected
                            // entry.
                            List<ComplainDetailsModel> complainDetailsModels = complainDetailsWriter.findAll();
                            if (complainDetailsModels != null) {
                                ComplainDetailsModel complainDetailsModel = StreamFilter.of(complainDetailsModels).filter(this::matchesComplaintCode).first().orElse(null);
                                if (complainDetailsModel != null) {
                                    complainDetailsModel.setUserCode(selectedUserCode);
                                    complainDetailsWriter = new ComplainDetailsWriterImpl();
                                    complainDetailsWriter.updateComplain(complainDetailsModel);
                                }
                            }


                            // The uploads are posted, so they run after this click handler
                            // returns.
                            updateComplainDetails(selectedUserCode, complainDetailMaps,complainRemarksTextview, dateTextView, timeTextView, dialog, progress);

                        } else {
                            showToast("Please select date and time");
                        }
                        } else {
                        showToast("Please select user");
                    }
                } else {
                    showToast("Please select machine ");
                }
            }

            // Case-insensitive match against the code that saveData recorded.
            private boolean matchesComplaintCode(ComplainDetailsModel model) {
                return model.getComplaintCode().equalsIgnoreCase(complaintCode);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The complaint is already saved at this point, so cancelling only skips the
                // assignment.
                dialog.dismiss();
                finish();
            }
        });


        // Android needs the window feature requested before the content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.show();

    }

    /**
     * Posts to the Handler of the calling thread, so the loop in assignComplainDetails runs as a
     * later message rather than inside the click.
     */
    public void updateComplainDetails(String user_code, ArrayList<Map<String, Object>> complainDetails, EditText remarksInput, TextView dateTextView, TextView timeTextView, Dialog dialog,ProgressBar progress) {
        new Handler().post(() -> assignComplainDetails(complainDetails, user_code, dateTextView, timeTextView, dialog, progress,remarksInput));
    }

    /**
     * Handles each entry in assignDetails in turn. The matching machine map gets the user, the
     * picked date and time and the Processing status, and is sent with syncUpdate. A
     * ComplainAssignment and a ComplainActivityModel are then inserted for the entry. Each upload
     * reports to its own callback class, and every such callback adds one to doneSteps. One
     * SyncUploader serves all the uploads of one entry.
     */
    private void assignComplainDetails(ArrayList<Map<String, Object>> complainDetails, String user_code, TextView dateTextView, TextView timeTextView, Dialog dialog,ProgressBar progress,EditText remarksInput) {
        for (int i=0; i<assignDetails.size(); i++){
            SyncUploader syncUploader = new SyncUploader<>();
            for (int j=0; j<complainDetails.size(); j++) {
                // Maps whose complaintDetailCode differs are left untouched; equals needs the two
                // values to match in both type and text.
                if (complainDetails.get(j).get("complaintDetailCode").equals(assignDetails.get(i).getComplaintDetails())) {
                    Map<String, Object> complainDetail = complainDetails.get(j);
                    complainDetail.put("userCode", user_code);
                    // The picked date goes through convertDmyToYmd and is joined to the picked
                    // time with a space. The time is not padded, so 9:05 is stored as "9:5".
                    complainDetail.put("statusDatetime", PermissionDialogs.convertDmyToYmd(dateTextView.getText().toString()) + " " + timeTextView.getText().toString());
                    complainDetail.put("complaintStatus",getComplaintStatus("Processing"));
                    ComplainDetailsModel complainDetailMap = new ObjectMapper().convertValue(complainDetail, ComplainDetailsModel.class);
                    // One update per matching map, and its callback counts toward doneSteps.
                    syncUploader.syncUpdate(complainDetailMap, ServiceComplaintBiAdd.this, new DetailsSaveCallback(this,dialog , progress));


                }
            }
            ComplainAssignment complainAssignment = new ComplainAssignment();
            // Each record gets its own id from buildTimestampId.
            complainAssignment.setComplaintAssignmnetCode(PermissionDialogs.buildTimestampId(this));
            complainAssignment.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
            complainAssignment.setStatusDatetime(PermissionDialogs.convertDmyToYmd(dateTextView.getText().toString()) + " " + timeTextView.getText().toString());
            complainAssignment.setUserCode(user_code);
            complainAssignment.setUpdatedAt("");
            complainAssignment.setUpdatedBy("");
            complainAssignment.setComplaintCode(complaintCode);
            complainAssignment.setComplaintStatus(getComplaintStatus("Processing"));
            // Ties the assignment to the machine entry, while complaintCode ties it to the
            // complaint.
            complainAssignment.setComplaintDetailCode(assignDetails.get(i).getComplaintDetails());
            complainAssignment.setCreatedBy(PreferenceUtils.getStringPreference(this, AppConstants.PREF_USER_CODE));
            complainAssignment.setRemarks("");

            // Assignment insert for this entry; every entry adds one such callback.
            syncUploader.syncInsert(complainAssignment, this, new AssignmentSaveCallback(this,dialog,progress));

            ComplainActivityModel complainActivityModel = new ComplainActivityModel();
            complainActivityModel.setActivityType("Complain assign");
            complainActivityModel.setDeviceId(PermissionDialogs.getAndroidId(this));
            complainActivityModel.setComplaintActivityCode(PermissionDialogs.buildTimestampId(this));
            complainActivityModel.setComplaintCode(complaintCode);
            complainActivityModel.setComplaintDetailCode(assignDetails.get(i).getComplaintDetails());
            complainActivityModel.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
            complainActivityModel.setCreatedBy(PreferenceUtils.getStringPreference(this, AppConstants.PREF_USER_CODE));
            complainActivityModel.setUserCode(user_code);
            // Stored as "latitude,longitude" from GPSTracker's current values.
            complainActivityModel.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
            complainActivityModel.setRemarks(remarksInput.getText().toString());
            complainActivityModel.setUpdatedAt("");
            complainActivityModel.setUpdatedBy("");
            complainActivityModel.setNarration("");

            // Activity record of type "Complain assign", carrying the dialog's remarks and the
            // device's position.
            syncUploader.syncInsert(complainActivityModel, this, new ActivitySaveCallback(this,dialog,progress));


        }

    }

    /**
     * Lists active users with a placeholder in front. Both lists get an entry at index 0, so
     * spinner positions line up with codes. With users A and B, the names become "Select User", A,
     * B and the codes "", codeA, codeB, so position 2 gives codeB. Picking the placeholder leaves
     * selectedUserCode unchanged.
     */
    public void getUser(MaterialSpinner spinner) {

        List<UserModel> dataSet = new UserQuery().queryByFilter(UserModel.class,"is_active = '1'" ,"");
        final List<String> nameList = new ArrayList<>();
        final List<String> tcpCodeList = new ArrayList<>();
        if (dataSet != null) {
            for (UserModel data : dataSet) {
                nameList.add(data.getName().trim());
                tcpCodeList.add(data.getUserCode());
            }

        }
        // The placeholder is added after the loop at index 0, which shifts the real users to
        // positions 1 and up.
        nameList.add(0, "Select User");
        tcpCodeList.add(0, "");
        spinner.setItems(nameList);

        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                if (position != 0) {
                    selectedUserCode = tcpCodeList.get(position);

                }
            }
        });


    }

    /**
     * 2005 is the request code the OCR button uses. Only an OK result whose "result" extra is 1
     * opens the list of recognised texts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2005 && resultCode == RESULT_OK) {
            int result = data.getIntExtra("result",0);
            if (result == 1) {
                 doOCRList();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With exactly one fragment on the back stack, the screen closes instead of popping that
     * fragment. The save methods also leave the screen through this method.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows ocrTexts in a list dialog. Tapping a row copies its text into the serial field
     * registered by the machine dialog and closes the dialog.
     */
    public void doOCRList() {
        final Dialog dialog_list = new Dialog(ServiceComplaintBiAdd.this);
        dialog_list.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_list.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_list.setContentView(R.layout.recyclerview_list);
        dialog_list.setCanceledOnTouchOutside(true);
        dialog_list.setCancelable(true);
        dialog_list.show();

        ImageView imageViewClose = (ImageView) dialog_list.findViewById(R.id.close);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the icon discards the texts; closing by tapping a row keeps them.
                ocrTexts.clear();
                dialog_list.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) dialog_list.findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        RecyclerView.Adapter mAdapter = new OcrResultAdapter(ocrTexts);

        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.ItemClickCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // serialTargetInput stays null until the machine dialog has been opened,
                        // so taps do nothing before then.
                        if (getSerialTarget() != null) {
                            getSerialTarget().setText(ocrTexts.get(position));
                            dialog_list.dismiss();
                        }


                    }
                }));

    }

    /**
     * Alternative save that writes the complaint and its machine entries through the DAOs and
     * DataSaver without counting callbacks, then leaves the screen. Unlike saveData, it does not
     * set the complaintCode field or an approval status, and it blanks each entry's userCode. The
     * work is posted 500 ms later so the overlay can appear first.
     */
    public void saveComplainDetailsData() {
        try {
            progressOverlay.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    DatabaseHelper databaseHelper = new GeneralMasterRepository();
                    String stateQueryForStatus = "select * from tbl_general_master where master_type = 'complaint_status' order by field_value";
                    ArrayList<HashMap<String, String>> array_strFailedZones = databaseHelper.query(stateQueryForStatus);
                    complaintModels = new ArrayList<>();
                    Complain complain = new Complain();
                    // A new timestamp id is made on every call, so each save creates a separate
                    // complaint.
                    complain.setComplaintCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
                    complain.setComplaintRemarks(remarksInput.getText().toString());
                    complain.setProjectCode(getProjectCode());
                    complain.setLocationCode(getLocationCode());
                    complain.setOrgMasterCode(orgMasterCode);
                    complain.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
                    complain.setVlccName(vlccNameInput.getText().toString());
                    complain.setVlccCode(vlccCodeInput.getText().toString());
                    complain.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
                    complain.setLocationDetail(GPSTracker.getAddress(GPSTracker.lastLocation, getApplicationContext()));
                    complain.setOther1(other1Input.getText().toString());
                    complain.setOther2(other2Input.getText().toString());
                    complain.setComplaintDatetime(PermissionDialogs.currentDateTimeEnglish());
                    complain.setComplaintType(getComplaintType());
                    // The status is the master_code of the first complaint_status row ordered by
                    // field_value, so at least one such row must exist.
                    complain.setComplaintStatus(array_strFailedZones.get(0).get("master_code"));
                    complain.setContactPerson(contactPersonInput.getText().toString());
                    complain.setContactPersonNo(contactNumberInput.getText().toString());

                    complaintModels.add(complain);

                    for (Complain complain1 : complaintModels) {
                        ComplainWriter complainDao = new ComplainDaoImpl();
                        Complain complainModel = new ObjectMapper().convertValue(complain1, Complain.class);

                        complainDao.insert(complainModel);

                        DataSaver<Complain> complainDataSaver = new DataSaver<>();
                        complainDataSaver.insert(complainModel);
                    }


                    // Each entry is given the new complaint's code and the same initial status.
                    // The writer's deleteComplain runs on the entry before the insert.
                    for (ComplainDetailsModel complainDetails : machineDetails) {
                        ComplainDetailsService complainDetailsWriter = new ComplainDetailsWriterImpl();
                        ComplainDetailsModel complainDetailsModel = new ObjectMapper().convertValue(complainDetails, ComplainDetailsModel.class);
                        complainDetailsModel.setComplaintCode(complaintModels.get(0).getComplaintCode());
                        complainDetailsModel.setComplaintStatus(array_strFailedZones.get(0).get("master_code"));
                        complainDetailsModel.setUserCode("");

                        complainDetailsWriter.deleteComplain(complainDetailsModel);
                        // Entries are written only through DataSaver here, while the complaint
                        // also goes through ComplainDaoImpl.
                        new DataSaver<>().insert(complainDetailsModel);
                    }

                    showToast("Inserted Successfully...");
                    progressOverlay.setVisibility(View.GONE);
                    // Leaves the screen through onBackPressed once everything has been written.
                    onBackPressed();




                }
            }, 500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Main save path, started by validateAndSave. After 100 ms, so the overlay can show, it builds
     * one Complain from the form, records its code in complaintCode, inserts it locally and syncs
     * it, then schedules a sync insert for each machine entry. Every callback, success or failure,
     * adds one to completedCount. The callback that makes it equal expectedCount calls
     * onComplainSaved, so the screen moves on even when uploads fail.
     */
    public void saveData() {
        try {
            progressOverlay.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    DatabaseHelper databaseHelper = new GeneralMasterRepository();
                    String stateQueryForStatus = "select * from tbl_general_master where master_type = 'complaint_status' order by field_value";
                    ArrayList<HashMap<String, String>> array_strFailedZones = databaseHelper.query(stateQueryForStatus);
                    complaintModels = new ArrayList<>();
                    Complain complain = new Complain();
                    complain.setComplaintCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
                    // Kept in a field because the assignment dialog looks the complaint up by it.
                    complaintCode = complain.getComplaintCode();
                    complain.setComplaintRemarks(remarksInput.getText().toString());
                    complain.setProjectCode(getProjectCode());
                    complain.setLocationCode(getLocationCode());
                    complain.setOrgMasterCode(orgMasterCode);
                    Log.e("MAIN_SELECTED_ID", "" + orgMasterCode);
                    complain.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
                    complain.setVlccName(vlccNameInput.getText().toString());
                    complain.setVlccCode(vlccCodeInput.getText().toString());
                    // Approval status starts as the code for "Created", which the assignment
                    // dialog sets again on confirm.
                    complain.setApprovalStatus(getApprovalStatus("Created"));
                    complain.setOther1(other1Input.getText().toString());
                    complain.setOther2(other2Input.getText().toString());
                    complain.setComplaintDatetime(PermissionDialogs.currentDateTimeEnglish());
                    complain.setComplaintType(getComplaintType());
                    complain.setComplaintStatus(array_strFailedZones.get(0).get("master_code"));
                    complain.setContactPerson(contactPersonInput.getText().toString());
                    complain.setContactPersonNo(contactNumberInput.getText().toString());

                    // If GPSTracker throws, fixed placeholder values are stored so the save still
                    // goes ahead.
                    try {
                        complain.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
                        complain.setLocationDetail(GPSTracker.getAddress(GPSTracker.lastLocation, getApplicationContext()));
                    } catch (Exception ex) {
                        complain.setLatLong("0.0,0.0");
                        complain.setLocationDetail("No location Found");
                    }


                    complaintModels.add(complain);

                    expectedCount = 0;
                    completedCount = 0;
                    // One complaint and two machine entries give 1 + 2 = 3, so the third callback
                    // to arrive triggers onComplainSaved.
                    expectedCount = expectedCount+complaintModels.size()+machineDetails.size();
                    Log.d("sync","size of counter :"+expectedCount);

                    ComplainWriter complainDao = new ComplainDaoImpl();
                    for (Complain complain1 : complaintModels) {

                        complainDao.insert(new ObjectMapper().convertValue(complain1, Complain.class));

                        // The local insert happens first; the sync result, success or failure,
                        // then advances completedCount.
                        new SyncUploader<>().syncInsert(complain1, ServiceComplaintBiAdd.this, new SyncCallback() {
                            @Override
                            public void onSuccess(String message) {
                                completedCount = completedCount+1;
                                if (expectedCount == completedCount)
                                    onComplainSaved(message);
                            }

                            @Override
                            public void onFailure(HttpResponse message) {
                                // A failure counts the same as a success and passes its status
                                // text on.
                                completedCount = completedCount+1;
                                if (expectedCount == completedCount)
                                    onComplainSaved(message.getStatus());
                            }
                        });
                    }

                    // Every entry is posted 100 ms after the loop runs, with no stagger between
                    // them, so they all run together after the complaint's sync has been started.
                    Handler handler = new Handler();
                    for (ComplainDetailsModel complainDetails1 : machineDetails) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ObjectMapper objectMapper = new ObjectMapper();
                                ComplainDetailsService complainDetailsWriter = new ComplainDetailsWriterImpl();
                                ComplainDetailsModel complainDetailsModel = objectMapper.convertValue(complainDetails1, ComplainDetailsModel.class);
                                // Reads element 0 of complaintModels when the runnable runs, which
                                // ties the entry to the complaint built above.
                                complainDetailsModel.setComplaintCode(complaintModels.get(0).getComplaintCode());
                                complainDetailsModel.setComplaintStatus(array_strFailedZones.get(0).get("master_code"));

                                // The writer's deleteComplain runs on the entry before it is sent
                                // with syncInsert.
                                complainDetailsWriter.deleteComplain(complainDetailsModel);
                                new SyncUploader<>().syncInsert(complainDetailsModel,ServiceComplaintBiAdd.this, new SyncCallback() {
                                    @Override
                                    public void onSuccess(String message) {
                                        completedCount=completedCount+1;
                                        if (expectedCount == completedCount)
                                            onComplainSaved(message);
                                    }

                                    @Override
                                    public void onFailure(HttpResponse message) {
                                        completedCount=completedCount+1;
                                        if (expectedCount == completedCount)
                                            onComplainSaved(message.getStatus());
                                    }
                                });

                            }
                        }, 100);

                    }
                }
            }, 100);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each picker field opens its dialog both on click and on gaining focus. Each pick then moves
     * focus to the next field, which opens that field's dialog in turn: project, location,
     * company, party, plant, MCC.
     */
    public void setClick() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        projectInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Edittext is focused
                    setProjectDialog();
                }
            }
        });

        locationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setLocationDialog();
            }
        });
        locationInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLocationDialog();
                }
            }
        });
        projectInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProjectDialog();
            }
        });
        companyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Edittext is focused
                    setComplayDialog();
                }
            }
        });


        companyInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setComplayDialog();
            }
        });

        partyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Edittext is focused
                    setPartyDialog();
                }
            }
        });

        partyInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPartyDialog();
            }
        });

        plantInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Edittext is focused
                    setPlantDialog();
                }
            }
        });

        plantInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlantDialog();
            }
        });


        mccInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Edittext is focused
                    setMccDialog();
                }
            }
        });


        mccInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMccDialog();
            }
        });

        notesInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        notesInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        extraInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        extraInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The machine field opens the complaint status list, not a machine list.
        machineInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComplaintStatusDialog();
            }
        });

        machineInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showComplaintStatusDialog();
                }
            }
        });

        // Builds the dialog for adding one machine entry.
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Clicks are blocked for one second, so a double tap opens only one dialog;
                    // the pickers use the same lock.
                    scanButton.setClickable(false);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            scanButton.setClickable(true);
                        }

                    }, 1000);

                    // A one-element array lets the anonymous spinner listener change the chosen
                    // sub-type, since Java inner classes may capture only effectively final
                    // locals.
                    final String[] complainSubType = {"0"};

                    final LinearLayout linearLayout = new LinearLayout(ServiceComplaintBiAdd.this);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    LayoutInflater layoutInflater3 = LayoutInflater.from(ServiceComplaintBiAdd.this);

                    // The container is passed so the layout params resolve, but with attachToRoot
                    // false the view goes into the dialog instead.
                    final View dialogView = layoutInflater3.inflate(R.layout.machine_layout, getDetailsContainer(), false);
                    productSpinner = (Spinner) dialogView.findViewById(R.id.machineSpinner);
                    final LinearLayout layoutVehicle = (LinearLayout) dialogView.findViewById(R.id.layout_vehicle);
                    final CardView cardView = (CardView) dialogView.findViewById(R.id.card_view_machine);
                    LinearLayout layoutSpinner = (LinearLayout) dialogView.findViewById(R.id.layout_spinner);
                    layoutSpinner.setVisibility(View.VISIBLE);

                    final Spinner spinnerMachine = (Spinner) dialogView.findViewById(R.id.spinnerMachine);
                    // The adapter wraps the shared subTypeRecords list, which stays empty until a
                    // machine type is picked.
                    subTypeAdapter = new MapSpinnerAdapter(ServiceComplaintBiAdd.this, R.layout.spinner_item_center, subTypeRecords);
                    subTypeAdapter.setDropDownViewResource(R.layout.spinner_item_center);
                    spinnerMachine.setAdapter(subTypeAdapter);

                    spinnerMachine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {


                            // The master_code of the row at the chosen position becomes the
                            // entry's sub-type.
                            complainSubType[0] = subTypeRecords.get(position).get("master_code");

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                            // Falls back to "0" when there are no sub-types, and otherwise to the
                            // code at the current position.
                            if (subTypeRecords == null || subTypeRecords.size() == 0) {
                                complainSubType[0] = "0";
                            }else {
                                String sub_type =  subTypeRecords.get(spinnerMachine.getSelectedItemPosition()).get("master_code");
                                complainSubType[0] = sub_type;
                            }

                        }
                    });

                    complaintDetailsLayout = (LinearLayout) dialogView.findViewById(R.id.details_layout);
                    final EditText machineSrNo = (EditText) dialogView.findViewById(R.id.machine_sr_no);
                    serialAutoComplete = (AutoCompleteTextView) dialogView.findViewById(R.id.serial_autocomplete);

                    TextView physical_damage = (TextView) dialogView.findViewById(R.id.physical_damage);
                    ocrButton = (Button) dialogView.findViewById(R.id.btn_ocr);
                    ocrButton.setVisibility(View.GONE);

                    // The serial widgets start hidden; isSerial in showMachineTypeDialog shows
                    // them for types whose flag is "1".
                    cardView.setVisibility(View.GONE);
                    serialAutoComplete.setVisibility(View.GONE);

                    layoutVehicle.setVisibility(View.VISIBLE);
                    // Registers the autocomplete as the field that doOCRList fills.
                    setSerialTarget(serialAutoComplete);

                    final EditText remarks = (EditText) dialogView.findViewById(R.id.machine_remarks);

                    Button addDetails = (Button) dialogView.findViewById(R.id.btnAdd);

                    final Dialog dialog = new Dialog(ServiceComplaintBiAdd.this);
                    // Reset to "0" for each new entry; the radio listener sets "1" only for reg2.
                    physicalDamage = "0";
                    final RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.reagan);

                    radioGroup.setOnCheckedChangeListener(
                            new RadioGroup.OnCheckedChangeListener(){
                                @Override
                                public void onCheckedChanged(RadioGroup arg0,int id){
                                    switch(id){
                                        case R.id.reg1:
                                            physicalDamage="0";
                                            break;
                                        case R.id.reg2:
                                            physicalDamage="1";
                                            break;
                                    }
                                }
                            }
                    );

                    machineSrNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                // Edittext is focused
                                showMachineTypeDialog(machineSrNo);
                            }
                        }
                    });

                    // Starts the OCR screen with request code 2005; onActivityResult opens the
                    // result list when it returns.
                    ocrButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ocrTexts.clear();
                            Intent intentOCR = new Intent(getApplicationContext(), OcrCaptureActivity.class);
                            startActivityForResult(intentOCR, 2005);
                        }



                    });

                    machineSrNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMachineTypeDialog(machineSrNo);
                        }
                    });

                    addDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                // The machine list is made visible before validation, so it shows
                                // even if this entry is refused.
                                machineList.setVisibility(View.VISIBLE);


                                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                                // productNames is filled by loadProducts once a machine type has
                                // been picked. Before that this line throws unless a serial was
                                // typed, and the catch drops the click without adding anything.
                                String serialText = serialAutoComplete.getText().toString().trim();
                                String product_code = getSerialMode().equals("1") && !serialText.isEmpty() ? serialText : productNames.get(productSpinner.getSelectedItemPosition());

                                // The typed serial in serial mode, else the product string picked
                                // in the spinner, is passed as machineName, and the machine-type
                                // field's text as machineSno.
                                validateAndAddMachine(product_code, machineSrNo.getText().toString(), remarks.getText().toString(), complainSubType[0], dialog);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                            // Emptied so the next dialog has no sub-types until a type is picked
                            // again.
                            subTypeRecords.clear();
                        }
                    });

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting goes ahead only with camera permission and a network connection;
                // without the permission, nothing else happens here.
                boolean cameraPermission = PermissionDialogs.checkCameraPermission(ServiceComplaintBiAdd.this);

                if (cameraPermission) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    boolean checkNetworkAvailable = PermissionDialogs.isNetworkAvailable(getApplicationContext());

                    if (checkNetworkAvailable) {
                        validateAndSave();

                    } else {
                        showToast(getResources().getString(in.galtetro.servicesupport.R.string.network_error));
                    }


                }

            }
        });


    }

    /**
     * Company picker listing COMPANY organisations whose org_master_code equals selectedProjectId.
     * Picking one stores its code and resets the party, zone and MCC codes to "0" and clears their
     * fields, since those were chosen under the previous company.
     */
    public final void setComplayDialog() {
        companyInput.setClickable(false);
        // The same one-second click lock as the other pickers, so a double tap opens only one
        // list.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                companyInput.setClickable(true);
            }

        }, 1000);

        OrganisationQuery databaseHelper = new OrganisationQuery();


        // The company level is filtered by org_master_code using the project picker's id, while
        // the lower levels filter on parent_code_1.
        String queryCompany = "select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'COMPANY' where org.org_master_code='"+selectedProjectId+"' order by org.organisation_name";
        ArrayList<HashMap<String, String>> array_strComlpay = databaseHelper.query(queryCompany);
        PermissionDialogs.showSearchableListDialog( "tbl_organisation_master", layoutInflater, ServiceComplaintBiAdd.this, companyInput, array_strComlpay, "COMPANY NAME", new SelectionListener() {

            @Override
            public void mainId(String code) {

            }

            @Override
            public void isSerial(String isSerial) {

            }

            @Override
            public void getId(String id, String name) {
                companyCode = id;
                setPartyCode("0");
                setZoneCode("0");
                setMccCode("0");
                // The company becomes the most recent level picked, so orgMasterCode follows it.
                orgMasterCode = getCompanyCode();
                partyInput.requestFocus();
                partyInput.setText("");
                plantInput.setText("");
                mccInput.setText("");
                vlccNameInput.setText("");
                vlccCodeInput.setText("");
            }

        });
    }

    /**
     * MCC picker listing MCC organisations whose parent_code_1 is zoneCode, the plant picked
     * before. A pick sets only mccCode and orgMasterCode.
     */
    public final void setMccDialog() {
        mccInput.setClickable(false);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mccInput.setClickable(true);
            }

        }, 1000);

        OrganisationQuery databaseHelper = new OrganisationQuery();


        String queryCompany = "select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'MCC' where org.parent_code_1='"+zoneCode+"' order by org.organisation_name";
        ArrayList<HashMap<String, String>> array_strComlpay = databaseHelper.query(queryCompany);
        PermissionDialogs.showSearchableListDialog( "tbl_organisation_master", layoutInflater, ServiceComplaintBiAdd.this, mccInput, array_strComlpay, "MCC NAME", new SelectionListener() {

            @Override
            public void mainId(String code) {

            }

            @Override
            public void isSerial(String isSerial) {

            }

            @Override
            public void getId(String id, String name) {
                mccCode = id;
                // The MCC becomes orgMasterCode; no fields below it are cleared.
                orgMasterCode = getMccCode();
            }

        });
    }

    /**
     * Plant picker, titled "ZONE", listing PLANT organisations whose parent_code_1 is partyCode.
     * The chosen id is stored in zoneCode, which the MCC query then filters on, and the MCC and
     * VLCC fields are cleared.
     */
    public final void setPlantDialog() {
        plantInput.setClickable(false);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                plantInput.setClickable(true);
            }

        }, 1000);

        OrganisationQuery databaseHelper = new OrganisationQuery();


        String queryPlant = "select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'PLANT' where org.parent_code_1 = '"+partyCode+"' order by org.organisation_name";
        ArrayList<HashMap<String, String>> array_strPlant = databaseHelper.query(queryPlant);
        PermissionDialogs.showSearchableListDialog( "tbl_organisation_master", layoutInflater, ServiceComplaintBiAdd.this, plantInput, array_strPlant, "ZONE", new SelectionListener() {

            @Override
            public void mainId(String code) {

            }

            @Override
            public void isSerial(String isSerial) {

            }

            @Override
            public void getId(String id, String name) {
                zoneCode = id;
                setMccCode("0");
                // orgMasterCode now points at the plant.
                orgMasterCode = getZoneCode();
                mccInput.requestFocus();
                mccInput.setText("");
                vlccNameInput.setText("");
                vlccCodeInput.setText("");
            }

        });
    }



    /**
     * Location picker over the tbl_location rows for projectCode. Unlike the other pickers, it has
     * no click lock and clears nothing; a pick moves focus to the company field.
     */
    public final void setLocationDialog() {
        ProjectRepository databaseHelper = new ProjectRepository();


        // Filtered by projectCode, set by mainId, rather than by selectedProjectId.
        String queryLocation = "select * from tbl_location where projectCode='" + projectCode + "' order by locationName";
        ArrayList<HashMap<String, String>> array_strLocation = databaseHelper.query(queryLocation);
        PermissionDialogs.showSearchableListDialog( "tbl_location", layoutInflater, ServiceComplaintBiAdd.this, locationInput, array_strLocation, "LOCATION NAME", new SelectionListener() {

            @Override
            public void mainId(String code) {

            }

            @Override
            public void isSerial(String isSerial) {

            }

            @Override
            public void getId(String id, String name) {
                locationCode = id;
                // orgMasterCode holds the location code until a company is picked.
                orgMasterCode = getLocationCode();
                companyInput.requestFocus();
            }

        });
    }

    /**
     * Project picker over all projects. The listener receives two codes: mainId stores projectCode
     * for the location and name lookups, and getId stores selectedProjectId for the company query.
     */
    public final void setProjectDialog() {

        projectInput.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                projectInput.setClickable(true);
            }

        }, 1000);
        ProjectRepository databaseHelper = new ProjectRepository();
        String query = "select * from tbl_project order by project_name";
        ArrayList<HashMap<String, String>> array_strProject = databaseHelper.query(query);

        PermissionDialogs.showSearchableListDialog( "tbl_project", layoutInflater, ServiceComplaintBiAdd.this, projectInput, array_strProject, "PROJECT NAME", new SelectionListener() {


            @Override
            public void mainId(String code) {
                // projectCode is the value the location query uses.
                projectCode = code;
                locationInput.requestFocus();
            }

            @Override
            public void getId(String code, String name) {
                // selectedProjectId filters the company list; the lower fields are cleared because
                // they belonged to the previous project.
                setSelectedProjectId(code);
                companyCode = "0";
                setPartyCode("0");
                setZoneCode("0");
                setMccCode("0");
                locationCode = "0";
                orgMasterCode = getSelectedProjectId();
                locationInput.requestFocus();
                locationInput.setText("");
                companyInput.setText("");
                partyInput.setText("");
                plantInput.setText("");
                mccInput.setText("");
                vlccNameInput.setText("");
                vlccCodeInput.setText("");
            }

            @Override
            public void isSerial(String isSerial) {

            }

        });
    }

    /**
     * One-second fade used when this screen is left. Window.setExitTransition needs API 21, hence
     * the lint suppression.
     */
    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {
        Transition fade = new Fade();
        fade.setDuration(1000);
        getWindow().setExitTransition(fade);
    }

    private String setZoneCode(String s) {
        this.zoneCode = s;
        return s;
    }

    private String setMccCode(String s) {
        this.mccCode = s;
        return s;
    }

    private String setSelectedProjectId(String s) {
        this.selectedProjectId = s;
        return  s;
    }

    /**
     * Party picker listing PARTY organisations under companyCode. A pick resets zone and MCC to
     * "0" and clears the plant, MCC and VLCC fields.
     */
    public final void setPartyDialog() {

        partyInput.setClickable(false);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                partyInput.setClickable(true);
            }

        }, 1000);

        OrganisationQuery databaseHelper = new OrganisationQuery();


        String queryParty = "select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'PARTY' where org.parent_code_1='"+companyCode+"' order by org.organisation_name";
        ArrayList<HashMap<String, String>> array_strParty = databaseHelper.query(queryParty);
        PermissionDialogs.showSearchableListDialog( "tbl_organisation_master", layoutInflater, ServiceComplaintBiAdd.this, partyInput, array_strParty, "PARTY NAME", new SelectionListener() {

            @Override
            public void mainId(String code) {

            }

            @Override
            public void isSerial(String isSerial) {

            }

            @Override
            public void getId(String id, String name) {
                partyCode = id;
                setZoneCode("0");
                setMccCode("0");
                orgMasterCode = getPartyCode();
                plantInput.requestFocus();
                plantInput.setText("");
                mccInput.setText("");
                vlccNameInput.setText("");
                vlccCodeInput.setText("");
            }

        });
    }

    /**
     * Machine-type picker over general master rows of type machine_type. A pick sets machineCode,
     * requests products for the current party and type, and reloads the sub-types. isSerial shows
     * or hides the serial widgets.
     */
    public final void showMachineTypeDialog(EditText machineTypeInput) {
        machineTypeInput.setClickable(false);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                machineTypeInput.setClickable(true);

            }

        }, 1000);
        String queryVehicle = "select * from tbl_general_master where master_type = 'machine_type' order by field_value";



        DatabaseHelper databaseHelper = new GeneralMasterRepository();
        ArrayList<HashMap<String, String>> array_strIssueType = databaseHelper.query(queryVehicle);

        PermissionDialogs.showSearchableListDialog( "tbl_general_master", layoutInflater, ServiceComplaintBiAdd.this, machineTypeInput, array_strIssueType, "MACHINE NAME", new SelectionListener() {

            @Override
            public void mainId(String code) {

            }

            @Override
            public void getId(String id, String name) {

                machineCode = id;
                // Products arrive asynchronously, so productNames keeps its old contents until the
                // response comes.
                loadProducts(getPartyCode(), getMachineCode2());
                subTypeRecords.clear();


                // Sub-types are matched on parent_id equal to the machine type's parent_id (the
                // second getId value).
                String queryTypes = "select master_code, field_value from tbl_general_master where master_type = 'complaint_sub_type' AND parent_id='" + name + "'";


                ArrayList<HashMap<String, String>> subTypes = databaseHelper.query(queryTypes);
                if (subTypes != null) {
                    subTypeRecords.addAll(subTypes);
                } else {
                    subTypeRecords.addAll(new ArrayList<>());
                }
                // In this class the picker is opened only from the machine dialog, which creates
                // subTypeAdapter first.
                subTypeAdapter.notifyDataSetChanged();

            }

            @Override
            public void isSerial(String code) {
                serialMode = code;
                // Guarded because these views exist only after the machine dialog has been built.
                if (serialAutoComplete != null && ocrButton != null) {
                    if (getSerialMode().equals("1")) {
                        serialAutoComplete.setVisibility(View.VISIBLE);
                        ocrButton.setVisibility(View.VISIBLE);
                    } else {
                        // Hiding the field also clears the serial text, so no stale value is kept.
                        serialAutoComplete.setText(null);
                        serialAutoComplete.setVisibility(View.GONE);
                        ocrButton.setVisibility(View.GONE);
                    }
                }

            }

        });
    }
    /**
     * Looks up every view of add_biz, so it must follow setContentView. The travel list and the
     * machine card start hidden.
     */
    public final void bindViews() {

        projectInput = (EditText) findViewById(R.id.project_name);
        machineInput = (EditText) findViewById(R.id.machine);
        extraInput = (EditText) findViewById(R.id.extra);
        companyInput = (EditText) findViewById(R.id.company_name);
        partyInput = (EditText) findViewById(R.id.party_name);
        other1Input = (EditText) findViewById(R.id.other1);
        vlccNameInput = (EditText) findViewById(R.id.vlcc_name);
        plantInput = (EditText) findViewById(R.id.plant_name);
        vlccCodeInput = (EditText) findViewById(R.id.vlcc_code);
        other2Input = (EditText) findViewById(R.id.other2);
        notesInput = (EditText) findViewById(R.id.notes);
        mccInput = (EditText) findViewById(R.id.mcc_name);
        remarksInput = (EditText) findViewById(R.id.remarks);
        contactPersonInput = (EditText) findViewById(R.id.contact_person_name);
        contactNumberInput = (EditText) findViewById(R.id.contact_person_number);
        scanButton = (ImageView) findViewById(R.id.btn_add);
        backButton = (ImageView) findViewById(R.id.back);
        detailsContainer = (LinearLayout) findViewById(R.id.parentPanel);
        machineList = (RecyclerView) findViewById(R.id.machine_details_list);
        progressOverlay = (FrameLayout) findViewById(R.id.progress_overlay);
        submitButton = (Button) findViewById(R.id.submit);
        infoIcon = (ImageView) findViewById(R.id.info);
        locationInput = (EditText) findViewById(R.id.location_name);
        travelList = (RecyclerView) findViewById(R.id.travel_list);
        travelList.setVisibility(View.GONE);
        machineCard = (CardView) findViewById(R.id.card_view);
        machineCard.setVisibility(View.GONE);
        dataHelper = new TravelDaoImpl();


    }

    /**
     * Field that the OCR list writes into; the machine dialog sets it to its serial autocomplete.
     */
    private EditText getSerialTarget() {

        return serialTargetInput;
    }
    private EditText setSerialTarget(EditText serialTargetInput) {

        this.serialTargetInput = serialTargetInput;
        return serialTargetInput;
    }

    /**
     * Appends one machine entry with a new timestamp id, the current GPS position and time, the
     * chosen sub-type and the damage flag, then rebinds machineList with a fresh adapter. It also
     * prepares an assignment record and an activity record for the entry, assigned to the
     * logged-in user. The machineSrNo argument is the typed serial in serial mode, else the product
     * string chosen in the dialog.
     */
    public void addArrayComplainDetails(String machineSrNo, String remarks, String selectedCode) {


        ComplainDetailsModel complainDetailsModel = new ComplainDetailsModel();
        complainDetailsModel.setMachineCode(machineCode);
        complainDetailsModel.setMachineSrNo(machineSrNo);
        complainDetailsModel.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
        // Each entry gets a new timestamp id; assignComplainDetails matches selected entries on
        // this code.
        complainDetailsModel.setComplaintDetailCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
        complainDetailsModel.setComplaintResolvedType("");
        complainDetailsModel.setComplaintSubType(selectedCode);
        complainDetailsModel.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
        complainDetailsModel.setStatusDatetime(PermissionDialogs.currentDateTimeEnglish());
        complainDetailsModel.setRemarks(remarks);

        complainDetailsModel.setPhysicalDamage(physicalDamage);

        machineDetails.add(complainDetailsModel);
        Log.e("ComplaDetails Code ","" + complainDetailsModel.getComplaintDetailCode());

        ComplainDetailsAdapter machineDetailsAdapter = new ComplainDetailsAdapter(machineDetails, getApplicationContext(), progressOverlay);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        machineList.setLayoutManager(linearLayoutManager);
        machineList.setAdapter(machineDetailsAdapter);

        // Initial status is the first complaint_status row by field_value, as in the save methods,
        // so at least one such row must exist.
        DatabaseHelper databaseHelper = new GeneralMasterRepository();
        String query = "select * from tbl_general_master where master_type = 'complaint_status' order by field_value";
        ArrayList<HashMap<String, String>> array_strStatus = databaseHelper.query(query);


        ComplainAssignment complainAssignment = new ComplainAssignment();
        complainAssignment.setComplaintAssignmnetCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
        complainAssignment.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
        complainAssignment.setStatusDatetime(PermissionDialogs.currentDateTimeEnglish());
        complainAssignment.setUserCode(PreferenceUtils.getStringPreference(getApplicationContext(),AppConstants.PREF_USER_CODE));
        complainAssignment.setUpdatedAt("");
        complainAssignment.setUpdatedBy("");
        complainAssignment.setComplaintStatus(array_strStatus.get(0).get("master_code"));
        complainAssignment.setComplaintDetailCode(complainDetailsModel.getComplaintDetailCode());
        complainAssignment.setCreatedBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.PREF_USER_CODE));
        complainAssignment.setRemarks("");

        assignmentModels.add(complainAssignment);

        ComplainActivityModel complainActivityModel = new ComplainActivityModel();
        complainActivityModel.setActivityType("Complain assign");
        complainActivityModel.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
        complainActivityModel.setComplaintActivityCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
        complainActivityModel.setComplaintDetailCode(complainDetailsModel.getComplaintDetailCode());
        complainActivityModel.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
        complainActivityModel.setCreatedBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.PREF_USER_CODE));
        complainActivityModel.setUserCode(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.PREF_USER_CODE));
        complainActivityModel.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
        complainActivityModel.setRemarks(remarks);
        complainActivityModel.setUpdatedAt("");
        complainActivityModel.setUpdatedBy("");
        complainActivityModel.setNarration("");
        activityModels.add(complainActivityModel);
        Log.e("ActivityDetails Code ","" + complainActivityModel.getUserCode());

    }
    /**
     * Loads the travel rows whose job_id is '1002', marks each one unchecked, sorts them newest
     * first and shows them in travelList. If a date will not parse, the sort throws and the empty
     * catch leaves the list without an adapter.
     */
    public final void loadTravelList() {
        QueryExecutor executor = new InstallationRepository();
        ArrayList<HashMap<String, String>> database = new ArrayList<>();
        ArrayList<HashMap<String, String>> paramList = new ArrayList<>();
        String query = "select start_datetime as created_at,remarks as types,job_id,travel_code,start_datetime,end_datetime from tbl_travel" + " where job_id = '1002'";
        database = executor.query(query);
        ArrayList<HashMap<String, String>> array_objSerialType = new ArrayList<>();

        if (database != null) {

            for (HashMap<String, String> model : database) {

                    paramList.add(model);
            }

        }
        for (int i = 0; i < paramList.size(); i++) {

            HashMap<String, String> map = paramList.get(i);
            // isCheck starts as "0"; the selection listener treats "1" as chosen.
            map.put("isCheck", "0");
            array_objSerialType.add(map);

        }


        try {
            ArrayList<HashMap<String, String>> strings = new ArrayList<>();

            // newest first
            Collections.sort(array_objSerialType, new Comparator<HashMap<String, String>>() {
                // Only the leading yyyy-MM-dd part is parsed, so rows from the same day compare
                // equal and, because Collections.sort is stable, keep their query order.
                public DateFormat f = new SimpleDateFormat("yyyy-MM-dd");

                @Override
                public int compare(HashMap<String, String> hashMap, HashMap<String, String> t1) {
                    try {
                        // The arguments are reversed, t1 before hashMap, so later dates sort
                        // first.
                        return f.parse(t1.get("created_at")).compareTo(f.parse(hashMap.get("created_at")));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });

            this.travelRecords = new ArrayList<>();

            TravelAdapter adapter = new TravelAdapter(1, array_objSerialType, ServiceComplaintBiAdd.this, new SelectionListener2() {
                @Override
                public void onItemsSelected(List<HashMap<String, String>> results) {

                    travelCode = "";
                    travel = new Travel();
                    ArrayList<HashMap<String, String>> list = new ArrayList<>();
                    if (results != null) {


                        // Every checked row overwrites travelCode, so with several checked rows
                        // the last one wins; with none checked it stays empty.
                        for (HashMap<String, String> map : results) {
                            if (map.get("isCheck").equalsIgnoreCase("1")) {

                                travelCode = map.get("travel_code");
                            }
                        }
                    }

                }

            });

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            travelList.setLayoutManager(linearLayoutManager);
            travelList.setAdapter(adapter);
        } catch (Exception ex) {
        }
    }

    /**
     * Opens a 12-hour time dialog at the current time, though onTimeSet still receives an hour
     * from 0 to 23. The text is not padded, so 14:05 is written as "14:5".
     */
    public final void showTimePicker(final TextView timeView) {
        final Calendar calendar = Calendar.getInstance();
        pickedHour = calendar.get(Calendar.HOUR_OF_DAY);
        pickedMinute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(ServiceComplaintBiAdd.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                pickedHour = selectedHour;
                pickedMinute = selectedMinute;
                timeView.setText(selectedHour + ":" + selectedMinute);
            }
        }, pickedHour, pickedMinute, false);
        timePickerDialog.show();
    }

    /**
     * The chosen date is written day-month-year without padding. DatePicker months are 0-based, so
     * day 7 of month index 2 gives "7-3-" followed by the year. A date before today is refused
     * with a toast.
     */
    public final void showDatePicker(final TextView dateTextView) {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int Year, int Month, int day) {
                String date = (day) + "-" + (Month + 1) + "-" + Year;

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                Date strDate = null;
                Date strDate1 = null;
                try {
                    // Today and the chosen date are parsed with the same dd-MM-yyyy pattern, so
                    // both lose their time of day and compare by day alone.
                    strDate = sdf.parse(PermissionDialogs.currentDateFormatted());
                    strDate1 = sdf.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Equal days pass, so today is accepted.
                if ((strDate1.getTime() >= strDate.getTime())) {
                    dateTextView.setText(date);
                } else {
                    showToast("Select Valid Date !!!");
                }

            }
        }, mYear, mMonth, mDay);
        // The minimum is one second before now, so the calendar offers today and any later day.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    private String getComplaintType() {
        return complaintType;
    }


    /**
     * Checks the required fields in order and stops at the first gap with a toast: project, VLCC
     * name, party, location, contact name, contact number, a number of at least 10 characters (so
     * "98765" fails), and at least one machine entry. Only when every check passes is the submit
     * button handed to btnDisableEnable and saveData started.
     */
    public final void validateAndSave() {
        try {
            contactNumberInput.getText().toString();
            if (TextUtils.isEmpty(projectInput.getText().toString().trim())) {
                showToast("Please add project name");
            } else if (TextUtils.isEmpty(vlccNameInput.getText().toString().trim())) {
                showToast("Please add VLCC name");
            } else if (TextUtils.isEmpty(partyInput.getText().toString().trim())) {
                showToast("Please select Party");
            } else if (TextUtils.isEmpty(locationInput.getText().toString().trim())) {
                showToast("Please select Location");
            } else if (TextUtils.isEmpty(contactPersonInput.getText().toString().trim())) {
                showToast("Please add contact person name");
            } else if (TextUtils.isEmpty(contactNumberInput.getText().toString().trim())) {
                showToast("Please add contact person number");
            } else if (contactNumberInput.getText().toString().length() < 10) {
                showToast("Contact number is not valid");
            } else if (machineDetails == null || machineDetails.size() == 0) {
                showToast("Please add machine details");
            } else {
                btnDisableEnable(submitButton);
                saveData();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * With serialMode "1", the product name and the machine text must both be set, and the product
     * and type pair must not already be listed. Otherwise only the machine text is required, and
     * the type must not match any listed entry's. So after entries of types A then B, a further A
     * or B is refused. The dialog closes only when an entry is added.
     */
    public final void validateAndAddMachine(String machineName, String machineSno, String remarks, String selectedCode, Dialog dialog) {

        if (serialMode.equals("1")) {

            if (machineName.equalsIgnoreCase("")) {
            showToast("Please add serial number");

            }else if (TextUtils.isEmpty(machineSno)) {
            showToast("Please add machine");
            }else if (isMachineAlreadyAdded(machineName)) {
                showToast("Machine already added...");
            } else {
                addArrayComplainDetails(machineName, remarks, selectedCode);
                dialog.cancel();
            }

        } else {

            if (TextUtils.isEmpty(machineSno)) {
                showToast("Please add machine");
            } else {
                if (machineDetails.size() != 0) {
                    if (machineDetails.size() > 0) {

                        if (isMachineTypeAdded()) {
                            showToast("Machine already added...");
                        } else {
                            addArrayComplainDetails(machineName, remarks, selectedCode);
                            dialog.cancel();
                        }
                    }

                } else {
                    addArrayComplainDetails(machineName, remarks, selectedCode);
                    dialog.cancel();
                }
            }
        }

    }

    /**
     * True only when one entry matches on both the serial text and machineCode. The argument is
     * trimmed and compared case-insensitively, so " ab1 " matches a stored "AB1" of the same type
     * but not one of another type.
     */
    public final boolean isMachineAlreadyAdded(String machineSrNo) {
        boolean isExist = false;
        if (machineDetails.size() != 0) {
            for (int i = 0; i < machineDetails.size(); i++) {
                if (machineSrNo.trim().equalsIgnoreCase(machineDetails.get(i).getMachineSrNo())) {
                    if (machineCode.equalsIgnoreCase(machineDetails.get(i).getMachineCode())) {
                        isExist = true;
                        break;
                    }
                }
            }

        }
        return isExist;
    }

    private boolean isMachineTypeAdded() {
        for (ComplainDetailsModel detail : machineDetails) {
            if (machineCode.equals(detail.getMachineCode())) {
                return true;
            }
        }
        return false;
    }

    private LinearLayout getDetailsContainer() {
        return detailsContainer;
    }



    /**
     * Shows complaint_status rows, titled "COMPLAIN TYPE", in the machine field. A pick sets
     * complaintStatusCode and complaintType (saved as the complaint's type) and moves focus to the contact person. The local list shadows the
     * complaintModels field, which is left untouched.
     */
    public final void showComplaintStatusDialog() {
        machineInput.setClickable(false);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                machineInput.setClickable(true);
            }

        }, 1000);

        try {

            String query = "select * from tbl_general_master where master_type = 'complaint_status' order by field_value";

                DatabaseHelper databaseHelper = new GeneralMasterRepository();

                ArrayList<HashMap<String, String>> complaintModels = databaseHelper.query(query);

                PermissionDialogs.showSearchableListDialog("tbl_general_master", layoutInflater, ServiceComplaintBiAdd.this, machineInput, complaintModels, "COMPLAIN TYPE", new SelectionListener() {

                    @Override
                    public void mainId(String code) {

                    }

                    @Override
                    public void isSerial(String isSerial) {

                    }

                    @Override
                    public void getId(String id, String name) {
                        complaintStatusCode = id;
                        complaintType = id;
                        contactPersonInput.requestFocus();
                    }

                });

            }
         catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getProjectCode() {
        return this.projectCode;
    }

    private String getSelectedProjectId() {
        return selectedProjectId;
    }

    private String getLocationCode() {
        return this.locationCode;
    }

    private String getZoneCode() {
        return this.zoneCode;
    }

    private String getMccCode() {
        return this.mccCode;
    }

    private String getMachineCode2() {
        return machineCode;
    }

    private String getSerialMode() {
        return this.serialMode;
    }

    private String getCompanyCode() {
        return this.companyCode;
    }

    private String getPartyCode() {
        return partyCode;
    }
    private String setPartyCode(String partyCode) {
        this.partyCode = partyCode;
        return partyCode;
    }



    /**
     * Requests the products for a party and machine type, after resetting the stored product
     * preference. On success, every value of every returned map is flattened into productNames,
     * assumed to be strings, and bound to productSpinner. A failure empties the product list and
     * the spinner.
     */
    public final void loadProducts(String partyCode, String machineCode) {

        HttpRequestClient client = new HttpRequestClient();

        List<Map<String, Object>> jobModels = new ArrayList<>();
        Map<String, Object> columnMap = new HashMap<>();
        columnMap.put("partyCode", partyCode);
        columnMap.put("productCode", machineCode);
        jobModels.add(columnMap);
        PreferenceUtils.putStringPreference(getApplicationContext(), AppConstants.PREF_PRODUCT_KEY, AppConstants.EMPTY_VALUE);
        client.send(columnMap, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponseList data) {

                try {

                    // Each returned row is a map of column to value and replaces productRecords.
                    productRecords = data.getData();

                    productNames = new ArrayList<>();
                    for (Map<String, Object> map : productRecords) {

                        // Rows holding "X" and "Y" give the names "X" and "Y"; a row with two
                        // values adds both, so spinner positions need not match rows.
                        productNames.addAll((Collection<? extends String>) (Collection) map.values());
                    }

                    productAdapter = new ArrayAdapter<>(ServiceComplaintBiAdd.this, android.R.layout.select_dialog_item, productNames);
                    // serialAutoComplete and productSpinner come from the machine dialog, so this
                    // assumes that dialog has been built.
                    serialAutoComplete.setThreshold(1);
                    // A new adapter is set each time, so the spinner shows only this response's
                    // products.
                    productSpinner.setAdapter(productAdapter);
                    productAdapter.notifyDataSetChanged();

                } catch (Exception ex) {

                    ex.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message) {
                productNames = new ArrayList<>();
                productAdapter = new ArrayAdapter<>(ServiceComplaintBiAdd.this, android.R.layout.select_dialog_item, productNames);
                productSpinner.setAdapter(productAdapter);
            }
        });
    }

    /**
     * Called by every assignment callback. It hides the progress bar and closes the dialog and the
     * screen only when doneSteps equals totalSteps exactly.
     */
    public final void finishIfAllDone(Dialog dialog, ProgressBar progress) {
        // With two entries in assignDetails, each matching one detail, totalSteps is 6, so the
        // sixth counted callback closes everything.
        if (totalSteps == doneSteps) {

            progress.setVisibility(View.GONE);
            dialog.dismiss();
            finish();

        }
    }
}
