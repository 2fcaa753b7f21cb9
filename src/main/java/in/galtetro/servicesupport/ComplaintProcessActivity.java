/*
 * Lets a technician record how a complaint was handled and saves the result. On creation, a
 * background task loads the complaint, its detail row, the machine's master record and the resolve
 * and status choices, then fills the form. The technician adds spare-part transactions through the
 * machine dialog, photos, a stamp and a signature; request codes 1, 13 and 14 route the returned
 * results back into the fields the save step reads. Submitting checks the serial rule, validates
 * the form, and writes the complaint, detail, activity, transactions and attachments. It also
 * updates the travel log before closing with RESULT_OK.
 */
package in.galtetro.servicesupport;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.galtetro.servicesupport.model.AttachmentModel;
import in.galtetro.servicesupport.model.Complain;
import in.galtetro.servicesupport.model.ComplainActivityModel;
import in.galtetro.servicesupport.model.ComplainDetailsModel;
import in.galtetro.servicesupport.model.ComplainTransactionModel;
import in.galtetro.servicesupport.model.GeneralMasterModel;
import in.galtetro.servicesupport.model.ImageModel;
import in.galtetro.servicesupport.model.Travel;
import in.galtetro.servicesupport.util.GPSTracker;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AttachmentDao;
import unnamed.AttachmentRepository;
import unnamed.ActivityDao;
import unnamed.ActivityDaoImpl;
import unnamed.ComplaintAdapter4;
import unnamed.ComplainDaoImpl;
import unnamed.ComplainDetailsService;
import unnamed.ComplainDetailsWriterImpl;
import unnamed.ComplainTransactionDao;
import unnamed.ComplainWriter;
import unnamed.DataSaver;
import unnamed.DataUtil;
import unnamed.DatabaseHelper;
import unnamed.GeneralMasterRepository;
import unnamed.HttpCallback;
import unnamed.HttpRequestClient;
import unnamed.ImageAdapter;
import unnamed.ImageFileHelper;
import unnamed.PrefsReader;
import unnamed.PreferenceUtils;
import unnamed.ProductItem;
import unnamed.SmsSender;
import in.galtetro.servicesupport.brodacast.SmsReceiver;
import unnamed.SpinnerAdapter2;
import unnamed.SpinnerItem;
import unnamed.StreamFilter;
import unnamed.TransactionDaoImpl;
import unnamed.TravelDao;
import unnamed.TravelDaoImpl;

/**
 * Acts as its own click listener and receives two callbacks: confirmed spare entries from
 * ComplaintMachineDailog, and delete requests from the transaction list adapter.
 */
public class ComplaintProcessActivity extends BaseActivity implements View.OnClickListener, ComplaintMachineDailog.OnOkClickedListener, ComplaintAdapter4.TransactionDeleteListener, ImageAdapter.OnItemClickListener, ImageAdapter.OnItemLongClickListener {

    /**
     * Controls whether saveComplaint shows the verification-code dialog; the status spinner resets
     * it to false on every selection.
     */
    public boolean authRequired = false;
    public Toolbar toolbar;

    public AutoCompleteTextView serialNoEdit;
    public EditText remarksEdit, amountEdit, emailEdit, fieldValueEdit;

    public ConstraintLayout replaceLayout;
    public CheckBox spareRequiredCheck, receivedCheck;
    public Spinner resolveSpinner, statusSpinner;
    public Button submitButton;
    public FrameLayout formFrame;
    public RecyclerView spareRecycler, transactionRecycler, imageRecycler;

    public ComplaintAdapter4 transactionAdapter;

    /**
     * The DAO fields are created on first use in the load task or in saveComplaint when still
     * null, so the save path depends on LoadComplaintTask having run first.
     */
    public ComplainWriter complainDao;
    public ComplainDetailsService complaintDetailDao;
    public ActivityDao activityDao;
    public ComplainTransactionDao transactionDao;
    public DatabaseHelper masterDao;
    public AttachmentDao attachmentDao;

    /**
     * Set by LoadComplaintTask from the first row that matches the passed codes; stays null if no
     * row matches.
     */
    public Complain complaint;
    public ComplainDetailsModel complainDetail;
    /**
     * Master record of the complaint's machine; checkSerialAndSave reads its master code, so it
     * must be loaded before submitting.
     */
    public GeneralMasterModel selectedMaster;

    public List<Complain> complaints;
    public List<GeneralMasterModel> resolveTypes, statusTypes;
    /**
     * Spare transactions added in this session; it is the same list object the transaction adapter
     * shows, so changes appear after notifyDataSetChanged.
     */
    public List<ComplainTransactionModel> transactions = new ArrayList<>();
    /**
     * Snapshot of every transaction already stored, reloaded on each onOkClicked and used for
     * duplicate checks.
     */
    public List<ComplainTransactionModel> existingTransactions = new ArrayList<>();


    public String orgMasterCode;
    /**
     * Set to "SUBMIT" just before the activity finishes after a save.
     */
    public String submitAction;

    public RadioGroup siteRadioGroup, damageRadioGroup;
    public RadioButton damageYesButton, damageNoButton, onSiteButton, offSiteButton;
    /**
     * Starts empty and stays empty until CaptureSignature returns a path with status "done";
     * saveComplaint refuses to save while it is empty.
     */
    public String signaturePath = "";
    public ImageView photoImage, stampImage, signatureImage;
    public ImageButton machineButton;

    //Product List Receive from URL;
    public List<Map<String, Object>> partyProductMaps;
    /**
     * Static, so every instance shares it; stock counts here are raised when a transaction is
     * removed or rejected, and onDestroy replaces it with a new empty list.
     */
    public static ArrayList<ProductItem> productItems = new ArrayList<>();

