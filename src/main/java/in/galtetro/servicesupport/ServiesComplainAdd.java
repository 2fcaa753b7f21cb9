/*
 * Collects a new service complaint on one screen and stores it on the device. The user works down
 * a chain of searchable pick lists: project, location, company, party, zone and MCC. Each pick
 * stores a code in a field, narrows the query behind the next list and blanks the fields below it.
 * Machine rows are added through a pop-up form whose serial number can come from server
 * suggestions or from OCR text, and each row also queues a matching assignment and activity
 * record. Submitting checks the form in a fixed order, then saves through one of two routines; the
 * company type preference and a yes/no dialog decide which.
 */
package in.galtetro.servicesupport;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.galtetro.servicesupport.model.Complain;
import in.galtetro.servicesupport.model.ComplainActivityModel;
import in.galtetro.servicesupport.model.ComplainAssignment;
import in.galtetro.servicesupport.model.ComplainDetailsModel;
import in.galtetro.servicesupport.model.Travel;
import in.galtetro.servicesupport.ocr.OcrCaptureActivity;
import in.galtetro.servicesupport.util.GPSTracker;
import in.galtetro.servicesupport.util.RecyclerItemClickListener;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AssetDatabaseHelper;
import unnamed.AssignmentWriter;
import unnamed.AssignmentWriterImpl;
import unnamed.ActivityDao;
import unnamed.ActivityDaoImpl;
import unnamed.ComplainDaoImpl;
import unnamed.ComplainDetailsAdapter;
import unnamed.ComplainDetailsService;
import unnamed.ComplainDetailsWriterImpl;
import unnamed.ComplainWriter;
import unnamed.DataSaver;
import unnamed.GeneralMasterDao;
import unnamed.GeneralMasterRepository;
import unnamed.HttpCallback;
import unnamed.HttpRequestClient;
import unnamed.InstallationDao;
import unnamed.InstallationRepository;
import unnamed.MapSpinnerAdapter;
import unnamed.OcrResultAdapter;
import unnamed.OrganisationQuery;
import unnamed.PermissionDialogs;
import unnamed.PreferenceUtils;
import unnamed.ProjectRepository;
import unnamed.SelectionListener;
import unnamed.SelectionListener2;
import unnamed.TravelAdapter;
import unnamed.TravelDao;
import unnamed.TravelDaoImpl;

/**
 * All form state lives in public fields shared by the anonymous listeners below. Which codes are
 * filled at save time therefore depends on the order in which the user opened the dialogs.
 */
public class ServiesComplainAdd extends BaseActivity {


    public String emptyTextK = "";

    public String emptyTextL = "";
    public AlertDialog.Builder alertBuilder;
    public LayoutInflater inflater;

    /**
     * Most of these fields open a pick dialog on focus or click and only display the chosen name;
     * the codes behind them are kept in the String fields. The VLCC, contact, remarks and other
     * fields are typed in and read as text at save time.
     */
    public EditText use_selection_two, project_selection_one, complai_one, complai_two;
    public EditText new_organisation, oraganisatio_three, vlcc_name, vlcc_code;
    public EditText oraganisatio_one, remarks_id, other_one, other_two;
    public EditText contact_person_name, contact_person_no;

    /**
     * Holds the code of the latest pick at any level of the chain and is saved as the complaint's
     * org master code. For example, picking a project and then a location leaves the location code
     * here. It stays null until the first pick.
     */
    public String self_org_code;
    /**
     * Company code, starting at "0". It is put into the party query as the parent code, so before
     * a company is picked that query looks for parties whose parent is "0".
     */
    public String childsolutins_code = "0", self_org_code2 = "0";
    /**
     * Set by the machine dialog. "1" makes a serial number required and shows the serial box and
     * OCR button; any other value hides and clears them.
     */
    public String siral_no_check = "0";
    /**
     * Party code. It filters the zone list and is sent with the serial number request. It starts
     * as null, and a company pick resets it to "0".
     */
    public String party_code;
    /**
     * Written by the complaint type dialog; the save routines save it as the complaint type.
     */
    public String complain_status_id = "0";

    public EditText oraganisatio_four;

    public LinearLayout cards_view_or;
    public LinearLayout line_one;

    public RecyclerView recycleview, recycleview333;


    public FrameLayout progressOverlay;
    public Button submit_id;

    /**
     * These three lists are filled together by addArrayComplainDetails. Each machine row adds one
     * detail, one assignment and one activity, so the lists stay index-aligned.
     */
    public List<Complain> complainListData = new ArrayList<>();
    public List<ComplainDetailsModel> complaindetailslist = new ArrayList<>();
    public List<ComplainAssignment> complainassignmetlaistdata = new ArrayList<>();
    public List<ComplainActivityModel> activitylistdata = new ArrayList<>();

    public ArrayList<HashMap<String, String>> resultsOne = new ArrayList<>();

    public ImageView next_id;

    public ComplainDetailsService complainDetailsService;
    public InstallationDao mySync;
    public Button ocr_data;
    /**
     * Reset to "0" each time the machine form opens and changed by its yes/no radio group. Each
     * new detail row copies the value current at the moment it is added.
     */
    public String physical_damage_data = "0";
    public ImageView image_data_two;
    public EditText user_maping_one;
    // Field that receives the text picked from the OCR result list
    public EditText ocr_target;


    public ArrayList<HashMap<String, String>> listTravel;


    public String select_travel_id = "";
    public Travel lead;

    /**
     * Serial number box of the machine form that was opened last. It is null until the form has
     * been opened once, which is why the machine dialog checks it before use.
     */
    public AutoCompleteTextView EditTexts;

    /**
     * Spinner adapter over listSubthree. It is created each time the machine form opens and
     * refreshed by showMachineDialog after a machine pick.
     */
    public MapSpinnerAdapter _adapter_subtype;
    /**
     * Raw rows returned by the serial number request; every value of every row is copied into
     * listString for the suggestion adapter.
     */
    public List<Map<String, Object>> listSubType;
    public ArrayAdapter<String> Adp;
    public List<String> listString;


    public ImageView back_icon_id;

    /**
     * Project pick codes. self_org_code7 comes from getId and filters the company list.
     * self_org_code8 comes from mainId, filters the location list and is saved as the project
     * code. self_org_code6 is not used.
     */
    public String self_org_code7 = "0", self_org_code8 = "0", self_org_code6 = "0";

