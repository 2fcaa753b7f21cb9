/*
 * Collects one expense claim made of several expense entries, each with an optional camera photo,
 * and uploads it as a single multipart request. On start it loads expense types from the local
 * master table and asks the server for trips; the trip picker that results fills selectedTrips and
 * expenseDates and opens the entry dialog. Each confirmed entry in that dialog becomes an
 * ExpenseDetailsModel in expenseList, while captured photos collect in imageModels. On submit the
 * entries are grouped by type text, linked by the shared expenseMasterCode, wrapped with trip
 * references and a date range, and sent together with every photo file.
 */
package in.galtetro.servicesupport;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaredrummler.materialspinner.MaterialSpinner;

import in.galtetro.servicesupport.model.GeneralMasterModel;
import in.galtetro.servicesupport.model.ImageModel;
import in.galtetro.servicesupport.util.model.ExpenseDetailsModel;
import in.galtetro.servicesupport.util.model.ExpenseRequest;
import in.galtetro.servicesupport.util.model.HttpDataRequest;
import in.galtetro.servicesupport.util.model.HttpResponse;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.AppConstants;
import unnamed.DatabaseHelper;
import unnamed.DateFormatUtil;
import unnamed.ExpenseAdapter2;
import unnamed.ExpenseListAdapter;
import unnamed.ExpenseRepository;
import unnamed.ExpenseRepositoryImpl;
import unnamed.GeneralMasterRepository;
import com.bumptech.glide.RequestBuilder;
import unnamed.HttpRequestFiller;
import unnamed.HttpRequestSender;
import unnamed.ImageAdapter;
import unnamed.ImageFileHelper;
import unnamed.PermissionDialogs;
import unnamed.PrefsReader;
import unnamed.RetrofitClient;
import unnamed.SelectionListener2;
import unnamed.StreamFilter;
import unnamed.UploadApi;

/**
 * Acts as its own click listener for the close, add and submit controls, and as the
 * HttpRequestSender listener for the trip request sent by loadTrips. It also supplies the
 * onItemClicked and onItemLongClicked callbacks that ImageAdapter and ExpenseListAdapter receive
 * through the this argument.
 */
public class AddExpenseActivity extends BaseActivity implements View.OnClickListener, HttpRequestSender.Listener, ImageAdapter.OnItemLongClickListener {
   public Button submitButton;
   public EditText remarksEdit;

    /**
     * Hold the current date and time when a picker opens; the time picker's callback then
     * overwrites the hour and minute with the user's choice.
     */
    public int pickerYear;
    public int pickerMonth;
    public int pickerDay;
    public int pickerHour;
    public int pickerMinute;

    public RecyclerView expenseRecycler;
    public ImageView closeButton;
    public TextView emptyText;
    public ProgressBar progressBar;
    /**
     * Bound to expenseList by reference, so adding to that list and calling notifyDataSetChanged
     * is what refreshes the on-screen list.
     */
    public ExpenseListAdapter expenseAdapter;


    /**
     * Display names of expenseTypes in the same order, so a spinner index also indexes
     * expenseTypes; it is refilled every time the entry dialog opens.
     */
    public ArrayList<String> spinnerItems;
    /**
     * Lives for the whole activity and is only ever appended to: each showTripDialog call adds the
     * fixed OTHER entry and any loaded trips on top of what is already there.
     */
    public ArrayList<HashMap<String, String>> tripList;
    /**
     * Trips the user ticked in the trip dialog; submit turns each one into an ExpenseFor entry. It
     * is replaced with a new empty list each time the trip dialog is built.
     */
    public ArrayList<HashMap<String, String>> selectedTrips;

    public Gson gson;
    /**
     * One request object for the whole activity; submit overwrites its detail, for and master
     * parts before serialising it.
     */
    public ExpenseRequest expenseRequest = new ExpenseRequest();
    public FloatingActionButton addExpenseFab;
    /**
     * Every expense entry confirmed so far, in the order it was added; this is both the adapter's
     * data and the source that submit partitions by type text.
     */
    public ArrayList<ExpenseDetailsModel> expenseList;

    /**
     * Parses trip dates taken from the first ten characters of a date string and formats the
     * claim's from and to dates. Its pattern is yyyy-MM-dd, month in capitals, so it reads months
     * and not minutes.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public Date fromDate , toDate;
    /**
     * Gets two dates per ticked trip, its start and end, or created_at twice when either is
     * missing; submit takes the minimum and maximum of the whole list.
     */
    public ArrayList<Date> expenseDates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before init, because init looks up views by id and calls
        // setOnClickListener on them right away.
        setContentView(R.layout.activity_expense_new);

