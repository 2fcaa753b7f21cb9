/*
 * Shows one complaint's header (date, code, project, complaint type and the MCC, plant, party and
 * company chain) from local tables, lists the complaint's detail rows, and writes a detail's
 * status, activities and signature attachment back. onCreate binds the views and fills the header
 * from the "COMPLAIN" intent map, then setComplainDeatails loads the detail rows by complaint_code
 * into a RecyclerView. Tapping a row opens ComplaintProcessActivity, and an OK result from it
 * reloads the list. An image result on signatureRequestCode saves each image as an attachment,
 * then runs insertDataTransactionActivity or upDateComplainDetailRecord according to isInsertMode;
 * both read public fields such as email, amount, oldPass, complaintStatus and signatureUri as they
 * stand at that moment. Every value put into SQL text goes through sqlLiteral.
 */
package in.galtetro.servicesupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.galtetro.servicesupport.model.AttachmentModel;
import in.galtetro.servicesupport.model.ComplainActivityModel;
import in.galtetro.servicesupport.model.ComplainDetailsModel;
import in.galtetro.servicesupport.model.ComplainTransactionModel;
import in.galtetro.servicesupport.util.GPSTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AssetDatabaseHelper;
import unnamed.AttachmentDao;
import unnamed.AttachmentRepository;
import unnamed.ActivityDao;
import unnamed.ActivityDaoImpl;
import unnamed.ComplainDetailsService;
import unnamed.ComplainDetailsWriterImpl;
import unnamed.ComplaintAdapter2;
import unnamed.ComplainTransactionDao;
import unnamed.DataSaver;
import unnamed.OrganisationQuery;
import unnamed.PermissionDialogs;
import unnamed.PreferenceUtils;
import unnamed.ProjectRepository;
import unnamed.GeneralMasterRepository;
import unnamed.AppConstants;
import unnamed.TransactionDaoImpl;
import unnamed.OnComplainDetailClickListener;

public class StartComplainActivity extends BaseActivity implements OnComplainDetailClickListener {

    public ImageView backButton;
    public TextView plantNameView, complaintDateView, complaintCodeView, projectNameView, partyNameView, mccNameView, companyNameView, complaintTypeView;
    public RecyclerView detailsRecyclerView;
    public LayoutInflater layoutInflater;
    public AlertDialog.Builder dialogBuilder;
    public ImageView signatureView;

    /**
     * Both write paths store complaintStatus as the detail's status, so this field, default "0",
     * decides the value written.
     */
    public String machineSrNo, remarks, complaintCode, complaintDetailCode, statusCode="0", email, amount, received, oldPass, newPass;
    /**
     * signatureUri takes the "image" extra from a REQUEST_DONE_CODE result and is saved as the
     * attachment path by both write paths.
     */
    public String machineSrNoOld, signatureUri="";
    public String complaintStatus="0";

    /**
     * complaintDetailList is rebuilt on every setComplainDeatails call and indexed by adapter
     * position in onClickComplainDetail. The organisation lists are filled in order by getMcc,
     * getPlant, getParty and getCompnay, and each one decides the query of the next.
     */
    public ArrayList<HashMap<String, String>> complaintDetailList, mccList, plantList, partyList, companyList;

    /**
     * A result with this code must carry "status" and "image" extras, as read in onActivityResult.
     */
    private static final int REQUEST_DONE_CODE = 1;

    /**
     * Activities accumulate here for the life of the activity, and upDateComplainDetailRecord
     * saves the whole list on each call, so earlier entries go through save again.
     */
    public List<ComplainActivityModel> activityList = new ArrayList<>();
    public List<ComplainTransactionModel> transactionList = new ArrayList<>();
    /**
     * Set to "SUBMIT" at the end of either write path.
     */
    public String actionState;