    // Loads the serial numbers known for the party and machine into the serial number suggestions
    public final void fetchProductData(String partyCode, String productCode) {
        // Both codes go into one map that is posted as the request body. A successful reply
        // replaces the suggestion list of the serial box in the machine form.
        HttpRequestClient mHttpRequestClient = new HttpRequestClient();
        List listRequestModel = new ArrayList<>();
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("partyCode", partyCode);
        requestParam.put("productCode", productCode);
        listRequestModel.add(requestParam);
        PreferenceUtils.putStringPreference(getApplicationContext(), AppConstants.KEY_STATUS, AppConstants.VALUE_RESET);
        mHttpRequestClient.post(requestParam, new HttpCallback() {

            @Override
            public void onSuccess(HttpResponseList response) {
                try {
                    // A row may hold several values, and all of them become suggestions. A row
                    // with values X and Y yields two entries, X and Y, in listString.
                    listSubType = response.getData();
                    listString = new ArrayList<>();
                    for (Map<String, Object> entry : listSubType) {
                        // The double cast is unchecked; it only lets the Object values of each row
                        // be added to a String list.
                        listString.addAll((Collection<? extends String>) (Collection) entry.values());
                    }
                    Adp = new ArrayAdapter<String>(ServiesComplainAdd.this, android.R.layout.select_dialog_item, listString);
                    // A threshold of 1 makes suggestions appear as soon as one character has been
                    // typed.
                    EditTexts.setThreshold(1);
                    EditTexts.setAdapter(Adp);
                    Adp.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    public List<HashMap<String, String>> listSubthree = new ArrayList<>();

    public String childsolutins_one_id = "0", childsolutins_one_id8 = "0";
    public String childsolutins_one_id4 = "0", childsolutins_one_id5 = "0";

    /**
     * Reports whether a row with this serial and the machine chosen now is already queued. The
     * given serial is trimmed, and both serial and machine code are compared ignoring case. For
     * example, " ab12 " matches a stored "AB12" for the same machine, but the same serial under
     * another machine code does not. An empty list returns false.
     */
    public final boolean isdataset(String serialNo) {

        if (complaindetailslist.size() != 0) {

            for (int i = 0; i < complaindetailslist.size(); i++) {

                if (serialNo.trim().equalsIgnoreCase(complaindetailslist.get(i).getMachineSrNo()) && childsolutins_one_id.equalsIgnoreCase(complaindetailslist.get(i).getMachineCode())) {

                    return true;
                }
            }
        }
        return false;

    }

    private boolean isMachineTypeAdded() {
        for (ComplainDetailsModel detail : complaindetailslist) {
            if (childsolutins_one_id.equals(detail.getMachineCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the view fields from the layout set in onCreate, so it must run after setContentView.
     */
    public final void intitviews() {


        project_selection_one = findViewById(R.id.project_selection_one);
        complai_two = findViewById(R.id.complai_two);
        complai_one = findViewById(R.id.complai_one);
        oraganisatio_four = findViewById(R.id.oraganisatio_four);
        new_organisation = findViewById(R.id.new_organisation);
        use_selection_two = findViewById(R.id.use_selection_two);
        oraganisatio_one = findViewById(R.id.oraganisatio_one);
        oraganisatio_three = findViewById(R.id.oraganisatio_three);
        vlcc_name = findViewById(R.id.vlcc_name_input);
        vlcc_code = findViewById(R.id.vlcc_code_input);
        other_one = findViewById(R.id.bmc_name_input);
        other_two = findViewById(R.id.other2_input);
        remarks_id = findViewById(R.id.remarks_id);
        contact_person_name = findViewById(R.id.contact_name_input);
        contact_person_no = findViewById(R.id.contact_number_input);
        image_data_two = findViewById(R.id.image_data_two);
        back_icon_id = findViewById(R.id.back_icon_id);
        cards_view_or = findViewById(R.id.cards_view_or);
        recycleview = findViewById(R.id.recycleview);
        progressOverlay = findViewById(R.id.progress_overlay);
        submit_id = findViewById(R.id.submit_id);
        next_id = findViewById(R.id.next_id);
        user_maping_one = findViewById(R.id.user_maping_one);
        recycleview333 = findViewById(R.id.recycleview333);


        mySync = new InstallationRepository();


    }


    /**
     * Reads all rows of tbl_complaint and passes the last element of the result to
     * StartComplainActivity under the key COMPLAIN. It then finishes this activity, so pressing
     * back does not return to the filled form.
     */
    public final void openStartComplain() {

        ComplainDaoImpl complainDao = new ComplainDaoImpl();
        ArrayList resultsTwo = complainDao.query("select * from tbl_complaint");

        Intent mainIntent = new Intent(this, StartComplainActivity.class);
        if (!resultsTwo.isEmpty()) {
            mainIntent.putExtra("COMPLAIN", (Serializable) resultsTwo.get(resultsTwo.size() - 1));
        }

        Log.e("intent complain details", "" + resultsTwo);
        startActivity(mainIntent);
        finish();

    }

    /**
     * Shows complaint_status rows from tbl_general_master sorted by field_value. The pick
     * (getId) stores the master code and moves focus to the contact name field.
     */
    public final void showComplainTypeDialog() {

        // The field stays unclickable for one second, so a second tap can't open another list on
        // top of the first. The posted runnable makes it clickable again. Every pick dialog in
        // this class uses the same guard.
        complai_two.setClickable(false);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                complai_two.setClickable(true);
            }
        }, 1000);

        // Errors from the query or the dialog are only logged, and the field stays as it was.
        try {


            GeneralMasterRepository generalMasterRepository = new GeneralMasterRepository();
            ArrayList<HashMap<String, String>> results = generalMasterRepository.query("select * from tbl_general_master where master_type = 'complaint_status' order by field_value");


            PermissionDialogs.showSearchableListDialog("tbl_general_master", inflater, ServiesComplainAdd.this, complai_two, results, "COMPLAIN TYPE", new SelectionListener() {
                @Override
                public void getId(String mastercode, String field_value) {
                    complain_status_id = mastercode;
                    contact_person_name.requestFocus();
                }

                @Override
                public void isSerial(String sirial_no_checks) {

                }


                @Override
                public void mainId(String master_id) {
                    complain_status_id = master_id;
                    contact_person_name.requestFocus();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows machine types for the given field of the machine form. A pick is reported through two
     * callbacks. isSerial toggles the serial controls. getId stores the machine code, requests
     * known serials for the current party and machine, and reloads the sub types whose parent_id
     * is the picked master code.
     */
    public final void showMachineDialog(final EditText machineField) {

        machineField.setClickable(false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                machineField.setClickable(true);
            }
        }, 1000);


        final GeneralMasterDao generalMasterRepository = new GeneralMasterRepository();
        ArrayList<HashMap<String, String>> results = generalMasterRepository.query("select * from tbl_general_master where master_type = 'machine_type' order by field_value");

        PermissionDialogs.showSearchableListDialog("tbl_general_master", inflater, ServiesComplainAdd.this, machineField, results, "MACHINE NAME", new SelectionListener() {
            @Override
            public void isSerial(String sirial_no_check) {
                siral_no_check = sirial_no_check;
                // Both views belong to the machine form and stay null until it has been opened
                // once.
                if (EditTexts != null && ocr_data != null) {
                    if (siral_no_check.equals("1")) {

                        EditTexts.setVisibility(View.VISIBLE);
                        ocr_data.setVisibility(View.VISIBLE);
                    } else {


                        // The text is cleared because pic_cupa reads the serial box even when no
                        // serial is needed; an old number would otherwise be stored with a machine
                        // that takes none.
                        EditTexts.setText(null);
                        EditTexts.setVisibility(View.GONE);
                        ocr_data.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void getId(String field_value, String mastercode) {
                childsolutins_one_id = field_value;
                // If no party or company was picked yet, party_code is still null and is sent as
                // such.
                fetchProductData(party_code, childsolutins_one_id);
                // The old sub types are removed first, so the spinner never mixes two machines'
                // lists; a null query result leaves it empty.
                listSubthree.clear();
                ArrayList<HashMap<String, String>> data_list_two = generalMasterRepository.query("select master_code, field_value from tbl_general_master where master_type = 'complaint_sub_type' AND parent_id='" + mastercode + "'");
                if (data_list_two != null) {
                    listSubthree.addAll(data_list_two);
                } else {
                    listSubthree.addAll(new ArrayList<HashMap<String, String>>());
                }

                // _adapter_subtype is built when the machine form opens, and within this class
                // this dialog is only opened from that form, so the adapter exists here.
                _adapter_subtype.notifyDataSetChanged();

            }

            @Override
            public void mainId(String master_id) {


            }
        });
    }


    /**
     * Queues one machine row and its two companion records in memory; nothing is written until a
     * save routine runs. The detail takes the current machine code, serial, sub type, remarks,
     * damage flag, device id, location and time. A new list adapter is built on each call, so the
     * whole list is shown again. The assignment and activity carry the detail's code for matching,
     * and receive the complaint code only at save time.
     */
    public void addArrayComplainDetails(String serial_data, String remarks_data, String physical_data_sub) {

        ComplainDetailsModel complainDetailsModel = new ComplainDetailsModel();
        complainDetailsModel.setMachineCode(childsolutins_one_id);

        complainDetailsModel.setMachineSrNo(serial_data);
        complainDetailsModel.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
        complainDetailsModel.setComplaintDetailCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
        complainDetailsModel.setComplaintResolvedType("");
        complainDetailsModel.setComplaintSubType(physical_data_sub);
        // The location is read when the row is added, not when the complaint is saved.
        complainDetailsModel.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
        complainDetailsModel.setStatusDatetime(PermissionDialogs.currentDateTimeEnglish());
        complainDetailsModel.setRemarks(remarks_data);

        complainDetailsModel.setPhysicalDamage(physical_damage_data);

        complaindetailslist.add(complainDetailsModel);

        Log.e("ComplaDetails Code ", "" + complainDetailsModel.getComplaintDetailCode());

        ComplainDetailsAdapter complainDetailsAdapter = new ComplainDetailsAdapter(complaindetailslist, getApplicationContext(), progressOverlay);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycleview.setLayoutManager(mLayoutManager);
        recycleview.setAdapter(complainDetailsAdapter);

        // The assignment status is the master_code at index 1 of the complaint_status rows sorted
        // by field_value; with sorted rows P, Q and R it is Q's. With fewer than two rows get(1)
        // throws; the catch in the pic_cupa listener logs it, and the form stays open.
        GeneralMasterRepository generalMasterRepository = new GeneralMasterRepository();
        ArrayList<HashMap<String, String>> results = generalMasterRepository.query("select * from tbl_general_master where master_type = 'complaint_status' order by field_value");

        //***********************Complaint Assignment Details*******************************

        ComplainAssignment complainassmentdata = new ComplainAssignment();
        complainassmentdata.setComplaintAssignmnetCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
        complainassmentdata.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
        complainassmentdata.setStatusDatetime(PermissionDialogs.currentDateTimeEnglish());
        complainassmentdata.setUserCode(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.PREF_KEY_USER_CODE));
        complainassmentdata.setUpdatedAt("");
        complainassmentdata.setUpdatedBy("");
        complainassmentdata.setComplaintStatus(results.get(1).get("master_code"));
        complainassmentdata.setComplaintDetailCode(complainDetailsModel.getComplaintDetailCode());
        complainassmentdata.setCreatedBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.PREF_KEY_USER_CODE));
        complainassmentdata.setRemarks(remarks_data);


        complainassignmetlaistdata.add(complainassmentdata);

        //************************Complaint Activity Data ********************************************

        ComplainActivityModel complainactivity = new ComplainActivityModel();
        complainactivity.setActivityType("Complaint assign");
        complainactivity.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
        complainactivity.setComplaintActivityCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
        complainactivity.setComplaintDetailCode(complainDetailsModel.getComplaintDetailCode());
        complainactivity.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
        complainactivity.setCreatedBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.PREF_KEY_USER_CODE));
        complainactivity.setUserCode(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.PREF_KEY_USER_CODE));
        complainactivity.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
        complainactivity.setRemarks(remarks_data);
        complainactivity.setUpdatedAt("");
        complainactivity.setUpdatedBy("");
        complainactivity.setNarration("");


        activitylistdata.add(complainactivity);


        Log.e("ActivityDetails Code ", "" + complainactivity.getUserCode());


    }

    /**
     * Writes the complaint, then every queued assignment, activity and detail row. The status
     * comes from index 1 of the sorted complaint_status rows, and detail rows are marked not
     * approved ("0"). The work is posted one second after the overlay is shown, on the thread that
     * created the Handler, so the overlay can appear before the writes begin.
     */
    public void saveData() {
        try {
            progressOverlay.setVisibility(View.VISIBLE);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataSaver<Object> dataSaver = new DataSaver<>();

                    GeneralMasterRepository generalMasterRepository = new GeneralMasterRepository();
                    ArrayList<HashMap<String, String>> results = generalMasterRepository.query("select * from tbl_general_master where master_type = 'complaint_status' order by field_value");

                    // A fresh list holds only the single complaint built below. Its code is then
                    // copied onto every child record.
                    complainListData = new ArrayList<>();

                    Complain complain = new Complain();
                    complain.setComplaintCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
                    complain.setComplaintRemarks(remarks_id.getText().toString());
                    complain.setProjectCode(self_org_code8);
                    complain.setLocationCode(childsolutins_one_id8);
                    complain.setApprovalStatus(getApprovalStatus("Created"));
                    complain.setOrgMasterCode(self_org_code);
                    complain.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
                    complain.setVlccName(vlcc_name.getText().toString());
                    complain.setVlccCode(vlcc_code.getText().toString());
                    complain.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
                    complain.setLocationDetail(GPSTracker.getAddress(GPSTracker.lastLocation, getApplicationContext()));
                    complain.setOther1(other_one.getText().toString());
                    complain.setOther2(other_two.getText().toString());
                    complain.setComplaintDatetime(PermissionDialogs.currentDateTimeEnglish());
                    complain.setComplaintType(complain_status_id);
                    complain.setComplaintStatus(results.get(1).get("master_code"));
                    complain.setContactPerson(contact_person_name.getText().toString());
                    complain.setContactPersonNo(contact_person_no.getText().toString());
                    complainListData.add(complain);
                    ComplainWriter complainWriter = new ComplainDaoImpl();

                    for (Complain ob : complainListData) {
                        // convertValue runs the object through Jackson and returns a new instance.
                        // Codes set on these copies therefore leave the queued objects unchanged;
                        // all three loops below work this way.
                        Complain complaintData = new ObjectMapper().convertValue(ob, Complain.class);
                        complainWriter.insertComplain(complaintData);
                        dataSaver.save(complaintData);

                    }

                    for (ComplainAssignment complainAssignment : complainassignmetlaistdata) {
                        AssignmentWriter assignmentWriter = new AssignmentWriterImpl();
                        ComplainAssignment complainAssignmentData = new ObjectMapper().convertValue(complainAssignment, ComplainAssignment.class);
                        // Each assignment copy is linked to the complaint created above before it
                        // is inserted and handed to the DataSaver.
                        complainAssignmentData.setComplaintCode(complain.getComplaintCode());
                        assignmentWriter.insertAssignment(complainAssignmentData);
                        dataSaver.save(complainAssignmentData);
                    }

                    for (ComplainActivityModel complainactivity : activitylistdata) {
                        ActivityDao activityWriter = new ActivityDaoImpl();
                        ComplainActivityModel complainActivityModelData = new ObjectMapper().convertValue(complainactivity, ComplainActivityModel.class);
                        // Activities are linked to the same complaint code, in the same way as the
                        // assignments.
                        complainActivityModelData.setComplaintCode(complain.getComplaintCode());
                        activityWriter.insertActivity(complainActivityModelData);
                        dataSaver.save(complainActivityModelData);
                    }
                    for (ComplainDetailsModel ob : complaindetailslist) {
                        ComplainDetailsService complainDetailsWriter = new ComplainDetailsWriterImpl();
                        ComplainDetailsModel complaintData = new ObjectMapper().convertValue(ob, ComplainDetailsModel.class);
                        // Detail rows take their code from the first entry of complainListData,
                        // which is the complaint built above.
                        complaintData.setComplaintCode(complainListData.get(0).getComplaintCode());
                        complaintData.setIsApproved("0");
                        complaintData.setComplaintStatus(results.get(1).get("master_code"));
                        // Unlike saveComplainDetailsData, the detail rows here keep the logged-in
                        // user's code.
                        complaintData.setUserCode(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.PREF_KEY_USER_CODE));
                        complainDetailsWriter.deleteComplain(complaintData);
                        dataSaver.save(complaintData);
                    }

                    // Every saveData run (the resolve-now answer, or the direct save of the other
                    // company types) goes on to the complaint's start screen.
                    showToast("Inserted Successfully...");
                    progressOverlay.setVisibility(View.GONE);
                    openStartComplain();

                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires every listener and needs intitviews and the inflater to be ready. Most pick fields
     * answer both focus and click: Android's first tap on an unfocused EditText only gives it
     * focus, and later taps arrive as clicks. The requestFocus calls in the selection callbacks
     * therefore open the next list in the chain on their own.
     */
    public void setClick() {

        back_icon_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        project_selection_one.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {

                    setProjectDialog();

                }
            }
        });


        user_maping_one.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {

                    setLocationDialog();

                }
            }
        });


        user_maping_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocationDialog();
            }
        });



        project_selection_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProjectDialog();
            }
        });


        new_organisation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {

                    setComplayDialog();

                }
            }
        });
        new_organisation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setComplayDialog();
            }
        });


        oraganisatio_one.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {

                    setPartyDialog();

                }
            }
        });
        oraganisatio_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPartyDialog();
            }
        });

        use_selection_two.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {

                    setPlantDialog();

                }
            }
        });
        use_selection_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlantDialog();
            }
        });

        oraganisatio_three.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {

                    setMccDialog();

                }
            }
        });
        oraganisatio_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMccDialog();
            }
        });


        // oraganisatio_four and complai_one get empty listeners, so focusing or tapping them opens
        // nothing.
        oraganisatio_four.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        oraganisatio_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        complai_one.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        complai_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        complai_two.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {

                    showComplainTypeDialog();

                }
            }
        });
        complai_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComplainTypeDialog();
            }
        });

        // Each tap builds a new machine form in a dialog. The form's serial box and OCR button are
        // stored in activity fields, so the machine dialog, the server suggestions and the OCR
        // pick list can reach the form that is open now.
        image_data_two.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                try {

                    image_data_two.setClickable(false);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            image_data_two.setClickable(true);
                        }
                    }, 1000);

                    // A one-element array lets the anonymous spinner listener change the value,
                    // since locals captured by inner classes must be effectively final.
                    final String[] spinner_subtype = {"0"};


                    final LinearLayout layout = new LinearLayout(ServiesComplainAdd.this);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    LayoutInflater inflater = LayoutInflater.from(ServiesComplainAdd.this);
                    // cards_view_or is passed only so the layout parameters resolve. With
                    // attachToRoot false, the view goes into the dialog and not into the screen.
                    View dialogLayout = inflater.inflate(R.layout.item_complaint_details, cards_view_or, false);
                    LinearLayout smallcolysub_four = dialogLayout.findViewById(R.id.agridultural_one);


                    smallcolysub_four.setVisibility(View.VISIBLE);
                    final Spinner spinner = dialogLayout.findViewById(R.id.spinner);

                    // The spinner shares listSubthree, which is empty until a machine is picked
                    // and is cleared again when the form closes.
                    _adapter_subtype = new MapSpinnerAdapter(ServiesComplainAdd.this, R.layout.spinner_layout, listSubthree);
                    _adapter_subtype.setDropDownViewResource(R.layout.spinner_layout);
                    spinner.setAdapter(_adapter_subtype);

                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                                          @Override
                                                          public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                                                     long id) {

                                                              // Spinner positions match listSubthree indexes
                                                              // because the adapter is built on that very list.
                                                              spinner_subtype[0] = listSubthree.get(position).get("master_code");

                                                          }

                                                          @Override
                                                          public void onNothingSelected(AdapterView<?> parent) {
                                                              if (listSubthree != null && listSubthree.size() != 0) {

                                                                  spinner_subtype[0] = listSubthree.get(spinner.getSelectedItemPosition()).get("master_code");
                                                              } else {
                                                                  spinner_subtype[0] = "0";
                                                              }


                                                          }
                                                      }

                    );


                    line_one = dialogLayout.findViewById(R.id.line_one);
                    final EditText machineet = dialogLayout.findViewById(R.id.machineet);
                    TextView use_selection_two111 = dialogLayout.findViewById(R.id.use_selection_two111);

                    ocr_data = dialogLayout.findViewById(R.id.ocr_data);

                    EditTexts = dialogLayout.findViewById(R.id.asascv);
                    // OCR picks are written into ocr_target. Pointing it at this form's serial box
                    // makes a chosen OCR line fill the serial.
                    ocr_target = EditTexts;


                    final EditText remarks = dialogLayout.findViewById(R.id.remarks);

                    Button pic_cupa = dialogLayout.findViewById(R.id.pic_cupa);


                    final Dialog builder = new Dialog(ServiesComplainAdd.this);

                    // The dialog takes 90% of the screen each way: a 1080 by 2340 pixel screen
                    // gives 972 by 2106.
                    int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                    int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
                    builder.getWindow().setLayout(width, height);

                    // The damage flag restarts at "0" for every new form, matching a form where
                    // "yes" has not been chosen.
                    physical_damage_data = "0";
                    RadioGroup radioGroup = dialogLayout.findViewById(R.id.physical_damage_id);

                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedID) {
                            switch (checkedID) {
                                case R.id.radio_no:
                                    physical_damage_data = "0";
                                    break;
                                case R.id.radio_yes:
                                    physical_damage_data = "1";
                                    break;
                            }
                        }
                    });


                    ocr_data.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {


                            // The shared OCR list is emptied before capture, so the pick list
                            // afterwards holds only this scan's lines.
                            ServiceComplaintBiAdd.ocrTexts.clear();


                            Intent intent = new Intent(getApplicationContext(), OcrCaptureActivity.class);
                            // Request code 2005 is the one onActivityResult checks before opening
                            // the OCR pick list.
                            startActivityForResult(intent, 2005);


                        }
                    });

                    machineet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {

                                showMachineDialog(machineet);

                            }
                        }
                    });
                    machineet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMachineDialog(machineet);
                        }
                    });

                    // The checks depend on siral_no_check. When a serial is required, the serial
                    // must be filled, a machine chosen and the serial/machine pair new. When none
                    // is required, only a machine is needed, and it is compared only with the
                    // machine code of the first queued row. The form closes only after a row has
                    // been added.
                    pic_cupa.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            try {

                                    // The list area is shown on every press, even when a check
                                    // below then fails.
                                    recycleview.setVisibility(View.VISIBLE);

                                    if (siral_no_check.equals("1")) {
                                        if (EditTexts.getText().toString().equalsIgnoreCase("")) {
                                            showToast("Please add serial number");


                                        } else {
                                            if (TextUtils.isEmpty(machineet.getText().toString())) {

                                                showToast("Please add machine");

                                            } else {

                                                if (isdataset(EditTexts.getText().toString())) {
                                                    showToast("Machine already added...");
                                                } else {
                                                    addArrayComplainDetails(EditTexts.getText().toString(), remarks.getText().toString(), spinner_subtype[0]);
                                                    builder.cancel();
                                                }


                                            }
                                        }

                                    } else {


                                        if (TextUtils.isEmpty(machineet.getText().toString())) {

                                            showToast("Please add machine");

                                        } else {


                                            if (complaindetailslist.size() != 0) {

                                                if (complaindetailslist.size() > 0) {
                                                    if (isMachineTypeAdded()) {

                                                        showToast("Machine already added...");

                                                    } else {
                                                        addArrayComplainDetails(EditTexts.getText().toString(), remarks.getText().toString(), spinner_subtype[0]);
                                                        builder.cancel();
                                                    }

                                                }


                                            } else {
                                                addArrayComplainDetails(EditTexts.getText().toString(), remarks.getText().toString(), spinner_subtype[0]);
                                                builder.cancel();
                                            }
                                        }
                                    }

                            } catch (Exception ex) {

                                ex.printStackTrace();
                            }

                        }
                    });
                    // Closing the form in any way clears the sub types, so the next form's spinner
                    // stays empty until a machine is picked.
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            listSubthree.clear();

                        }

                    });
                    // Android requires window features to be requested before content is set, so
                    // this call must stay ahead of setContentView.
                    builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    builder.setContentView(dialogLayout);
                    builder.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });


        // Nothing happens until the permission helper reports that permissions are granted. The
        // keyboard is hidden first. Both network branches call validateAndSave, so saving works
        // the same without a connection.
        submit_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionDialogs.checkAndRequestPermissions(ServiesComplainAdd.this)) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(ServiesComplainAdd.INPUT_METHOD_SERVICE);
                    View view2 = getCurrentFocus();
                    if (imm != null && view2 != null) {
                        imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                    }

                    if (PermissionDialogs.isNetworkAvailable(getApplicationContext())) {

                        validateAndSave();
                    } else {

                        validateAndSave();
                    }
                }

            }
        });

    }


    /**
     * Checks fields in a fixed order and stops at the first problem with one toast. The order is
     * project, company, VLCC name, party, location, contact name, contact number, number length,
     * then at least one machine row. Zone, MCC and VLCC code are not required. When every check
     * passes, the company type preference decides whether to ask about resolving now or to save
     * directly.
     */
    public final void validateAndSave() {
        try {


            if (TextUtils.isEmpty(project_selection_one.getText().toString().trim())) {
                showToast("Please add project name");


            } else if (TextUtils.isEmpty(new_organisation.getText().toString().trim())) {
                showToast("Please add company");


            } else if (TextUtils.isEmpty(vlcc_name.getText().toString().trim())) {
                showToast("Please add VLCC name");


            } else if (TextUtils.isEmpty(oraganisatio_one.getText().toString().trim())) {
                showToast("Please select Party");


            } else if (TextUtils.isEmpty(user_maping_one.getText().toString().trim())) {
                showToast("Please select Location");


            } else if (TextUtils.isEmpty(contact_person_name.getText().toString().trim())) {
                showToast("Please add contact person name");


            } else if (TextUtils.isEmpty(contact_person_no.getText().toString().trim())) {
                showToast("Please add contact person number");


            } else if (contact_person_no.getText().toString().length() < 10) {
                showToast("Contact number is not valid");


            } else if (complaindetailslist == null || complaindetailslist.size() == 0) {
                showToast("Please add machine details");

            } else {

                // For the two listed company types the user answers a dialog: yes runs saveData,
                // no runs saveComplainDetailsData. Other types disable the submit button and save
                // at once.
                if (PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.PREF_KEY_COMPANY_TYPE).equalsIgnoreCase("EIPL") ||PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.PREF_KEY_COMPANY_TYPE).equalsIgnoreCase("ENGG")) {

                    showMessageDialog("Do you want resolve complaint now?", "Resolve Complaint", this);
                }
                else {


                    btnDisableEnable(submit_id);
                    saveData();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads tbl_travel rows with job_id 1002, marks each unselected with isCheck "0", sorts them
     * by start date and shows them in recycleview333. If there are no rows, no adapter is set.
     */
    public final void travelListdata() {

        TravelDao resultsSelectTwo = new TravelDaoImpl();
        ArrayList<HashMap<String, String>> listData = new ArrayList<>();
        ArrayList<Travel> list;


        ArrayList<HashMap<String, String>> resultsSelectOne222 = resultsSelectTwo.query("select start_datetime as created_at,remarks as types,job_id,travel_code,start_datetime,end_datetime from tbl_travel where job_id = '1002'");
        list = new ArrayList<>();

        ArrayList<HashMap<String, String>> listData_one = new ArrayList<>();

        if (resultsSelectOne222 != null) {
            listData.addAll(resultsSelectOne222);
        }

        for (int i = 0; i < listData.size(); i++) {
            HashMap<String, String> HASS = listData.get(i);
            // The same map objects go into listData_one, so the flag is set on the rows the
            // adapter shows.
            HASS.put("isCheck", "0");
            listData_one.add(HASS);

        }

        try {

            if (listData.size() > 0) {
                ArrayList<HashMap<String, String>> listData1 = new ArrayList<>();
                // Newest entries first
                Collections.sort(listData_one, new Comparator<HashMap<String, String>>() {
                    // DateFormat.parse reads only a leading yyyy-MM-dd, so any time part is
                    // ignored and rows from the same day compare equal; the stable sort keeps
                    // their query order. The parameters are named in swapped order, so the second
                    // argument's date is compared with the first's.
                    DateFormat f = new SimpleDateFormat("yyyy-MM-dd");

                    @Override
                    public int compare(HashMap<String, String> o2, HashMap<String, String> o1) {
                        try {
                            return f.parse(o1.get("created_at")).compareTo(f.parse(o2.get("created_at")));
                        } catch (ParseException e) {
                            // A date that can't be parsed aborts the sort with an unchecked
                            // exception. The empty catch below swallows it, and the list gets no
                            // adapter.
                            throw new IllegalArgumentException(e);
                        }
                    }
                });
                listTravel = new ArrayList<>();

                TravelAdapter adapter = new TravelAdapter(1, listData_one, ServiesComplainAdd.this, new SelectionListener2() {
                    @Override
                    public void onItemsSelected(List<HashMap<String, String>> travelList) {
                        // Each change rescans the whole list and keeps the travel_code of the last
                        // row flagged "1"; if no row is flagged, the id stays empty.
                        select_travel_id = "";
                        lead = new Travel();
                        new ArrayList<HashMap<String, String>>();
                        if (travelList != null) {
                            for (HashMap<String, String> data: travelList) {
                                if (data.get("isCheck").equalsIgnoreCase("1")) {
                                    select_travel_id = data.get("travel_code");
                                }
                            }
                        }
                    }
                });
                RecyclerView.LayoutManager mpLayoutManager = new LinearLayoutManager(ServiesComplainAdd.this);
                recycleview333.setLayoutManager(mpLayoutManager);
                recycleview333.setAdapter(adapter);
            }
        } catch (Exception e) {
        }

    }



    /**
     * Shows the lines in the shared ServiceComplaintBiAdd.ocrTexts list in a dialog that can be
     * dismissed. Tapping a line copies it into ocr_target and closes the dialog. The close icon
     * also empties the shared list.
     */
    public void doOCRList() {

        final Dialog dialog = new Dialog(this);
        // A transparent window background lets only the dialog layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_ocr_list);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        ImageView imageViewClose = dialog.findViewById(R.id.imgClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceComplaintBiAdd.ocrTexts.clear();
                dialog.dismiss();
            }
        });
        RecyclerView recyclerViewReminder = dialog.findViewById(R.id.recyclerView);
        recyclerViewReminder.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewReminder.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerViewReminder.addItemDecoration(itemDecoration);
        OcrResultAdapter ocrResultAdapter = new OcrResultAdapter(ServiceComplaintBiAdd.ocrTexts);
        recyclerViewReminder.setAdapter(ocrResultAdapter);
        ocrResultAdapter.notifyDataSetChanged();
        recyclerViewReminder.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {


                // ocr_target is set only after the machine form has been opened. Until then a tap
                // changes nothing, and the dialog stays open.
                if (ocr_target != null) {

                    ArrayList<String> ocrTexts = ServiceComplaintBiAdd.ocrTexts;
                    if (ocrTexts != null && ocrTexts.size() != 0) {
                        ocr_target.setText(ServiceComplaintBiAdd.ocrTexts.get(position));
                        dialog.dismiss();
                    }
                }
            }
        }));
    }

    /**
     * Opens the OCR pick list only when the capture screen returns OK with an int extra "result"
     * equal to 1. Any other outcome, including a missing extra (read as 0), leaves the form
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2005) {
            if (resultCode == RESULT_OK) {
                int result = data.getIntExtra("result", 0);
                if (result == 1) {

                    doOCRList();

                }

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {
        Transition fade = new Fade();
        fade.setDuration(1000);
        getWindow().setExitTransition(fade);
    }


    /**
     * Asks whether to resolve the complaint now. Yes runs saveData; no runs
     * saveComplainDetailsData and closes the dialog. An error while the dialog is built is
     * swallowed, and no dialog is shown.
     */
    public void showMessageDialog(String message, String title, Context context
    ) {
        try {
            final TextView view = new TextView(context);
            view.setPadding(60, 20, 20, 20);
            view.setText(message);
            // LinkMovementMethod makes any links in the message text tappable.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(title);
            alert.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_error));
            alert.setView(view);
            alert.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        saveData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            alert.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    saveComplainDetailsData();
                    dialog.cancel();
                }
            });
            AlertDialog dialog = alert.create();
            dialog.show();
        } catch (Exception e) {
        }
    }
    /**
     * Save used when the user declines to resolve now. It writes only the complaint and the detail
     * rows: status from index 0 of the sorted complaint_status rows, details approved ("1") with
     * an empty user code. Queued assignments and activities are not written. It waits 500 ms after
     * showing the overlay, then leaves through onBackPressed.
     */
    public void saveComplainDetailsData() {
        try {
            progressOverlay.setVisibility(View.VISIBLE);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    GeneralMasterRepository generalMasterRepository = new GeneralMasterRepository();
                    ArrayList<HashMap<String, String>> results = generalMasterRepository.query("select * from tbl_general_master where master_type = 'complaint_status' order by field_value");

                    complainListData = new ArrayList<>();
                    Complain complain = new Complain();
                    complain.setComplaintCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
                    complain.setComplaintRemarks(remarks_id.getText().toString());
                    complain.setProjectCode(self_org_code8);
                    complain.setLocationCode(childsolutins_one_id8);
                    complain.setOrgMasterCode(self_org_code);
                    complain.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
                    complain.setVlccName(vlcc_name.getText().toString());
                    complain.setVlccCode(vlcc_code.getText().toString());
                    // If reading the location throws, fixed placeholder values are stored so the
                    // complaint is still written.
                    try {
                        complain.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
                        complain.setLocationDetail(GPSTracker.getAddress(GPSTracker.lastLocation, getApplicationContext()));
                    } catch (Exception ee) {
                        complain.setLatLong("0.0,0.0");
                        complain.setLocationDetail("No location Found");

                    }
                    complain.setOther1(other_one.getText().toString());
                    complain.setOther2(other_two.getText().toString());
                    complain.setComplaintDatetime(PermissionDialogs.currentDateTimeEnglish());
                    complain.setComplaintType(complain_status_id);
                    // Index 0 here against index 1 in saveData: with sorted rows P, Q and R this
                    // picks P.
                    complain.setComplaintStatus(results.get(0).get("master_code"));
                    complain.setContactPerson(contact_person_name.getText().toString());
                    complain.setContactPersonNo(contact_person_no.getText().toString());

                    complainListData.add(complain);
                    for (Complain ob : complainListData) {
                        ComplainWriter complainWriter = new ComplainDaoImpl();
                        Complain complaintData = new ObjectMapper().convertValue(ob, Complain.class);
                        complainWriter.insertComplain(complaintData);
                        new DataSaver<>().save(complaintData);
                    }
                    for (ComplainDetailsModel ob : complaindetailslist) {
                        ComplainDetailsService complainDetailsWriter = new ComplainDetailsWriterImpl();
                        ComplainDetailsModel complaintData = new ObjectMapper().convertValue(ob, ComplainDetailsModel.class);

                        complaintData.setComplaintCode(complainListData.get(0).getComplaintCode());
                        complaintData.setComplaintStatus(results.get(0).get("master_code"));
                        complaintData.setUserCode("");
                        complaintData.setIsApproved("1");
                        complainDetailsWriter.deleteComplain(complaintData);
                        new DataSaver<>().save(complaintData);
                    }
                    showToast("Inserted Successfully...");
                    progressOverlay.setVisibility(View.GONE);
                    onBackPressed();
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With exactly one fragment on the back stack the activity finishes instead of popping that
     * fragment; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {

        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

            finish();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The layout is set before intitviews, so the lookups find their views. The inflater the pick
     * dialogs need is created before setClick, and the travel list is filled once recycleview333
     * is bound. The progress overlay is hidden after one second.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_complaint_bi_add);
        intitviews();



        AssetDatabaseHelper.getInstance(this);
        alertBuilder = new AlertDialog.Builder(this);
        inflater = LayoutInflater.from(getApplicationContext());

       travelListdata();

        complainDetailsService = new ComplainDetailsWriterImpl();
        setClick();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                progressOverlay.setVisibility(View.GONE);
            }
        }, 1000);

        setupWindowAnimations();

        next_id.setVisibility(View.GONE);

    }

    /**
     * The shared OCR list is emptied so that old scan lines are not offered the next time a pick
     * list is shown.
     */
    @Override
    public void onDestroy() {
        ServiceComplaintBiAdd.ocrTexts.clear();
        super.onDestroy();
    }

    /**
     * Every pause, and every resume below, is reported to ServiceSupportApplication.
     */
    @Override
    public void onPause() {
        super.onPause();
        ServiceSupportApplication.markPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceSupportApplication.markResumed();
    }

    @Override
    public void onStop() {
        // The shared OCR list is cleared when the screen stops, as well as when it is destroyed.
        ServiceComplaintBiAdd.ocrTexts.clear();
        super.onStop();
    }

