/*
 * Drives a form for recording a machine installation: the user walks a chain of searchable pick
 * lists (project, location, company, party, zone, MCC), types the remaining details, adds one or
 * more machines with optional photos and serial numbers, and captures a signature and a stamp
 * photo. Each pick list writes its chosen code into a field and moves focus to the next edit text,
 * whose focus listener opens the next list. validateAndSave checks the form and then saveData
 * writes the installation, its machine details, its attachments, its misc answers and a travel
 * record through the local repositories and DataSaver. Photos, the signature and OCR text come
 * back through onActivityResult and are keyed by request code.
 */
package in.galtetro.servicesupport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galtetro.servicesupport.model.AttachmentModel;
import in.galtetro.servicesupport.model.Installation;
import in.galtetro.servicesupport.model.InstallationMisc;
import in.galtetro.servicesupport.model.Travel;
import in.galtetro.servicesupport.model.installationDetail;
import in.galtetro.servicesupport.ocr.OcrCaptureActivity;
import in.galtetro.servicesupport.util.GPSTracker;
import in.galtetro.servicesupport.util.RecyclerItemClickListener;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AttachmentDao;
import unnamed.AttachmentRepository;
import unnamed.DataSaver;
import unnamed.DetailRepository;
import unnamed.GeneralMasterRepository;
import unnamed.HttpCallback;
import unnamed.HttpRequestClient;
import unnamed.ImageFileHelper;
import unnamed.InstallationDetailAdapter;
import unnamed.InstallationDetailRepository;
import unnamed.InstallationRepository;
import unnamed.MiscStore;
import unnamed.OcrResultAdapter;
import unnamed.OrganisationQuery;
import unnamed.PermissionDialogs;
import unnamed.PrefsReader;
import unnamed.PreferenceUtils;
import unnamed.ProjectRepository;
import unnamed.SelectionListener;
import unnamed.TravelDao;
import unnamed.TravelDaoImpl;

/**
 * Most fields are public and mutable, and the anonymous listeners read and overwrite them
 * directly, so the value a field holds depends on which dialog or callback ran last.
 */
public class InstallationAddActivity extends BaseActivity {

    public EditText locationEdit;
    public CircleImageView machineImage;
    public ImageView addMachineImage;
    public AttachmentModel signatureAttachment;
    public Button submitButton;
    public EditText emailEdit;
    public installationDetail currentDetail;
    public EditText amountEdit;
    public CheckBox receivedCheckBox;
    public AttachmentModel detailAttachment;
    public LinearLayout miscContainer;
    public FrameLayout progressLayout;
    public ImageView backButton;
    /**
     * Raw rows from the last successful serial-number request, kept as returned; the spinner shows
     * the flattened serialNumbers list rather than these maps.
     */
    public List<Map<String, Object>> serialData;
    public LinearLayout machineContainer;
    public RecyclerView machineList;
    public Spinner serialSpinner;
    public ImageView headerImage;
    public ArrayAdapter<String> serialAdapter;
    public RecyclerView auxList;
    /**
     * Every value of every row in serialData, flattened in row order; replaced with an empty list
     * when the request fails.
     */
    public List<String> serialNumbers;
    /**
     * File the camera was last told to write to; onActivityResult reads it for both the machine
     * photo and the stamp photo, so only one capture can be pending at a time.
     */
    public File photoFile;
    public TravelDao travelDao;
    public ImageFileHelper imageFileHelper;
    public LayoutInflater inflater;
    public Button scanButton;
    public AlertDialog.Builder dialogBuilder;
    public EditText projectEdit;
    public EditText zoneEdit;
    public EditText mccEdit;
    public EditText vlccNameEdit;
    /**
     * Code of the most recently picked level in the project, location, company, party, zone and
     * MCC chain; each pick dialog overwrites it, so the deepest level picked last is the one saved
     * with the installation.
     */
    public String orgMasterCode;
    public EditText vlccCodeEdit;
    /**
     * Starts as null rather than "0" and only gets a value once a party is picked (or is reset to
     * "0" when a company is picked); loadSerialNumbers sends it as is.
     */
    public String partyCode;
    public EditText extraEdit;
    public CheckBox optionOneCheck;
    public EditText remarksEdit;
    public CheckBox optionZeroCheck;
    public EditText customerNameEdit;
    public CheckBox optionTwoCheck;
    public EditText mobileEdit;
    /**
     * Rows of tbl_general_master with master_type installation_misc, ordered by field_value; each
     * row map is read by its "field_value" label and its "master_code".
     */
    public ArrayList<HashMap<String, String>> miscList;
    public EditText companyEdit;
    /**
     * One answer per misc row, by index, each "0", "1" or "2"; all start at "0", and only rows 0
     * and 1 get boxes that can change them.
     */
    public ArrayList<String> miscValues;
    public EditText bmcNameEdit;
    public EditText other2Edit;
    public InstallationMisc installationMisc;
    public ImageView signatureImage;
    public ImageView stampImage;
    public Installation installation;
    public EditText ocrTargetEdit;
    /**
     * Path of the processed machine photo for the machine being added; set to null when the
     * add-machine dialog opens, so a machine without a photo gets a null image and no attachment.
     */
    public String machinePhotoPath;
    public String stampPhotoPath;
    public EditText partyEdit;
    public String photoOption;
    public String selectedText = "";
    /**
     * Set by the project dialog's getId and used to filter companies; projectCode below is set by
     * the same dialog's mainId and is used for the location list and the saved record.
     */
    public String projectId = "0";
    public String locationCode = "0";
    /**
     * The level codes below start at "0" and each pick dialog resets the codes under it back to
     * "0", so "0" marks a level not yet picked since its parent changed.
     */
    public String stateCode = "0";
    public String projectCode = "0";
    public String plantCode = "0";
    public String mccCode = "0";
    public String bmcCode = "0";
    public String vlccCode = "0";
    public String zoneCode = "0";
    public String productCode = "0";
    /**
     * Set by the machine dialog's isSerial callback; "1" makes the serial spinner visible and
     * switches the Done button to the serial-number checks, any other value uses the product-only
     * checks.
     */
    public String serialFlag = "0";
    public String companyCode = "0";
    /**
     * Child indexes in miscContainer of the first and second misc rows; getMiscDetails sets them
     * to 0 and 1, and the checkbox listeners use them to find their own row again.
     */
    public int secondRowIndex = 0;
    public int firstRowIndex = 0;
    /**
     * Value of the misc box checked most recently in either row; an unchecked box that matches its
     * row's answer in miscValues checks itself again, so a row cannot end up with no box checked.
     */
    public String selectedMiscValue = "-1";
    public String lastMiscValue = "-1";
    public String miscStatus = "0";
    /**
     * Path of the captured signature; validateAndSave rejects the form while it is empty, and
     * saveData only writes a signature attachment when it is not empty.
     */
    public String signaturePath = "";
    /**
     * Installations written on each save; saveData adds the new installation and then inserts
     * every entry, and the misc loop takes the installation code from the last entry.
     */
    public List<Installation> installations = new ArrayList<>();
    /**
     * Request code for the machine photo capture, checked in onActivityResult; the stamp photo
     * uses 14, the signature 1 and OCR 2005.
     */
    public int machinePhotoRequest = 20;
    public List<installationDetail> savedDetails = new ArrayList<>();
    /**
     * Machines added in this form, in order; shown in machineList, checked for duplicates, and
     * each one is saved with the new installation code.
     */
    public List<installationDetail> installationDetails = new ArrayList<>();
    /**
     * Machine photo attachments collected by addMachineDetail; saveData gives each the
     * installation code as parent before saving it.
     */
    public List<AttachmentModel> attachments = new ArrayList<>();
    /**
     * Never changed in the code shown, so every installation is saved with type "0".
     */
    public String installationType = "0";
    public ArrayList<String> extraValues = new ArrayList<>();