    /**
     * Autocomplete suggestions for the serial number field, built from the product lookup
     * response.
     */
    public ArrayList<String> productNames;
    public ArrayAdapter<String> productAdapter;

    public ImageFileHelper imageFileHelper;
    /**
     * Temp file the camera writes into; it must survive until onActivityResult, which reads it for
     * request codes 13 and 14.
     */
    public File cameraFile;
    public String photoSource;
    public List<ImageModel> imageList;
    public ImageAdapter imageAdapter;

    /**
     * Path of the captured stamp photo; it is set to null whenever the status changes away from
     * "Resolved", so a stale stamp is not attached.
     */
    public String stampPath;
    /**
     * Path of the most recent photo added to imageList.
     */
    public String imagePath;

    /**
     * Returns an intent with no extras; the caller must add COMPLAINT_CODE and
     * COMPLAINT_DETAIL_CODE, or onCreate never starts the load.
     */
    public static Intent startIntent(AppCompatActivity activity) {
        return new Intent(activity, ComplaintProcessActivity.class);
    }

    /**
     * Turns a value into a quoted SQL literal for the string-built where clauses. Embedded single
     * quotes are doubled, so O'Neil becomes 'O''Neil'. A null argument becomes the text 'null',
     * not SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Loads everything the form needs off the main thread and binds it in onPostExecute. It
     * expects params[0] to be the complaint code and params[1] to be the complaint detail code.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadComplaintTask extends AsyncTask<String, Void, Void> {

        @Override
        public Void doInBackground(String... params) {
            // Anything other than exactly two codes loads nothing, and onPostExecute still runs.
            if (params == null || params.length != 2) return null;

            if (complainDao == null) {
                complainDao = new ComplainDaoImpl();
            }
            // Only the first matching complaint is used; further matches are ignored.
            complaints = complainDao.query(Complain.class, "complaint_code = " + sqlLiteral(params[0]), null);

            if (complaints != null && !complaints.isEmpty()) {
                complaint = complaints.get(0);
            }

            if (complaint != null)
                orgMasterCode = complaint.getOrgMasterCode();

            if (complaintDetailDao == null) {
                complaintDetailDao = new ComplainDetailsWriterImpl();
            }

            // Detail rows are looked up by their own code, independently of the complaint row
            // found above.
            List<ComplainDetailsModel> list = complaintDetailDao.getComplainList(ComplainDetailsModel.class, "complaint_detail_code = " + sqlLiteral(params[1]));

            if (list != null && !list.isEmpty())
                complainDetail = list.get(0);

            if (masterDao == null) {
                masterDao = new GeneralMasterRepository();
            }

            if (complainDetail != null) {
                // The machine's master row is found by the machine code stored on the detail row.
                List<GeneralMasterModel> masters = masterDao.query(GeneralMasterModel.class, "master_code = " + sqlLiteral(complainDetail.getMachineCode()), null);
                if (masters != null && !masters.isEmpty()) {
                    selectedMaster = masters.get(0);
                }

            }
            // Both option lists are sorted by field_value. Statuses exclude "Created", so the
            // technician can only move a complaint past its initial state.
            resolveTypes = masterDao.query(GeneralMasterModel.class, "master_type = 'complaint_resolve_type'", "field_value");
            statusTypes = masterDao.query(GeneralMasterModel.class, "master_type = 'complaint_status' AND field_value <> 'Created'", "field_value");

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (selectedMaster != null)
                fieldValueEdit.setText(selectedMaster.getFieldValue());
            // Places the cursor after the loaded serial number so typing appends to it.
            if (complainDetail != null)
                serialNoEdit.setText(complainDetail.getMachineSrNo());
            serialNoEdit.setSelection(serialNoEdit.getText().toString().length());
            resolveSpinner.setAdapter(new SpinnerAdapter2(ComplaintProcessActivity.this, (List) resolveTypes));
            statusSpinner.setAdapter(new SpinnerAdapter2(ComplaintProcessActivity.this, (List) statusTypes));
            spareRecycler.setLayoutManager(new LinearLayoutManager(ComplaintProcessActivity.this));

            // The adapter wraps the transactions field itself, not a copy, so onOkClicked and
            // deleteTransaction only need to notify it.
            transactionAdapter = new ComplaintAdapter4((List) transactions);
            transactionAdapter.setListener(ComplaintProcessActivity.this);
            transactionRecycler.setAdapter(transactionAdapter);
            transactionRecycler.setLayoutManager(new LinearLayoutManager(ComplaintProcessActivity.this));


            // The stored flag is 1 for "spare required"; any other value leaves the box unchecked.
            spareRequiredCheck.setChecked(complainDetail != null && complainDetail.getSpareRequire() == 1 ? true : false);

            GeneralMasterModel masterModel = null;

            DatabaseHelper databaseHelper = new GeneralMasterRepository();

            // Reloads the machine master to read its serial-number flag. Only machines flagged 1
            // get an editable serial field and a product lookup; for the rest the field keeps the
            // stored serial but is disabled.
            List<GeneralMasterModel> masters = selectedMaster == null ? null : databaseHelper.query(GeneralMasterModel.class, "master_code =" + sqlLiteral(selectedMaster.getMasterCode()), null);
            if (masters != null && masters.size() != 0) {
                masterModel = masters.get(0);

                if (masterModel.getIsSerialNo() == 1) {
                    fetchProducts(orgMasterCode, masterModel.getMasterCode());
                    serialNoEdit.setEnabled(true);
                } else {
                    serialNoEdit.setEnabled(false);
                }
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Asks the server for the products tied to this party and product code, and turns every value
     * in the response maps into serial-number suggestions. The preference write before the post
     * happens on every call.
     */
    public final void fetchProducts(String orgCode, String productCode) {
        HttpRequestClient httpRequestClient = new HttpRequestClient();
        List<Map<String, Object>> partyProductList = new ArrayList<>();

        Map<String, Object> requestData = new HashMap<>();
        requestData.put("partyCode", orgCode);
        requestData.put("productCode", productCode);
        partyProductList.add(requestData);
        PreferenceUtils.putStringPreference(getApplicationContext(), AppConstants.PREF_REQUEST_KEY, AppConstants.PREF_REQUEST_VALUE);
        httpRequestClient.post(requestData, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponseList responseList) {
                try {
                    partyProductMaps = responseList.getData();

                    productNames = new ArrayList<>();
                    // Flattens all values of all maps, whatever their keys. For example,
                    // [{a:"SN1"},{a:"SN2",b:"SN3"}] gives ["SN1","SN2","SN3"]; the maps' iteration
                    // order decides the order within each map.
                    for (Map productMap : partyProductMaps) {
                        productNames.addAll(productMap.values());
                    }

                    productAdapter = new ArrayAdapter<String>(ComplaintProcessActivity.this, android.R.layout.select_dialog_item, productNames);

                    // A threshold of 1 shows suggestions after the first typed character.
                    serialNoEdit.setThreshold(1);
                    serialNoEdit.setAdapter(productAdapter);
                    productAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Final step of a successful save, run one second after the writes. Returning RESULT_OK lets
     * the caller know the complaint changed.
     */
    private void finishSubmit() {
        showToast("Inserted successfully...");
        submitAction = "SUBMIT";
        if (formFrame != null)
            formFrame.setVisibility(View.GONE);
        setResult(RESULT_OK);
        finish();
    }

    private void onSiteChecked(RadioGroup group, int radioId) {
        if (radioId == R.id.onSiteButton) {
            spareRecycler.setVisibility(View.GONE);
        } else {
            spareRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteTransaction(String productCode, String deleteSpare) {
        int deleteProductPosition = -1;
        for (int i = 0; i < transactions.size(); i++) {
            if (this.transactions.get(i).getProductCode().equals(productCode) && this.transactions.get(i).getNewSrNo().equals(deleteSpare)) {
                deleteProductPosition = i;
                break;
            }
        }
        // A request that matches nothing changes neither stock nor the list.
        if (deleteProductPosition >= 0) {
            for (int i = 0; i < productItems.size(); i++)
                if (productItems.get(i).getProductCode().equals(this.transactions.get(deleteProductPosition).getProductCode()))
                    productItems.get(i).setStock(1 + productItems.get(i).getStock());

            this.transactions.remove(deleteProductPosition);
            this.transactionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_process_complaint);

        toolbar = findViewById(R.id.toolbar);

        this.fieldValueEdit = findViewById(R.id.machine_name);
        this.serialNoEdit = findViewById(R.id.serial_no);
        this.remarksEdit = findViewById(R.id.remark_edit);
        this.resolveSpinner = findViewById(R.id.resolve_type_spinner);
        this.statusSpinner = findViewById(R.id.complaint_status_spinner);
        this.replaceLayout = findViewById(R.id.replace_layout);
        this.emailEdit = findViewById(R.id.email_edit);
        this.amountEdit = findViewById(R.id.amount_edit);
        receivedCheck = findViewById(R.id.received_check);
        this.spareRequiredCheck = findViewById(R.id.spare_required_check);
        this.spareRecycler = findViewById(R.id.spare_recycler_id);
        this.damageYesButton = findViewById(R.id.damageYes);
        this.damageNoButton = findViewById(R.id.damageNo);
        this.onSiteButton = findViewById(R.id.onSiteButton);
        this.offSiteButton = findViewById(R.id.offSiteButton);
        this.submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        this.siteRadioGroup = findViewById(R.id.onSiteGroup);
        this.damageRadioGroup = findViewById(R.id.physicalDamageGroup);
        this.photoImage = findViewById(R.id.photo_image);
        photoImage.setOnClickListener(this);
        this.stampImage = findViewById(R.id.stamp_image);
        stampImage.setOnClickListener(this);
        this.signatureImage = findViewById(R.id.signature_image);
        signatureImage.setOnClickListener(this);
        this.machineButton = findViewById(R.id.machine_list_button);
        // The machine button gets its listener two seconds after creation. Its handler reads
        // complainDetail, which only exists after LoadComplaintTask has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                machineButton.setOnClickListener(ComplaintProcessActivity.this);
            }
        }, 2000);

        this.formFrame = findViewById(R.id.form_frame);
        this.transactionRecycler = findViewById(R.id.transaction_recycler_id);
        this.imageRecycler = findViewById(R.id.image_frame);

        // The photo list and adapter must exist before any camera result arrives, because request
        // code 13 appends to imageList.
        imageFileHelper = new ImageFileHelper(this, false);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp);

        imageList = new ArrayList<>();
        imageAdapter = new ImageAdapter(this, (ArrayList<ImageModel>) imageList, this, null);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        imageRecycler.setLayoutManager(layoutManager2);
        imageRecycler.setAdapter(imageAdapter);

        Bundle bundle = getIntent().getExtras();
        String complaintCode = null;
        String complaintDetailCode = null;

        // Without extras, no data loads and the spinners stay empty.
        if (bundle != null) {
            complaintCode = bundle.getString("COMPLAINT_CODE");
            complaintDetailCode = bundle.getString("COMPLAINT_DETAIL_CODE");
            new LoadComplaintTask().execute(complaintCode, complaintDetailCode);
        }

        // Choosing "Resolved" (in any letter case) shows the stamp capture and hides the
        // spare-required box. Any other status hides the stamp, resets its image and clears
        // stampPath, so a stamp taken earlier is not saved. Every selection also clears
        // authRequired.
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // statusTypes comes from the load task, so this relies on the spinner adapter
                // having been built from that same list.
                if (statusTypes.get(position).getValue().equalsIgnoreCase("Resolved")) {
                    stampImage.setVisibility(View.VISIBLE);
                    spareRequiredCheck.setVisibility(View.GONE);
                } else {
                    stampImage.setVisibility(View.GONE);
                    stampImage.setImageResource(R.drawable.stamp_placeholder);
                    spareRequiredCheck.setVisibility(View.VISIBLE);
                    stampPath = null;
                }
                authRequired = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The replacement section is shown only while the selected resolve type is "Replace", the
        // same value saveComplaint uses to require at least one transaction.
        resolveSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (resolveTypes.get(i).getValue().equalsIgnoreCase("Replace")) {
                    replaceLayout.setVisibility(View.VISIBLE);
                } else {
                    replaceLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        siteRadioGroup.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) (radioGroup, i) -> {
            onSiteChecked(radioGroup,i);
        });
    }