/**
 * Lists PARTY organisations whose parent_code_1 is the chosen company code, sorted by name. A pick
 * stores the party code and makes it the current org code. It also resets the zone and MCC codes
 * to "0", clears the zone, MCC and VLCC fields, and moves focus to the zone field, which opens the
 * zone list.
 */
public final void setPartyDialog() {
    oraganisatio_one.setClickable(false);
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            oraganisatio_one.setClickable(true);
        }
    }, 1000);


    OrganisationQuery organisationQuery3 = new OrganisationQuery();

    // Before a company is picked, childsolutins_code is "0", so only parties whose parent is "0"
    // are listed.
    ArrayList<HashMap<String, String>> results = organisationQuery3.query("select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'PARTY' where org.parent_code_1='" + childsolutins_code + "' order by org.organisation_name");

    PermissionDialogs.showSearchableListDialog("tbl_organisation_master", inflater, ServiesComplainAdd.this, oraganisatio_one, results, "PARTY NAME", new SelectionListener() {
        @Override
        public void getId(String field_value, String mastercode) {
            party_code = field_value;
            childsolutins_one_id4 = "0";
            childsolutins_one_id5 = "0";
            self_org_code = party_code;
            use_selection_two.requestFocus();
            use_selection_two.setText("");
            oraganisatio_three.setText("");
            vlcc_name.setText("");
            vlcc_code.setText("");


        }

        @Override
        public void isSerial(String sirial_no_check) {

        }


        @Override
        public void mainId(String field_value) {


        }
    });
}
/**
 * Lists COMPANY organisations whose own org_master_code equals the project code from getId
 * (self_org_code7). A pick stores the company code and sets the party, zone and MCC codes to "0".
 * It clears every field from party down to VLCC code and moves focus to the party field.
 */