    /**
     * Builds a detail record from the chosen serial and product, stamps it with the creation time,
     * the employee code from preferences, a new timestamp id and the current GPS position, and
     * appends it to installationDetails. The machine photo path is copied in, and when it is not
     * null a matching attachment is queued for saveData. The list adapter is rebuilt from the
     * whole list each time, so the on-screen list always matches installationDetails.
     */
    public final void addMachineDetail(String serialNo, String productCode) {
        currentDetail = new installationDetail();
        currentDetail.setProductCode(productCode);
        currentDetail.setSrNo(serialNo);
        currentDetail.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
        currentDetail.setCreatedbBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.EMPLOYEE_CODE));
        // The detail code is also the source of the attachment's module code below, so it must be
        // at least 20 characters long or substring throws.
        currentDetail.setInstDetailCode(PermissionDialogs.buildTimestampId(this));
        currentDetail.setUpdatedAt("");
        currentDetail.setUpdatedBy("");
        currentDetail.setRemarks("");
        currentDetail.setWarrantyEndDate("");
        currentDetail.setWarrantyPeriod("");
        currentDetail.setWarrantyStartDate("");
        currentDetail.setImage(machinePhotoPath);
        // Positions are stored as "latitude,longitude" strings; the same format is used for every
        // lat/long value on this screen.
        currentDetail.setLatLong(String.valueOf(GPSTracker.getLatitude()) + "," + GPSTracker.getLongitude());
        installationDetails.add(currentDetail);
        if (machinePhotoPath != null) {
            detailAttachment = new AttachmentModel();
            detailAttachment.setAttachmentCode(PermissionDialogs.buildTimestampId(this));
            detailAttachment.setModuleName("tbl_installation_detail");
            String u = currentDetail.getInstDetailCode();
            // The module code keeps the first 20 characters of the detail code; if the id were
            // shorter, substring would throw and the caller's catch would stop the add part way,
            // after the detail was already listed.
            u = u.substring(0, 20);
            detailAttachment.setModuleCode(u);
            detailAttachment.setAttachmentType("jpg");
            detailAttachment.setRemarks("remars");
            detailAttachment.setAttachment(machinePhotoPath);
            detailAttachment.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
            detailAttachment.setCreatedbBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.EMPLOYEE_CODE));
            detailAttachment.setUpdatedAt("");
            detailAttachment.setUpdatedBy("");
            detailAttachment.setLatLong(String.valueOf(GPSTracker.getLatitude()) + "," + GPSTracker.getLongitude());
            detailAttachment.setDeviceId(PermissionDialogs.getAndroidId(this));
            attachments.add(detailAttachment);
        }
        // A new adapter and layout manager replace the old ones on each add instead of notifying
        // the old adapter of the change.
        InstallationDetailAdapter adapter = new InstallationDetailAdapter(installationDetails, this, progressLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        machineList.setLayoutManager(layoutManager);
        machineList.setAdapter(adapter);
    }

    /**
     * Shows the OCR results held in the static ServiceComplaintBiAdd.ocrTexts list in a dialog,
     * one line per text. A tap copies the chosen text into ocrTargetEdit and closes the dialog,
     * but only while ocrTargetEdit is set; closing with the close icon empties the shared list.
     */
    public void doOCRList() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(-1, -2);
        dialog.setContentView(R.layout.dialog_installation_ocr_list);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        ImageView close = (ImageView) dialog.findViewById(R.id.close_image);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The list is static and shared with ServiceComplaintBiAdd, so it is cleared here
                // and again before each scan to stop old results from showing up in the next list.
                ServiceComplaintBiAdd.ocrTexts.clear();
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.ocr_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        RecyclerView.Adapter<OcrResultAdapter.ViewHolder> adapter = new OcrResultAdapter(ServiceComplaintBiAdd.ocrTexts);
        recyclerView.setAdapter(adapter);
        // Tapping a row is handled by an item touch listener instead of click listeners inside the
        // adapter, so the position maps straight into ocrTexts.
        adapter.notifyDataSetChanged();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.ItemClickCallback() {
            public void onItemClick(View view, int position) {
                if (ocrTargetEdit != null) {
                    ocrTargetEdit.setText(ServiceComplaintBiAdd.ocrTexts.get(position));
                    dialog.dismiss();
                }
            }
        }));
    }

    /**
     * Checks the fields in a fixed order and shows a toast for only the first one that fails, so
     * the user fixes one problem per tap. The text fields are trimmed before the empty check. The
     * mobile number must have at least 10 characters after trimming, a signature must have been
     * taken and at least one machine added. When every check passes the submit button goes through
     * btnDisableEnable before saveData runs; any exception is only printed.
     */
    public final void validateAndSave() {
        try {
            if (TextUtils.isEmpty(projectEdit.getText().toString().trim())) {
                showToast("Please add project name");
            } else if (TextUtils.isEmpty(locationEdit.getText().toString().trim())) {
                showToast("Please select location");
            } else if (TextUtils.isEmpty(companyEdit.getText().toString().trim())) {
                showToast("Please add company");
            } else if (TextUtils.isEmpty(partyEdit.getText().toString().trim())) {
                showToast("Please select party");
            } else if (TextUtils.isEmpty(zoneEdit.getText().toString().trim())) {
                showToast("Please add zone");
            } else if (TextUtils.isEmpty(mccEdit.getText().toString().trim())) {
                showToast("Please add MCC");
            } else if (TextUtils.isEmpty(bmcNameEdit.getText().toString().trim())) {
                showToast("Please add BMC name");
            } else if (TextUtils.isEmpty(vlccCodeEdit.getText().toString().trim())) {
                showToast("Please add VLCC code");
            } else if (TextUtils.isEmpty(vlccNameEdit.getText().toString().trim())) {
                showToast("Please add VLCC name");
            } else if (other2Edit.getHint().equals("SIM No") && TextUtils.isEmpty(other2Edit.getText().toString())) {
                showToast("Please add SIM No");
            } else if (TextUtils.isEmpty(customerNameEdit.getText().toString().trim())) {
                showToast("Please add customer name");
            } else if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
                showToast("Please add contact person number");
            } else if (mobileEdit.getText().toString().trim().length() < 10) {
                showToast("Invalid mobile number");
            } else if (TextUtils.isEmpty(signaturePath)) {
                showToast("Please take signature ");
            } else if (installationDetails == null || installationDetails.size() == 0) {
                showToast("Please add machine details");
            } else {
                btnDisableEnable(submitButton);
                saveData();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Requests the serial numbers for a party and product pair and fills serialSpinner with the
     * reply. On success every value of every returned row is added in row order, so rows {k: "A1"}
     * and {k: "A2"} give the spinner "A1" then "A2"; on error the spinner gets an empty list.
     * serialSpinner must already belong to the open add-machine dialog, since both callbacks set
     * its adapter.
     */
    public final void loadSerialNumbers(String partyCode, String productCode) {
        HttpRequestClient paramsClient = new HttpRequestClient();
        List<Map<String, Object>> data2 = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("partyCode", partyCode);
        map.put("productCode", productCode);
        data2.add(map);
        // The preference is written before the request is sent, on every call.
        PreferenceUtils.saveStringPreference(getApplicationContext(), AppConstants.REQUEST_PREF_KEY, AppConstants.REQUEST_PREF_VALUE);
        paramsClient.request(map, new HttpCallback() {
            public void onError(String message) {
                serialNumbers = new ArrayList<>();
                serialAdapter = new ArrayAdapter<>(InstallationAddActivity.this, android.R.layout.select_dialog_item, serialNumbers);
                serialSpinner.setAdapter(serialAdapter);
                serialAdapter.notifyDataSetChanged();
            }

            public void onSuccess(HttpResponseList data) {
                try {
                    serialData = data.getData();
                    serialNumbers = new ArrayList<>();
                    for (Map<String, Object> row : serialData) {
                        // The row values are added without checking their type, so anything the
                        // server returns in a row is shown as a spinner entry, and a row with two
                        // columns adds two entries.
                        serialNumbers.addAll((Collection<? extends String>) (Collection) row.values());
                    }
                    serialAdapter = new ArrayAdapter<>(InstallationAddActivity.this, android.R.layout.select_dialog_item, serialNumbers);
                    serialSpinner.setAdapter(serialAdapter);
                    serialAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts the camera app with a new temp file as its output and keeps that file in photoFile
     * for onActivityResult. Nothing happens when no app handles the capture intent or when the
     * file cannot be created; the IOException is only printed.
     */
    public final void dispatchTakePictureIntent(int requestCode) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = null;
            try {
                file = InstallationAddActivity.this.createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file != null) {
                // FileProvider only hands out a URI when this authority and the file's folder are
                // declared for the provider; the camera app writes through that URI, which is
                // passed under the "output" extra.
                Uri uri = FileProvider.getUriForFile(InstallationAddActivity.this, "in.galtetro.servicesupport.provider", file);
                photoFile = file;
                intent.putExtra("output", uri);
                startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Creates the folder in outFile if it is missing, then a new uniquely named temp file in it
     * that starts with current and ends in .jpg; createTempFile throws IOException if the file
     * cannot be made.
     */
    public final File createImageFile() throws IOException {
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        return File.createTempFile(current, ".jpg", outFile);
    }

    /**
     * Loads the installation_misc rows from the local master table, starts every answer in
     * miscValues at "0", and inflates a row of three mutually exclusive checkboxes for the first
     * two rows only; the zero box starts checked. Rows after the second get no view and keep "0".
     * For example three rows give miscValues ["0","0","0"] with two rows on screen, and the third
     * is always saved as "0". Needs inflater and miscContainer to be set first.
     */
    public void getMiscDetails() {
        new HashMap<>();
        miscList = new GeneralMasterRepository().query("select * from tbl_general_master where master_type = 'installation_misc' order by field_value");
        Log.e("ARRAYLIST", miscList + "");
        miscValues = new ArrayList<>();
        try {
            for (int i = 0; i < miscList.size(); i++) {
                miscValues.add("0");
                // The first row is built in this loop and the second in the next one, each with
                // its own listeners, because both rows share the option check fields and need
                // their own index field.
                if (i == 0) {
                    View view = inflater.inflate(R.layout.item_installation_misc, miscContainer, false);
                    optionOneCheck = (CheckBox) view.findViewById(R.id.option_one_check);
                    optionZeroCheck = (CheckBox) view.findViewById(R.id.option_zero_check);
                    optionTwoCheck = (CheckBox) view.findViewById(R.id.option_two_check);
                    // Checked before the listeners are attached, so no listener runs for this
                    // starting state and selectedMiscValue keeps its "-1".
                    optionZeroCheck.setChecked(true);
                    firstRowIndex = i;
                    ((TextView) view.findViewById(R.id.misc_label)).setText(miscList.get(i).get("field_value"));
                    // On check: record "1" for this row first, then find the row again through its
                    // child index and uncheck the other two boxes. The row's answer in miscValues
                    // has to be set before those unchecks, because each uncheck calls that box's
                    // own listener with false, and the listener only re-checks its box when the
                    // row's answer still equals its own value. On uncheck: if this box holds the
                    // row's answer, the listener checks it again, so tapping the checked box leaves
                    // it checked.
                    optionOneCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                selectedMiscValue = "1";
                                miscValues.set(firstRowIndex, "1");
                                // The option check fields may now hold the second row's boxes,
                                // since building row two overwrote them, so the row view is looked
                                // up again by its index before any box is changed.
                                View view1 = miscContainer.getChildAt(firstRowIndex);
                                optionOneCheck = (CheckBox) view1.findViewById(R.id.option_one_check);
                                optionZeroCheck = (CheckBox) view1.findViewById(R.id.option_zero_check);
                                optionTwoCheck = (CheckBox) view1.findViewById(R.id.option_two_check);
                                optionZeroCheck.setChecked(false);
                                optionTwoCheck.setChecked(false);
                            } else if (miscValues.get(firstRowIndex).equalsIgnoreCase("1")) {
                                selectedMiscValue = "1";
                                miscValues.set(firstRowIndex, "1");
                                optionZeroCheck.setChecked(false);
                                optionTwoCheck.setChecked(false);
                                View view2 = miscContainer.getChildAt(firstRowIndex);
                                optionOneCheck = (CheckBox) view2.findViewById(R.id.option_one_check);
                                optionZeroCheck = (CheckBox) view2.findViewById(R.id.option_zero_check);
                                optionTwoCheck = (CheckBox) view2.findViewById(R.id.option_two_check);
                                optionOneCheck.setChecked(true);
                                optionZeroCheck.setChecked(false);
                                optionTwoCheck.setChecked(false);
                            }
                        }
                    });
                    // Same pattern for the zero box: checking it records "0" and unchecks the
                    // other two; unchecking it while "0" is the row's answer checks it again.
                    optionZeroCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                selectedMiscValue = "0";
                                miscValues.set(firstRowIndex, "0");
                                View view1 = miscContainer.getChildAt(firstRowIndex);
                                optionOneCheck = (CheckBox) view1.findViewById(R.id.option_one_check);
                                optionZeroCheck = (CheckBox) view1.findViewById(R.id.option_zero_check);
                                optionTwoCheck = (CheckBox) view1.findViewById(R.id.option_two_check);
                                optionTwoCheck.setChecked(false);
                                optionOneCheck.setChecked(false);
                            } else if (miscValues.get(firstRowIndex).equalsIgnoreCase("0")) {
                                selectedMiscValue = "0";
                                miscValues.set(firstRowIndex, "0");
                                View view2 = miscContainer.getChildAt(firstRowIndex);
                                optionOneCheck = (CheckBox) view2.findViewById(R.id.option_one_check);
                                optionZeroCheck = (CheckBox) view2.findViewById(R.id.option_zero_check);
                                optionTwoCheck = (CheckBox) view2.findViewById(R.id.option_two_check);
                                optionZeroCheck.setChecked(true);
                                optionTwoCheck.setChecked(false);
                                optionOneCheck.setChecked(false);
                            }
                        }
                    });
                    // Same pattern for the two box: checking it records "2" and unchecks the other
                    // two; unchecking it while "2" is the row's answer checks it again.
                    optionTwoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                selectedMiscValue = "2";
                                miscValues.set(firstRowIndex, "2");
                                View view1 = miscContainer.getChildAt(firstRowIndex);
                                optionOneCheck = (CheckBox) view1.findViewById(R.id.option_one_check);
                                optionZeroCheck = (CheckBox) view1.findViewById(R.id.option_zero_check);
                                optionTwoCheck = (CheckBox) view1.findViewById(R.id.option_two_check);
                                optionZeroCheck.setChecked(false);
                                optionOneCheck.setChecked(false);
                            } else if (miscValues.get(firstRowIndex).equalsIgnoreCase("2")) {
                                selectedMiscValue = "2";
                                miscValues.set(firstRowIndex, "2");
                                View view2 = miscContainer.getChildAt(firstRowIndex);
                                optionOneCheck = (CheckBox) view2.findViewById(R.id.option_one_check);
                                optionZeroCheck = (CheckBox) view2.findViewById(R.id.option_zero_check);
                                optionTwoCheck = (CheckBox) view2.findViewById(R.id.option_two_check);
                                optionTwoCheck.setChecked(true);
                                optionZeroCheck.setChecked(false);
                                optionOneCheck.setChecked(false);
                            }
                        }
                    });
                    // Added right after the first row is built, so this row ends up at child index
                    // 0, matching firstRowIndex, as long as miscContainer has no other children
                    // before it.
                    miscContainer.addView(view);
                }
            }
            // Second pass over the same rows; only index 1 builds a view, so when there is just
            // one misc row nothing happens here.
            for (int i2 = 0; i2 < miscList.size(); i2++) {
                if (i2 == 1) {
                    View view3 = inflater.inflate(R.layout.item_installation_misc, miscContainer, false);
                    optionOneCheck = (CheckBox) view3.findViewById(R.id.option_one_check);
                    optionZeroCheck = (CheckBox) view3.findViewById(R.id.option_zero_check);
                    optionTwoCheck = (CheckBox) view3.findViewById(R.id.option_two_check);
                    optionZeroCheck.setChecked(true);
                    secondRowIndex = i2;
                    ((TextView) view3.findViewById(R.id.misc_label)).setText(miscList.get(i2).get("field_value"));
                    // Mirror of the first row's listeners using secondRowIndex, so the re-check in
                    // the unchecked branch compares against this row's own answer in miscValues.
                    optionOneCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                selectedMiscValue = "1";
                                miscValues.set(secondRowIndex, "1");
                                View view1 = miscContainer.getChildAt(secondRowIndex);
                                optionOneCheck = (CheckBox) view1.findViewById(R.id.option_one_check);
                                optionZeroCheck = (CheckBox) view1.findViewById(R.id.option_zero_check);
                                optionTwoCheck = (CheckBox) view1.findViewById(R.id.option_two_check);
                                optionZeroCheck.setChecked(false);
                                optionTwoCheck.setChecked(false);
                            } else if (miscValues.get(secondRowIndex).equalsIgnoreCase("1")) {
                                selectedMiscValue = "1";
                                miscValues.set(secondRowIndex, "1");
                                View view2 = miscContainer.getChildAt(secondRowIndex);
                                optionOneCheck = (CheckBox) view2.findViewById(R.id.option_one_check);
                                optionZeroCheck = (CheckBox) view2.findViewById(R.id.option_zero_check);
                                optionTwoCheck = (CheckBox) view2.findViewById(R.id.option_two_check);
                                optionOneCheck.setChecked(true);
                                optionZeroCheck.setChecked(false);
                                optionTwoCheck.setChecked(false);
                            }
                        }
                    });
                    optionZeroCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                selectedMiscValue = "0";
                                miscValues.set(secondRowIndex, "0");
                                View view1 = miscContainer.getChildAt(secondRowIndex);
                                optionOneCheck = (CheckBox) view1.findViewById(R.id.option_one_check);
                                optionZeroCheck = (CheckBox) view1.findViewById(R.id.option_zero_check);
                                optionTwoCheck = (CheckBox) view1.findViewById(R.id.option_two_check);
                                optionTwoCheck.setChecked(false);
                                optionOneCheck.setChecked(false);
                            } else if (miscValues.get(secondRowIndex).equalsIgnoreCase("0")) {
                                selectedMiscValue = "0";
                                miscValues.set(secondRowIndex, "0");
                                View view2 = miscContainer.getChildAt(secondRowIndex);
                                optionOneCheck = (CheckBox) view2.findViewById(R.id.option_one_check);
                                optionZeroCheck = (CheckBox) view2.findViewById(R.id.option_zero_check);
                                optionTwoCheck = (CheckBox) view2.findViewById(R.id.option_two_check);
                                optionZeroCheck.setChecked(true);
                                optionTwoCheck.setChecked(false);
                                optionOneCheck.setChecked(false);
                            }
                        }
                    });
                    optionTwoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                selectedMiscValue = "2";
                                miscValues.set(secondRowIndex, "2");
                                View view1 = miscContainer.getChildAt(secondRowIndex);
                                optionOneCheck = (CheckBox) view1.findViewById(R.id.option_one_check);
                                optionZeroCheck = (CheckBox) view1.findViewById(R.id.option_zero_check);
                                optionTwoCheck = (CheckBox) view1.findViewById(R.id.option_two_check);
                                optionZeroCheck.setChecked(false);
                                optionOneCheck.setChecked(false);
                            } else if (miscValues.get(secondRowIndex).equalsIgnoreCase("2")) {
                                selectedMiscValue = "2";
                                miscValues.set(secondRowIndex, "2");
                                View view2 = miscContainer.getChildAt(secondRowIndex);
                                optionOneCheck = (CheckBox) view2.findViewById(R.id.option_one_check);
                                optionZeroCheck = (CheckBox) view2.findViewById(R.id.option_zero_check);
                                optionTwoCheck = (CheckBox) view2.findViewById(R.id.option_two_check);
                                optionTwoCheck.setChecked(true);
                                optionZeroCheck.setChecked(false);
                                optionOneCheck.setChecked(false);
                            }
                        }
                    });
                    // Becomes child index 1, which is why secondRowIndex is 1 and the listeners
                    // can find this row with getChildAt.
                    miscContainer.addView(view3);
                }
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    /**
     * Returns true when a listed machine has the same serial, after trimming, ignoring case, and
     * the same product as the productCode field, which is the product picked in the current dialog
     * rather than a parameter. For example with [(" A1", P1)] in the list, " a1 " and P1 returns
     * true; the same serial with P2 returns false.
     */
    public final boolean isMachineAdded(String serialNo) {
        if (installationDetails.size() != 0) {
            for (int i = 0; i < installationDetails.size(); i++) {
                if (serialNo.trim().equalsIgnoreCase(installationDetails.get(i).getSrNo()) && productCode.equalsIgnoreCase(installationDetails.get(i).getProductCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isProductAdded() {
        for (installationDetail detail : installationDetails) {
            if (detail.getProductCode().equalsIgnoreCase(productCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the given Travel as a new open trip starting now at the current position, with empty
     * job, end and remarks, then inserts it into the local table and passes it to the saver. It
     * overwrites the object's code and fields, so callers that insert the same object first must
     * do that before calling. Any exception is swallowed, so a failed write gives no sign.
     */
    public final void startTravel(TravelDao dao, DataSaver travelDataSaver, Travel travel) {
        travel.setTravelCode(PermissionDialogs.buildTimestampId(this));
        travel.setDeviceId(PermissionDialogs.getAndroidId(this));
        travel.setStartDateTime(PermissionDialogs.currentDateTimeEnglish());
        // The user code is read through PrefsReader.getHour with the USER_CODE key.
        travel.setUserCode(PrefsReader.getHour(this, AppConstants.USER_CODE));
        travel.setStartLatLong(String.valueOf(GPSTracker.getLatitude()) + "," + GPSTracker.getLongitude());
        travel.setJobId("");
        travel.setJobType("");
        travel.setEndLatLong("");
        travel.setEndDateTime("");
        travel.setRemarks("");
        try {
            dao.insert(travel);
            travelDataSaver.save(travel);
        } catch (Exception e) {
        }
    }

    /**
     * Writes a finished trip tied to the current installation, with start and end both set to now
     * and at the current position, then calls startTravel on the same object so a new open trip
     * follows. Needs saveData to have set installation, since the job id comes from it. Whatever
     * the passed Travel held before is overwritten, and a new code is assigned, so it is inserted
     * as a new row and not as an update.
     */
    public final void closeTravel(TravelDao travelDao, DataSaver saver, Travel travel) {
        travel.setTravelCode(PermissionDialogs.buildTimestampId(this));
        travel.setDeviceId(PermissionDialogs.getAndroidId(this));
        travel.setStartDateTime(PermissionDialogs.currentDateTimeEnglish());
        travel.setUserCode(PrefsReader.getHour(this, AppConstants.USER_CODE));
        travel.setStartLatLong(String.valueOf(GPSTracker.getLatitude()) + "," + GPSTracker.getLongitude());
        travel.setJobId(installation.getInstallationCode());
        travel.setJobType("INSTALLATION");
        travel.setEndLatLong(String.valueOf(GPSTracker.getLatitude()) + "," + GPSTracker.getLongitude());
        travel.setEndDateTime(PermissionDialogs.currentDateTimeEnglish());
        travel.setRemarks("Installation Process At End Travel");
        try {
            travelDao.insert(travel);
            saver.save(travel);
            // startTravel reuses this object, so the closed trip must already be inserted and
            // saved above; calling it first would write the open trip twice and lose the closed
            // one.
            startTravel(travelDao, saver, travel);
        } catch (Exception e) {
        }
    }

    /**
     * Binds the form's views by id and builds the TravelDao. It must run right after
     * setContentView and before setClick and getMiscDetails, which use these fields. The stamp
     * image also gets its click handler here: a choice dialog whose "Take Photo" item starts the
     * camera with request code 14.
     */
    public final void initViews() {
        projectEdit = (EditText) findViewById(R.id.project_input);
        extraEdit = (EditText) findViewById(R.id.extra_input);
        companyEdit = (EditText) findViewById(R.id.company_input);
        zoneEdit = (EditText) findViewById(R.id.zone_input);
        partyEdit = (EditText) findViewById(R.id.party_input);
        mccEdit = (EditText) findViewById(R.id.mcc_input);
        vlccNameEdit = (EditText) findViewById(R.id.vlcc_name_input);
        vlccCodeEdit = (EditText) findViewById(R.id.vlcc_code_input);
        bmcNameEdit = (EditText) findViewById(R.id.bmc_name_input);
        other2Edit = (EditText) findViewById(R.id.other2_input);
        remarksEdit = (EditText) findViewById(R.id.remarks_input);
        customerNameEdit = (EditText) findViewById(R.id.contact_name_input);
        mobileEdit = (EditText) findViewById(R.id.contact_number_input);
        addMachineImage = (ImageView) findViewById(R.id.add_machine_image);
        backButton = (ImageView) findViewById(R.id.back_button);
        machineContainer = (LinearLayout) findViewById(R.id.machine_container);
        machineList = (RecyclerView) findViewById(R.id.machine_list);
        progressLayout = (FrameLayout) findViewById(R.id.progress_frame);
        submitButton = (Button) findViewById(R.id.submit_button);
        headerImage = (ImageView) findViewById(R.id.header_image);
        signatureImage = (ImageView) findViewById(R.id.signature_photo);
        locationEdit = (EditText) findViewById(R.id.location_input);
        auxList = (RecyclerView) findViewById(R.id.aux_list);
        amountEdit = (EditText) findViewById(R.id.amount_input);
        emailEdit = (EditText) findViewById(R.id.email_input);
        receivedCheckBox = (CheckBox) findViewById(R.id.received_check_box);
        miscContainer = (LinearLayout) findViewById(R.id.misc_container);
        travelDao = new TravelDaoImpl();
        stampImage = (ImageView) findViewById(R.id.stamp_photo);
        stampImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This dialog is never shown; it is only created to supply the themed context that
                // the AlertDialog builder and the permission check use.
                final Dialog dialog2 = new Dialog(InstallationAddActivity.this, R.style.FullScreenDialog);
                final CharSequence[] options = {"Take Photo", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog2.getContext());
                builder.setTitle("Add Photo!");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // The permission check runs for either item, but the camera only starts
                        // when it returns true at the moment of the tap; otherwise the tap just
                        // records the choice in photoOption.
                        boolean result = PermissionDialogs.checkCameraPermission(dialog2.getContext());
                        if (options[item].equals("Take Photo")) {
                            photoOption = "Take Photo";
                            if (result) {
                                dispatchTakePictureIntent(14);
                            }
                        } else if (options[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Opens the searchable machine type list for the add-machine dialog. Picking a machine sets
     * productCode and then requests serials for the current partyCode, so a party should be picked
     * before a machine; the list's isSerial callback decides whether the serial spinner is shown.
     */
    public final void setMachineDialog(final EditText machineText) {
        // Blocks clicks for one second so a second tap or a focus change right after a click does
        // not open a second list.
        machineText.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                machineText.setClickable(true);
            }
        }, 1000);
        ArrayList<HashMap<String, String>> GeneralMasterList = new GeneralMasterRepository().query("select * from tbl_general_master where master_type = 'machine_type' order by field_value");
        PermissionDialogs.showSearchableListDialog("tbl_general_master", inflater, this, machineText, GeneralMasterList, "MACHINE NAME", new SelectionListener() {
            public void mainId(String id) {
            }

            public void isSerial(String serial) {
                serialFlag = serial;
                // The visibility is only changed when the dialog's spinner and scan button exist;
                // serialFlag is still stored, so Done uses it either way.
                if (serialSpinner != null && scanButton != null)
                    if (serialFlag.equals("1")) {
                        serialSpinner.setVisibility(View.VISIBLE);
                        scanButton.setVisibility(View.GONE);
                    } else {
                        serialSpinner.setVisibility(View.GONE);
                        scanButton.setVisibility(View.GONE);
                    }
            }

            public void getId(String id, String name) {
                productCode = id;
                loadSerialNumbers(partyCode, productCode);
            }
        });
    }

    /**
     * Routes each result by request code: the machine photo (machinePhotoRequest) and the stamp
     * photo (14) are run through imageFileHelper and shown with Glide; OCR (2005) opens the result
     * list only when the "result" extra is 1; the signature (1) is kept when its "status" extra is
     * "done". Each photo result reads photoFile, so it must be the file set by the matching
     * dispatchTakePictureIntent call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (machinePhotoRequest == requestCode && resultCode == RESULT_OK) {
            // Only when processImage gives back a file is photoFile replaced and the path kept;
            // addMachineDetail later copies machinePhotoPath into the detail and its attachment.
            if (imageFileHelper.processImage(photoFile) != null) {
                photoFile = imageFileHelper.processImage(photoFile);
                machinePhotoPath = photoFile.getAbsolutePath();
                Glide.with(this).load(machinePhotoPath).placeholder(ContextCompat.getDrawable(this, R.drawable.signature_placeholder)).into(machineImage);
            }
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            // The stamp path is only used by saveData, which adds a stamp attachment when the path
            // is not empty.
            if (imageFileHelper.processImage(photoFile) != null) {
                photoFile = imageFileHelper.processImage(photoFile);
                stampPhotoPath = photoFile.getAbsolutePath();
                Glide.with(this).load(stampPhotoPath).placeholder(ContextCompat.getDrawable(this, R.drawable.signature_placeholder)).into(stampImage);
            }
        } else if (requestCode == 2005) {
            if (resultCode == RESULT_OK && data.getIntExtra("result", 0) == 1) {
                doOCRList();
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // The extras or the status may be missing; the resulting exception is caught and shown
            // as a prompt to sign again, and signaturePath keeps its old value.
            try {
                Bundle bundle_data = data.getExtras();
                String data_status = bundle_data.getString("status");
                if (data_status.equalsIgnoreCase("done")) {
                    signaturePath = bundle_data.getString("image");
                    Glide.with(this).load(signaturePath).placeholder(ContextCompat.getDrawable(this, R.drawable.signature_placeholder)).into(signatureImage);
                }
            } catch (Exception unused) {
                showToast("Please Take proper signature");
            }
        }
    }

    /**
     * Set-up order matters: the layout before initViews, which binds its views; the inflater
     * before getMiscDetails, which inflates the misc rows; and setClick after initViews, since it
     * attaches listeners to the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installation_add);
        initViews();
        dialogBuilder = new AlertDialog.Builder(this);
        this.inflater = LayoutInflater.from(this);
        this.imageFileHelper = new ImageFileHelper(this, false);
        setClick();
        getMiscDetails();
    }

    /**
     * Shows the progress overlay and after one second writes everything in one pass on the main
     * thread: the installation, each machine detail, each photo attachment, the stamp and
     * signature attachments, the travel record and one misc row per misc question. A second
     * one-second delay then shows a toast, hides the overlay, opens MainActivity and leaves this
     * screen. Needs validateAndSave to have passed, so at least one detail exists and a signature
     * has been taken.
     */
    public final void saveData() {
        try {
            progressLayout.setVisibility(View.VISIBLE);
            // Posting the work lets the progress overlay show before the main thread is busy with
            // the database writes.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    DataSaver saver = new DataSaver<>();
                    installation = new Installation();
                    installation.setInstallationCode(PermissionDialogs.buildTimestampId(InstallationAddActivity.this));
                    installation.setInstallationDatetime(PermissionDialogs.currentDateTimeEnglish());
                    installation.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
                    installation.setCreatedBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.EMPLOYEE_CODE));
                    installation.setDeviceId(PermissionDialogs.getAndroidId(getApplicationContext()));
                    // GPSTracker.lastLocation is turned into an address text and stored as the
                    // location detail.
                    installation.setLocationDetail(GPSTracker.getAddress(GPSTracker.lastLocation, InstallationAddActivity.this));
                    installation.setEmployeeCode(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.EMPLOYEE_CODE));
                    // orgMasterCode is whichever level was picked last in the chain, and the
                    // separate level codes are saved beside it.
                    installation.setOrgMasterCode(orgMasterCode);
                    installation.setProjectCode(projectCode);
                    installation.setLocationCode(locationCode);
                    installation.setVlccDetail(vlccNameEdit.getText().toString());
                    installation.setVlccCode(vlccCodeEdit.getText().toString());
                    installation.setStatecode("");
                    installation.setPartyCode(partyCode);
                    installation.setLatLong(String.valueOf(GPSTracker.getLatitude()) + "," + GPSTracker.getLongitude());
                    installation.setStatus("1");
                    installation.setUpdatedAt("");
                    installation.setUpdatedBy("");
                    installation.setOther1(bmcNameEdit.getText().toString());
                    installation.setOther2(other2Edit.getText().toString());
                    installation.setInstallationType(installationType);
                    installation.setMccCode(mccCode);
                    installation.setPlantCode(plantCode);
                    installation.setMobileNo(mobileEdit.getText().toString());
                    installation.setContactPerson(customerNameEdit.getText().toString());
                    installation.setEmail(emailEdit.getText().toString());
                    installation.setAmount(amountEdit.getText().toString());
                    // The received checkbox is stored as "1" or "0".
                    installation.setReceived(receivedCheckBox.isChecked() ? "1" : "0");
                    installation.setRemarks(remarksEdit.getText().toString());
                    installations.add(installation);
                    // Every installation in the list is inserted and passed to the saver, not only
                    // the one just built, so the list must hold only unsaved entries when this
                    // runs.
                    for (Installation inst : installations) {
                        new InstallationRepository().insert(inst);
                        saver.save(inst);
                    }
                    for (installationDetail omDetail : installationDetails) {
                        DetailRepository installationDetailRepository = new InstallationDetailRepository();
                        // Each detail goes through ObjectMapper.convertValue and only the result
                        // gets the installation code, which ties each machine to this installation
                        // in the stored rows.
                        installationDetail model = new ObjectMapper().convertValue(omDetail, installationDetail.class);
                        model.setInstallationCode(installation.getInstallationCode());
                        installationDetailRepository.insert(model);
                        saver.save(model);
                    }
                    for (AttachmentModel attachment : attachments) {
                        AttachmentDao attachmentRepository = new AttachmentRepository();
                        AttachmentModel model2 = new ObjectMapper().convertValue(attachment, AttachmentModel.class);
                        // Machine photo attachments are tied to the installation through the
                        // parent code, on the result of convertValue, just like the details above.
                        model2.setParentCode(installation.getInstallationCode());
                        attachmentRepository.save(model2);
                    }
                    // The stamp attachment is built and saved only when a stamp photo was
                    // processed; it is not passed to the saver, unlike the installation and the
                    // details.
                    if (!TextUtils.isEmpty(stampPhotoPath)) {
                        AttachmentModel attachmentModel = new AttachmentModel();
                        attachmentModel.setAttachmentCode(PermissionDialogs.buildTimestampId(InstallationAddActivity.this));
                        attachmentModel.setModuleName("tbl_installation");
                        attachmentModel.setModuleCode(installation.getInstallationCode());
                        attachmentModel.setAttachmentType("jpg");
                        attachmentModel.setRemarks("stamp");
                        attachmentModel.setAttachment(stampPhotoPath);
                        attachmentModel.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
                        attachmentModel.setCreatedbBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.EMPLOYEE_CODE));
                        attachmentModel.setUpdatedAt("");
                        attachmentModel.setUpdatedBy("");
                        attachmentModel.setLatLong(String.valueOf(GPSTracker.getLatitude()) + "," + GPSTracker.getLongitude());
                        attachmentModel.setParentCode(installation.getInstallationCode());
                        attachmentModel.setDeviceId(PermissionDialogs.getAndroidId(InstallationAddActivity.this));
                        new AttachmentRepository().save(attachmentModel);
                    }
                    TravelDao dao = new TravelDaoImpl();
                    Travel travel = new Travel();
                    // Only the latest trip by start time is read; its job fields decide whether it
                    // is still open.
                    List<Travel> travels = dao.query(Travel.class, "", "start_datetime DESC LIMIT  1");
                    if (travels == null || travels.size() == 0) {
                        // With no trip on record, a fresh Travel is written as a finished trip for
                        // this installation and a new open trip follows.
                        closeTravel(dao, saver, travel);
                    } else {
                        Travel finalTravel = travels.get(0);
                        // An open travel without a job is closed against this installation and a new one is started
                        if (!TextUtils.isEmpty(finalTravel.getTravelCode()) && TextUtils.isEmpty(finalTravel.getJobId()) && TextUtils.isEmpty(finalTravel.getJobType())) {
                            finalTravel.setJobId(installation.getInstallationCode());
                            finalTravel.setJobType("INSTALLATION");
                            finalTravel.setEndLatLong(String.valueOf(GPSTracker.getLatitude()) + "," + GPSTracker.getLongitude());
                            finalTravel.setEndDateTime(PermissionDialogs.currentDateTimeEnglish());
                            finalTravel.setRemarks("Installation Process At End Travel");
                            dao.update(finalTravel);
                            saver.update(finalTravel);
                            startTravel(dao, saver, finalTravel);
                        } else {
                            // The latest trip already has a job or has no code, so a separate
                            // finished trip is written for this installation instead; closeTravel
                            // overwrites the fields and code of the object it is given, so this
                            // adds new rows and does not change the old trip.
                            closeTravel(dao, saver, finalTravel);
                        }
                    }
                    // validateAndSave has already required a signature, so this is expected to
                    // hold on the normal submit path.
                    if (!signaturePath.equalsIgnoreCase("")) {
                        signatureAttachment = new AttachmentModel();
                        signatureAttachment.setAttachmentType("jpg");
                        signatureAttachment.setModuleName("tbl_installation");
                        signatureAttachment.setModuleCode(installation.getInstallationCode());
                        signatureAttachment.setAttachment(signaturePath);
                        signatureAttachment.setRemarks("signature");
                        signatureAttachment.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
                        signatureAttachment.setLatLong(String.valueOf(GPSTracker.getLatitude()) + "," + GPSTracker.getLongitude());
                        signatureAttachment.setParentCode(installation.getInstallationCode());
                        // The creator is read through PrefsReader.getHour with the EMPLOYEE_CODE
                        // key, while the other records read it through PreferenceUtils.
                        signatureAttachment.setCreatedbBy(PrefsReader.getHour(getApplicationContext(), AppConstants.EMPLOYEE_CODE));
                        signatureAttachment.setDeviceId(PermissionDialogs.getAndroidId(InstallationAddActivity.this));
                        signatureAttachment.setUpdatedAt("");
                        signatureAttachment.setUpdatedBy("");
                        signatureAttachment.setAttachmentCode(PermissionDialogs.buildTimestampId(InstallationAddActivity.this));
                        new AttachmentRepository().save(signatureAttachment);
                    }
                    // A single InstallationMisc object is reused for every misc row; each pass
                    // gives it a new timestamp id, that row's master_code and its answer before
                    // inserting it. For example two misc rows answered "1" and "0" give two
                    // inserts, with master codes M0 and M1 and details "1" and "0".
                    installationMisc = new InstallationMisc();
                    for (int j = 0; j < miscList.size(); j++) {
                        installationMisc.setInstMiscCode(PermissionDialogs.buildTimestampId(InstallationAddActivity.this));
                        installationMisc.setMasterCode(miscList.get(j).get("master_code"));
                        // After this loop the installation code is that of the last installation
                        // in the list, which is the one added in this save.
                        for (Installation installation : installations) {
                            installationMisc.setInstallationCode(installation.getInstallationCode());
                        }
                        // miscValues was sized to miscList in getMiscDetails, so index j is always
                        // there unless miscList has changed since.
                        installationMisc.setMiscDetail(miscValues.get(j));
                        installationMisc.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
                        installationMisc.setCreatedBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.EMPLOYEE_CODE));
                        installationMisc.setUpdatedAt("");
                        installationMisc.setUpdatedBy("");
                        installationMisc.setRemarks("");
                        installationMisc.setLatLong(String.valueOf(GPSTracker.getLatitude()) + "," + GPSTracker.getLongitude());
                        new MiscStore().insert(installationMisc);
                        saver.save(installationMisc);
                    }
                    // The second delay lets the success toast show before leaving; the flags are
                    // added to the MainActivity intent and onBackPressed then finishes this
                    // screen.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            showToast("Inserted Successfully...");
                            progressLayout.setVisibility(View.GONE);
                            Intent intent = new Intent(InstallationAddActivity.this, MainActivity.class);
                            intent.addFlags(335544320);
                            startActivity(intent);
                            onBackPressed();
                        }
                    }, 1000);
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches every form listener. Each pick field opens its list both on click and on gaining
     * focus, which is what lets a pick dialog move focus to the next field and open its list at
     * once. The add-machine image opens the machine dialog, the signature image starts the
     * signature screen with request code 1, and submit validates after the permission check.
     */
    public void setClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InstallationAddActivity.this.onBackPressed();
            }
        });
        signatureImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(InstallationAddActivity.this, CaptureSignature.class);
                startActivityForResult(intent, 1);
            }
        });
        // Focus and click both open the project list; the one-second click block in
        // setProjectDialog keeps a tap that also gives focus from opening the list twice.
        projectEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InstallationAddActivity.this.setProjectDialog();
                }
            }
        });
        locationEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InstallationAddActivity.this.setLocationDialog();
            }
        });
        locationEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InstallationAddActivity.this.setLocationDialog();
                }
            }
        });
        projectEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InstallationAddActivity.this.setProjectDialog();
            }
        });
        companyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InstallationAddActivity.this.setComplayDialog();
                }
            }
        });
        companyEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InstallationAddActivity.this.setComplayDialog();
            }
        });
        partyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InstallationAddActivity.this.setPartyDialog();
                }
            }
        });
        partyEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InstallationAddActivity.this.setPartyDialog();
            }
        });
        zoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InstallationAddActivity.this.setPlantDialog();
                }
            }
        });
        zoneEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InstallationAddActivity.this.setPlantDialog();
            }
        });
        mccEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InstallationAddActivity.this.setMccDialog();
                }
            }
        });
        mccEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InstallationAddActivity.this.setMccDialog();
            }
        });
        // Builds a new add-machine dialog on each tap. Its spinner, scan button and image replace
        // the serialSpinner, scanButton and machineImage fields, so later serial replies and photo
        // results go to this dialog. Done checks the machine and adds it through addMachineDetail,
        // then closes the dialog; on any failed check the dialog stays open with a toast.
        addMachineImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Cleared so a photo from the machine added before is not attached to this
                    // one.
                    machinePhotoPath = null;
                    addMachineImage.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            addMachineImage.setClickable(true);
                        }
                    }, 1000);
                    final LinearLayout dialogLayout = new LinearLayout(InstallationAddActivity.this);
                    dialogLayout.setOrientation(1);
                    View view2 = LayoutInflater.from(InstallationAddActivity.this).inflate(R.layout.item_installation_machine, machineContainer, false);
                    final EditText machineText = (EditText) view2.findViewById(R.id.machine_text);
                    serialSpinner = (Spinner) view2.findViewById(R.id.serial_spinner);
                    scanButton = (Button) view2.findViewById(R.id.scan_button);
                    // The scan button starts hidden, and isSerial also hides it in both of its
                    // branches.
                    scanButton.setVisibility(View.GONE);
                    machineImage = (CircleImageView) view2.findViewById(R.id.image);
                    final Button btnDone = (Button) view2.findViewById(R.id.done_button);
                    final Dialog dialog2 = new Dialog(InstallationAddActivity.this, R.style.FullScreenDialog);
                    machineText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                setMachineDialog(machineText);
                            }
                        }
                    });
                    scanButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // The shared OCR list is cleared before each scan so the result dialog
                            // only shows texts from this scan.
                            ServiceComplaintBiAdd.ocrTexts.clear();
                            Intent intent = new Intent(getApplicationContext(), OcrCaptureActivity.class);
                            startActivityForResult(intent, 2005);
                        }
                    });
                    machineText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            setMachineDialog(machineText);
                        }
                    });
                    machineImage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            final CharSequence[] options = {"Take Photo", "Cancel"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(dialog2.getContext());
                            builder.setTitle("Add Photo!");
                            builder.setItems(options, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    boolean result = PermissionDialogs.checkCameraPermission(dialog2.getContext());
                                    if (options[item].equals("Take Photo")) {
                                        photoOption = "Take Photo";
                                        if (result) {
                                            // machinePhotoRequest marks the result as the machine
                                            // photo, so onActivityResult shows it in this dialog's
                                            // image view.
                                            dispatchTakePictureIntent(machinePhotoRequest);
                                        }
                                    } else if (options[item].equals("Cancel")) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            builder.show();
                        }
                    });
                    btnDone.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            try {
                                machineList.setVisibility(View.VISIBLE);
                                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService("input_method");
                                if (!(imm == null || getCurrentFocus() == null)) {
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                                // Without serial tracking, only the product is checked, against
                                // every listed machine. For example with [P1] listed, picking P1
                                // again shows "Machine already added..." while P2 is added; with
                                // [P1, P2] listed, picking P2 again shows the same message.
                                if (!serialFlag.equals("1")) {
                                    if (!TextUtils.isEmpty(machineText.getText().toString())) {
                                        if (installationDetails.size() == 0) {
                                            // A serial is still taken from the spinner when it has
                                            // a selection, even though it is hidden in this mode;
                                            // otherwise an empty serial is stored.
                                            String serialNo = serialSpinner.getSelectedItem() != null ? serialSpinner.getSelectedItem().toString() : "";
                                            addMachineDetail(serialNo, productCode);
                                            dialog2.cancel();
                                        } else if (installationDetails.size() > 0) {
                                            if (isProductAdded()) {
                                                showToast("Machine already added...");
                                            } else {
                                                String serialNo = serialSpinner.getSelectedItem() != null ? serialSpinner.getSelectedItem().toString() : "";
                                                addMachineDetail(serialNo, productCode);
                                                dialog2.cancel();
                                            }
                                        }
                                    } else {
                                        showToast("Please add machine");
                                    }
                                } else if (serialSpinner.getSelectedItem() == null) {
                                    showToast("Please add serial number");
                                } else if (TextUtils.isEmpty(machineText.getText().toString())) {
                                    showToast("Please add machine");
                                } else if (isMachineAdded(serialSpinner.getSelectedItem().toString())) {
                                    showToast("Machine already added...");
                                } else {
                                    String serialNo = serialSpinner.getSelectedItem() != null ? serialSpinner.getSelectedItem().toString() : "";
                                    addMachineDetail(serialNo, productCode);
                                    dialog2.cancel();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The title bar is turned off before the content is set, as Dialog requires
                    // feature requests before setContentView.
                    dialog2.requestWindowFeature(1);
                    dialog2.setContentView(view2);
                    dialog2.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The form is only checked when the permission helper returns true; otherwise the
                // tap does nothing more here.
                if (PermissionDialogs.checkAndRequestPermissions(InstallationAddActivity.this)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
                    if (!(imm == null || getCurrentFocus() == null)) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    InstallationAddActivity.this.validateAndSave();
                }
            }
        });
    }

    /**
     * Opens the company list for the picked project, matching org_master_code to projectId.
     * Picking a company sets companyCode and orgMasterCode, resets the party, zone and MCC codes
     * to "0" and clears their texts and the VLCC fields. Moving focus to the party field opens the
     * party list straight away through its focus listener.
     */
    public final void setComplayDialog() {
        companyEdit.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                companyEdit.setClickable(true);
            }
        }, 1000);
        ArrayList<HashMap<String, String>> organizationMasterList = new OrganisationQuery().query("select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'COMPANY' where org.org_master_code='" + projectId + "' order by org.organisation_name");
        PermissionDialogs.showSearchableListDialog("tbl_organisation_master", inflater, this, companyEdit, organizationMasterList, "COMPANY NAME", new SelectionListener() {
            public void mainId(String id) {
            }

            public void isSerial(String id) {
            }

            public void getId(String id, String name) {
                companyCode = id;
                // Lower levels are reset so a party, zone or MCC picked under the old company
                // cannot be saved with the new one.
                partyCode = "0";
                plantCode = "0";
                mccCode = "0";
                orgMasterCode = companyCode;
                partyEdit.requestFocus();
                partyEdit.setText("");
                zoneEdit.setText("");
                mccEdit.setText("");
                vlccNameEdit.setText("");
                vlccCodeEdit.setText("");
            }
        });
    }

    /**
     * Opens the location list for the projectCode set by the project dialog's mainId. Picking a
     * location sets locationCode and orgMasterCode and moves focus to the company field, which
     * opens the company list; nothing below is cleared here.
     */
    public final void setLocationDialog() {
        locationEdit.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                locationEdit.setClickable(true);
            }
        }, 1000);
        ArrayList<HashMap<String, String>> locationList = new ProjectRepository().query("select * from tbl_location where projectCode='" + projectCode + "' order by locationName");
        PermissionDialogs.showSearchableListDialog("tbl_location", this.inflater, this, locationEdit, locationList, "LOCATION NAME", new SelectionListener() {
            public void mainId(String id) {
            }

            public void isSerial(String id) {
            }

            public void getId(String id, String name) {
                locationCode = id;
                InstallationAddActivity.this.orgMasterCode = locationCode;
                companyEdit.requestFocus();
            }
        });
    }

    /**
     * Opens the MCC list for the picked zone, matching parent_code_1 to plantCode. Picking one
     * sets mccCode and orgMasterCode; it is the last list in the chain, so focus does not move on.
     */
    public final void setMccDialog() {
        mccEdit.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mccEdit.setClickable(true);
            }
        }, 1000);
        ArrayList<HashMap<String, String>> organizationMasterList = new OrganisationQuery().query("select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'MCC' where org.parent_code_1='" + plantCode + "' order by org.organisation_name");
        PermissionDialogs.showSearchableListDialog("tbl_organisation_master", inflater, this, mccEdit, organizationMasterList, "MCC NAME", new SelectionListener() {
            public void mainId(String id) {
            }

            public void isSerial(String id) {
            }

            public void getId(String id, String name) {
                mccCode = id;
                InstallationAddActivity.this.orgMasterCode = mccCode;
            }
        });
    }

    /**
     * Opens the party list for the picked company, matching parent_code_1 to companyCode. The
     * mainId callback switches other2Edit's hint, which decides whether validateAndSave requires a
     * SIM number. Picking a party sets partyCode and orgMasterCode, resets the zone and MCC codes,
     * clears their texts and the VLCC fields, and moves focus to the zone field, which opens the
     * zone list.
     */
    public final void setPartyDialog() {
        partyEdit.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                partyEdit.setClickable(true);
            }
        }, 1000);
        ArrayList<HashMap<String, String>> organizationMasterList = new OrganisationQuery().query("select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'PARTY' where org.parent_code_1='" + companyCode + "' order by org.organisation_name");
        PermissionDialogs.showSearchableListDialog("tbl_organisation_master", inflater, this, partyEdit, organizationMasterList, "PARTY NAME", new SelectionListener() {
            public void mainId(String id) {
                // A main id of "1" turns other2Edit into the required SIM number field; any other
                // id leaves it optional.
                if (id.equals("1")) {
                    other2Edit.setHint("SIM No");
                } else {
                    other2Edit.setHint("Other2");
                }
            }

            public void isSerial(String id) {
            }

            public void getId(String id, String name) {
                partyCode = id;
                plantCode = "0";
                mccCode = "0";
                InstallationAddActivity.this.orgMasterCode = partyCode;
                zoneEdit.requestFocus();
                zoneEdit.setText("");
                mccEdit.setText("");
                vlccNameEdit.setText("");
                vlccCodeEdit.setText("");
            }
        });
    }

    /**
     * Opens the zone list, which holds organisations of type PLANT under the picked party,
     * matching parent_code_1 to partyCode. Picking one sets plantCode and orgMasterCode, resets
     * mccCode, clears the MCC and VLCC texts, and moves focus to the MCC field, which opens the
     * MCC list.
     */
    public final void setPlantDialog() {
        zoneEdit.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                zoneEdit.setClickable(true);
            }
        }, 1000);
        ArrayList<HashMap<String, String>> organizationMasterList = new OrganisationQuery().query("select * from tbl_organisation_master org inner join tbl_general_master gm on gm.master_code = org.org_master_type and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'PLANT' where org.parent_code_1 = '" + partyCode + "' order by org.organisation_name");
        PermissionDialogs.showSearchableListDialog("tbl_organisation_master", inflater, this, zoneEdit, organizationMasterList, "ZONE", new SelectionListener() {
            public void mainId(String id) {
            }

            public void isSerial(String id) {
            }

            public void getId(String id, String name) {
                plantCode = id;
                mccCode = "0";
                InstallationAddActivity.this.orgMasterCode = plantCode;
                mccEdit.requestFocus();
                mccEdit.setText("");
                vlccNameEdit.setText("");
                vlccCodeEdit.setText("");
            }
        });
    }

    /**
     * Opens the full project list. Its two callbacks fill two fields: mainId sets projectCode,
     * which filters locations and is saved, and getId sets projectId, which filters companies.
     * Picking also clears every field below it, but none of their codes, and moves focus to the
     * location field, which opens the location list.
     */
    public final void setProjectDialog() {
        projectEdit.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                projectEdit.setClickable(true);
            }
        }, 1000);
        ArrayList<HashMap<String, String>> projectMasterList = new ProjectRepository().query("select * from tbl_project order by project_name");
        PermissionDialogs.showSearchableListDialog("tbl_project", this.inflater, this, projectEdit, projectMasterList, "PROJECT NAME", new SelectionListener() {
            public void mainId(String id) {
                projectCode = id;
                // Focus moves to the location field here and again in getId; once the field
                // already has focus, the second request does not change focus, so the location
                // list is expected to open only once.
                locationEdit.requestFocus();
            }

            public void isSerial(String id) {
            }

            public void getId(String id, String name) {
                projectId = id;
                InstallationAddActivity.this.orgMasterCode = projectId;
                locationEdit.setText("");
                locationEdit.requestFocus();
                companyEdit.setText("");
                partyEdit.setText("");
                zoneEdit.setText("");
                mccEdit.setText("");
                vlccNameEdit.setText("");
                vlccCodeEdit.setText("");
            }
        });
    }
}
