/*
 * Shows one preventive-maintenance report in read-only form; the report arrives as a serialized
 * PmReport under the intent extra "PMDETAILS". onCreate sets the performance radio button and
 * builds the list of machine names. setUI then fills the text fields and resolves names from the
 * local database, and setClick links the horizontal machine list to a panel of question and answer
 * rows. The organisation fields come from a chain of queries, getMcc to getPlant to getParty to
 * getCompnay, in which each step stores its rows in a field that the next step reads. pmReport
 * must be set before setUI and setClick run, because both read it.
 */
package in.galtetro.servicesupport.pmreport;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.Strings;

import in.galtetro.servicesupport.BaseActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.ServiceSupportApplication;
import in.galtetro.servicesupport.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AssetDatabaseHelper;
import unnamed.OrganisationQuery;
import unnamed.OrganisationRepository;
import unnamed.LocationQuery;
import unnamed.LocationMasterStore;

public class PmReportDetailsActivity extends BaseActivity {
    public EditText etProjectName, etPartyName, etOraganzationName, etMcc, etRemark, etContactPersonNumber, etContactPersonName;
    public EditText ewsNo, ewsCapacity, dpuNo, analyserNo, bmcName, etPlant, edtLocation;

    /**
     * Rows of the last organisation or location query, each row mapping a column name to its
     * value; only row 0 of any of these lists is ever read.
     */
    public ArrayList<HashMap<String, String>> mccList, partyList, companyList, plantList, locationList;
    public EditText mppCode;
    public EditText mppName;
    public RadioButton mGood, mAverage, mNotProper;
    public ImageView back;
    public LinearLayout addView;
    public CheckAdapter checkAdapter;
    public RecyclerView rvCheckList;
    /**
     * Machine names in the same order as pmReport.getMachineDetails(), so a position in this list
     * also selects the matching machine.
     */
    public ArrayList<String> mCheckList;
    public EditText pmOther1, pmOther2;
    public LocationQuery location;
    public PmReport pmReport;