    /**
     * Read in loadComplaintDetails from the "COMPLAIN" extra; the keys used are complaint_code,
     * org_master_code, complaint_datetime, project_code and complaint_type.
     */
    public HashMap<String, String> complaintMap;
    public boolean isSubmitted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so that the findViewById calls in loadComplaintDetails
        // resolve.
        setContentView(R.layout.start_complain_activity);
        loadComplaintDetails();
        dialogBuilder = new AlertDialog.Builder(StartComplainActivity.this);
        layoutInflater = LayoutInflater.from(getApplicationContext());
        AssetDatabaseHelper.getInstance(StartComplainActivity.this);
        // setClick runs after loadComplaintDetails because it uses backButton, which is bound
        // there.
        setClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with markResumed in onResume, so the application class is told about each pause
        // and resume of this screen.
        ServiceSupportApplication.markPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceSupportApplication.markResumed();
    }

    public final void loadComplaintDetails()
    {
        // Any exception in the block is printed and stops the remaining steps, so views after the
        // failing step keep their layout text.
        try {
            backButton = findViewById(R.id.back_btn);
            complaintDateView = findViewById(R.id.jobView);
            complaintCodeView = findViewById(R.id.machineNO);
            projectNameView = findViewById(R.id.machineNameView);
            partyNameView = findViewById(R.id.partyNameView);
            plantNameView = findViewById(R.id.plantNameView);
            mccNameView = findViewById(R.id.mccNameView);
            companyNameView = findViewById(R.id.company_name_View);
            complaintTypeView = findViewById(R.id.complaintTypeView);
            detailsRecyclerView = findViewById(R.id.complaints_recyler_view);
            // If the extra is missing, the next line throws, and the catch leaves every header
            // view unset.
            complaintMap = (HashMap<String, String>) getIntent().getSerializableExtra("COMPLAIN");
            // Loads the detail rows with an empty state; after a write the same call passes
            // "SUBMIT".
            setComplainDeatails(complaintMap.get("complaint_code"), "");
           // Runs the whole organisation chain before the code, date, project and type views are
           // filled.
           getMcc(complaintMap.get("org_master_code"));
            Log.d("cNo", "" + complaintMap);
            complaintCodeView.setText(complaintMap.get("complaint_code"));
            complaintDateView.setText(PermissionDialogs.convertYmdToDmy(complaintMap.get("complaint_datetime")));
            ProjectRepository machineQuery = new ProjectRepository();
            // For project_code P01 this builds select * from tbl_project where project_code ='P01'
            // order by project_name, and the first row's project_name is shown.
            String sql = "select * from tbl_project where project_code ="+sqlLiteral(complaintMap.get("project_code"))+" order by project_name";
            ArrayList<HashMap<String, String>> machineList = machineQuery.query(sql);
            // A null or empty result leaves the view unset; otherwise the first row is taken as the match.
            if(machineList != null && !machineList.isEmpty())
                projectNameView.setText(machineList.get(0).get("project_name"));
            GeneralMasterRepository userQuery = new GeneralMasterRepository();
            // complaint_type holds a master_code of tbl_general_master, and that row's field_value
            // is shown as the type.
            String userSql = "select * from tbl_general_master where master_code="+sqlLiteral(complaintMap.get("complaint_type"))+" order by field_value";
            ArrayList<HashMap<String,String>> userList = userQuery.query(userSql);
            if(userList != null){
                complaintTypeView.setText(userList.get(0).get("field_value"));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Matches the organisation only if its org_master_type is the general-master code whose
     * ORGANIZATION_TYPE field_value is MCC. Both branches go on to getPlant with the same code, so
     * the chain always reaches the company lookup.
     */
    public void getMcc(String organisationCode) {
        String sql = "select * from tbl_organisation_master where org_master_code=" + sqlLiteral(organisationCode) + " AND org_master_type =(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'MCC')  order by organisation_name";
        OrganisationQuery organisationQuery = new OrganisationQuery();
        mccList = organisationQuery.query(sql);
        if(mccList != null && mccList.size()!= 0) {
            mccNameView.setText(mccList.get(0).get("organisation_name"));
            getPlant(organisationCode);
        } else {
            getPlant(organisationCode);
        }
    }

    /**
     * If an MCC was found, the plant is the MCC's parent_code_1. Otherwise the organisation itself
     * must be of type PLANT. For example, org C9 being an MCC with parent_code_1 P3 makes this
     * query read org P3. If C9 is itself a plant, mccList is empty and C9 is matched directly.
     */
    public void getPlant(String organisationCode) {
        String sql;
        OrganisationQuery organisationQuery = new OrganisationQuery();
        if(mccList != null && mccList.size() != 0) {
            sql = "select * from tbl_organisation_master where org_master_code =" + sqlLiteral(mccList.get(0).get("parent_code_1")) + "  order by organisation_name";
        }
        else {
            sql = "select * from tbl_organisation_master where org_master_code=" + sqlLiteral(organisationCode) + " AND org_master_type =(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'PLANT')  order by organisation_name";
        }
        plantList = organisationQuery.query(sql);
        if(plantList!= null && plantList.size() != 0){
            plantNameView.setText(plantList.get(0).get("organisation_name"));
            getParty(organisationCode);
        }
        else{
            getParty(organisationCode);
        }
    }

    /**
     * Same pattern one level up: the party is the found plant's parent_code_1, or else the
     * organisation itself when its type is PARTY.
     */
    public void getParty(String organisationCode) {
        String sql;
        OrganisationQuery organisationQuery = new OrganisationQuery();
        if(plantList !=null && plantList.size() != 0) {
            sql = "select * from tbl_organisation_master where org_master_code =" + sqlLiteral(plantList.get(0).get("parent_code_1")) + " order by organisation_name";
        }
        else {
            sql = "select * from tbl_organisation_master where org_master_code=" + sqlLiteral(organisationCode) + " AND org_master_type =(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'PARTY')  order by organisation_name";
        }
        partyList = organisationQuery.query(sql);
        if(partyList!= null && partyList.size() !=0){
            partyNameView.setText(partyList.get(0).get("organisation_name"));
            getCompnay(organisationCode);
        }
        else{
            getCompnay(organisationCode);
        }
    }

    /**
     * Last step of the chain: the company is the party's parent_code_1, or else the organisation
     * itself when its type is COMPANY.
     */
    public void getCompnay(String organisationCode) {
        String sql;
        OrganisationQuery organisationQuery = new OrganisationQuery();
        if(partyList != null && partyList.size() != 0) {
            sql = "select * from tbl_organisation_master where org_master_code =" + sqlLiteral(partyList.get(0).get("parent_code_1")) + " order by organisation_name";
        }
        else {
            sql = "select * from tbl_organisation_master where org_master_code=" + sqlLiteral(organisationCode) + " AND org_master_type =(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'COMPANY') order by organisation_name";
        }
        companyList = organisationQuery.query(sql);
        // A null or empty result leaves the view unset before the first row is used.
        if(companyList!= null && !companyList.isEmpty()){
            companyNameView.setText(companyList.get(0).get("organisation_name"));
        }
    }

    /**
     * Saves every queued transaction and activity model through its DAO and through DataSaver,
     * then updates the detail row and saves one signature attachment. Last, it reloads the list in
     * SUBMIT state. machineSrNo, email, amount and received come from the arguments.
     * complaintStatus, oldPass and newPass come from fields. complaintCode is used only for the
     * reload.
     */
    public void insertDataTransactionActivity(String machineSrNo,String complaintDetailCode,String complaintCode,String email, String amount,String received) {
        for (ComplainTransactionModel transationModel : transactionList) {
            ComplainTransactionDao dao = new TransactionDaoImpl();
            // Each queued model is converted through ObjectMapper into the same class before it is
            // saved twice.
            ComplainTransactionModel source = new ObjectMapper().convertValue(transationModel, ComplainTransactionModel.class);
            dao.save(source);
            new DataSaver<ComplainTransactionModel>().save(source);
        }

        // This one raw DataSaver is also used later to update the detail model.
        DataSaver activityDataSaver = new DataSaver<>();
        for (ComplainActivityModel activityModel : activityList) {
            ActivityDao dao = new ActivityDaoImpl();
            ComplainActivityModel source = new ObjectMapper().convertValue(activityModel, ComplainActivityModel.class);
            dao.save(source);
            activityDataSaver.save(source);
        }

        ComplainDetailsService complainDetailsService = new ComplainDetailsWriterImpl();
        // For detail code D7 the filter is complaint_detail_code='D7'; the first matching model is
        // edited in memory.
        List<ComplainDetailsModel> complainList1 = complainDetailsService.getComplainList(ComplainDetailsModel.class, "complaint_detail_code=" + sqlLiteral(complaintDetailCode));
        ComplainDetailsModel complainDetailsModel = complainList1.get(0);
        // Unlike upDateComplainDetailRecord, remarks and complaint_resolved_type keep their stored
        // values here.
        complainDetailsModel.setMachineSrNo(machineSrNo);
        complainDetailsModel.setComplaintStatus(complaintStatus);
        complainDetailsModel.setEmail(email);
        complainDetailsModel.setAmount(amount);
        complainDetailsModel.setReceived(received);
        complainDetailsModel.setOldPass(oldPass);
        complainDetailsModel.setNewPass(newPass);

        // The map is keyed by tbl_complaint_detail column names and goes to sendRequest with the
        // where clause complaint_detail_code=?, whose placeholder takes complaintDetailCode.
        Map<String, Object> modelData = new HashMap<>();
        modelData.put("complaint_detail_code", complainDetailsModel.getComplaintDetailCode());
        modelData.put("complaint_code", complainDetailsModel.getComplaintCode());
        modelData.put("machine_code", complainDetailsModel.getMachineCode());
        modelData.put("machine_sr_no", complainDetailsModel.getMachineSrNo());
        modelData.put("remarks", complainDetailsModel.getRemarks());
        modelData.put("complaint_status", complainDetailsModel.getComplaintStatus());
        modelData.put("lat_long", complainDetailsModel.getLatLong());
        modelData.put("device_id", complainDetailsModel.getDeviceId());
        modelData.put("user_code", complainDetailsModel.getUserCode());
        modelData.put("physical_damage", complainDetailsModel.getPhysicalDamage());
        modelData.put("status_datetime", complainDetailsModel.getStatusDatetime());
        modelData.put("complaint_resolved_type", complainDetailsModel.getComplaintResolvedType());
        modelData.put("email", complainDetailsModel.getEmail());
        modelData.put("amount", complainDetailsModel.getAmount());
        modelData.put("received", complainDetailsModel.getReceived());
        modelData.put("old_pass", complainDetailsModel.getOldPass());
        modelData.put("new_pass", complainDetailsModel.getNewPass());
        complainDetailsService.sendRequest("tbl_complaint_detail", modelData, "complaint_detail_code=?",
                new String[]{complaintDetailCode});
        // The same edited model also goes through DataSaver.update after the map-based write.
        activityDataSaver.update(complainDetailsModel);
        // passwords are kept out of the log
        Map<String, Object> loggedData = new HashMap<>(modelData);
        loggedData.remove("old_pass");
        loggedData.remove("new_pass");
        Log.e("Updated Replace", "" + loggedData);

        // The attachment is linked to the detail through module name and module code, and to the
        // complaint through parent code.
        AttachmentModel attachmentModel = new AttachmentModel();
        attachmentModel.setAttachment(signatureUri);
        // Each attachment gets its code from buildTimestampId at the moment of creation.
        attachmentModel.setAttachmentCode(PermissionDialogs.buildTimestampId(StartComplainActivity.this));
        attachmentModel.setModuleName("tbl_complaint_detail");
        attachmentModel.setModuleCode(complainDetailsModel.getComplaintDetailCode());
        attachmentModel.setAttachmentType("jpg");
        attachmentModel.setRemarks("signature");
        attachmentModel.setUpdatedAt("");
        attachmentModel.setUpdatedBy("");
        attachmentModel.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
        // The creator comes from the loginUser preference, while activity records use the userCode
        // preference.
        attachmentModel.setCreatedbBy(PreferenceUtils.getStringPreference(StartComplainActivity.this, AppConstants.loginUser));
        // Latitude and longitude are joined with a comma, so 12.9 and 77.6 are stored as
        // "12.9,77.6".
        attachmentModel.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
        attachmentModel.setParentCode(complainDetailsModel.getComplaintCode());
        attachmentModel.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
        AttachmentRepository attachmentRepository = new AttachmentRepository();
        attachmentRepository.save(attachmentModel);
        showToast("Inserted successfully...");
        actionState = "SUBMIT";
        // Rebuilds the adapter with state "SUBMIT" from a fresh query, so the list shows the
        // values just written.
        setComplainDeatails(complaintCode, "SUBMIT");
    }


    /**
     * Update path: edits the detail model, writes it, appends one "Complaint assign" activity,
     * saves all queued activities and one signature attachment, then reloads in SUBMIT state. The
     * status stored is the complaintStatus field.
     */
    public void upDateComplainDetailRecord(String machineSrNo, String remarks, String complaintCode, String complaintDetailCode,
                                            String statusCode, String email, String amount, String received, String oldPass, String newPass) {
        ComplainDetailsService complainDetailsService = new ComplainDetailsWriterImpl();
        List<ComplainDetailsModel> complainList1 = complainDetailsService.getComplainList(ComplainDetailsModel.class,
                "complaint_detail_code=" + sqlLiteral(complaintDetailCode));
        ComplainDetailsModel complainDetailsModel = complainList1.get(0);
        complainDetailsModel.setMachineSrNo(machineSrNo);
        complainDetailsModel.setComplaintStatus(complaintStatus);
        // The resolved type is cleared to an empty string on every update.
        complainDetailsModel.setComplaintResolvedType("");
        complainDetailsModel.setRemarks(remarks);
        complainDetailsModel.setEmail(email);
        complainDetailsModel.setAmount(amount);
        complainDetailsModel.setReceived(received);
        complainDetailsModel.setOldPass(oldPass);
        complainDetailsModel.setNewPass(newPass);
        Map<String, Object> modelData = new HashMap<>();
        modelData.put("complaint_detail_code", complainDetailsModel.getComplaintDetailCode());
        modelData.put("complaint_code", complainDetailsModel.getComplaintCode());
        modelData.put("machine_code", complainDetailsModel.getMachineCode());
        modelData.put("machine_sr_no", complainDetailsModel.getMachineSrNo());
        modelData.put("complaint_status", complainDetailsModel.getComplaintStatus());
        modelData.put("remarks", complainDetailsModel.getRemarks());
        modelData.put("lat_long", complainDetailsModel.getLatLong());
        modelData.put("device_id", complainDetailsModel.getDeviceId());
        modelData.put("user_code", complainDetailsModel.getUserCode());
        modelData.put("status_datetime", complainDetailsModel.getStatusDatetime());
        modelData.put("physical_damage", complainDetailsModel.getPhysicalDamage());
        modelData.put("complaint_resolved_type", complainDetailsModel.getComplaintResolvedType());
        modelData.put("email", complainDetailsModel.getEmail());
        modelData.put("amount", complainDetailsModel.getAmount());
        modelData.put("received", complainDetailsModel.getReceived());
        modelData.put("old_pass", complainDetailsModel.getOldPass());
        modelData.put("new_pass", complainDetailsModel.getNewPass());
        complainDetailsService.sendRequest("tbl_complaint_detail", modelData, "complaint_detail_code=?",
                new String[]{complaintDetailCode});
        // Like the insert path, the model goes through sendRequest and then through
        // DataSaver.update.
        new DataSaver<ComplainDetailsModel>().update(complainDetailsModel);

        // passwords are kept out of the log
        Map<String, Object> loggedData = new HashMap<>(modelData);
        loggedData.remove("old_pass");
        loggedData.remove("new_pass");
        Log.e("Updated repair", "" + loggedData);

        // One new activity per update; its creator, user and updater all come from the userCode
        // preference.
        ComplainActivityModel activityModel = new ComplainActivityModel();
        activityModel.setActivityType("Complaint assign");
        activityModel.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
        activityModel.setComplaintActivityCode(PermissionDialogs.buildTimestampId(getApplicationContext()));
        // The complaint code is taken from complaintMap, not from the complaintCode argument.
        activityModel.setComplaintCode(complaintMap.get("complaint_code"));
        activityModel.setComplaintDetailCode(complaintDetailCode);
        activityModel.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
        activityModel.setCreatedBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.userCode));
        activityModel.setUserCode(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.userCode));
        activityModel.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
        activityModel.setRemarks(remarks);
        activityModel.setUpdatedAt(PermissionDialogs.currentDateTimeEnglish());
        activityModel.setUpdatedBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.userCode));
        activityModel.setNarration("");

        // Appended before the loop, so this call saves the new activity along with every earlier
        // one still in the list.
        activityList.add(activityModel);

        DataSaver<ComplainActivityModel> activityDataSaver = new DataSaver<>();
        for (ComplainActivityModel activityModel1 : activityList) {
            ActivityDao dao = new ActivityDaoImpl();
            ComplainActivityModel source = new ObjectMapper().convertValue(activityModel1, ComplainActivityModel.class);
            dao.save(source);
            activityDataSaver.save(source);
        }
        AttachmentModel attachmentModel = new AttachmentModel();
        attachmentModel.setAttachment(signatureUri);
        attachmentModel.setAttachmentCode(PermissionDialogs.buildTimestampId(StartComplainActivity.this));
        attachmentModel.setModuleName("tbl_complaint_detail");
        attachmentModel.setModuleCode(complainDetailsModel.getComplaintDetailCode());
        attachmentModel.setAttachmentType("jpg");
        attachmentModel.setRemarks("signature");
        attachmentModel.setUpdatedAt("");
        attachmentModel.setUpdatedBy("");
        attachmentModel.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
        attachmentModel.setCreatedbBy(PreferenceUtils.getStringPreference(StartComplainActivity.this, AppConstants.loginUser));
        attachmentModel.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
        attachmentModel.setParentCode(complainDetailsModel.getComplaintCode());
        attachmentModel.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
        AttachmentRepository attachmentRepository = new AttachmentRepository();
        attachmentRepository.save(attachmentModel);
        actionState = "SUBMIT";
        setComplainDeatails(complaintCode, "SUBMIT");
        showToast("Updated Successfully...");

    }

    /**
     * The result for this code carries "image_uris" and triggers a write. complainRequestCode
     * (900) is used for ComplaintProcessActivity.
     */
    public final int signatureRequestCode = 13;
    /**
     * Chooses which write path onActivityResult runs after the images are saved: insert when true,
     * update when false.
     */
    public boolean isInsertMode = false;

    /**
     * state is passed to ComplaintAdapter2 along with this activity as the click listener, so taps
     * on rows come back to onClickComplainDetail.
     */
    public void setComplainDeatails(String complainNo, String state)
    {
        ComplainDetailsWriterImpl complainDetailsService = new ComplainDetailsWriterImpl();
        String sql = "select * from tbl_complaint_detail where complaint_code="+sqlLiteral(complainNo);
        // The rows come back as column-to-value maps and replace complaintDetailList before the
        // adapter is built from it.
        complaintDetailList = complainDetailsService.getMccList(sql);
        try {
            ComplaintAdapter2 complaintAdapter2 = new ComplaintAdapter2( complaintDetailList, getApplicationContext(),StartComplainActivity.this,state);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            detailsRecyclerView.setLayoutManager(layoutManager);
            detailsRecyclerView.setAdapter(complaintAdapter2);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public final int complainRequestCode = 900;

    /**
     * String.valueOf turns null into the text "null", so a missing value becomes the quoted
     * literal 'null', not SQL NULL. sqlEscapeString wraps the text in single quotes and doubles
     * inner quotes, so O'Neil becomes 'O''Neil'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public void setClick()
    {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the on-screen back button through the onBackPressed override below.
                onBackPressed();
            }
        });
    }

    @Override
    public void onClickComplainDetail(View view, Integer position, Context context) {
        Log.d("Selected Machine: ", complaintDetailList.get(position).toString());
        Intent intent = ComplaintProcessActivity.startIntent(StartComplainActivity.this);
        intent.putExtra("COMPLAINT_CODE", complaintDetailList.get(position).get("complaint_code"));
        intent.putExtra("COMPLAINT_DETAIL_CODE", complaintDetailList.get(position).get("complaint_detail_code"));
        // The OK result for this request code reloads the detail list in onActivityResult.
        startActivityForResult(intent,complainRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results of any request code are ignored.
        if(resultCode != RESULT_CANCELED) {
            if(complainRequestCode == requestCode && resultCode == Activity.RESULT_OK){
                setComplainDeatails(complaintMap.get("complaint_code"), "");
            }
            else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DONE_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Bundle bundle = intent.getExtras();
                        // status is compared case-insensitively. A missing extras bundle or status
                        // value throws into the catch, which asks for the signature again.
                        if (bundle.getString("status").equalsIgnoreCase("done")) {
                            signatureUri = bundle.getString("image");
                            // Any failure while loading the image also falls to the catch and
                            // shows the same toast.
                            Glide.with(StartComplainActivity.this).load(signatureUri).placeholder(ContextCompat.getDrawable(StartComplainActivity.this, R.drawable.signature_placeholder)).into(signatureView);
                        }
                    }
                    catch (Exception e) {
                        showToast("Please Take proper signature");
                    }
                }
            }
            else if (resultCode == Activity.RESULT_OK && requestCode == signatureRequestCode) {
                // Each returned Uri becomes one attachment with remarks "images", tied to the
                // complaintDetailCode and complaintCode fields.
                ArrayList<Uri> uris = intent.getParcelableArrayListExtra("image_uris");
                AttachmentDao repository = new AttachmentRepository();
                for (Uri uri : uris) {
                    String selectedImagePath = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
                    // A file Uri's path is made absolute with File.getAbsolutePath; any other Uri
                    // is stored as its string form.
                    File file = new File(selectedImagePath);
                    String imagePath = "file".equals(uri.getScheme()) ? file.getAbsolutePath() : selectedImagePath;
                    AttachmentModel attachmentModel = new AttachmentModel();
                    attachmentModel.setAttachment(imagePath);
                    attachmentModel.setAttachmentCode(PermissionDialogs.buildTimestampId(StartComplainActivity.this));
                    attachmentModel.setModuleName("tbl_complaint_detail");
                    attachmentModel.setModuleCode(complaintDetailCode);
                    attachmentModel.setAttachmentType("jpg");
                    attachmentModel.setRemarks("images");
                    attachmentModel.setUpdatedAt("");
                    attachmentModel.setUpdatedBy("");
                    attachmentModel.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
                    attachmentModel.setCreatedbBy(PreferenceUtils.getStringPreference(StartComplainActivity.this, AppConstants.loginUser));
                    attachmentModel.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
                    attachmentModel.setParentCode(complaintCode);
                    attachmentModel.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
                    repository.save(attachmentModel);
                }

                // Runs once per result, after all images are saved, with field values as they are
                // now.
                if (isInsertMode)
                    insertDataTransactionActivity(machineSrNo, complaintDetailCode, complaintCode, email, amount, received);
                else
                    upDateComplainDetailRecord(machineSrNoOld, remarks, complaintCode, complaintDetailCode, statusCode, email, amount, received, oldPass, newPass);
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Finishes when exactly one fragment is on the back stack; otherwise the default back
        // handling pops or finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