       init();
    }
    public ImageView addPhotoView;

    public ImageFileHelper imagePicker;
    /**
     * Set by openCamera just before the camera starts, so onActivityResult knows which file the
     * camera wrote. It is a field because the local variable in openCamera is gone by the time the
     * result arrives.
     */
    public File photoFile;
    /**
     * Passed to the camera intent and compared in onActivityResult; only a result carrying this
     * code is treated as a photo.
     */
    public int requestCode = 20;
    public String imagePath , attachmentType;
    public ImageAdapter imageAdapter;
    /**
     * Photos of the expense entry being edited in the dialog: the image adapter shows them, the
     * add button records their names, and the list is cleared whenever the dialog opens or an
     * entry is saved.
     */
    public ArrayList<ImageModel> imageList = new ArrayList<>();
    /**
     * Kept index-aligned with subTypes, so the sub-type spinner's selected index also picks the
     * GeneralMasterModel whose master code is stored.
     */
    public List<String> subTypeNames = new ArrayList<>();
    public List<GeneralMasterModel> subTypes = new ArrayList<>();
    public List<GeneralMasterModel> expenseTypes = new ArrayList<>();
    /**
     * Created once per activity and written into every detail, every ExpenseFor entry and the
     * master record, which is what links them in one submission.
     */
    public String expenseMasterCode;
    /**
     * Receives the dd-MM-yyyy part from the date picker and waits there until the time picker adds
     * hours and minutes to build the final text.
     */
    public String selectedDate = "";
    /**
     * Every photo captured during this activity, across all expense entries; submit attaches each
     * of these files, while imageList is only the current entry's view of them.
     */
    public List<ImageModel> imageModels;
    public Dialog tripDialog;


    /**
     * Wires up the views, loads expense types from the local master table and starts the trip
     * request. Gson is created last, but it is only read at submit time, so its position here does
     * not matter.
     */
    public void init() {
        expenseRecycler = findViewById(R.id.expense_list);
        remarksEdit = findViewById(R.id.remarks_edit);
        submitButton = findViewById(R.id.submit_btn);
        emptyText = findViewById(R.id.empty_text);
        progressBar = findViewById(R.id.pb);
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addExpenseFab = findViewById(R.id.add_fab);
        addExpenseFab.setOnClickListener(this);
        imageModels = new ArrayList<>();
        expenseList = new ArrayList<>();
        expenseDates = new ArrayList<>();
        spinnerItems = new ArrayList<>();
        imagePicker = new ImageFileHelper(this,false);

        // The adapter gets this activity as its context, and it is given the live expenseList
        // rather than a copy.
        expenseAdapter = new ExpenseListAdapter(expenseList, this);
        expenseRecycler.setHasFixedSize(true);
        expenseRecycler.setLayoutManager(new LinearLayoutManager(this));
        expenseRecycler.setAdapter(expenseAdapter);
        expenseAdapter.notifyDataSetChanged();
        // Every expense type in the local general master table. Validation in the dialog compares
        // their field values with the literal names "Boarding", "Logging", "Other" and "Travell".
        expenseTypes = new GeneralMasterRepository().queryByFilter(GeneralMasterModel.class,
                "master_type = 'expense_type'",null);
        // A single id made from a timestamp for the whole claim; any entry added later in this
        // session reuses it.
        expenseMasterCode = PermissionDialogs.buildTimestampId(this);
        // The trip picker appears only after this request answers, through onResponse or onError,
        // so the add flow starts from there rather than from init.
        loadTrips();
        checkExpenseList();
        gson = new GsonBuilder()
                .serializeNulls()
                .create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled capture, falls through to the toast in the else
        // branch.
        if (this.requestCode == requestCode && resultCode == RESULT_OK) {

            File resolvedFile = imagePicker.resolveImageFile(photoFile);
            // if img path has value, create image object and add it to imageList
            if (resolvedFile != null) {
                photoFile = imagePicker.resolveImageFile(photoFile);
                Log.d("FilePath",photoFile.getAbsolutePath());

                    // addPhotoView is only set once showExpenseDialog has run, so a photo arriving
                    // before any entry dialog was opened is not recorded.
                    if (photoFile != null &&addPhotoView!=null) {

                        ImageModel newImage = new ImageModel();
                        imagePath = photoFile.getAbsolutePath();
                        newImage.setImagePath(imagePath);
                        newImage.setImageName(photoFile.getName());
                        // The photo goes into imageModels, which submit uploads, and into
                        // imageList, which the open dialog shows; only imageList is cleared when
                        // an entry is saved.
                        imageModels.add(newImage);
                        imageList.add(newImage);



                        // An entry holds at most one photo, so once one exists the add-photo arrow
                        // is hidden; the tap handler enforces the same limit with a toast.
                        if (imageList.size() >= 1) {
                            addPhotoView.setVisibility(View.GONE);
                        } else {
                            addPhotoView.setVisibility(View.VISIBLE);
                        }

                        if (imageAdapter != null) {
                            imageAdapter.notifyDataSetChanged();
                        }
                    }

            }

        } else {
            showToast("No Image Selected");
        }

    }

    /**
     * The date step of a two-step picker: the date chosen here is kept in selectedDate and the
     * time picker opens right after, so the field is only filled once both are picked. The dialog
     * starts on today's date.
     */
    public final void openDatePicker(EditText editText) {

        final Calendar c = Calendar.getInstance();
        pickerYear = c.get(Calendar.YEAR);
        pickerMonth = c.get(Calendar.MONTH);
        pickerDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear counts from 0, as in Calendar, so one is added before
                        // padding; the text has the form dd-MM-yyyy.
                        selectedDate = leftPad(dayOfMonth) +"-"+ leftPad(monthOfYear + 1) + "-" + year;

                        openTimePicker(editText);

                    }
                }, pickerYear, pickerMonth, pickerDay);
        dialog.show();
    }

    /**
     * Appends the chosen time to selectedDate and writes the combined text into the field. It
     * depends on openDatePicker having set selectedDate first.
     */
    public final void openTimePicker(EditText editText) {
        final Calendar c = Calendar.getInstance();
        pickerHour = c.get(Calendar.HOUR_OF_DAY);
        pickerMinute = c.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hr, int min) {
                        pickerHour = hr;
                        pickerMinute = min;
                        // The result looks like "dd-MM-yyyy HH:mm"; the Boarding branch of the add
                        // button later splits it on the space and on the dashes.
                        editText.setText(String.format("%s %s:%s",selectedDate,
                                leftPad(hr), leftPad(min)));
                    }
                }, pickerHour, pickerMinute, false);
        dialog.show();
    }


    /**
     * Shows the empty-state text only while expenseList has no entries; it is called again after
     * each add so the message goes away.
     */
    public void checkExpenseList() {
        if(expenseList.size()>0){
            emptyText.setVisibility(View.GONE);
        }else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;


            // The add button only opens the entry dialog; addExpenseFab stays hidden until at
            // least one trip is ticked in the trip dialog.
            case R.id.add_fab:
                showExpenseDialog();
                break;
            case R.id.submit_btn:
                // Submit: splits expenseList into four lists by type text, builds the trip links
                // and master record, and uploads everything with every captured photo in one
                // multipart call.
                ArrayList<ExpenseRequest.ExpenseDetails> detailsList = new ArrayList<>();
                ExpenseRequest.ExpenseDetails expenseDetails = new ExpenseRequest.ExpenseDetails();
                ArrayList<ExpenseDetailsModel> otherExpense = new ArrayList<>();
                ArrayList<ExpenseDetailsModel> travelExpense = new ArrayList<>();
                ArrayList<ExpenseDetailsModel> boardingExpense = new ArrayList<>();
                ArrayList<ExpenseDetailsModel> loggingExpense = new ArrayList<>();

                for (int i = 0 ; i< expenseList.size(); i++) {
                    // The type text is the expense type's master field value saved when the entry
                    // was added; any value other than the three matched here, "Other" included,
                    // lands in otherExpense.
                    switch (expenseList.get(i).getExpenseTypeText()) {
                        case "Travell":
                            travelExpense.add(expenseList.get(i));

                            break;
                        case "Boarding":
                            boardingExpense.add(expenseList.get(i));

                            break;
                        case "Logging":
                            loggingExpense.add(expenseList.get(i));

                            break;
                        default:
                            otherExpense.add(expenseList.get(i));
                    }

                }



                expenseDetails.setOther(otherExpense);
                expenseDetails.setBoarding(boardingExpense);
                expenseDetails.setLogging(loggingExpense);
                expenseDetails.setTravel(travelExpense);
                // The request carries exactly one ExpenseDetails holding all four lists, even when
                // some of them are empty.
                detailsList.add(expenseDetails);
                expenseRequest.setExpenseDetail(detailsList);

                ArrayList<ExpenseRequest.ExpenseFor> expenseForList = new ArrayList<>();
                // Since && binds tighter than ||, the branch is entered when trips are selected
                // and an other-type entry exists, or when any boarding, logging or travel entry
                // exists; the loop below then walks selectedTrips.
                if (selectedTrips != null && selectedTrips.size() > 0 && otherExpense.size() > 0
                        || boardingExpense.size() > 0 || loggingExpense.size() > 0 || travelExpense.size() > 0) {


                        for (int i = 0; i < selectedTrips.size(); i++) {
                            ExpenseRequest.ExpenseFor expenseFor = new ExpenseRequest.ExpenseFor();
                            expenseFor.setExpenseMasterCode(expenseMasterCode);
                            // The loop index is appended to the timestamp id so that codes made
                            // within the same moment stay distinct; for example the id plus 0,
                            // plus 1 and so on for three trips.
                            expenseFor.setExpenseForCode(PermissionDialogs.buildTimestampId(this)+i);
                            expenseFor.setNarration(selectedTrips.get(i).get("types"));
                            // installation_code holds the server's tripCode for loaded trips, or
                            // the fixed code of the synthetic OTHER entry.
                            expenseFor.setRefferenceCode(selectedTrips.get(i).get("installation_code"));
                            expenseFor.setRefferenceType(selectedTrips.get(i).get("types"));
                            expenseForList.add(expenseFor);
                        }
                        expenseRequest.setExpenseFor(expenseForList);

                        ExpenseRequest.ExpenseMaster expenseMaster = new ExpenseRequest.ExpenseMaster();
                        expenseMaster.setExpenseDatetime(PermissionDialogs.currentDateTime());
                        expenseMaster.setExpenseMasterCode(expenseMasterCode);
                        expenseMaster.setRemarks(remarksEdit.getText().toString().trim());
                        ExpenseRepository expenseMasterRepository = new ExpenseRepositoryImpl();
                        try {

                            // Looks up the master code of the Pending leave status in the local
                            // master table; if the lookup throws, the exception is swallowed and
                            // the status is left unset.
                            String pendingStatus = expenseMasterRepository
                                    .querySingle("select master_code from tbl_general_master " +
                                            "where master_type = 'leave_status' and field_value = 'Pending'")
                                    .get("master_code");

                            expenseMaster.setStatus(pendingStatus);

                        } catch (Exception s) {
                        }
                        // The claim covers the earliest through the latest date of all ticked
                        // trips; for example trips ending on day 5 and starting on day 2 of the
                        // same month give fromDate day 2 and toDate day 5. With no dates the
                        // master has no range.
                        if (expenseDates.size() > 0) {
                            fromDate = StreamFilter.of(expenseDates).map(date -> date)
                                    .min(Date::compareTo).get();
                            toDate = StreamFilter.of(expenseDates).map(date -> date)
                                    .max(Date::compareTo).get();
                            expenseMaster.setFromDate(dateFormat.format(fromDate));
                            expenseMaster.setToDate(dateFormat.format(toDate));
                        }


                        expenseRequest.setExpenseMaster(expenseMaster);

                        // The server expects the request under a "content" key; HttpRequestFiller
                        // packs it into the data request with the target path.
                        Map<String, Object> content = new HashMap<>();
                        content.put("content", expenseRequest);

                        // The master and trip links are built before this check, but nothing is
                        // sent unless at least one expense entry exists.
                        if (expenseList != null && expenseList.size() > 0) {
                            progressBar.setVisibility(View.VISIBLE);

                            HttpDataRequest dataRequest = new HttpDataRequest();
                            HttpRequestFiller.fill(dataRequest, content, "/expense/create-employee-expense");

                            // The whole JSON request travels as one form-typed body part next to
                            // the files.
                            RequestBody requestBody = RequestBody.create(MultipartBody.FORM, gson.toJson(dataRequest));
                            UploadApi uploadApi = RetrofitClient.getClient().create(UploadApi.class);

                            // One part per captured photo in imageModels, which covers photos from
                            // all entries in this session and not only the last dialog.
                            MultipartBody.Part[] parts = new MultipartBody.Part[imageModels.size()];


                            for (int i = 0; i < imageModels.size(); i++) {
                                File file = new File(imageModels.get(i).getImagePath());
                                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                                // Every file uses the same field name "file[]", so the server
                                // receives them as a list; the full path is sent as the filename.
                                parts[i] = MultipartBody.Part.createFormData("file[]", file.getPath(), fileBody);
                            }

                            uploadApi.createExpense(requestBody, parts).enqueue(new Callback<HttpResponse>() {
                                @Override
                                public void onResponse(Call<HttpResponse> call, Response<HttpResponse> response) {
                                    if (response.body() != null) {
                                        // Any status other than the exact string "error" is
                                        // treated as saved: captured photos are forgotten and the
                                        // activity closes.
                                        if (!(response.body().getStatus().equals("error"))) {
                                            showToast("Expense Added Successfully!!!");
                                            progressBar.setVisibility(View.GONE);
                                            imageModels.clear();
                                            finish();
                                        } else {
                                            // On an error status the activity stays open with
                                            // expenseList intact, so the user can submit again.
                                            progressBar.setVisibility(View.GONE);
                                            showToast("Expense Not Save Successfully!!!");

                                        }
                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                        showToast("Expense Not Save Successfully!!!");
                                    }
                                }

                                @Override
                                public void onFailure(Call<HttpResponse> call, Throwable t) {
                                    showToast(t.getMessage());
                                    progressBar.setVisibility(View.GONE);
                                    call.cancel();
                                }
                            });


                        } else {
                            showToast("No Expense Found!!!");
                        }
                } else {
                    showToast("Something want wrong!");
                }


                break;
        }
    }

    /**
     * Shows the tapped photo full size in a dialog without a title and with a transparent
     * background; position indexes imageList, the current entry's photos.
     */
    public void onItemClicked(final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        ImageView imageView = new ImageView(AddExpenseActivity.this);
        // Glide loads the stored file path into a new ImageView made for this dialog.
        RequestBuilder<?> requestBuilder = Glide.with(this)
                .load(imageList.get(position).getImagePath())
                .placeholder(ContextCompat.getDrawable(AddExpenseActivity.this,
                R.drawable.ic_image_placeholder));

        requestBuilder.into(imageView);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The view is sized to the screen minus 100 pixels in each direction; for example a 1080
        // by 1920 display gives a 980 by 1820 view.
        int height = (displayMetrics.heightPixels - 100);
        int width = (displayMetrics.widthPixels - 100);
        dialog.addContentView(imageView, new RelativeLayout.LayoutParams(width, height));
        dialog.show();
    }

    /**
     * Asks for confirmation and then removes the photo at position from imageList and from
     * imageModels, so the file is not uploaded. The returned false is set as soon as the alert is shown,
     * before the user answers.
     */
    public boolean onItemLongClicked(final int position) {
        new AlertDialog.Builder(this)
                .setTitle("Delete image")
                .setMessage("Are you sure you want to delete this image?")

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (imageAdapter != null) {
                            imageModels.remove(imageList.remove(position));
                            imageAdapter.notifyDataSetChanged();

                            // Removing the only photo brings back the add-photo arrow, since each
                            // entry allows one photo.
                            if (imageList.size() >= 1) {
                                addPhotoView.setVisibility(View.GONE);
                            } else {
                                addPhotoView.setVisibility(View.VISIBLE);
                            }

                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
        return false;
    }

    @Override
    public void onResponse(HttpResponseList httpResponseList, String tag) {
        Log.d("TT", tag);
        // Any other tag, a missing body or an empty list still opens the trip dialog, which then
        // offers only the fixed OTHER entry.
        if ("TRIP_REQ_LOAD".equalsIgnoreCase(tag) && httpResponseList != null && httpResponseList.getData() != null && !httpResponseList.getData().isEmpty()) {
            List<HashMap<String, String>> tempList = new ArrayList<>();
            for (Map tm : httpResponseList.getData()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("installation_code", tm.get("tripCode").toString());
                if (!TextUtils.isEmpty(tm.get("fromDate").toString()) && !TextUtils.isEmpty(tm.get("toDate").toString())) {
                    // The dates stay year-month-day, the layout the trip dialog parses them
                    // with. created_at copies fromDate and is what the dialog sorts by.
                    map.put("created_at", tm.get("fromDate").toString());
                    map.put("fromDate", tm.get("fromDate").toString());
                    map.put("toDate", tm.get("toDate").toString());
                } else {
                    map.put("created_at", tm.get("fromDate").toString());
                    map.put("fromDate", tm.get("fromDate").toString());
                    map.put("toDate", tm.get("toDate").toString());
                }
                map.put("types", tm.get("types").toString());
                map.put("vlcc_name", tm.get("vlccName").toString());
                tempList.add(map);
            }
            if (!isFinishing()) showTripDialog(tempList);
        } else {
            if (!isFinishing()) showTripDialog(null);
        }

    }

    @Override
    public void onError(String message, String tag) {
        if (!isFinishing()) showTripDialog(null);
    }


    /**
     * Makes sure the target directory exists and then creates a new uniquely named .jpg file in it
     * for the camera to write into. An IOException reaches openCamera, which then does not launch
     * the camera.
     */
    public final File createImageFile() throws IOException {

        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        return File.createTempFile(
                current, /* prefix */
                ".jpg",  /* suffix */
                outFile      /* directory */
        );
    }

    /**
     * Launches the camera to save a full-size photo into a new file shared through the app's
     * FileProvider. requestCode comes back in onActivityResult to match the result.
     */
    public final void openCamera(int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The provider authority must match the one the app declares for FileProvider, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "in.galtetro.servicesupport.provider",
                        photoFile);
                this.photoFile = photoFile;
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, requestCode);
            }
        }
    }

    /**
     * Resets the entry dialog's fields and the current entry's sub-types and photos after an entry
     * is saved; imageModels is left alone, so the saved photos still go with the submit. Callers
     * pass the description field in the tmpPlace slot.
     */
    public final void clearFields(TextView empNoTv, EditText tmpKm, EditText hspName, EditText tmpFrom, EditText tmpTo, EditText cgstEdt, EditText sgstEdt, EditText igstEdt, EditText tmpPlace,
                             TextView tmpDateTv, EditText tmpFromTime, EditText tmpToTime, EditText tmpTaxAmt, EditText tmpAmt) {


        subTypeNames.clear();
        subTypes.clear();
        imageList.clear();
        empNoTv.setText("");
        tmpKm.setText("");
        hspName.setText("");
        tmpFrom.setText("");
        tmpTo.setText("");
        cgstEdt.setText("");
        sgstEdt.setText("");
        igstEdt.setText("");
        tmpPlace.setText("");
        tmpDateTv.setText("");
        tmpFromTime.setText("");
        tmpToTime.setText("");
        tmpTaxAmt.setText("");
        tmpAmt.setText("");
    }

    /**
     * A date-only picker that writes dd-MM-yyyy straight into the given view, without the time
     * step openDatePicker adds.
     */
    public final void openDatePickerForView(TextView textView) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String txt = leftPad(dayOfMonth) + "-" + leftPad(monthOfYear + 1) + "-" + year;
                        textView.setText(txt);
                    }
                }, year, month, day);
        dialog.show();
    }

    /**
     * The tax part of the last total computed by updateTotal; it is shared between dialogs and
     * prefills the amount field when a new dialog opens.
     */
    public float taxAmount= 0;

    /**
     * Builds and shows the entry dialog: the type spinner decides which fields are visible and
     * checked, the tax fields feed a running total, and the add button turns the form into an
     * ExpenseDetailsModel appended to expenseList.
     */
    public final void showExpenseDialog() {
        // The dialog starts with no photos for the new entry; earlier captures stay in
        // imageModels.
        imageList.clear();
        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_add_expense, null);
        final Button addBtn = (Button) popupView.findViewById(R.id.add_btn);
        final Dialog dialog = new Dialog(this);
        final LinearLayout parentTravelLayout = popupView.findViewById(R.id.parent_travel_layout);
        final LinearLayout parentOtherLayout = popupView.findViewById(R.id.parent_other_layout);
        final LinearLayout parentLoggingLayout = popupView.findViewById(R.id.parent_logging_layout);
        final LinearLayout travelLayout = popupView.findViewById(R.id.vehicle_no_layout);
        final LinearLayout travelLayout2 = popupView.findViewById(R.id.from_layout);
        final LinearLayout travelLayout3 = popupView.findViewById(R.id.to_layout);
        final LinearLayout boardingLayout1 = popupView.findViewById(R.id.tdate_layout);
        final LinearLayout boardingLayout3 = popupView.findViewById(R.id.tamt_layout);
        // Stored in the field so onActivityResult and onItemLongClicked can toggle the add-photo
        // arrow of the currently open dialog.
        addPhotoView = popupView.findViewById(R.id.img_arrow);
        RecyclerView recyclerView = popupView.findViewById(R.id.photo_list);

        final EditText otherDescription = popupView.findViewById(R.id.other_description);
        final TextView tmpDateTv = popupView.findViewById(R.id.exp_date_tv);
        final EditText hspName = popupView.findViewById(R.id.other_hotel_name);
        final TextView empNoTv = popupView.findViewById(R.id.emp_no_tv);
        final MaterialSpinner type = popupView.findViewById(R.id.exp_type_spinner);
        final MaterialSpinner subType = popupView.findViewById(R.id.exp_sub_type_spinner);
        // Same view as empNoTv, read as the vehicle number for travel expenses
        final EditText tmpVehicle = popupView.findViewById(R.id.emp_no_tv);
        final TextView tmpToday = popupView.findViewById(R.id.today_tv);
        final EditText tmpKm = popupView.findViewById(R.id.km_edt);
        final EditText tmpFrom = popupView.findViewById(R.id.from_edt);
        final EditText tmpTo = popupView.findViewById(R.id.to_edt);
        final EditText tmpFromTime = popupView.findViewById(R.id.boarding_from_time);
        final EditText tmpToTime = popupView.findViewById(R.id.boarding_to_time);
        final EditText tmpTaxAmt = popupView.findViewById(R.id.total_amount_edt);
        final EditText tmpCgst = popupView.findViewById(R.id.cgst_edt);
        final EditText tmpSgst = popupView.findViewById(R.id.sgst_edt);
        final EditText tmpIgst = popupView.findViewById(R.id.igst_edt);
        final EditText tmpAmt = popupView.findViewById(R.id.amount_edt);

        final TextView cancelBtn = popupView.findViewById(R.id.cancel_btn);
        tmpToday.setText(PermissionDialogs.currentDate());
        // Both time fields go through the two-step date-then-time picker, so they hold "dd-MM-yyyy
        // HH:mm" text.
        tmpFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(tmpFromTime);
            }
        });
        tmpToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(tmpToTime);
            }
        });
        // The total amount field gets both the two-decimal limit and the tax-total watcher; the
        // three tax fields only get the tax-total watcher.
        addDecimalLimitWatcher(tmpTaxAmt);
        addAmountWatchers(tmpTaxAmt, tmpCgst, tmpSgst, tmpIgst, tmpAmt);

        // Shows the tax value left from the previous dialog, 0.0 on the first open, until a
        // watcher rewrites the field.
        tmpAmt.setText(String.format("%s",taxAmount));


        DatabaseHelper repository = new GeneralMasterRepository();
        subTypeNames.clear();
        subTypes.clear();
        spinnerItems.clear();
        // The spinner items follow the order of expenseTypes, which keeps a spinner index valid as
        // an index into expenseTypes.
        for(int i = 0; i< expenseTypes.size(); i++)spinnerItems.add(expenseTypes.get(i).getFieldValue());

        type.setItems(spinnerItems);
        // Right after setItems the first type is selected without firing the listener, so its
        // sub-types and layout are loaded here by hand.
        if(type.getSelectedIndex() == 0 ){
            String expenseType =  type.getItems().get(0).toString();
            // Sub-types are the master rows whose parent_id is the master code of the expense type
            // with this field value.
            subTypes = repository.queryByFilter(GeneralMasterModel.class, "parent_id = (select master_code from tbl_general_master where  master_type = 'expense_type' and field_value = '" + expenseType + "') ",  null);
            if(subTypes!=null && subTypes.size()!=0){
                for(GeneralMasterModel master: subTypes){
                    subTypeNames.add(master.getFieldValue());
                }
                subType.setItems(subTypeNames);
            }

            // Only the Travell case is handled for the initial type; for other first types the
            // layout keeps the visibility set in the XML.
            if((type.getItems().get(0).toString().equals("Travell"))){
                parentTravelLayout.setVisibility(View.VISIBLE);
                travelLayout.setVisibility(View.VISIBLE);
                travelLayout2.setVisibility(View.VISIBLE);
                travelLayout3.setVisibility(View.VISIBLE);
                boardingLayout1.setVisibility(View.GONE);
                boardingLayout3.setVisibility(View.GONE);
                parentOtherLayout.setVisibility(View.GONE);
                parentLoggingLayout.setVisibility(View.GONE);
            }
        }
        // Changing the type resets the whole form, drops the current photo, reloads the sub-types
        // and switches which field groups are visible.
        type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                subTypeNames.clear();
                subTypes.clear();
                String expenseType =  type.getItems().get(position).toString();
                subTypes = repository.queryByFilter(GeneralMasterModel.class, "parent_id = (select master_code from tbl_general_master where  master_type = 'expense_type' and field_value = '" + expenseType + "') ",  null);
                if(subTypes!=null && subTypes.size()!=0){
                    for(GeneralMasterModel master: subTypes){
                        subTypeNames.add(master.getFieldValue());
                    }
                }

                for (int x=0; x < imageModels.size(); x++) {

                    final int y = x;

                        if (StreamFilter.of(imageList).anyMatch(image -> image.getImageName().equalsIgnoreCase(imageModels.get(y).getImageName()))) imageModels.remove(x--);
                }
                imageList.clear();
                addPhotoView.setVisibility(View.VISIBLE);
                empNoTv.setText("");
                tmpKm.setText("");
                hspName.setText("");
                tmpFrom.setText("");
                tmpTo.setText("");
                tmpCgst.setText("");
                tmpSgst.setText("");
                tmpIgst.setText("");
                otherDescription.setText("");
                tmpDateTv.setText("");
                tmpFromTime.setText("");
                tmpToTime.setText("");
                tmpTaxAmt.setText("");
                tmpAmt.setText("");
                subType.setItems(subTypeNames);
                // Travell shows the rows with ids vehicle_no_layout, from_layout and to_layout;
                // Logging and Other show the logging and other groups; every other type shows the
                // travel parent with tdate_layout and tamt_layout.
                if((type.getItems().get(position).toString().equals("Travell"))){
                    parentTravelLayout.setVisibility(View.VISIBLE);
                    travelLayout.setVisibility(View.VISIBLE);
                    travelLayout2.setVisibility(View.VISIBLE);
                    travelLayout3.setVisibility(View.VISIBLE);
                    boardingLayout1.setVisibility(View.GONE);
                    boardingLayout3.setVisibility(View.GONE);
                    parentOtherLayout.setVisibility(View.GONE);
                    parentLoggingLayout.setVisibility(View.GONE);
                }else if((type.getItems().get(position).toString().equals("Logging")) || (type.getItems().get(position).toString().equals("Other"))){
                    parentLoggingLayout.setVisibility(View.VISIBLE);
                    parentOtherLayout.setVisibility(View.VISIBLE);
                    boardingLayout1.setVisibility(View.GONE);
                    boardingLayout3.setVisibility(View.GONE);
                    travelLayout.setVisibility(View.GONE);
                    travelLayout2.setVisibility(View.GONE);
                    travelLayout3.setVisibility(View.GONE);
                    parentTravelLayout.setVisibility(View.GONE);
                }else {
                    parentTravelLayout.setVisibility(View.VISIBLE);
                    boardingLayout1.setVisibility(View.VISIBLE);
                    boardingLayout3.setVisibility(View.VISIBLE);
                    travelLayout.setVisibility(View.GONE);
                    travelLayout2.setVisibility(View.GONE);
                    travelLayout3.setVisibility(View.GONE);
                    parentLoggingLayout.setVisibility(View.GONE);
                    parentOtherLayout.setVisibility(View.GONE);
                }
            }
        });
        subType.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
            }
        });
        tmpToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerForView(tmpToday);
            }
        });

        tmpDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerForView(tmpDateTv);
            }
        });
        // Allows one photo per entry; with a photo already present only the limit message is
        // shown.
        addPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageList.size() >= 1) {
                    showToast(getString(R.string.lbl_img_upload_limit));
                } else {
                    final CharSequence[] items = {"Take Photo", "Cancel"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddExpenseActivity.this);
                    builder.setTitle("Add Photo!");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            // The permission check runs for either choice; the camera opens only
                            // for "Take Photo" and only when permission is already held.
                            boolean result = PermissionDialogs.checkCameraPermission(AddExpenseActivity.this);
                            if (items[item].equals("Take Photo")) {
                                attachmentType = "Take Photo";
                                if (result) {
                                    openCamera(requestCode);
                                }
                            } else if (items[item].equals("Cancel")) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.show();
                }
            }
        });

        // The adapter shows imageList, so adding to or removing from that list followed by
        // notifyDataSetChanged updates the photo strip.
        imageAdapter = new ImageAdapter(AddExpenseActivity.this, imageList, null, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(imageAdapter);

        // Validates the fields the selected type requires, in order, stopping at the first empty
        // one with an error; on success it builds the entry, adds it to expenseList, clears the
        // form and closes the dialog.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ExpenseDetailsModel expenseDetails = new ExpenseDetailsModel();
                // Types are told apart by their display text; a type whose text matches none of
                // these branches does nothing when add is pressed.
                if ((type.getItems().get(type.getSelectedIndex()).toString().equals("Boarding"))) {
                    if (hspName.getText().toString().equalsIgnoreCase("")) {
                        hspName.setError("Please add name");
                    } else if (empNoTv.getText().toString().equalsIgnoreCase("")) {
                        empNoTv.setError("Please add no");

                    } else if (tmpFromTime.getText().toString().equalsIgnoreCase("")) {
                        tmpFromTime.setError("Please add time in");
                    } else if (tmpToTime.getText().toString().equalsIgnoreCase("")) {
                        tmpToTime.setError("Please add time out");
                    } else if (tmpTaxAmt.getText().toString().equalsIgnoreCase("")) {
                        tmpTaxAmt.setError("Please add total amount");
                    } else {
                       // Collects the names of the entry's photos; only names are stored on the
                       // entry, and the files travel separately as multipart parts.
                       ArrayList<String> imagess = new ArrayList<>();
                        expenseDetails.setNetPayable(tmpAmt.getText().toString());
                        String from ="";
                        String to ="";
                        String fromTime = tmpFromTime.getText().toString().trim();
                        String toTime = tmpToTime.getText().toString().trim();
                        // Reorders the picker text from "dd-MM-yyyy HH:mm" to "yyyy-MM-dd HH:mm";
                        // text without three dashed parts is kept as it is, and text with no space
                        // throws on index 1 and is caught to store the raw value.
                        try {
                            String fromDate = fromTime.split(" ")[0];
                            String[] dates = fromDate.split("-");
                            if(dates.length ==3){
                                from =dates[2] + "-" + dates[1] + "-" + dates[0]+" "+fromTime.split(" ")[1];
                                expenseDetails.setValue1(from);
                            }else {
                                from =fromTime;
                                expenseDetails.setValue1(from);
                            }
                        }catch (Exception ee){
                            expenseDetails.setValue1(fromTime);
                        }
                        try {
                            String toDate = toTime.split(" ")[0];
                            String[] dates2 = toDate.split("-");
                            if(dates2.length ==3){
                                to =dates2[2] + "-" + dates2[1] + "-" + dates2[0]+" "+toTime.split(" ")[1];
                                expenseDetails.setValue2(to);
                            }else {
                                to =toTime;
                                expenseDetails.setValue2(to);
                            }
                        }catch (Exception ee){
                            expenseDetails.setValue2(toTime);
                        }


                        // For Boarding, value3 holds the hotel name field and value4 the text of
                        // emp_no_tv; the expense date stays empty because the time fields carry
                        // the dates.
                        expenseDetails.setValue3(hspName.getText().toString().trim());
                        expenseDetails.setValue4(empNoTv.getText().toString().trim());
                        expenseDetails.setIgstAmount(tmpIgst.getText().toString().trim());
                        expenseDetails.setSgstAmount(tmpSgst.getText().toString().trim());
                        expenseDetails.setCgstAmount(tmpCgst.getText().toString().trim());
                        expenseDetails.setCreatedBy(PrefsReader.getString(dialog.getContext(), AppConstants.KEY_CREATED_BY));
                        expenseDetails.setDiscount("");
                        expenseDetails.setExpenseDetailCode(PermissionDialogs.buildTimestampId(dialog.getContext()));
                        expenseDetails.setTaxableAmount(tmpTaxAmt.getText().toString().trim());
                        expenseDetails.setAmount(tmpAmt.getText().toString());
                        expenseDetails.setExpenseType(expenseTypes.get(type.getSelectedIndex()).getMasterCode());
                        expenseDetails.setExpenseTypeText(expenseTypes.get(type.getSelectedIndex()).getFieldValue());
                        // Both lookups rely on subTypes matching the sub-type spinner's items
                        // index for index, as set when the type was chosen.
                        expenseDetails.setExpenseSubType(subTypes == null || subTypes.isEmpty() ? "" : subTypes.get(subType.getSelectedIndex()).getMasterCode());
                        expenseDetails.setExpenseSubTypeText(subTypes == null || subTypes.isEmpty() ? "" : subTypes.get(subType.getSelectedIndex()).getFieldValue());
                        expenseDetails.setExpenseMasterCode(expenseMasterCode);
                        expenseDetails.setExpenseDate("");

                        for (int pos = 0 ; pos<imageList.size(); pos++)imagess.add(imageList.get(pos).getImageName());
                        expenseDetails.setExpenseImages(imagess);

                        expenseList.add(expenseDetails);
                        if (expenseAdapter != null) {
                            expenseAdapter.notifyDataSetChanged();
                        }
                        checkExpenseList();

                        // Clearing also empties imageList, so the next entry starts without a
                        // photo.
                        clearFields(empNoTv, tmpKm, hspName, tmpFrom, tmpTo,
                                tmpCgst, tmpSgst, tmpIgst, otherDescription, tmpDateTv, tmpFromTime, tmpToTime,
                                tmpTaxAmt, tmpAmt);
                        dialog.dismiss();
                    }
                } else if (((type.getItems().get(type.getSelectedIndex()).toString().equals("Logging")) ||
                        ((type.getItems().get(type.getSelectedIndex()).toString().equals("Other"))))) {
                    // Logging and Other need a description, an amount and a date; the description
                    // goes to value1 and the picked date becomes the expense date.
                    if (otherDescription.getText().toString().equalsIgnoreCase("")) {
                        otherDescription.setError("Please add place");
                    } else if (tmpTaxAmt.getText().toString().equalsIgnoreCase("")) {
                        tmpTaxAmt.setError("Please add total amount");
                    } else if (tmpDateTv.getText().toString().equalsIgnoreCase("")) {
                        tmpDateTv.setError("Please add date");
                    } else {
                        ArrayList<String> imagess = new ArrayList<>();
                        expenseDetails.setNetPayable(tmpAmt.getText().toString());
                        expenseDetails.setValue1(otherDescription.getText().toString().trim());
                        expenseDetails.setValue2("");
                        expenseDetails.setValue3("");
                        expenseDetails.setValue4("");
                        expenseDetails.setIgstAmount(tmpIgst.getText().toString().trim());
                        expenseDetails.setSgstAmount(tmpSgst.getText().toString().trim());
                        expenseDetails.setCgstAmount(tmpCgst.getText().toString().trim());
                        expenseDetails.setCreatedBy(PrefsReader.getString(dialog.getContext(), AppConstants.KEY_CREATED_BY));
                        expenseDetails.setDiscount("");
                        expenseDetails.setExpenseDetailCode(PermissionDialogs.buildTimestampId(dialog.getContext()));
                        expenseDetails.setTaxableAmount(tmpTaxAmt.getText().toString().trim());
                        expenseDetails.setAmount(tmpAmt.getText().toString());
                        expenseDetails.setExpenseType(expenseTypes.get(type.getSelectedIndex()).getMasterCode());
                        expenseDetails.setExpenseTypeText(expenseTypes.get(type.getSelectedIndex()).getFieldValue());
                        expenseDetails.setExpenseSubType(subTypes == null || subTypes.isEmpty() ? "" : subTypes.get(subType.getSelectedIndex()).getMasterCode());
                        expenseDetails.setExpenseSubTypeText(subTypes == null || subTypes.isEmpty() ? "" : subTypes.get(subType.getSelectedIndex()).getFieldValue());
                        expenseDetails.setExpenseMasterCode(expenseMasterCode);
                        // The picked text is in dd-MM-yyyy form from openDatePickerForView and is
                        // converted by DateFormatUtil before storing.
                        expenseDetails.setExpenseDate(DateFormatUtil.convertDate(tmpDateTv.getText().toString()));
                        for (int pos = 0 ; pos<imageList.size(); pos++)imagess.add(imageList.get(pos).getImageName());
                        expenseDetails.setExpenseImages(imagess);

                        expenseList.add(expenseDetails);
                        if (expenseAdapter != null) {
                            expenseAdapter.notifyDataSetChanged();
                        }
                        checkExpenseList();
                        clearFields(empNoTv, tmpKm, hspName, tmpFrom, tmpTo,
                                tmpCgst, tmpSgst, tmpIgst, otherDescription, tmpDateTv,
                                tmpFromTime, tmpToTime,
                                tmpTaxAmt, tmpAmt);
                        dialog.dismiss();
                    }
                }  else if ((type.getItems().get(type.getSelectedIndex()).toString().equals("Travell"))) {
                    // tmpVehicle reads the same view as empNoTv, so the vehicle number is checked
                    // here and saved from empNoTv into value4.
                    if (tmpVehicle.getText().toString().equalsIgnoreCase("")) {
                        tmpVehicle.setError("please add vehicle no");
                    } else if (tmpKm.getText().toString().equalsIgnoreCase("")) {
                        tmpKm.setError("please add Kilometer");
                    } else if (tmpFrom.getText().toString().equalsIgnoreCase("")) {
                        tmpFrom.setError("please add from place");
                    } else if (tmpTo.getText().toString().equalsIgnoreCase("")) {
                        tmpTo.setError("please add to place");
                    } else if (tmpTaxAmt.getText().toString().equalsIgnoreCase("")) {
                        tmpTaxAmt.setError("Please add amount");
                    } else {
                        ArrayList<String> imagess = new ArrayList<>();
                        expenseDetails.setNetPayable(tmpAmt.getText().toString());
                        // For travel, value1 and value2 are the from and to places and value3 the
                        // kilometres.
                        expenseDetails.setValue1(tmpFrom.getText().toString().trim());
                        expenseDetails.setValue2(tmpTo.getText().toString().trim());
                        expenseDetails.setValue3(tmpKm.getText().toString().trim());
                        expenseDetails.setValue4(empNoTv.getText().toString().trim());
                        expenseDetails.setIgstAmount(tmpIgst.getText().toString().trim());
                        expenseDetails.setSgstAmount(tmpSgst.getText().toString().trim());
                        expenseDetails.setCgstAmount(tmpCgst.getText().toString().trim());
                        expenseDetails.setCreatedBy(PrefsReader.getString(dialog.getContext(), AppConstants.KEY_CREATED_BY));
                        expenseDetails.setDiscount("");
                        expenseDetails.setExpenseDetailCode(PermissionDialogs.buildTimestampId(dialog.getContext()));
                        expenseDetails.setTaxableAmount(tmpTaxAmt.getText().toString().trim());
                        expenseDetails.setAmount(tmpAmt.getText().toString());
                        expenseDetails.setExpenseType(expenseTypes.get(type.getSelectedIndex()).getMasterCode());
                        expenseDetails.setExpenseTypeText(expenseTypes.get(type.getSelectedIndex()).getFieldValue());
                        expenseDetails.setExpenseSubType(subTypes == null || subTypes.isEmpty() ? "" : subTypes.get(subType.getSelectedIndex()).getMasterCode());
                        expenseDetails.setExpenseSubTypeText(subTypes == null || subTypes.isEmpty() ? "" : subTypes.get(subType.getSelectedIndex()).getFieldValue());
                        expenseDetails.setExpenseMasterCode(expenseMasterCode);
                        // Travel entries take their date from the today field, which starts as the
                        // current date and can be changed with a picker.
                        expenseDetails.setExpenseDate(DateFormatUtil.convertDate(tmpToday.getText().toString()));
                        for (int pos = 0 ; pos<imageList.size(); pos++)imagess.add(imageList.get(pos).getImageName());
                        expenseDetails.setExpenseImages(imagess);

                        expenseList.add(expenseDetails);
                        if (expenseAdapter != null) {
                            expenseAdapter.notifyDataSetChanged();
                        }
                        checkExpenseList();
                        clearFields(empNoTv, tmpKm, hspName, tmpFrom, tmpTo,
                                tmpCgst, tmpSgst, tmpIgst, otherDescription, tmpDateTv,
                                tmpFromTime, tmpToTime,
                                tmpTaxAmt, tmpAmt);
                        dialog.dismiss();
                    }
                }
            }
        });

        // Cancel clears the text fields and sub-type lists and drops the current entry's photos
        // from the upload list.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subTypeNames.clear();
                subTypes.clear();
                empNoTv.setText("");
                tmpKm.setText("");
                hspName.setText("");
                tmpFrom.setText("");
                tmpTo.setText("");
                tmpCgst.setText("");
                tmpSgst.setText("");
                tmpIgst.setText("");
                otherDescription.setText("");
                tmpDateTv.setText("");
                tmpFromTime.setText("");
                tmpToTime.setText("");
                tmpTaxAmt.setText("");
                tmpAmt.setText("");
                imageModels.removeAll(imageList);
                imageList.clear();
                dialog.dismiss();
            }
        });

        // The title feature has to be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(popupView);
        dialog.show();


    }

    /**
     * Keeps an amount field to at most two digits after the point: for example "." becomes "0.",
     * "12.5." loses the trailing dot, and "12.345" is cut back to "12.34".
     */
    public final void addDecimalLimitWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                final String str = s.toString();
                // A lone "." is the only one-character case changed; other short input returns
                // early untouched.
                if (s.length() <= 1) {
                    if (str.contains(".") && str.indexOf(".") == 0) {
                        editText.setText("0."); //adding 0 before "."
                        editText.setSelection(editText.getText().length()); //setting pointer to end
                    }
                    return;
                }

                // Only a point at the end that follows an earlier point is removed; a single
                // trailing point such as "12." is left alone.
                if (str.contains(".") && str.indexOf(".") != str.length() - 1) {
                    final String lstchar = String.valueOf(str.charAt(str.length() - 1));
                    if (lstchar.equals(".")) {
                        editText.setText(str.substring(0, str.length() - 1)); //removing second "."
                        editText.setSelection(editText.getText().length()); //setting pointer to end
                    }
                }

                //get the position of . in string by index method
                if (str.contains(".") && str.substring(str.indexOf(".") + 1).length() > 2) {
                    // setText re-enters this watcher, but the shortened text passes every check,
                    // so the recursion stops after one round; the tax watcher on the same field
                    // fires again too.
                    editText.setText(str.substring(0, str.length() - 1)); //removing third digit after "."
                    editText.setSelection(editText.getText().length()); //setting pointer to end
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Adds one watcher to each of the four inputs; each recomputes the total from all four values,
     * taking its own value from the new text s because the field may not show it yet.
     */
    public final void addAmountWatchers(EditText tmpTaxAmt, EditText tmpCgst, EditText tmpSgst, EditText tmpIgst, EditText amt) {

        tmpTaxAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A value that is empty or does not parse counts as zero, so partial input like
                // "-" does not stop the total from updating.
                float tmpIgstVal = 0, tmpTaxAmtVal = 0, tmpCgstVal = 0, tmpSgstVal = 0;
                if (!tmpIgst.getText().toString().trim().isEmpty()) {
                    try {
                        tmpIgstVal = Float.parseFloat(tmpIgst.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                if (s.length() != 0) {
                    try {
                        tmpTaxAmtVal = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                if (!tmpCgst.getText().toString().trim().isEmpty()) {
                    try {
                        tmpCgstVal = Float.parseFloat(tmpCgst.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                if (!tmpSgst.getText().toString().trim().isEmpty()) {
                    try {
                        tmpSgstVal = Float.parseFloat(tmpSgst.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                updateTotal(amt, tmpTaxAmtVal, tmpCgstVal, tmpSgstVal, tmpIgstVal);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tmpCgst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                float tmpIgstVal = 0, tmpTaxAmtVal = 0, tmpCgstVal = 0, tmpSgstVal = 0;
                if (!tmpIgst.getText().toString().trim().isEmpty()) {
                    try {
                        tmpIgstVal = Float.parseFloat(tmpIgst.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                if (!tmpTaxAmt.getText().toString().trim().isEmpty()) {
                    try {
                        tmpTaxAmtVal = Float.parseFloat(tmpTaxAmt.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                if (s.length() != 0) {
                    try {
                        tmpCgstVal = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                if (!tmpSgst.getText().toString().trim().isEmpty()) {
                    try {
                        tmpSgstVal = Float.parseFloat(tmpSgst.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                updateTotal(amt, tmpTaxAmtVal, tmpCgstVal, tmpSgstVal, tmpIgstVal);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tmpSgst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                float tmpIgstVal = 0, tmpTaxAmtVal = 0, tmpCgstVal = 0, tmpSgstVal = 0;
                if (!tmpIgst.getText().toString().trim().isEmpty()) {
                    try {
                        tmpIgstVal = Float.parseFloat(tmpIgst.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                if (!tmpTaxAmt.getText().toString().trim().isEmpty()) {
                    try {
                        tmpTaxAmtVal = Float.parseFloat(tmpTaxAmt.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                if (!tmpCgst.getText().toString().trim().isEmpty()) {
                    try {
                        tmpCgstVal = Float.parseFloat(tmpCgst.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                if (s.length() != 0) {
                    try {
                        tmpSgstVal = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                updateTotal(amt, tmpTaxAmtVal, tmpCgstVal, tmpSgstVal, tmpIgstVal);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tmpIgst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                float tmpIgstVal = 0, tmpTaxAmtVal = 0, tmpCgstVal = 0, tmpSgstVal = 0;
                if (!tmpTaxAmt.getText().toString().trim().isEmpty()) {
                    try {
                        tmpTaxAmtVal = Float.parseFloat(tmpTaxAmt.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                if (!tmpCgst.getText().toString().trim().isEmpty()) {
                    try {
                        tmpCgstVal = Float.parseFloat(tmpCgst.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                if (!tmpSgst.getText().toString().trim().isEmpty()) {
                    try {
                        tmpSgstVal = Float.parseFloat(tmpSgst.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                if (s.length() != 0) {
                    try {
                        tmpIgstVal = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        Log.d("", "onTextChanged: " + e.getMessage());
                    }
                }
                updateTotal(amt, tmpTaxAmtVal, tmpCgstVal, tmpSgstVal, tmpIgstVal);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Treats the three tax fields as percentages of the taxable amount. For example 1000 with CGST
     * 9, SGST 9 and IGST 0 gives taxAmount 1000 × 18 / 100 = 180 and writes "1180".
     */
    public final void updateTotal(EditText amt, float taxableAmountVal, float cgstAmountVal, float sgstAmountVal, float igstAmountVal) {
        taxAmount = taxableAmountVal * (cgstAmountVal + sgstAmountVal + igstAmountVal) / 100;
        // The pattern has no required integer digit and drops zero decimals, so 1180.0 prints as
        // "1180" and 0.5 as ".5"; values round half-even to two places.
        DecimalFormat df = new DecimalFormat(".##");

        amt.setText(df.format(taxableAmountVal + taxAmount));
    }

    /**
     * Requests the trip list with a PUT and an empty body; the tag lets onResponse recognise the
     * reply, and either callback then shows the trip dialog.
     */
    public final void loadTrips() {
        HttpRequestSender httpRequestSender = new HttpRequestSender();
        httpRequestSender.setListener(this);
        httpRequestSender.setTag("TRIP_REQ_LOAD");
        httpRequestSender.sendPut(new HashMap<>(), "trip/request");
    }


    /**
     * Shows the trip picker: a fixed OTHER entry plus any loaded trips, all unticked, sorted by
     * created_at. Ticking trips records them in selectedTrips and expenseDates and opens the entry
     * dialog.
     */
    public final void showTripDialog(List<HashMap<String, String>> dbArrayList) {
        tripDialog = new Dialog(this);
        tripDialog.setContentView(R.layout.dialog_th_select);
        tripDialog.setCanceledOnTouchOutside(false);
        // Keeps the activity's screen awake from now on; the flag is set on the activity window,
        // not the dialog.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Get a reference of the RecyclerView from the layout
        RecyclerView recyclerView = tripDialog.findViewById(R.id.dialog_recycler_view);
        TextView cancelButton = tripDialog.findViewById(R.id.cancelButton);
        Button doneButton = tripDialog.findViewById(R.id.doneButton);
        final TextView msgTextView = tripDialog.findViewById(R.id.msgTextView);
        final TextView emptyTextView = tripDialog.findViewById(R.id.empty_tv);
        ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

        // The fixed entry has type OTHER and today's date, so an expense can be filed without a
        // server trip.
        HashMap<String, String> tm = new HashMap<>();
        tm.put("installation_code", "99999");
        tm.put("created_at", DateFormatUtil.format(new Date()));
        tm.put("types", "OTHER");
        tm.put("fromDate", DateFormatUtil.format(new Date()));
        tm.put("toDate", DateFormatUtil.format(new Date()));
        tm.put("vlcc_name", "NA");
        if (tripList == null) tripList = new ArrayList<>();
        tripList.add(tm);
        if (dbArrayList != null && !dbArrayList.isEmpty()) tripList.addAll(dbArrayList);

        // tripList always holds at least the fixed entry at this point, so the done button is
        // always shown.
        if (tripList.size() > 0) {
            doneButton.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        } else {
            doneButton.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        }


        for (int i = 0; i < tripList.size(); i++) {
            HashMap<String, String> tempModel = tripList.get(i);
            // The ticked flag is stored in each map as "0" or "1"; maps shared through tripList
            // are reset to unticked every time the dialog opens.
            tempModel.put("isCheck", "0");
            dataList.add(tempModel);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only hides the dialog; the dialog object stays alive in tripDialog.
                tripDialog.hide();
            }
        });
        try {
            if (tripList.size() > 0) {
                List<Date> datesList = new ArrayList<>();
                Collections.sort(dataList, new Comparator<HashMap<String, String>>() {
                    DateFormat f = new SimpleDateFormat("yyyy-mm-dd");

                    @Override
                    public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                        // A plain string comparison of created_at, so order follows the text, for
                        // example day first for server trips whose dates were reversed.
                        return lhs.get("created_at").compareTo(rhs.get("created_at"));
                    }
                });
                // Each dialog starts a fresh selection list; the ticked trips are appended in the
                // callback below.
                selectedTrips = new ArrayList<>();
                ExpenseAdapter2 dialog = new ExpenseAdapter2(0, tripDialog, dataList,
                        tripDialog.getContext(), doneButton, msgTextView, new SelectionListener2() {
                    @Override
                    public void onItemsSelected(List<HashMap<String, String>> activityCheckedItemsList) {
                        if (activityCheckedItemsList != null) {
                            // If any trip is ticked, the entry dialog opens straight away, before
                            // the ticked trips are recorded in the loop.
                            if (StreamFilter.of(activityCheckedItemsList).anyMatch(item ->
                                    item.get("isCheck").equalsIgnoreCase("1"))) {
                                showExpenseDialog();
                            }
                            for (int l = 0; l < activityCheckedItemsList.size(); l++) {
                                if (activityCheckedItemsList.get(l).get("isCheck").equalsIgnoreCase("1")) {
                                    addExpenseFab.setVisibility(View.VISIBLE);
                                    selectedTrips.add(activityCheckedItemsList.get(l));
                                    if (selectedTrips != null && activityCheckedItemsList.get(l).get("fromDate")!=null && activityCheckedItemsList.get(l).get("toDate") != null){
                                        try {
                                            // Only the first ten characters are parsed as
                                            // yyyy-MM-dd; text that does not parse, such as an
                                            // empty date, is logged and skipped, so that trip
                                            // adds no dates.
                                            expenseDates.add(dateFormat.parse(activityCheckedItemsList.get(l).get("fromDate").isEmpty() ? "" : activityCheckedItemsList.get(l).get("fromDate").substring(0,10)));
                                            expenseDates.add(dateFormat.parse(activityCheckedItemsList.get(l).get("toDate").isEmpty() ? "" : activityCheckedItemsList.get(l).get("toDate").substring(0,10)));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else{
                                        try {
                                            // Without both dates, created_at is added twice, once
                                            // as the start and once as the end, so each trip still
                                            // adds two dates.
                                            expenseDates.add(dateFormat.parse(activityCheckedItemsList.get(l).get("created_at").substring(0,10)));
                                            expenseDates.add(dateFormat.parse(activityCheckedItemsList.get(l).get("created_at").substring(0,10)));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                recyclerView.setLayoutManager(new LinearLayoutManager(tripDialog.getContext()));
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setAdapter(dialog);
            }
        } catch (Exception e) {
        }
        // The dialog is shown even when building the list threw, because the catch above is empty.
        tripDialog.show();
    }

}