    // doubles single quotes so a value cannot break out of its SQL string literal
    private static String escapeSql(String value) {
        // String.valueOf turns a null code into the text "null", so the query then looks for that
        // literal instead of failing; for example ab'c becomes ab''c.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Attaches the machine names to CheckAdapter and shows the first machine's rows straight away,
     * then rebuilds the panel for whichever machine is tapped. It needs mCheckList and pmReport
     * filled, and addView and rvCheckList found by setUI, before it runs.
     */
    private void setClick() {
        checkAdapter = new CheckAdapter(PmReportDetailsActivity.this, mCheckList, null, PmReportDetailsActivity.this);
        rvCheckList.setLayoutManager(new LinearLayoutManager(PmReportDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rvCheckList.setAdapter(checkAdapter);

        // The first machine's rows are drawn up front only when its name is non-empty.
        if (!mCheckList.isEmpty() && !mCheckList.get(0).isEmpty()) {
            // The panel is cleared first so rows from an earlier display do not pile up under the
            // new ones.
            addView.removeAllViews();
            // The serial-number row is added only when the serial is not blank; it goes above the
            // question rows and is labelled with the machine name.
            if (!Strings.isEmptyOrWhitespace(pmReport.getMachineDetails().get(0).getMachineSrNo())) {
                addLayout(pmReport.getMachineDetails().get(0).getMachineName(), pmReport.getMachineDetails().get(0).getMachineSrNo());
            }
            // Adds one row per maintenance question, using the question text as the label and the
            // recorded remark as the answer.
            for (int i = 0; i < pmReport.getMachineDetails().get(0).getMachineQue().size(); i++) {
                addLayout(pmReport.getMachineDetails().get(0).getMachineQue().get(i).getPmsQuestion(), pmReport.getMachineDetails().get(0).getMachineQue().get(i).getPmsRemarks());
            }
        }
        rvCheckList.addOnItemTouchListener(new RecyclerItemClickListener(PmReportDetailsActivity.this, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int pos) {
                addView.removeAllViews();
                if (mCheckList != null && mCheckList.size() != 0) {
                    // pos is the tapped adapter position, and it indexes getMachineDetails
                    // directly because mCheckList was built from that list in the same order.
                    if (!Strings.isEmptyOrWhitespace(pmReport.getMachineDetails().get(pos).getMachineSrNo())) {
                        addLayout(pmReport.getMachineDetails().get(pos).getMachineName(), pmReport.getMachineDetails().get(pos).getMachineSrNo());
                    }
                    for (int i = 0; i < pmReport.getMachineDetails().get(pos).getMachineQue().size(); i++) {
                        addLayout(pmReport.getMachineDetails().get(pos).getMachineQue().get(i).getPmsQuestion(), pmReport.getMachineDetails().get(pos).getMachineQue().get(i).getPmsRemarks());
                    }
                }
            }
        }));
    }


    /**
     * Inflates one add_row view with attachToRoot false and then appends it by hand, so rows
     * appear in the order of the calls.
     */
    private void addLayout(String queString, String quaString) {
        View itemView = LayoutInflater.from(PmReportDetailsActivity.this).inflate(R.layout.add_row, addView, false);
        TextView txtQue = itemView.findViewById(R.id.que_tv);
        TextView txtAns = itemView.findViewById(R.id.ans_tv);
        txtQue.setText(queString);
        txtAns.setText(quaString);
        addView.addView(itemView);
    }

    /**
     * Finds every view and copies report fields into them; analyserNo, dpuNo, ewsCapacity and
     * ewsNo are only looked up here and never given text.
     */
    private void setUI() {
        addView = findViewById(R.id.add_que_ll);
        pmOther1 = findViewById(R.id.pm_other);
        pmOther2 = findViewById(R.id.pm_other2);
        etProjectName = findViewById(R.id.edt_pm_project_name);
        etProjectName.setText(pmReport.getProjectName());
        edtLocation = findViewById(R.id.edt_location);

        etOraganzationName = findViewById(R.id.et_oraganization_name);
        etPartyName = findViewById(R.id.edt_party_name);
        etPlant = findViewById(R.id.edt_pm_plant_name);
        etMcc = findViewById(R.id.edt_pm_mcc_name);

        back = findViewById(R.id.back_img);

        etRemark = findViewById(R.id.et_remark);
        // A blank or whitespace-only remark is shown as N/A.
        etRemark.setText(Strings.isEmptyOrWhitespace(pmReport.getPmsRemarks()) ? "N/A" : pmReport.getPmsRemarks());

        etContactPersonName = findViewById(R.id.edt_pm_product_mgr_name);
        etContactPersonName.setText(pmReport.getContactPerson());

        etContactPersonNumber = findViewById(R.id.edt_pm_product_mgr_mob_no);
        etContactPersonNumber.setText(pmReport.getContactPersonNo());

        rvCheckList = findViewById(R.id.rv_check_list);

        mppCode = findViewById(R.id.mcc_code);
        mppCode.setText(pmReport.getVlccCode());

        mppName = findViewById(R.id.mcc_name);
        mppName.setText(pmReport.getVlccName());

        bmcName = findViewById(R.id.plant_name);
        bmcName.setText(pmReport.getOther1());

        analyserNo = findViewById(R.id.plant_code);
        dpuNo = findViewById(R.id.dpu_no);
        ewsCapacity = findViewById(R.id.ews_capacity);
        ewsNo = findViewById(R.id.ews_no);

        // Starts the organisation chain from the report's org master code, filling the MCC, plant,
        // party and organisation fields in that order, each from the level above.
        getMcc(pmReport.getOrgMasterCode(),
                etMcc, etPlant, etPartyName, etOraganzationName);

        try {
            // Any failure, including an empty result where get(0) throws
            // IndexOutOfBoundsException, falls into the catch below.
            locationList = location.query("select * from tbl_location where locationCode ='"+escapeSql(pmReport.getLocationCode())+"' order by locationName");
            edtLocation.setText(locationList.get(0).get("locationName"));

        } catch (Exception e) {
            // location stays blank when it cannot be found
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Window transitions need API 21, hence the lint suppression; the fade runs for 1000 ms when
     * this activity is left.
     */
    @SuppressLint("NewApi")
    private void setupWindowAnimations() {
        Transition transition = new Fade();
        transition.setDuration(1000);
        getWindow().setExitTransition(transition);
    }

    /**
     * Last step of the chain. With a party row it loads the organisation whose code is that
     * party's parent_code_1. With no party row it looks up oraid itself, but only if that code's
     * type is COMPANY. Only companyEdt is written; coEdt, plantEdt and partyEdt are passed in but
     * not used.
     */
    public void getCompnay(String oraid, EditText coEdt, EditText plantEdt, EditText partyEdt,
                           EditText companyEdt) {
        OrganisationRepository repository = new OrganisationQuery();
        if (partyList != null && partyList.size() != 0) {
            companyList = repository
                    .query("select * from tbl_organisation_master "
                            + "where org_master_code ='"
                            + escapeSql(partyList.get(0).get("parent_code_1"))
                            + "'  order by organisation_name");
        } else
            companyList = repository.query("select * from tbl_organisation_master "
                    + "where org_master_code='" + escapeSql(oraid) + "' AND org_master_type "
                    + "=(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' "
                    + "and field_value = 'COMPANY') "
                    + " order by organisation_name");
        // With no match, companyEdt keeps whatever text it had.
        if (companyList != null && companyList.size() != 0) {

            companyEdt.setText(companyList.get(0).get("organisation_name"));
        }
    }


    /**
     * Loads oraid as an organisation whose type is the tbl_general_master code with field_value
     * MCC. Both branches continue to getPlant, so the whole chain runs every time; the branch only
     * decides whether mccEdt gets a name.
     */
    public void getMcc(String oraid, EditText mccEdt, EditText plantEdt, EditText partyEdt,
                       EditText companyEdt) {
        OrganisationRepository repository = new OrganisationQuery();
        mccList = repository.query("select * from tbl_organisation_master "
                + "where org_master_code='" + escapeSql(oraid)
                + "' AND org_master_type =(select master_code from tbl_general_master "
                + "where master_type='ORGANIZATION_TYPE' " + "and field_value = 'MCC')  order by organisation_name");
        if (mccList != null && mccList.size() != 0) {
            mccEdt.setText(mccList.get(0).get("organisation_name"));
            getPlant(oraid, mccEdt, plantEdt, partyEdt, companyEdt);
        } else
            getPlant(oraid, mccEdt, plantEdt, partyEdt, companyEdt);

    }

    /**
     * With a plant row it moves up one level through that plant's parent_code_1; otherwise it
     * tries oraid as a PARTY. Either way it continues to getCompnay, which reads partyList.
     */
    public void getParty(String oraid, EditText coEdt, EditText plantEdt, EditText partyEdt,
                         EditText companyEdt) {
        OrganisationRepository repository = new OrganisationQuery();
        if (plantList != null && plantList.size() != 0) {
            partyList = repository
                    .query("select * from tbl_organisation_master "
                            + "where org_master_code ='"
                            + escapeSql(plantList.get(0).get("parent_code_1"))
                            + "' order by organisation_name");
        } else
            partyList = repository
                    .query("select * from tbl_organisation_master "
                            + "where org_master_code='"
                            + escapeSql(oraid)
                            + "' AND org_master_type "
                            + "=(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' "
                            + "and field_value = 'PARTY') " + " order by organisation_name");

        if (partyList != null && partyList.size() != 0) {
            partyEdt.setText(partyList.get(0).get("organisation_name"));
            getCompnay(oraid, coEdt, plantEdt, partyEdt, companyEdt);
        } else
            getCompnay(oraid, coEdt, plantEdt, partyEdt, companyEdt);
    }

    /**
     * Example: oraid is MCC M whose parent_code_1 is P, so mccList holds M, plantList holds
     * organisation P, plantEdt shows P's name, and getParty then follows P's parent_code_1. If
     * oraid is itself a PLANT, mccList is empty and the else branch finds it directly.
     */
    public void getPlant(String oraid, EditText mccEdt, EditText plantEdt, EditText partyEdt,
                         EditText companyEdt) {
        OrganisationRepository repository = new OrganisationQuery();
        if (mccList != null && mccList.size() != 0) {
            plantList = repository
                    .query("select * from tbl_organisation_master "
                            + "where org_master_code ='"
                            + escapeSql(mccList.get(0).get("parent_code_1"))
                            + "' order by organisation_name");
        } else
            plantList = repository
                    .query("select * from tbl_organisation_master where org_master_code='"
                            + escapeSql(oraid)
                            + "' AND org_master_type "
                            + "=(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' "
                            + "and field_value = 'PLANT') " + " order by organisation_name");

        if (plantList != null && plantList.size() != 0) {
            plantEdt.setText(plantList.get(0).get("organisation_name"));
            getParty(oraid, mccEdt, plantEdt, partyEdt, companyEdt);
        } else
            getParty(oraid, mccEdt, plantEdt, partyEdt, companyEdt);

    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_details);
        location = new LocationMasterStore();
        mGood = findViewById(R.id.pm_good);
        mAverage = findViewById(R.id.pm_average);
        mNotProper = findViewById(R.id.pm_not_proper);
        // The report must be present under PMDETAILS, because every later step reads it.
        pmReport = (PmReport) getIntent().getSerializableExtra("PMDETAILS");
        // GOOD and AVERAGE are matched exactly, including case; any other value checks Not Proper.
        if (pmReport.getPmsPerformance().equals("GOOD")) {
            mGood.setChecked(true);
        } else if (pmReport.getPmsPerformance().equals("AVERAGE")) {
            mAverage.setChecked(true);
        } else {
            mNotProper.setChecked(true);
        }
        // setting check adapter list
        mCheckList = new ArrayList<>();
        // One entry per machine, index-aligned with getMachineDetails for the tap handler in
        // setClick.
        for (int i = 0; i < pmReport.getMachineDetails().size(); i++) {
            mCheckList.add(pmReport.getMachineDetails().get(i).getMachineName());
        }
        // setUI must run before setClick, because setClick uses the addView and rvCheckList found
        // there.
        setUI();
        AssetDatabaseHelper.getInstance(this);
        setClick();
        setupWindowAnimations();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Reports each pause to ServiceSupportApplication, paired with markResumed in onResume.
        ServiceSupportApplication.markPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceSupportApplication.markResumed();
    }
}