    @Override
    public void onDestroy() {
        // Resets the shared static product list, so stock changes made here do not carry into the
        // next screen.
        super.onDestroy();
        productItems = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // Request codes used with startActivityForResult: 1 is the signature screen, 13 a general
        // photo and 14 the stamp photo; onActivityResult dispatches on the same numbers.
        switch (v.getId()) {
            case R.id.submit_btn:
                // Calls the superclass helper with the submit button before the save checks run.
                btnDisableEnable(this.submitButton);
                checkSerialAndSave();
                break;

            case R.id.photo_image:
                // Caps the photo strip at three images. With three already added, size 3 > 2 shows
                // the limit message and no dialog opens.
                if (imageList.size() > 2) {
                    showToast(getString(R.string.limit_images_insert));
                    return;
                }
                Dialog contextDialog = new Dialog(this, R.style.AppBaseTheme);

                final CharSequence[] items = {"Take Photo", "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog.getContext());

                builder.setTitle("Add Photo!");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The permission check runs before the choice is read. The camera starts
                        // only when it returns true; otherwise nothing happens beyond recording
                        // photoSource.
                        boolean result = DataUtil.checkCameraPermission(contextDialog.getContext());

                        if (items[item].equals("Take Photo")) {
                            photoSource = "Take Photo";
                            if (result) {
                                startCamera(13);
                            }
                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
                break;

            case R.id.signature_image:
                startActivityForResult(new Intent(this, CaptureSignature.class), 1);
                break;

            case R.id.stamp_image:
                Dialog contextDialog2 = new Dialog(this, R.style.AppBaseTheme);

                final CharSequence[] items2 = {"Take Photo", "Cancel"};

                AlertDialog.Builder builder2 = new AlertDialog.Builder(contextDialog2.getContext());

                builder2.setTitle("Add Photo!");
                builder2.setItems(items2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        boolean result = DataUtil.checkCameraPermission(contextDialog2.getContext());

                        if (items2[item].equals("Take Photo")) {
                            photoSource = "Take Photo";
                            if (result) {
                                startCamera(14);
                            }
                        } else if (items2[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder2.show();
                break;
            case R.id.machine_list_button:
                // Opens the spare-entry dialog for the complaint's machine; its OK button comes
                // back through onOkClicked.
                if (complainDetail == null) break;
                ComplaintMachineDailog dialog = ComplaintMachineDailog.getInstance(complainDetail.getMachineCode());
                dialog.setCallback(this);
                dialog.show(getSupportFragmentManager(), ComplaintMachineDailog.class.getSimpleName());
                break;
        }
    }

    /**
     * Starts the camera with a FileProvider URI under the "output" extra, so the full-size picture
     * is written to cameraFile instead of returned as a thumbnail. If no camera app resolves the
     * intent, or the temp file cannot be created, the method silently does nothing.
     */
    public final void startCamera(int reqCode) {
        int cameraRequest = reqCode;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photoFile != null) {
                Uri fileProvider = FileProvider.getUriForFile(this, "in.galtetro.servicesupport.provider", photoFile);
                cameraFile = photoFile;
                intent.putExtra("output", fileProvider);
                startActivityForResult(intent, cameraRequest);
            }
        }
    }

    /**
     * Creates a uniquely named .jpg in the superclass's outFile directory, using its current value
     * as the name prefix, and creates the directory first if it is missing.
     */
    public final File createImageFile() throws IOException {
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        return File.createTempFile(current, ".jpg", outFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Signature results are accepted only when the returned status is "done" in any letter
        // case. The "image" extra then becomes signaturePath and is previewed.
        if (requestCode == 1) {
            Bundle bundle = data.getExtras();
            String status = bundle.getString("status");
            if ("done".equalsIgnoreCase(status)) {
                this.signaturePath = bundle.getString("image");
                Glide.with(this)
                        .load(signaturePath)
                        .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_image_black_24dp))
                        .into(signatureImage);
            }
        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            // A null result from processImage means the capture is dropped; otherwise the
            // processed file replaces cameraFile and its path is added to the photo list.
            if (imageFileHelper.processImage(this.cameraFile) != null) {
                this.cameraFile = imageFileHelper.processImage(this.cameraFile);
                imagePath = this.cameraFile.getAbsolutePath();
                ImageModel imageModel = new ImageModel();
                imageModel.setImagePath(imagePath);
                imageList.add(imageModel);
                if (imageAdapter != null)
                    imageAdapter.notifyDataSetChanged();
            }

        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            // Same handling as a photo, except the path becomes stampPath and is only shown in the
            // stamp view, not added to imageList.
            if (imageFileHelper.processImage(this.cameraFile) != null) {
                this.cameraFile = imageFileHelper.processImage(this.cameraFile);
                stampPath = this.cameraFile.getAbsolutePath();
                Glide.with(this)
                        .load(stampPath)
                        .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_image_black_24dp))
                        .into(stampImage);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a new travel leg: a fresh code, the current time and position as the start, and empty
     * job id, job type and end fields. Empty job fields are how saveComplaint recognises an open
     * leg later. Insert failures are swallowed, so a failed write leaves no trace.
     */
    public final void recordTravelStart(TravelDao travelDao, DataSaver syncSaver, Travel travel) {

        travel.setTravelCode(DataUtil.buildTimestampId(this));
        travel.setDeviceId(DataUtil.getAndroidId(this));
        travel.setStartDateTime(DataUtil.currentDateTimeEnglish());
        travel.setUserCode(PrefsReader.readString(this, AppConstants.USER_CODE_KEY));
        travel.setStartLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
        travel.setJobId("");
        travel.setJobType("");
        travel.setEndLatLong("");
        travel.setEndDateTime("");
        travel.setRemarks("");

        try {
            travelDao.insert(travel);
            syncSaver.insert(travel);
        } catch (Exception e) {

        }

    }

    /**
     * Writes a travel record already closed against this complaint, with both start and end set to
     * the current time and position. After inserting it locally and into the sync store, it reuses
     * the same object to open a new leg through recordTravelStart, which overwrites its code and
     * clears the job fields.
     */
    public final void recordTravelEnd(TravelDao travelDao, DataSaver syncSaver, Travel travel) {

        travel.setTravelCode(DataUtil.buildTimestampId(this));
        travel.setDeviceId(DataUtil.getAndroidId(this));
        travel.setStartDateTime(DataUtil.currentDateTimeEnglish());
        travel.setUserCode(PrefsReader.readString(this, AppConstants.USER_CODE_KEY));
        travel.setStartLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
        travel.setJobId(complaint.getComplaintCode());
        travel.setJobType("COMPLAIN");
        travel.setEndLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
        travel.setEndDateTime(DataUtil.currentDateTimeEnglish());
        travel.setRemarks("Complaint Process At End Travel");
        try {
            travelDao.insert(travel);
            syncSaver.insert(travel);
            recordTravelStart(travelDao, syncSaver, travel);
        } catch (Exception e) {
        }
    }

    /**
     * Validates the form and then performs every write for the submission. Validation stops at the
     * first failure, in this order: site choice, damage choice, at least one transaction when the
     * resolve type is "Replace", and a signature. All writes happen only when both the complaint
     * and its detail were loaded; otherwise a valid form does nothing.
     */
    public final void saveComplaint(DatabaseHelper collectionDao) {
        if (siteRadioGroup.getCheckedRadioButtonId() == -1) {
            showToast("Please Select any one onSite/offSite !");
        } else if (damageRadioGroup.getCheckedRadioButtonId() == -1) {
            showToast("Please Select Physical Damage !");
        } else if (((SpinnerItem) resolveSpinner.getSelectedItem()).getValue().equalsIgnoreCase("Replace") && transactions.isEmpty()) {
            showToast("Machine detail is required!");
        } else {
            if (!TextUtils.isEmpty(signaturePath)) {

                // The verification dialog is shown without waiting for it, so the save below runs
                // in the same call whether or not a code is sent.
                if (authRequired) {

                    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

                    LayoutInflater li = LayoutInflater.from(this);
                    View promptsView = li.inflate(R.layout.dialog_verification, null);
                    alertDialog.setView(promptsView);

                    EditText et = promptsView.findViewById(R.id.code_edit);
                    Button cancel = promptsView.findViewById(R.id.cancel_btn);
                    Button send = promptsView.findViewById(R.id.send_btn);

                    send.setOnClickListener(view -> sendVerificationSms(et, view));
                    // The code of the verification SMS, once it arrives, fills the field.
                    SmsReceiver.callback = otp -> et.setText(otp);

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.show();

                }

                if (complainDetail != null && complaint != null) {
                    formFrame.setVisibility(View.VISIBLE);
                    String complaintAt = null;

                    if (collectionDao == null)
                        collectionDao = new GeneralMasterRepository();

                    // Maps the on-site or off-site choice to its master code by matching the value
                    // text, ignoring case; if no master matches, complaintAt stays null.
                    List<GeneralMasterModel> clist = collectionDao.query(GeneralMasterModel.class, "master_type = 'complaint_at'", null);

                    for (GeneralMasterModel model : clist) {
                        if (onSiteButton.isChecked()) {
                            if (model.getValue().equalsIgnoreCase("onsite"))
                                complaintAt = model.getMasterCode();
                        } else {
                            if (model.getValue().equalsIgnoreCase("offsite"))
                                complaintAt = model.getMasterCode();
                        }
                    }

                    // Each record is written twice: once through its DAO and once through a
                    // DataSaver.
                    complaint.setApprovalStatus(getApprovalStatus("Created"));
                    complaint.setComplaintAt(complaintAt);
                    complaint.setUpdatedAt(DataUtil.currentDateTimeEnglish());
                    complaint.setComplaintStatus(((SpinnerItem) statusSpinner.getSelectedItem()).getKey());
                    complaint.setUpdatedBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.LOGIN_USER_KEY));


                    complainDao.update(complaint);

                    DataSaver complaintSaver = new DataSaver();
                    complaintSaver.save(complaint);

                    complainDetail.setSpareRequire(spareRequiredCheck.isChecked() ? 1 : 0);
                    complainDetail.setMachineSrNo(serialNoEdit.getText().toString());
                    complainDetail.setComplaintStatus(((SpinnerItem) statusSpinner.getSelectedItem()).getKey());
                    complainDetail.setStatusDatetime(DataUtil.currentDateTimeEnglish());
                    complainDetail.setComplaintResolvedType(((SpinnerItem) resolveSpinner.getSelectedItem()).getKey());
                    complainDetail.setRemarks(remarksEdit.getText().toString());
                    complainDetail.setEmail(emailEdit.getText().toString());
                    // Physical damage is stored as the text "1" for yes and "0" for no; received
                    // uses the same "1"/"0" form.
                    if (damageRadioGroup.getCheckedRadioButtonId() != -1) {
                        switch (damageRadioGroup.getCheckedRadioButtonId()) {
                            case R.id.damageNo:
                                complainDetail.setPhysicalDamage("0");
                                break;
                            case R.id.damageYes:
                                complainDetail.setPhysicalDamage("1");
                                break;
                        }
                    }
                    complainDetail.setAmount(amountEdit.getText().toString());
                    complainDetail.setReceived(receivedCheck.isChecked() ? "1" : "0");


                    complaintDetailDao.updateComplain(complainDetail);

                    complaintSaver = new DataSaver();
                    complaintSaver.save(complainDetail);

                    // Each submission adds a new activity row. Its type is the visible resolve
                    // value, while the detail row stores the resolve type's key.
                    ComplainActivityModel activityModel = new ComplainActivityModel();
                    activityModel.setActivityType(((SpinnerItem) resolveSpinner.getSelectedItem()).getValue());
                    activityModel.setDeviceId(DataUtil.getAndroidId(getApplicationContext()));
                    activityModel.setComplaintActivityCode(DataUtil.buildTimestampId(getApplicationContext()));
                    activityModel.setComplaintCode(complaint.getComplaintCode());
                    activityModel.setComplaintDetailCode(complainDetail.getComplaintDetailCode());
                    activityModel.setCreatedAt(DataUtil.currentDateTimeEnglish());
                    activityModel.setCreatedBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.LOGIN_USER_KEY));
                    activityModel.setUserCode(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.LOGIN_USER_KEY));
                    activityModel.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
                    activityModel.setRemarks(remarksEdit.getText().toString());
                    activityModel.setUpdatedAt(DataUtil.currentDateTimeEnglish());
                    activityModel.setUpdatedBy(PreferenceUtils.getStringPreference(getApplicationContext(), AppConstants.LOGIN_USER_KEY));
                    activityModel.setNarration("");
                    if (activityDao == null) {
                        activityDao = new ActivityDaoImpl();
                    }
                    activityDao.save(activityModel);

                    DataSaver activitySaver = new DataSaver();
                    activitySaver.insert(activityModel);

                    // Every pending transaction from this session is saved individually, with none
                    // skipped or merged.
                    if (!transactions.isEmpty()) {

                        if (transactionDao == null) {
                            transactionDao = new TransactionDaoImpl();
                        }
                        DataSaver complainTransactionDataSaver = new DataSaver();
                        for (ComplainTransactionModel next : transactions) {
                            transactionDao.save(next);
                            complainTransactionDataSaver.insert(next);
                        }
                    }


                    // The signature, each photo and the stamp become separate attachment rows, all
                    // tied to the detail code and parented by the complaint code, and told apart
                    // by the remarks "signature", "images" and "stamp".
                    AttachmentModel attachmentModel = new AttachmentModel();

                    attachmentModel.setAttachment(signaturePath);
                    attachmentModel.setAttachmentCode(DataUtil.buildTimestampId(this));
                    attachmentModel.setModuleName("tbl_complaint_detail");
                    attachmentModel.setModuleCode(complainDetail.getComplaintDetailCode());
                    attachmentModel.setAttachmentType("jpg");
                    attachmentModel.setRemarks("signature");
                    attachmentModel.setUpdatedAt("");
                    attachmentModel.setUpdatedBy("");
                    attachmentModel.setCreatedAt(DataUtil.currentDateTimeEnglish());
                    attachmentModel.setCreatedbBy(PreferenceUtils.getStringPreference(this, AppConstants.USER_CODE_KEY));
                    attachmentModel.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
                    attachmentModel.setParentCode(complaint.getComplaintCode());
                    attachmentModel.setDeviceId(DataUtil.getAndroidId(getApplicationContext()));

                    if (attachmentDao == null) {
                        attachmentDao = new AttachmentRepository();
                    }
                    attachmentDao.save(attachmentModel);

                    if (imageList != null && !imageList.isEmpty()) {
                        for (ImageModel model : imageList) {

                            AttachmentModel attachmentModel2 = new AttachmentModel();

                            attachmentModel2.setAttachment(model.getImagePath());
                            attachmentModel2.setAttachmentCode(DataUtil.buildTimestampId(this));
                            attachmentModel2.setModuleName("tbl_complaint_detail");
                            attachmentModel2.setModuleCode(complainDetail.getComplaintDetailCode());
                            attachmentModel2.setAttachmentType("jpg");
                            attachmentModel2.setRemarks("images");
                            attachmentModel2.setUpdatedAt("");
                            attachmentModel2.setUpdatedBy("");
                            attachmentModel2.setCreatedAt(DataUtil.currentDateTimeEnglish());
                            attachmentModel2.setCreatedbBy(PreferenceUtils.getStringPreference(this, AppConstants.USER_CODE_KEY));
                            attachmentModel2.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
                            attachmentModel2.setParentCode(complaint.getComplaintCode());
                            attachmentModel2.setDeviceId(DataUtil.getAndroidId(getApplicationContext()));

                            if (attachmentDao == null) {
                                attachmentDao = new AttachmentRepository();
                            }
                            attachmentDao.save(attachmentModel2);
                        }
                    }

                    // A stamp is attached only when one was captured and the status was not
                    // changed away from "Resolved" afterwards.
                    if (!TextUtils.isEmpty(stampPath)) {
                        AttachmentModel attachmentModel3 = new AttachmentModel();
                        attachmentModel3.setAttachment(stampPath);
                        attachmentModel3.setAttachmentCode(DataUtil.buildTimestampId(this));
                        attachmentModel3.setModuleName("tbl_complaint_detail");
                        attachmentModel3.setModuleCode(complainDetail.getComplaintDetailCode());
                        attachmentModel3.setAttachmentType("jpg");
                        attachmentModel3.setRemarks("stamp");
                        attachmentModel3.setUpdatedAt("");
                        attachmentModel3.setUpdatedBy("");
                        attachmentModel3.setCreatedAt(DataUtil.currentDateTimeEnglish());
                        attachmentModel3.setCreatedbBy(PreferenceUtils.getStringPreference(this, AppConstants.USER_CODE_KEY));
                        attachmentModel3.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
                        attachmentModel3.setParentCode(complaint.getComplaintCode());
                        attachmentModel3.setDeviceId(DataUtil.getAndroidId(getApplicationContext()));

                        if (attachmentDao == null) {
                            attachmentDao = new AttachmentRepository();
                        }
                        attachmentDao.save(attachmentModel3);
                    }

                    // START TRAVEL

                    TravelDao travelDao = new TravelDaoImpl();
                    DataSaver syncSaver = new DataSaver();
                    Travel travel = new Travel();
                    // The order argument carries the limit as well, so this fetches only the most
                    // recent travel by start time.
                    List<Travel> travelList = travelDao.query(Travel.class, "", "start_datetime DESC LIMIT  1");
                    // With no travel history, a closed record for this complaint is written and a
                    // new leg is opened.
                    if (travelList == null || travelList.size() == 0) {
                        recordTravelEnd(travelDao, syncSaver, travel);
                    } else {
                        Travel lastTravel = travelList.get(0);
                        if (!TextUtils.isEmpty(lastTravel.getTravelCode())) {

                            // An open leg (job id and type both empty) is closed against this
                            // complaint and a new leg is started. For example, a last leg with
                            // code T1 and empty job fields gets this complaint's code and
                            // "COMPLAIN", is updated, and the same object is then reinserted as a
                            // fresh open leg with a new code.
                            if (TextUtils.isEmpty(lastTravel.getJobId()) && TextUtils.isEmpty(lastTravel.getJobType())) {
                                lastTravel.setJobId(complaint.getComplaintCode());
                                lastTravel.setJobType("COMPLAIN");
                                lastTravel.setEndLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
                                lastTravel.setEndDateTime(DataUtil.currentDateTimeEnglish());
                                lastTravel.setRemarks("Complaint Process At End Travel");

                                travelDao.update(lastTravel);
                                syncSaver.save(lastTravel);

                                recordTravelStart(travelDao, syncSaver, lastTravel);
                            } else {
                                recordTravelEnd(travelDao, syncSaver, lastTravel);
                            }
                        } else {
                            // A last record with no travel code is treated like a closed one.
                            recordTravelEnd(travelDao, syncSaver, lastTravel);
                        }
                    }
                    // END TRAVEL

                    Handler handler = new Handler();

                    // The screen closes one second after the writes are issued, from a handler on
                    // the thread that ran the save.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishSubmit();

                        }
                    }, 1000);
                }
            } else {
                showToast("Signature is required!");
            }
        }

    }

    /**
     * Runs only when the dialog's text field is not empty. It builds a six-digit code from six
     * independent draws, each 0 to 8, such as "305182", and substitutes it for "##" in the message
     * text before sending. Send failures are only logged.
     */
    private void sendVerificationSms(EditText et, View view) {

        if (et.getText().toString() != null && !et.getText().toString().isEmpty()) {
            try {
                SecureRandom rnd = new SecureRandom();
                String s1 = "" + rnd.nextInt(9) + rnd.nextInt(9) + rnd.nextInt(9) + rnd.nextInt(9) + rnd.nextInt(9) + rnd.nextInt(9);
                SmsSender.sendSms("5550100100", getString(R.string.verification_sms).replace("##", s1), this);
            } catch (Exception e) {
                Log.e("SENDING SMS FAILED :::", e.getMessage());
            }
        }
    }

    /**
     * Re-reads the machine master before saving; if it is no longer found, the method returns with
     * no message and nothing is saved. Machines flagged as serialised need a non-blank serial
     * (whitespace alone counts as blank); others save directly.
     */
    public final void checkSerialAndSave() {
        DatabaseHelper databaseHelper = new GeneralMasterRepository();
        List<GeneralMasterModel> masters = selectedMaster == null ? null : databaseHelper.query(GeneralMasterModel.class, "master_code =" + sqlLiteral(selectedMaster.getMasterCode()), null);
        if (masters == null || masters.size() == 0) return;
        // This local variable hides the selectedMaster field for the rest of the method.
        GeneralMasterModel selectedMaster = masters.get(0);

        if (selectedMaster.getIsSerialNo() == 1) {
            if (TextUtils.isEmpty(serialNoEdit.getText().toString().trim())) {
                showToast("Please add serial no.");
            } else {
                saveComplaint(databaseHelper);
            }
        } else {
            saveComplaint(databaseHelper);
        }
    }

    @Override
    public void onOkClicked(String productCode, String specification, String oldSrNo, String newSrNo, String oldPass, String newPass, String remarks, String oldGreepNo, String newGreepNo, ProductItem model, int actionType) {
        final ComplainTransactionModel transactionModel = new ComplainTransactionModel();
        transactionModel.setComplaintCode(complaint.getComplaintCode());
        transactionModel.setComplaintDetailCode(complainDetail.getComplaintDetailCode());
        transactionModel.setComplaintTransactionCode(DataUtil.buildTimestampId(getApplicationContext()));
        transactionModel.setProductCode(productCode);
        transactionModel.setCostDetail("");
        transactionModel.setCreatedAt(DataUtil.currentDateTimeEnglish());
        transactionModel.setCreatedBy(PreferenceUtils.getStringPreference(this, AppConstants.LOGIN_USER_KEY));
        transactionModel.setUserCode(PreferenceUtils.getStringPreference(this, AppConstants.LOGIN_USER_KEY));
        transactionModel.setNarration(specification);
        transactionModel.setNewSrNo(newSrNo);
        transactionModel.setOldSrNo(oldSrNo);
        transactionModel.setRemarks(remarks);
        transactionModel.setNewPass(newPass);
        transactionModel.setOldPass(oldPass);
        transactionModel.setOldGrepNo(oldGreepNo);
        transactionModel.setNewGrepNo(newGreepNo);


        TransactionDaoImpl transactionDao1 = new TransactionDaoImpl();
        // A fresh DAO reads every stored transaction, not only this complaint's, so the duplicate
        // check spans all of them.
        existingTransactions = transactionDao1.getAll();

        if (existingTransactions.size() == 0 && transactions.isEmpty()) {
            transactions.add(transactionModel);
        } else {
            int productIndex1 = -1;

            // Used as the flag that some stored transaction matches both the product and the new
            // serial.
            boolean result = StreamFilter.of(existingTransactions).anyMatch(i -> i.getProductCode().equals(productCode) && i.getNewSrNo().equals(newSrNo));

            if (actionType == 0) {
                transactions.add(transactionModel);

            } else {

                // On a rejected duplicate, the matching pending transaction, if any, is located,
                // and each shared product item with its exact product code gets one unit of stock
                // back. The new entry is discarded.
                if (result) {
                    showToast("You have already use this serial no. and spare");
                    for (int i = 0; i < transactions.size(); i++)
                        if (transactions.get(i).getProductCode().equals(productCode) && transactions.get(i).getNewSrNo().equals(newSrNo)) {
                            productIndex1 = i;
                            break;
                        }
                    for (int i = 0; i < productItems.size(); i++) {
                        if (productIndex1 != -1) {
                            if (productItems.get(i).getProductCode().equals(transactions.get(productIndex1).getProductCode()))
                                productItems.get(i).setStock(1 + productItems.get(i).getStock());
                        }
                    }
                } else {
                    // With no stored duplicate and an empty pending list, the entry is added
                    // without further checks.
                    if (transactions.size() == 0) {
                        transactions.add(transactionModel);
                    } else {
                        boolean result2 = StreamFilter.of(transactions).anyMatch(i -> i.getProductCode().equals(productCode) && i.getNewSrNo().equals(newSrNo));
                        if (result2) {
                            showToast("You have already use this serial no. and spare");
                            for (int i = 0; i < transactions.size(); i++)
                                if (transactions.get(i).getProductCode().equals(productCode) && transactions.get(i).getNewSrNo().equals(newSrNo)) {
                                    productIndex1 = i;
                                    break;
                                }
                            for (int i = 0; i < productItems.size(); i++) {
                                if (productIndex1 != -1) {
                                    if (productItems.get(i).getProductCode().equals(transactions.get(productIndex1).getProductCode()))
                                        productItems.get(i).setStock(1 + productItems.get(i).getStock());
                                }
                            }
                        } else {
                            transactions.add(transactionModel);
                        }
                    }

                }
            }

        }
        // Refreshes the list in every case, including rejected entries, because stock values may
        // have changed.
        transactionAdapter.notifyDataSetChanged();
    }


    /**
     * Asks for confirmation before removing the photo at the given position from imageList. The
     * strip refreshes only when the adapter exists.
     */
    public boolean onItemLongClicked(final int position) {
        new AlertDialog.Builder(this)
                .setTitle("Delete image")
                .setMessage("Are you sure you want to delete this image?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (imageAdapter != null) {
                            imageList.remove(position);
                            imageAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
        return false;
    }

    /**
     * Shows the tapped photo in an untitled dialog with a transparent background. The image is
     * sized 100 pixels smaller than the screen in each direction; on a 1080×2340 display it is 980
     * wide and 2240 tall.
     */
    public void onItemClicked(final int position) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                dialog.dismiss();
            }
        });
        ImageView image = new ImageView(this);

        Glide.with(this)
                .load(imageList.get(position).getImagePath())
                .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_image_black_24dp))
                .into(image);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width2 = displayMetrics.heightPixels - 100;
        int height2 = displayMetrics.widthPixels - 100;

        dialog.addContentView(image, new RelativeLayout.LayoutParams(
                height2, width2));
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back button; the event is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