public final void setComplayDialog() {
    new_organisation.setClickable(false);
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            new_organisation.setClickable(true);
        }
    }, 1000);

    OrganisationQuery organisationQuery3 = new OrganisationQuery();
    ArrayList<HashMap<String, String>> resultss = organisationQuery3.query("select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'COMPANY' where org.org_master_code='" + self_org_code7 + "' order by org.organisation_name");

    PermissionDialogs.showSearchableListDialog("tbl_organisation_master", inflater, ServiesComplainAdd.this, new_organisation, resultss, "COMPANY NAME", new SelectionListener() {

        @Override
        public void getId(String field_value, String mastercode) {
            childsolutins_code = field_value;
            party_code = "0";
            childsolutins_one_id4 = "0";
            childsolutins_one_id5 = "0";
            self_org_code = childsolutins_code;
            oraganisatio_one.requestFocus();
            oraganisatio_one.setText("");
            use_selection_two.setText("");
            oraganisatio_three.setText("");
            vlcc_name.setText("");
            vlcc_code.setText("");


        }

        @Override
        public void isSerial(String sirial_no_check) {

        }


        @Override
        public void mainId(String field_value) {

        }
    });
}
/**
 * Lists tbl_location rows of the project code that mainId stored (self_org_code8). The pick
 * becomes the location code saved with the complaint and the current org code. Focus then moves on
 * to the company field, and no other field is cleared.
 */
