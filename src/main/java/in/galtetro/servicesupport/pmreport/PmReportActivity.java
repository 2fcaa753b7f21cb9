/*
 * Collects a preventive-maintenance report for field machines and uploads it with two captured
 * signatures. The header fields are picked through cascading selection dialogs (project, location,
 * company, party, plant, MCC); each query is filtered by the id chosen one level up, held in
 * string fields that start at "0". Choosing a higher level clears the text of the levels below it.
 * Moving focus to the next field opens that field's dialog, so one pick leads to the next.
 * submitData checks the fields in a fixed order, builds one PmReportRequest holding five machine
 * sections, and sends it as JSON with the signature images in one multipart upload. On success the
 * screen finishes with RESULT_OK.
 */
package in.galtetro.servicesupport.pmreport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.galtetro.servicesupport.BaseActivity;
import in.galtetro.servicesupport.CaptureSignature;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.ServiceSupportApplication;
import in.galtetro.servicesupport.util.GPSTracker;
import in.galtetro.servicesupport.util.model.HttpDataRequest;
import in.galtetro.servicesupport.util.model.HttpResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AssetDatabaseHelper;
import unnamed.HttpRequestFiller;
import unnamed.OrganisationQuery;
import unnamed.PermissionDialogs;
import unnamed.ProjectRepository;
import unnamed.RetrofitClient;
import unnamed.SelectionListener;
import unnamed.UploadApi;

/**
 * showToast is called throughout but is not declared here, so it comes from BaseActivity or one of
 * its ancestors.
 */
public class PmReportActivity extends BaseActivity {


    /**
     * These are read-only targets filled by the selection dialogs. submitData checks only whether
     * their text is empty, not the matching id fields.
     */
    public EditText etProjectName, etOraganzationName, etPartyName, etPlant, etMcc;
    public ImageView back, ivSignatureOne, ivSignatureTwo;
    public Button btnPmFormSubmit;
    public EditText edtLocation;
    public EditText etRemark, etContactPersonName, etContactPersonNumber;
    public LayoutInflater factory;
    public ProgressBar pbPmReportProgress;
    /**
     * For each group, the label text of the checked button is sent as the answer, not its id.
     */
    public RadioGroup rgMachine, rgCleaning, rgVisual, rgConnection, rgBatteryLevel, rgPerformance;
    /**
     * Shows the machine_list string array in a horizontal list.
     */
    public CheckAdapter checkAdapter;
    public RecyclerView rvCheckList;
    public EditText mppCode, mppName;
    public EditText bmcName, analyserNo, dpuNo, ewsCapacity, ewsNo, cpVersion, upVersion, otherObservation, repetabilityTest, accuracyTest, ipVoltage, opVoltage, otherLoad;
    public EditText pmOther1, pmOther2;
    public LinearLayout llAnalyzer, llDpu, llEwsTest, llSolarTest, llOther;
    /**
     * Rebuilt from scratch on every submit. The same list instance is handed to pmReportRequest
     * each time.
     */
    public ArrayList<PmReportRequest.MachineDetail> machineDetails;
    /**
     * Created once in setClick and kept for the life of the screen. The dialog callbacks set
     * project, location, plant and MCC codes on it as choices are made, and submitData fills in
     * everything else. Codes set by an earlier pick therefore stay until a later pick of the same
     * level replaces them.
     */
    public PmReportRequest pmReportRequest;
    /**
     * Each map is keyed by a question label from string resources and valued by the typed or
     * chosen answer. The maps live across submits, so a repeat submit overwrites the same keys
     * instead of adding new ones.
     */
    public HashMap<String, String> analyzerQuestionAnswer;
    public HashMap<String, String> dpuQuestionAnswer;
    public HashMap<String, String> ewsQuestionAnswer;
    public HashMap<String, String> solarQuestionAnswer;
    public HashMap<String, String> otherQuestionAnswer;


    /**
     * "0" means nothing has been picked at that level. Each id is pasted inside quotes into the
     * WHERE clause of the query for the level below, and is reset to "0" when a higher level
     * changes.
     */
    private String strProjectId = "0";
    /**
     * Separate from strProjectId. It is set only by the project dialog's mainId callback, and it
     * feeds both the location query and the request's project code. The company query uses
     * strProjectId instead.
     */
    private String strProjectMainId = "0";
    private String strPlantId = "0";
    private String strMccId = "0";
    private String strCompnayId = "0";
    private String strLocationId = "0";
    private String strPartyId = "0";
    /**
     * Holds image file paths in the order the capture screen returns them, not by signature slot.
     * submitData requires at least two entries and uploads every entry as a file part.
     */
    public ArrayList<String> signatureList;
    private String signatureOnePath, signatureTwoPath;
    /**
     * Every dialog pick overwrites this with that level's id, so it holds the most recently picked
     * level, not the deepest one. For example, picking project, location, company, party, plant
     * and MCC in order leaves the MCC id here. Picking location again afterwards replaces it with
     * the location id. It is sent as the request's org master code.
     */
    public String mainID;