public final void setLocationDialog() {
    user_maping_one.setClickable(false);
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            user_maping_one.setClickable(true);
        }
    }, 1000);

    ProjectRepository projectRepository = new ProjectRepository();
    ArrayList<HashMap<String, String>> resultsOne = projectRepository.query("select * from tbl_location where projectCode='" + self_org_code8 + "' order by locationName");


    PermissionDialogs.showSearchableListDialog("tbl_location", inflater, ServiesComplainAdd.this, user_maping_one, resultsOne, "LOCATION NAME", new SelectionListener() {

        @Override
        public void getId(String field_value, String mastercode) {

            childsolutins_one_id8 = field_value;
            self_org_code = childsolutins_one_id8;

            new_organisation.requestFocus();


        }

        @Override
        public void isSerial(String sirial_no_check) {

        }


        @Override
        public void mainId(String field_value) {


        }

    });
}
/**
 * Lists PLANT organisations under the chosen party, titled ZONE. A pick stores the zone code,
 * resets the MCC code to "0", clears the MCC and VLCC fields, and moves focus to the MCC field.
 */
public final void setPlantDialog() {
    use_selection_two.setClickable(false);


    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            use_selection_two.setClickable(true);
        }
    }, 1000);


    OrganisationQuery organisationQuery3 = new OrganisationQuery();
    // If the company pick set party_code to "0" and no party has been chosen since, this lists
    // plants whose parent is "0".
    ArrayList<HashMap<String, String>> results = organisationQuery3.query("select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'PLANT' where org.parent_code_1 = '" + party_code + "' order by org.organisation_name");


    PermissionDialogs.showSearchableListDialog("tbl_organisation_master", inflater, ServiesComplainAdd.this,use_selection_two, results, "ZONE", new SelectionListener() {
        @Override
        public void getId(String field_value, String mastercode) {
            childsolutins_one_id4 = field_value;
            childsolutins_one_id5 = "0";

            self_org_code = childsolutins_one_id4;
            oraganisatio_three.requestFocus();
            oraganisatio_three.setText("");
            vlcc_name.setText("");
            vlcc_code.setText("");


        }

        @Override
        public void isSerial(String sirial_no_check) {

        }


        @Override
        public void mainId(String field_value) {

        }
    });
}
/**
 * Lists MCC organisations under the chosen zone. A pick only stores the MCC code and makes it the
 * current org code; focus does not move and no field is cleared.
 */