    /**
     * Request codes that tell the two signature results apart in onActivityResult.
     */
    public static final int SIGNATURE_ACTIVITY_ONE = 1, SIGNATURE_ACTIVITY_TWO = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_report);
        // Must run before setClick, which attaches listeners to the views bound here.
        setUI();

        // The return value is discarded; the call is made only for whatever setup getInstance does
        // when first given this context.
        AssetDatabaseHelper.getInstance(this);
        // Passed to every selection dialog to inflate its views.
        factory = LayoutInflater.from(getApplicationContext());

        setClick();

        // A no-argument Handler posts to the current thread's looper, which is the main thread in
        // onCreate. The progress bar is hidden after 1000 ms whether or not anything has loaded.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                pbPmReportProgress.setVisibility(View.GONE);
            }
        }, 1000);

        setupWindowAnimations();
    }

    /**
     * Window transitions need API 21, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    private void setupWindowAnimations() {
        Fade fade = new Fade();
        // Used as this window's exit transition when it hands off to another activity.
        fade.setDuration(1000);
        getWindow().setExitTransition(fade);
    }

    private void setClick() {
        // Creates all shared containers before any listener is attached, because dialog callbacks
        // write into pmReportRequest and signature results append to signatureList.
        pmReportRequest = new PmReportRequest();
        dpuQuestionAnswer = new HashMap<>();
        analyzerQuestionAnswer = new HashMap<>();
        ewsQuestionAnswer = new HashMap<>();
        solarQuestionAnswer = new HashMap<>();
        otherQuestionAnswer = new HashMap<>();
        signatureList = new ArrayList<>();
        machineDetails = new ArrayList<>();
        // Each picker field opens its dialog both on gaining focus and on click. Focus covers the
        // first tap and the focus handoffs from earlier dialogs; click covers tapping a field that
        // already has focus.
        etProjectName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setProjectDialog();
                }
            }
        });

        etProjectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProjectDialog();
            }
        });
        edtLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocationDialog();
            }
        });

        edtLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLocationDialog();
                }
            }
        });

        etOraganzationName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setComplayDialog();
                }
            }
        });

        etOraganzationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setComplayDialog();
            }
        });

        etPartyName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setPartyDialog();
                }
            }
        });

        etPartyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPartyDialog();
            }
        });

        etPlant.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setPlantDialog();
                }
            }
        });

        etPlant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlantDialog();
            }
        });

        etMcc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setMccDialog();
                }
            }
        });
        etMcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMccDialog();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // All validation and the upload happen in submitData; nothing is checked until the button
        // is pressed.
        btnPmFormSubmit.setOnClickListener(v -> {
            submitData();
        });
        // The two images request different codes so each result is drawn into the matching slot.
        ivSignatureOne.setOnClickListener(v -> {
            Intent intent1 = new Intent(this, CaptureSignature.class);
            startActivityForResult(intent1, SIGNATURE_ACTIVITY_ONE);
        });
        ivSignatureTwo.setOnClickListener(v -> {
            Intent intent1 = new Intent(this, CaptureSignature.class);
            startActivityForResult(intent1, SIGNATURE_ACTIVITY_TWO);
        });
        // The starting visibility matches what selectedClick(0) sets: only the DPU section is
        // shown.
        llDpu.setVisibility(View.VISIBLE);
        llAnalyzer.setVisibility(View.GONE);
        llEwsTest.setVisibility(View.GONE);
        llSolarTest.setVisibility(View.GONE);
        llOther.setVisibility(View.GONE);
        // Gets the activity both as context and as a second argument, plus a null fourth argument.
        checkAdapter = new CheckAdapter(this,
                Arrays.asList(getResources().getStringArray(R.array.machine_list)),
                this, null);
        rvCheckList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvCheckList.setAdapter(checkAdapter);
    }

    /**
     * Lists organisations whose org_master_code equals strProjectId. The join on
     * tbl_general_master keeps only rows whose type maps to the 'COMPANY' field value, sorted by
     * name.
     */
    private void setComplayDialog() {
        ArrayList<HashMap<String, String>> mccList = new OrganisationQuery()
                .query("select * from tbl_organisation_master org inner join "
                        + "tbl_general_master gm on gm.master_code = org."
                        + "org_master_type and gm.master_type"
                        + " = 'ORGANIZATION_TYPE' and gm.field_value = 'COMPANY' where org."
                        + "org_master_code='" + strProjectId + "' order by org.organisation_name");
        // The table name, inflater, target field, rows and title are all passed to the shared
        // dialog helper. The listener below receives the chosen row's id.
        PermissionDialogs.showSelectionDialog("tbl_organisation_master",
                factory, this, etOraganzationName,
                mccList, "COMPANY NAME", new SelectionListener() {
                    @Override
                    public void getId(String strSelectedMessageId, String strSelectedMessageSelectedBy) {
                        // A new company makes every lower pick invalid, so the party, plant and
                        // MCC ids go back to "0" and their fields plus both MPP fields are
                        // emptied. Focus then moves to the party field, which opens the party
                        // dialog.
                        strCompnayId = strSelectedMessageId;
                        strPartyId = "0";
                        strPlantId = "0";
                        strMccId = "0";
                        mainID = strCompnayId;
                        etPartyName.requestFocus();
                        etPartyName.setText("");
                        etPlant.setText("");
                        etMcc.setText("");
                        mppCode.setText("");
                        mppName.setText("");
                    }

                    // Not used for companies; only getId matters here.
                    @Override
                    public void isSerial(String strSelectedMessageId) {

                    }

                    @Override
                    public void mainId(String mainId) {

                    }
                });
    }

    /**
     * Filters locations by strProjectMainId, the id from the project dialog's mainId callback, not
     * by strProjectId.
     */
    private void setLocationDialog() {
        ArrayList<HashMap<String, String>> locationList = new ProjectRepository().query("select * from "
                + "tbl_location where projectCode='"
                + strProjectMainId + "' order by locationName");
        PermissionDialogs.showSelectionDialog("tbl_location",
                factory, this, edtLocation,
                locationList, "LOCATION NAME", new SelectionListener() {
                    @Override
                    public void getId(String strSelectedMessageId, String strSelectedMessageSelectedBy) {
                        // Stores the location on the request right away and moves focus to the
                        // company field, which opens the company dialog. Lower levels are not
                        // reset here.
                        strLocationId = strSelectedMessageId;
                        mainID = strLocationId;
                        etOraganzationName.requestFocus();
                        pmReportRequest.setLocationCode(strLocationId);
                    }

                    @Override
                    public void isSerial(String strSelectedMessageId) {

                    }

                    @Override
                    public void mainId(String mainId) {

                    }
                });
    }

    /**
     * The MCC list is limited to children of the chosen plant through parent_code_1. With
     * strPlantId still "0", the query asks for MCCs whose parent code is '0'.
     */
    private void setMccDialog() {
        ArrayList<HashMap<String, String>> mccList = new OrganisationQuery()
                .query("select * from tbl_organisation_master org inner join "
                        + "tbl_general_master gm on gm.master_code = org."
                        + "org_master_type and gm.master_type"
                        + " = 'ORGANIZATION_TYPE' and gm.field_value = 'MCC' where org."
                        + "parent_code_1='"
                        + strPlantId + "' order by org.organisation_name");
        PermissionDialogs.showSelectionDialog("tbl_organisation_master",
                factory, this, etMcc,
                mccList, "MCC NAME", new SelectionListener() {
                    @Override
                    public void getId(String strSelectedMessageId, String strSelectedMessageSelectedBy) {
                        // Last step of the chain. It records the MCC code on the request and moves
                        // focus nowhere.
                        strMccId = strSelectedMessageId;
                        mainID = strMccId;
                        pmReportRequest.setMccCode(strMccId);
                    }

                    @Override
                    public void isSerial(String strSelectedMessageId) {

                    }

                    @Override
                    public void mainId(String mainId) {

                    }
                });
    }

    /**
     * Parties are children of the chosen company through parent_code_1, filtered to the 'PARTY'
     * type.
     */
    private void setPartyDialog() {
        ArrayList<HashMap<String, String>> partyList = new OrganisationQuery()
                .query("select * from tbl_organisation_master org inner join "
                        + "tbl_general_master gm on gm.master_code = org."
                        + "org_master_type and gm.master_type"
                        + " = 'ORGANIZATION_TYPE' and gm.field_value = 'PARTY' where org."
                        + "parent_code_1='"
                        + strCompnayId + "' order by org.organisation_name");
        PermissionDialogs.showSelectionDialog("tbl_organisation_master",
                factory, this, etPartyName,
                partyList, "PARTY NAME", new SelectionListener() {
                    @Override
                    public void getId(String strSelectedMessageId, String strSelectedMessageSelectedBy) {
                        // Resets the plant and MCC ids and empties the plant, MCC and MPP fields.
                        // It then focuses plant so the plant dialog opens next.
                        strPartyId = strSelectedMessageId;
                        strPlantId = "0";
                        strMccId = "0";
                        mainID = strPartyId;
                        etPlant.requestFocus();
                        etPlant.setText("");
                        etMcc.setText("");
                        mppName.setText("");
                        mppCode.setText("");
                    }

                    @Override
                    public void isSerial(String strSelectedMessageId) {

                    }

                    @Override
                    public void mainId(String mainId) {

                    }
                });
    }

    /**
     * Plants are children of the chosen party through parent_code_1. The dialog is titled "ZONE"
     * even though it fills the plant field.
     */
    private void setPlantDialog() {
        ArrayList<HashMap<String, String>> plantList = new OrganisationQuery().query("select * from tbl_organisation_master org inner join "
                + "tbl_general_master gm on gm.master_code = org."
                + "org_master_type and gm.master_type"
                + " = 'ORGANIZATION_TYPE' and gm.field_value = 'PLANT' where org."
                + "parent_code_1 = '"
                + strPartyId + "' order by org.organisation_name");

        PermissionDialogs.showSelectionDialog("tbl_organisation_master",
                factory, this, etPlant,
                plantList, "ZONE", new SelectionListener() {
                    @Override
                    public void getId(String strSelectedMessageId, String strSelectedMessageSelectedBy) {
                        // Records the plant code on the request, empties the MCC and both MPP
                        // fields, and focuses MCC so its dialog opens next.
                        strPlantId = strSelectedMessageId;
                        mainID = strPlantId;
                        etMcc.requestFocus();
                        pmReportRequest.setPlantCode(strPlantId);
                        etMcc.requestFocus();
                        etMcc.setText("");
                        mppName.setText("");
                        mppCode.setText("");
                    }

                    @Override
                    public void isSerial(String strSelectedMessageId) {

                    }

                    @Override
                    public void mainId(String mainId) {

                    }
                });
    }

    /**
     * The only unfiltered list: all projects, sorted by name.
     */
    private void setProjectDialog() {
        ArrayList<HashMap<String, String>> projectList = new ProjectRepository().query("select * from "
                + "tbl_project order by project_name");
        PermissionDialogs.showSelectionDialog("tbl_project",
                factory, this, etProjectName,
                projectList, "PROJECT NAME", new SelectionListener() {
                    @Override
                    public void getId(String strSelectedMessageId, String strSelectedMessageSelectedBy) {
                        // The dialog reports two ids for a project. getId supplies strProjectId,
                        // used by the company query. The mainId callback below supplies the code
                        // used for locations and sent as the project code.
                        strProjectId = strSelectedMessageId;
                        mainID = strProjectId;
                        edtLocation.requestFocus();
                        // Empties the location, company, party, plant, MCC and MPP fields so the
                        // chain has to be redone under the new project.
                        edtLocation.setText("");
                        strLocationId = "0";
                        etOraganzationName.setText("");
                        etPartyName.setText("");
                        etPlant.setText("");
                        etMcc.setText("");
                        mppCode.setText("");
                        mppName.setText("");
                    }

                    @Override
                    public void mainId(String mainId) {
                        // The request's project code comes from this value, not from strProjectId.
                        strProjectMainId = mainId;
                        pmReportRequest.setProjectCode(strProjectMainId);
                        edtLocation.requestFocus();

                    }

                    @Override
                    public void isSerial(String strSelectedMessageId) {

                    }
                });
    }

    /**
     * Binds every view field. Any listener or read in setClick or submitData that runs before this
     * would hit null fields.
     */
    private void setUI() {
        llDpu = findViewById(R.id.ll_dpu);
        llAnalyzer = findViewById(R.id.ll_analyzer);
        llEwsTest = findViewById(R.id.ll_ews_test);
        llSolarTest = findViewById(R.id.ll_solar_test);
        llOther = findViewById(R.id.ll_other);
        pbPmReportProgress = findViewById(R.id.pb_pmreport_progress);
        btnPmFormSubmit = findViewById(R.id.btn_pm_form_submit);
        back = findViewById(R.id.iv_back);
        pmOther1 = findViewById(R.id.edt_pm_other_1);
        pmOther2 = findViewById(R.id.edt_pm_other_2);
        etProjectName = findViewById(R.id.et_project_name);
        edtLocation = findViewById(R.id.edt_location);
        etOraganzationName = findViewById(R.id.et_oraganzation_name);
        etPartyName = findViewById(R.id.et_party_name);
        etPlant = findViewById(R.id.et_plant);
        etMcc = findViewById(R.id.et_mcc);
        ivSignatureOne = findViewById(R.id.iv_signature_one);
        ivSignatureTwo = findViewById(R.id.iv_signature_two);
        etRemark = findViewById(R.id.et_remark);
        etContactPersonName = findViewById(R.id.et_contact_person_name);
        etContactPersonNumber = findViewById(R.id.et_contact_person_number);
        rgMachine = findViewById(R.id.rg_machine);
        rgCleaning = findViewById(R.id.rg_cleaning);
        rgVisual = findViewById(R.id.rg_visual);
        rgConnection = findViewById(R.id.rg_connection);
        rgBatteryLevel = findViewById(R.id.rg_battery_level);
        rgPerformance = findViewById(R.id.rg_performance);
        rvCheckList = findViewById(R.id.rv_check_list);
        mppCode = findViewById(R.id.edt_pmreport_mpp_code);
        mppName = findViewById(R.id.edt_pmreport_mpp_name);
        bmcName = findViewById(R.id.edt_pmreport_bmc_name);
        analyserNo = findViewById(R.id.edt_pmreport_analyser_no);
        dpuNo = findViewById(R.id.edt_pmreport_dpu_no);
        ewsCapacity = findViewById(R.id.edt_pmreport_ews_capacity);
        ewsNo = findViewById(R.id.edt_pmreport_ews_no);
        cpVersion = findViewById(R.id.edt_pmreport_cp_version);
        upVersion = findViewById(R.id.edt_pmreport_up_version);
        otherObservation = findViewById(R.id.edt_pmreport_other_observation);
        repetabilityTest = findViewById(R.id.edt_other_repetability_test);
        accuracyTest = findViewById(R.id.edt_pmreport_accuracy_test);
        ipVoltage = findViewById(R.id.edt_solar_ip_voltage);
        opVoltage = findViewById(R.id.edt_solar_op_voltage);
        otherLoad = findViewById(R.id.edt_solar_other_load);
    }


    /**
     * Leaves at once with no confirmation, dropping any entered data. The back icon routes here
     * too.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases do the same thing and differ only in which image view shows the result. A
        // cancelled or failed capture does nothing.
        switch (requestCode) {
            case SIGNATURE_ACTIVITY_ONE:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // A missing extras bundle or a missing status makes the next lines throw.
                        // The catch below turns that into a toast instead of a crash.
                        Bundle bundle = data.getExtras();
                        String status = bundle.getString("status");
                        // Only a "done" status, in any letter case, counts as a captured
                        // signature. Any other status is ignored without a message.
                        if (status.equalsIgnoreCase("done")) {
                            // Keep the captured signature's file path for upload and show it
                            signatureList.remove(signatureOnePath);
                            signatureOnePath = bundle.getString("image");
                            signatureList.add(signatureOnePath);
                            // Loads the image from the returned path into the first slot, with the
                            // cross drawable passed to placeholder.
                            Glide.with(this)
                                    .load(bundle.getString("image"))
                                    .placeholder(ContextCompat.getDrawable(this, R.drawable.cross))
                                    .into(ivSignatureOne);
                        }
                    } catch (Exception e) {
                        showToast("Please Take proper signature");
                    }
                }
                break;
            case SIGNATURE_ACTIVITY_TWO:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Bundle bundle = data.getExtras();
                        String status = bundle.getString("status");
                        if (status.equalsIgnoreCase("done")) {
                            // Same as the first case, but the image is shown in the second slot.
                            // The path is still appended to the shared list in arrival order.
                            signatureList.remove(signatureTwoPath);
                            signatureTwoPath = bundle.getString("image");
                            signatureList.add(signatureTwoPath);
                            Glide.with(this)
                                    .load(bundle.getString("image"))
                                    .placeholder(ContextCompat.getDrawable(this, R.drawable.cross))
                                    .into(ivSignatureTwo);
                        }
                    } catch (Exception e) {
                        showToast("Please Take proper signature");
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports this screen's pause to the application class, paired with markResumed below.
        ServiceSupportApplication.markPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceSupportApplication.markResumed();
    }

    /**
     * Only changes which section is visible; submitData reads every section's fields whatever is
     * shown. 0 is DPU, 1 Analyzer, 2 EWS and 3 Solar. Every other value, including negatives,
     * shows Other.
     */
    public void selectedClick(int position) {
        if (position == 0) {
            llDpu.setVisibility(View.VISIBLE);
            llAnalyzer.setVisibility(View.GONE);
            llEwsTest.setVisibility(View.GONE);
            llSolarTest.setVisibility(View.GONE);
            llOther.setVisibility(View.GONE);
        } else if (position == 1) {
            llDpu.setVisibility(View.GONE);
            llAnalyzer.setVisibility(View.VISIBLE);
            llEwsTest.setVisibility(View.GONE);
            llSolarTest.setVisibility(View.GONE);
            llOther.setVisibility(View.GONE);
        } else if (position == 2) {
            llDpu.setVisibility(View.GONE);
            llAnalyzer.setVisibility(View.GONE);
            llEwsTest.setVisibility(View.VISIBLE);
            llSolarTest.setVisibility(View.GONE);
            llOther.setVisibility(View.GONE);
        } else if (position == 3) {
            llDpu.setVisibility(View.GONE);
            llAnalyzer.setVisibility(View.GONE);
            llEwsTest.setVisibility(View.GONE);
            llSolarTest.setVisibility(View.VISIBLE);
            llOther.setVisibility(View.GONE);
        } else {
            llOther.setVisibility(View.VISIBLE);
            llDpu.setVisibility(View.GONE);
            llAnalyzer.setVisibility(View.GONE);
            llEwsTest.setVisibility(View.GONE);
            llSolarTest.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, marking only that field. For
     * example, with both project and MPP code empty, only the project field gets an error. Remark,
     * the version fields, the solar and other fields are never checked, so they may be sent empty.
     */
    public void submitData() {
        if (TextUtils.isEmpty(etProjectName.getText().toString().trim())) {
            showToast(getString(R.string.please_enter_project_name));
            etProjectName.setError(getString(R.string.please_enter_project_name));
        } else if (TextUtils.isEmpty(edtLocation.getText().toString().trim())) {
            showToast(getString(R.string.please_select_location));
            edtLocation.setError(getString(R.string.please_select_location));
        } else if (TextUtils.isEmpty(etOraganzationName.getText().toString().trim())) {
            showToast(getString(R.string.please_enter_organization_name));
            etOraganzationName.setError(getString(R.string.please_enter_organization_name));
        } else if (TextUtils.isEmpty(etPartyName.getText().toString().trim())) {
            showToast(getString(R.string.please_enter_party_name));
            etPartyName.setError(getString(R.string.please_enter_party_name));
        } else if (TextUtils.isEmpty(etPlant.getText().toString().trim())) {
            showToast(getString(R.string.please_enter_plant_name));
            etPlant.setError(getString(R.string.please_enter_plant_name));
        } else if (TextUtils.isEmpty(etMcc.getText().toString().trim())) {
            showToast(getString(R.string.please_enter_mcc_name));
            etMcc.setError(getString(R.string.please_enter_mcc_name));
        }
        else if (TextUtils.isEmpty(bmcName.getText().toString().trim())) {
            showToast(getString(R.string.please_enter_bmc_name));
            bmcName.setError(getString(R.string.please_enter_bmc_name));
        }
        else if (TextUtils.isEmpty(mppCode.getText().toString().trim())) {
            showToast(getString(R.string.please_enter_mpp_code));
            mppCode.setError(getString(R.string.please_enter_mpp_code));
        }
        else if (TextUtils.isEmpty(mppName.getText().toString().trim())) {
            showToast(getString(R.string.please_enter_mpp_name));
            mppName.setError(getString(R.string.please_enter_mpp_name));
        }
        else if (TextUtils.isEmpty(etContactPersonName.getText().toString().trim())) {
            showToast(getString(R.string.please_enter_contact_person_name));
            etContactPersonName.setError(getString(R.string.please_enter_contact_person_name));
        }
        else if (TextUtils.isEmpty(etContactPersonNumber.getText().toString().trim())) {
            showToast(getString(R.string.please_enter_contact_person_number));
            etContactPersonNumber.setError(getString(R.string.please_enter_contact_person_number));
        }else if (etContactPersonNumber.getText().toString().trim().length()<10) {
            showToast("Contact number is not valid");
            etContactPersonNumber.setError("Contact number is not valid");
        }
        else if (TextUtils.isEmpty(dpuNo.getText().toString().trim())) {
            showToast("Please enter dpu sr. no.");
            dpuNo.setError("Please enter dpu sr. no.");
        }
        else if (TextUtils.isEmpty(analyserNo.getText().toString().trim())) {
            showToast("Please enter analyzer sr. no.");
            analyserNo.setError("Please enter analyzer sr. no.");
        }
        else if (TextUtils.isEmpty(ewsNo.getText().toString().trim())) {
            showToast("Please enter ews sr. no.");
            ewsNo.setError("Please enter ews sr. no.");
        }
        else if (signatureList.size() < 2) {
            showToast("Signature is required!");
        } else {
        // Errors are cleared only here, after every check has passed.
        etProjectName.setError(null);
        edtLocation.setError(null);
        etOraganzationName.setError(null);
        etPartyName.setError(null);
        etPlant.setError(null);
        etMcc.setError(null);
        bmcName.setError(null);
        mppCode.setError(null);
        mppName.setError(null);
        etContactPersonName.setError(null);
        etContactPersonNumber.setError(null);
            // Stays visible until the upload callback hides it.
            pbPmReportProgress.setVisibility(View.VISIBLE);
            // The MPP fields are sent as the vlcc code and name, and the BMC name goes into
            // other1.
            pmReportRequest.setVlccCode(mppCode.getText().toString().trim());
            pmReportRequest.setVlccName(mppName.getText().toString().trim());
            pmReportRequest.setOther1(bmcName.getText().toString().trim());
            pmReportRequest.setDeviceId(PermissionDialogs.getDeviceId(getApplicationContext()));
            pmReportRequest.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
            // Reads the static GPSTracker.location at the moment of submit.
            pmReportRequest.setLocationDetail(GPSTracker.getLocationDetail(GPSTracker.location, getApplicationContext()));
            // Whichever level was picked last, as described on mainID.
            pmReportRequest.setOrgMasterCode(mainID);
            pmReportRequest.setPmsRemarks(etRemark.getText().toString().trim());
            pmReportRequest.setContactPerson(etContactPersonName.getText().toString().trim());
            pmReportRequest.setContactPersonNo(etContactPersonNumber.getText().toString().trim());
            // Each machine section is inserted at the front of the list
            machineDetails.clear();
            PmReportRequest.MachineDetail machineDetail = new PmReportRequest.MachineDetail();
            // Question keys are resource strings, so they follow the device locale's text.
            dpuQuestionAnswer.put(getString(R.string.cp_version), cpVersion.getText().toString().trim());
            dpuQuestionAnswer.put(getString(R.string.up_version), upVersion.getText().toString().trim());
            machineDetail.setMachineName("DPU");
            machineDetail.setMachineSrNo(dpuNo.getText().toString().trim());
            List<PmReportRequest.MachineDetail.MachineQue> questionAnswer = new ArrayList<>();
            // HashMap iteration order is not defined, so the questions in each section may go out
            // in an order different from the put calls.
            for (Map.Entry<String, String> entry : dpuQuestionAnswer.entrySet()) {
                PmReportRequest.MachineDetail.MachineQue que = new PmReportRequest.MachineDetail.MachineQue();
                que.setPmsQuestion(entry.getKey());
                que.setPmsRemarks(entry.getValue());
                questionAnswer.add(que);
            }
            machineDetail.setMachineQue(questionAnswer);
            machineDetails.add(0, machineDetail);
            // The same list object is set again after each section; the request ends up holding
            // the full list either way.
            pmReportRequest.setMachineDetails(machineDetails);

            PmReportRequest.MachineDetail machineDetail1 = new PmReportRequest.MachineDetail();
            // Looks up the checked button by id and sends its label text as the answer.
            RadioButton btnMachine = findViewById(rgMachine.getCheckedRadioButtonId());
            RadioButton btnCleaning = findViewById(rgCleaning.getCheckedRadioButtonId());
            analyzerQuestionAnswer.put(getString(R.string.machine_come_in_working_condition), btnMachine.getText().toString());
            analyzerQuestionAnswer.put(getString(R.string.cleaning), btnCleaning.getText().toString());
            analyzerQuestionAnswer.put(getString(R.string.other_observation), otherObservation.getText().toString().trim());
            machineDetail1.setMachineName("Analyzer");
            machineDetail1.setMachineSrNo(analyserNo.getText().toString().trim());
            List<PmReportRequest.MachineDetail.MachineQue> questionAnswer1 = new ArrayList<>();
            for (Map.Entry<String, String> entry : analyzerQuestionAnswer.entrySet()) {
                PmReportRequest.MachineDetail.MachineQue que = new PmReportRequest.MachineDetail.MachineQue();
                que.setPmsQuestion(entry.getKey());
                que.setPmsRemarks(entry.getValue());
                questionAnswer1.add(que);
            }
            machineDetail1.setMachineQue(questionAnswer1);
            machineDetails.add(0, machineDetail1);
            pmReportRequest.setMachineDetails(machineDetails);

            PmReportRequest.MachineDetail machineDetail2 = new PmReportRequest.MachineDetail();
            RadioButton btnVisual = findViewById(rgVisual.getCheckedRadioButtonId());
            ewsQuestionAnswer.put(getString(R.string.ews_capacity), ewsCapacity.getText().toString().trim());
            ewsQuestionAnswer.put(getString(R.string.visual_cabulation), btnVisual.getText().toString());
            ewsQuestionAnswer.put(getString(R.string.repetability_test), repetabilityTest.getText().toString().trim());
            ewsQuestionAnswer.put(getString(R.string.accuracy_with_std_test), accuracyTest.getText().toString().trim());
            machineDetail2.setMachineName("EWS");
            machineDetail2.setMachineSrNo(ewsNo.getText().toString().trim());
            List<PmReportRequest.MachineDetail.MachineQue> questionAnswer2 = new ArrayList<>();
            for (Map.Entry<String, String> entry : ewsQuestionAnswer.entrySet()) {
                PmReportRequest.MachineDetail.MachineQue que = new PmReportRequest.MachineDetail.MachineQue();
                que.setPmsQuestion(entry.getKey());
                que.setPmsRemarks(entry.getValue());
                questionAnswer2.add(que);
            }
            machineDetail2.setMachineQue(questionAnswer2);
            machineDetails.add(0, machineDetail2);
            pmReportRequest.setMachineDetails(machineDetails);

            PmReportRequest.MachineDetail machineDetail3 = new PmReportRequest.MachineDetail();
            RadioButton btnConnect = findViewById(rgConnection.getCheckedRadioButtonId());
            RadioButton btnBatteryLevel = findViewById(rgBatteryLevel.getCheckedRadioButtonId());
            solarQuestionAnswer.put(getString(R.string.is_all_connection_ok), btnConnect.getText().toString());
            solarQuestionAnswer.put(getString(R.string.ip_voltage), ipVoltage.getText().toString().trim());
            solarQuestionAnswer.put(getString(R.string.op_voltage), opVoltage.getText().toString().trim());
            solarQuestionAnswer.put(getString(R.string.is_battery_level_ok), btnBatteryLevel.getText().toString());
            solarQuestionAnswer.put(getString(R.string.connected_load), otherLoad.getText().toString().trim());
            machineDetail3.setMachineName("Solar Controller");
            // Solar Controller and Other carry an empty serial number because the form has no
            // serial field for them.
            machineDetail3.setMachineSrNo("");
            List<PmReportRequest.MachineDetail.MachineQue> questionAnswer3 = new ArrayList<>();
            for (Map.Entry<String, String> entry : solarQuestionAnswer.entrySet()) {
                PmReportRequest.MachineDetail.MachineQue que = new PmReportRequest.MachineDetail.MachineQue();
                que.setPmsQuestion(entry.getKey());
                que.setPmsRemarks(entry.getValue());
                questionAnswer3.add(que);
            }
            machineDetail3.setMachineQue(questionAnswer3);
            machineDetails.add(0, machineDetail3);
            pmReportRequest.setMachineDetails(machineDetails);

            PmReportRequest.MachineDetail machineDetail4 = new PmReportRequest.MachineDetail();
            // These two answers go out under the fixed keys "Question1" and "Question2", not
            // resource labels.
            otherQuestionAnswer.put("Question1", pmOther1.getText().toString().trim());
            otherQuestionAnswer.put("Question2", pmOther2.getText().toString().trim());
            machineDetail4.setMachineName("Other");
            machineDetail4.setMachineSrNo("");
            List<PmReportRequest.MachineDetail.MachineQue> questionAnswer4 = new ArrayList<>();
            for (Map.Entry<String, String> entry : otherQuestionAnswer.entrySet()) {
                PmReportRequest.MachineDetail.MachineQue que = new PmReportRequest.MachineDetail.MachineQue();
                que.setPmsQuestion(entry.getKey());
                que.setPmsRemarks(entry.getValue());
                questionAnswer4.add(que);
            }
            machineDetail4.setMachineQue(questionAnswer4);
            machineDetails.add(0, machineDetail4);

            pmReportRequest.setMachineDetails(machineDetails);

            // Overall performance is a top-level field on the request, not part of any machine
            // section.
            RadioButton btnPerformance = findViewById(rgPerformance.getCheckedRadioButtonId());
            pmReportRequest.setPmsPerformance(btnPerformance.getText().toString());
            Map<String, Object> map = new HashMap<>();
            // The whole report is wrapped under "content" and filled into an HttpDataRequest for
            // the "pms/create" action. Gson then turns it into the JSON text of one form-typed
            // part.
            map.put("content", pmReportRequest);
            HttpDataRequest request = new HttpDataRequest();
            HttpRequestFiller.fillDataRequest(request, map, "pms/create");
            RequestBody body = RequestBody.create(MultipartBody.FORM, new Gson().toJson(request));
            MultipartBody.Part[] fileToUpload = new MultipartBody.Part[signatureList.size()];

            for (int index = 0; index < signatureList.size(); index++) {
                File file = new File(signatureList.get(index));
                RequestBody fileRequest = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("file[]", file.getPath(), fileRequest);
                fileToUpload[index] = filePart;
            }
            UploadApi apiResponse = RetrofitClient.getClient().create(UploadApi.class);
            // The upload runs asynchronously; the screen stays open with the progress bar visible
            // until a callback runs.
            apiResponse.uploadPmReport(body, fileToUpload)
                    .enqueue(new Callback<HttpResponse>() {
                        @Override
                        public void onResponse(Call<HttpResponse> call, Response<HttpResponse> response) {

                            // Any status other than "error" counts as success. The toast is shown,
                            // RESULT_OK is set with the launching intent, and the screen closes.
                            if (response.body() != null) {
                                if (!response.body().getStatus().equals("error")) {
                                    showToast("Preventive Maintenance Report Added Successfully!!!");
                                    pbPmReportProgress.setVisibility(View.GONE);
                                    Intent returnIntent = getIntent();
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    finish();
                                } else if (response.body().getError().getMessage() != null
                                        && response.body().getError().getMessage().size() != 0) {
                                    pbPmReportProgress.setVisibility(View.GONE);
                                    showToast(response.body().getError().getMessage().get(0));
                                } else {
                                    pbPmReportProgress.setVisibility(View.GONE);
                                    showToast("Unable to submit report");
                                }
                            } else {
                                pbPmReportProgress.setVisibility(View.GONE);
                                showToast("Unable to submit report");
                            }
                        }

                        @Override
                        public void onFailure(Call<HttpResponse> call, Throwable t) {
                            // Network or parsing failures show the throwable's message, hide the
                            // progress bar and cancel the call.
                            showToast(t.getMessage());
                            pbPmReportProgress.setVisibility(View.GONE);
                            call.cancel();
                        }
                    });
        }
    }

}