public final void setMccDialog() {
    oraganisatio_three.setClickable(false);
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            oraganisatio_three.setClickable(true);
        }
    }, 1000);

    OrganisationQuery organisationQuery3 = new OrganisationQuery();
    ArrayList<HashMap<String, String>> results = organisationQuery3.query("select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'MCC' where org.parent_code_1='" + childsolutins_one_id4 + "' order by org.organisation_name");

    PermissionDialogs.showSearchableListDialog("tbl_organisation_master", inflater, ServiesComplainAdd.this, oraganisatio_three, results, "MCC NAME", new SelectionListener() {


        @Override
        public void getId(String field_value, String mastercode) {
            childsolutins_one_id5 = field_value;
            self_org_code = childsolutins_one_id5;


        }

        @Override
        public void isSerial(String sirial_no_check) {


        }

        @Override
        public void mainId(String field_value) {

        }
    });
}
/**
 * Lists every project by name. The listener receives two calls. getId stores the code that filters
 * the company list and clears every field from company down to VLCC code, but not the location
 * field. mainId stores the code that filters locations and is saved as the project code. Both
 * calls move focus to the location field.
 */
public final void setProjectDialog() {
    project_selection_one.setClickable(false);
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            project_selection_one.setClickable(true);
        }
    }, 1000);

    ProjectRepository projectRepository = new ProjectRepository();
    ArrayList<HashMap<String, String>> resultsOne = projectRepository.query("select * from tbl_project order by project_name");


    PermissionDialogs.showSearchableListDialog("tbl_project", inflater, ServiesComplainAdd.this, project_selection_one, resultsOne, "PROJECT NAME", new SelectionListener() {

        @Override
        public void getId(String field_value, String mastercode) {

            self_org_code7 = field_value;
            self_org_code = self_org_code7;
            user_maping_one.requestFocus();
            new_organisation.setText("");
            oraganisatio_one.setText("");
            use_selection_two.setText("");
            oraganisatio_three.setText("");
            vlcc_name.setText("");
            vlcc_code.setText("");


        }

        @Override
        public void isSerial(String sirial_no_check) {

        }


        @Override
        public void mainId(String field_value) {

            self_org_code8 = field_value;
            user_maping_one.requestFocus();


        }
    });

}}
