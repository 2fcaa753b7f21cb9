/*
 * Shows complaint records in a RecyclerView list and drives two dialogs from each card: a details
 * dialog that approves or rejects the complaint, and an assign dialog that hands selected
 * complaint details to a user. Rows are plain maps. Names for the project, complaint type,
 * location and organisation chain are looked up in local tables with quote-escaped SQL built by
 * sqlText. Approve and reject save a sync record, post it through ApiClient and update the row map
 * in place. Assignment reads the static ServiceComplaintBiAdd.assignDetails list and the userCode
 * picked in the spinner, then starts three uploads per matched detail. Their callbacks advance
 * count until it meets total, which closes the dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.ServiceComplaintBiAdd;
import in.galtetro.servicesupport.model.AssignDetails;
import in.galtetro.servicesupport.model.ComplainActivityModel;
import in.galtetro.servicesupport.model.ComplainAssignment;
import in.galtetro.servicesupport.model.ComplainDetailsModel;
import in.galtetro.servicesupport.model.GeneralMasterModel;
import in.galtetro.servicesupport.model.GroupItem;
import in.galtetro.servicesupport.model.Sync;
import in.galtetro.servicesupport.model.UserModel;
import in.galtetro.servicesupport.util.GPSTracker;
import in.galtetro.servicesupport.util.model.HttpResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter state is shared across rows and dialogs: the lookup lists hold only the result of the
 * latest query, and userCode, hour, minute, total and count are written by whichever dialog is
 * open. Callers should therefore treat one open assign dialog at a time as the working assumption.
 */
public class ComplaintAdapter3 extends RecyclerView.Adapter<ComplaintAdapter3.ComplaintViewHolder> {
    /**
     * Each map is one complaint, read by keys such as complaintCode, complaintDatetime,
     * approvalStatus, allowApproval, projectCode and detailData. Approve, reject and assign change
     * these maps in place, so the caller's list sees the changes.
     */
    public List<Map<String, Object>> items;
    public Context context;
    public LayoutInflater inflater;
    public ComplainListener listener;
    /**
     * The last hour and minute chosen in showTimePicker, first set to the current time each time
     * the picker opens.
     */
    public int hour;
    public int minute;
    /**
     * Only the most recent query result is kept here. complaintTypeList and locationList are
     * overwritten on every bind. mccList, plantList and partyList are overwritten in that order by
     * the load chain, and each step reads the one before it.
     */
    public ArrayList<HashMap<String, String>> complaintTypeList;
    public ArrayList<HashMap<String, String>> nameList;
    public ArrayList<HashMap<String, String>> locationList;
    public ArrayList<HashMap<String, String>> plantList;
    public ArrayList<HashMap<String, String>> mccList;
    public ArrayList<HashMap<String, String>> partyList;
    public ArrayList<HashMap<String, String>> companyList;
    /**
     * "0" means no user has been chosen. showAssignDialog resets it to "0", the spinner overwrites
     * it, and the assign button refuses to proceed while it is still "0".
     */
    public String userCode = "0";
    public List<GroupItem> groupItems = new ArrayList<>();
    public Gson gson = new Gson();
    public List<ComplainAssignment> complainAssignmentList = new ArrayList<>();
    public DbQuery dbQuery;
    public DatabaseHelper databaseHelper;
    public LocationQuery locationQuery;
    /**
     * Rows of master_type trip_status, loaded once in the constructor. findFieldValue and
     * findMasterCode search only this list, so approval labels and codes come from these rows.
     */
    public List<GeneralMasterModel> masterList;
    /**
     * total is set to the number of assign details when the assign button is pressed. count is
     * raised by one in every upload callback. checkAssignmentsDone closes the dialog when the two
     * are equal.
     */
    public int total = 0;
    public int count = 0;

    // ViewHolder class
    public class ComplaintViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cardView;
        public Button assignBtn;
        public TextView projectName;
        public TextView complaintCode;
        public TextView vlccName;
        public TextView date;
        public TextView complaintType;
        public TextView location;
        public TextView assignTask;
        public Button detailBtn;
        public TextView approvalStatus;

        /**
         * Looks up every view once when the holder is created, so binding only sets text,
         * visibility and listeners.
         */
        public ComplaintViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            assignBtn = itemView.findViewById(R.id.assign);
            projectName = itemView.findViewById(R.id.project_name);
            complaintCode = itemView.findViewById(R.id.code);
            assignTask = itemView.findViewById(R.id.details);
            date = itemView.findViewById(R.id.date);
            complaintType = itemView.findViewById(R.id.complaint_type);
            location = itemView.findViewById(R.id.location);
            vlccName = itemView.findViewById(R.id.vlcc_name);
            detailBtn = itemView.findViewById(R.id.approveBtn);
            approvalStatus = itemView.findViewById(R.id.approvalStatus);

        }

        @Override
        public void onClick(View v) {

        }
    }

    // Constructor
    public ComplaintAdapter3(List<Map<String, Object>> items, Context context, ComplainListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;

        databaseHelper = new GeneralMasterRepository();
        dbQuery = new ProjectRepository();
        locationQuery = new LocationMasterStore();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        masterList = databaseHelper.queryByFilter(GeneralMasterModel.class, "master_type = 'trip_status'", null);
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complaint, parent, false);
        return new ComplaintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComplaintViewHolder holder, int position) {
        Map<String, Object> item;
        try {
            item = items.get(position);
            // String.valueOf turns a missing value into the text "null" before the date
            // conversion, so the lookup is not skipped for absent keys.
            holder.date.setText(PermissionDialogs.convertLongToDate(String.valueOf(item.get("complaintDatetime"))));
            holder.complaintCode.setText(String.valueOf(item.get("complaintCode")));

            holder.vlccName.setText(String.valueOf(item.get("vlccName")));
            Log.d("422", "0"+findFieldValue((item.get("approvalStatus").toString())));
            // Maps the stored approval master code to its field value through masterList. When no
            // trip_status row matches, findFieldValue returns null.
            holder.approvalStatus.setText(findFieldValue((item.get("approvalStatus").toString())));
            // The comparison is with the String "1", so only a String value of "1" shows the
            // button. A numeric 1 or a null falls to the hidden branch.
            if (item.get("allowApproval").equals("1"))
                holder.detailBtn.setVisibility(View.VISIBLE);
            else
                holder.detailBtn.setVisibility(View.GONE);

            // The lambda captures this row's map, so the dialog opened later shows the data of the
            // card that was tapped, even after other binds.
            holder.detailBtn.setOnClickListener(v -> {
                showComplaintDetails(item,context);
            });

            holder.assignBtn.setOnClickListener(v -> {
                try {
                    showAssignDialog(item,nameList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Tapping the card asks the screen to approve the complaint's pending details.
            holder.cardView.setOnClickListener(v -> listener.onClickdialog(context, v, position, (ArrayList<Map<String, Object>>) item.get("detailData")));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }



        // queryOne is cast to a HashMap. A missing project row or a failed cast is swallowed by
        // the empty catch below.
        try {
            HashMap<String, String> projectMap = dbQuery.queryOne("Select * from tbl_project where project_code = '" + sqlText(item.get("projectCode")) + "' order by project_name");

            holder.projectName.setText(projectMap.get("project_name"));
        } catch (Exception e) {
        }


        try {
            // Complaint types are stored in tbl_general_master by master_code. get(0) on an empty
            // result throws, and the catch leaves the type text unchanged.
            complaintTypeList = databaseHelper.query("select * from tbl_general_master where master_code='" + sqlText(item.get("complaintType")) + "' order by field_value");
            holder.complaintType.setText(complaintTypeList.get(0).get("field_value"));
        } catch (Exception e) {
        }

        try {
            // Location names come from tbl_location matched on locationCode. The first row found
            // is shown.
            locationList = locationQuery.query("select * from tbl_location where locationCode ='" + sqlText(item.get("locationCode")) + "' order by locationName");
            holder.location.setText(locationList.get(0).get("locationName"));
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Follows the current items reference, which updateItems can replace.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is reused only for the same position
        // and a new one is inflated for each position the first time it appears.
        return position; // Use a unique view type based on position
    }

    // Method to update the items list
    public void updateItems(List<Map<String, Object>> newItems) {
        // Keeps the given list itself rather than a copy, then rebinds every card.
        this.items = newItems;
        notifyDataSetChanged(); // Notify the adapter that the dataset has changed
    }

    // Closes the assign dialog once every started upload has reported back
    public final void checkAssignmentsDone(Dialog dialog, ProgressBar progressBar) {
        // Uses an exact equality test, so the dialog closes at the moment count first equals
        // total, not at any later callback.
        if (total == count) {
            progressBar.setVisibility(View.GONE);
            dialog.dismiss();
        }
    }

    /**
     * Opens a 12-hour picker at the current time. The chosen time is written without zero padding,
     * so 9 hours and 5 minutes become "9:5". That text is later appended as-is to statusDatetime.
     */
    public final void showTimePicker(TextView t) {
        // Calendar instance
        final Calendar calendar = Calendar.getInstance();
        // Current Hour
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Current Minutes
        minute = calendar.get(Calendar.MINUTE);
        // Create a new TimePickerDialog and set our own OnTimeSetListener to listen when the time has been selected
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hours, int minutes) {
                // Update the selected hour and minute
                hour = hours;
                minute = minutes;
                // Update the TextView to show the selected time
                t.setText(hours + ":" + minutes);
            }

        }, hour, minute, false);

        timePickerDialog.show();
    }

    /**
     * Opens a date picker and writes the chosen day as day-month-year without zero padding. For
     * example, dayOfMonth 5 and month index 2 give "5-3-" followed by the year. Dates before today
     * are refused with a toast.
     */
    public final void showDatePicker(TextView t) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        final int[] day = {calendar.get(Calendar.DAY_OF_MONTH)};

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Update TextView with selected date
                        String selectedDate = dayOfMonth + "-" + (month + 1) + "-" + year;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date date1 = null;
                        Date date2 = null;
                        try {
                            // Both dates are parsed from day-only text, so the comparison is by
                            // calendar day and today itself is accepted.
                            date1 = dateFormat.parse(PermissionDialogs.currentDateFormatted());
                            date2 = dateFormat.parse(selectedDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (date2.getTime() >= date1.getTime()) {
                            t.setText(selectedDate);
                        } else {
                            showToast("Select Valid Date !!!");
                        }
                    }
                },
                year,
                month,
                day[0]
        );

        // Set the minimum date allowed for selection; any later day can be picked
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);


        // Show the dialog
        datePickerDialog.show();
    }

    /**
     * Builds and shows the details dialog for one complaint: code, date, project, organisation
     * chain, type and detail rows. Its approve and reject buttons post the decision with the typed
     * remarks.
     */
    public final void showComplaintDetails(Map<String, Object> item, Context context) {
        @SuppressLint("ResourceType") Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Light_Dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_details_model, null);

        TextView dateEt = layout.findViewById(R.id.date);
        TextView complaintCodeET = layout.findViewById(R.id.code);
        TextView projectId = layout.findViewById(R.id.project);
        TextView vlccET = layout.findViewById(R.id.vlcc_et);
        TextView locationEt = layout.findViewById(R.id.complaint_location_text);

        TextView plant = layout.findViewById(R.id.plant);


        TextView party = layout.findViewById(R.id.party);


        TextView typeEt = layout.findViewById(R.id.type);
        Button approveBtn = layout.findViewById(R.id.approveBtn);
        Button rejectBtn = layout.findViewById(R.id.rejectBtn);
        EditText remarks=layout.findViewById(R.id.remarks);

        RecyclerView complainDetailRv = layout.findViewById(R.id.view_complaint_detail_rv);

        TextView cancelDetailBtn = layout.findViewById(R.id.cancelBtnDetail);

        // The same date conversion as the card, so both show the complaint time the same way.
        dateEt.setText(PermissionDialogs.convertLongToDate(String.valueOf(item.get("complaintDatetime"))));
        complaintCodeET.setText(String.valueOf(item.get("complaintCode")));
        DbQuery dbQuery;
        dbQuery = new ProjectRepository();
        // Same project lookup as onBindViewHolder. The project name is shown from the first
        // returned row.
        HashMap<String, String> projectMap = dbQuery.queryOne("Select * from tbl_project where project_code = '" + sqlText(item.get("projectCode")) + "' order by project_name");
        projectId.setText(projectMap.get("project_name"));

        // Starts the MCC, plant, party and company chain. The last view passed, locationEt here,
        // receives the company name at the end of the chain.
        loadMccName(String.valueOf(item.get("orgMasterCode")),  vlccET,plant,party,locationEt);
        complaintTypeList = new GeneralMasterRepository().query("select * from tbl_general_master where master_code='" + sqlText(item.get("complaintType")) + "' order by field_value");
        // Guarded against a null or empty result, so an unknown type leaves the field blank
        // instead of throwing.
        if (complaintTypeList != null && complaintTypeList.size() != 0)
            typeEt.setText(complaintTypeList.get(0).get("field_value"));

        // Remarks are read when the button is pressed, not when the dialog opens, so later typing
        // is included.
        approveBtn.setOnClickListener(v -> {
            approveComplaint(item,remarks,context,dialog,v);
        });
        rejectBtn.setOnClickListener(v -> {
            rejectComplaint(item,remarks,context,dialog,v);
        });


        try {
            // detailData is expected as a list of LinkedHashMap rows. If the cast fails, the error
            // is printed and the list stays empty while the rest of the dialog still opens.
            ArrayList<LinkedHashMap<String, Object>> jsonArray = (ArrayList<LinkedHashMap<String, Object>>) item.get("detailData");
            ComplaintDetailAdapter itemAdapter = new ComplaintDetailAdapter(jsonArray, context, dialog);
            complainDetailRv.setLayoutManager(new LinearLayoutManager(context));
            complainDetailRv.setAdapter(itemAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }



        // Keeps the keyboard from popping up for the remarks field as the dialog opens.
        PermissionDialogs.toggleKeyboardForView(layout, false);

        cancelDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Android requires the no-title feature to be requested before setContentView, so these
        // two lines must stay in this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
        // The window exists only after show, so the soft-input mode is set last.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  // Hide by default
    }
    /**
     * Fills the spinner with active users. Names and user codes go into two parallel lists with a
     * placeholder at index 0. For example, users A with code 7 and B with code 9 give names
     * [Select User, A, B] and ids ["", 7, 9], and picking index 2 sets userCode to 9.
     */
    public void updateUserNameSpinner(MaterialSpinner spinner) {
        UserQuery userDbHelper = new UserQuery();

        List<UserModel> listData = userDbHelper.queryByFilter(UserModel.class, "is_active = '1'", "");
        // Prepare an empty list for names
        List<String> nameList = new ArrayList<>();
        List<String> listIds = new ArrayList<>();

        // Populate the name list if data is available
        if (listData != null) {
            for (UserModel user : listData) {
                // Names are trimmed for display. The code at the same index in listIds stays
                // paired with each name.
                nameList.add(user.getName().trim());
                listIds.add(user.getUserCode());
            }
        }

        // Add a default item at the top of the list
        nameList.add(0, "Select User");
        listIds.add(0, "");

        spinner.setItems(nameList);
        // Set up item selected listener
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int i, long id, Object item) {
                // Choosing the placeholder leaves userCode as it was instead of setting it to the
                // empty id.
                if (i != 0) {
                    String selectedPipeId = listIds.get(i);
                    userCode = selectedPipeId;
                }
            }

        });
    }

    /**
     * Opens the assign dialog for one complaint. It clears the shared assignDetails list and
     * userCode first, so choices from an earlier dialog cannot carry over. It then fills the
     * views, the user spinner, the date and time pickers and the detail list, and validates input
     * before assignComplaints runs.
     */
    public void showAssignDialog(Map<String, Object> item, ArrayList<HashMap<String, String>> nameList) {
        ServiceComplaintBiAdd.assignDetails = new ArrayList<>();
        userCode = "0";

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.assign_task_model, null);

        // Initialize layout components
        Button assignBtn = layout.findViewById(R.id.assignBtn);
        TextView dateEt = layout.findViewById(R.id.date);
        TextView timeEt = layout.findViewById(R.id.time);
        TextView complaintCodeET = layout.findViewById(R.id.code);
        TextView projectId = layout.findViewById(R.id.project_name);
        EditText remarks = layout.findViewById(R.id.remarks_input);

        RecyclerView complainDetailRv = layout.findViewById(R.id.view_complaint_detail_rv);
        TextView vlccET = layout.findViewById(R.id.vlcc_et);
        TextView plant = layout.findViewById(R.id.plant);
        TextView party = layout.findViewById(R.id.party);
        TextView locationEt = layout.findViewById(R.id.company_text);

        TextView cancelAssignBtn = layout.findViewById(R.id.cancelBtnDetail);
        CheckBox chk = layout.findViewById(R.id.checkbox);
        MaterialSpinner usersSpinner = layout.findViewById(R.id.usersSpnr);
        ProgressBar progressBar = layout.findViewById(R.id.progressbar);
        LinearLayout progressLay = layout.findViewById(R.id.progressLay);

        LinearLayout assignTo = layout.findViewById(R.id.assignTo);


        // Set data on the views
        complaintCodeET.setText(String.valueOf(item.get("complaintCode")));
        // Fills the remarks with the complaint's own remarks. The same field is later sent with
        // the activity record, so edits made here are what get uploaded.
        remarks.setText(item.get("complaintRemarks").toString());
        assignTo.setVisibility(View.VISIBLE);

        DbQuery dbQuery = new ProjectRepository();
        HashMap<String, String> projectMap = dbQuery.queryOne("Select * from tbl_project where project_code = '" + sqlText(item.get("projectCode")) + "' order by project_name");
        projectId.setText(projectMap.get("project_name"));

        // Update user name spinner
        updateUserNameSpinner(usersSpinner);

        // Set click listener for date picker
        dateEt.setOnClickListener(v -> {
            showDatePicker(dateEt); // Pass dateTextView here
        });

        // Set click listener for time picker
        timeEt.setOnClickListener(v -> {
            // Open a time picker
            showTimePicker(timeEt); // Pass timeTextView here
        });

        // Initialize and prepare the dialog
        Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Light_Dialog);
        try {
            // Extract complaint details data
            ArrayList<LinkedHashMap<String, Object>> jsonArray = (ArrayList<LinkedHashMap<String, Object>>) item.get("detailData");
            AssignAdapter itemAdapter = new AssignAdapter((ArrayList) jsonArray, context, dialog, chk);
            complainDetailRv.setLayoutManager(new LinearLayoutManager(context));
            complainDetailRv.setAdapter(itemAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same organisation chain as the details dialog. The company name ends up in the location
        // view.
        loadMccName(String.valueOf(item.get("orgMasterCode")),  vlccET,plant,party,locationEt);





        // Checks run in a fixed order: network, at least one assigned detail, a chosen user, then
        // date and time texts that differ from the "Select Date" and "Select Time" placeholders.
        // Each failure shows its own toast and stops.
        assignBtn.setOnClickListener(v -> {
            // Check the network connection first
            if (PermissionDialogs.isNetworkAvailable(context)) {
                // Counters are reset on every press so callbacks from this run are counted from
                // zero.
                total = 0;
                count = 0;
                List<AssignDetails> assignDetails = ServiceComplaintBiAdd.assignDetails;
                // Check if there is any task assigned
                if (assignDetails == null || assignDetails.size() == 0) {
                    showToast("Please assign Task to someone");
                } else {
                    // If no user is selected
                    if (userCode.equalsIgnoreCase("0") || userCode.equalsIgnoreCase(null)) {
                        showToast("Please select user");
                    } else {
                        // If date and time are selected
                        if (!dateEt.getText().toString().equalsIgnoreCase("Select Date") && !timeEt.getText().toString().equalsIgnoreCase("Select Time")) {
                            // The button is made unclickable for two seconds, so a quick double
                            // tap cannot start a second round of uploads.
                            assignBtn.setClickable(false);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    assignBtn.setClickable(true); // Re-enable button after delay
                                }
                            }, 2000); // Disable button for 2 seconds to prevent multiple clicks
                            progressBar.setVisibility(View.VISIBLE);
                            // total is read after the checks, from the same static list that
                            // assignComplaints walks: each detail sends three uploads.
                            total = ServiceComplaintBiAdd.assignDetails.size() * 3;
                            assignComplaints(userCode, item, remarks, dateEt, timeEt, dialog, progressBar); // Assign complaints
                        } else {
                            showToast("Please select date and time");
                        }
                    }
                }
            } else {
                // With no network the progress bar is hidden and nothing is sent.
                progressBar.setVisibility(View.GONE);
                showToast(context.getString(R.string.no_internet_message));
            }
        });

        PermissionDialogs.toggleKeyboardForView(layout, false);

        cancelAssignBtn.setOnClickListener(v -> {
            dialog.dismiss(); // Dismiss the dialog when the cancel button is clicked
        });

        // Configure the dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // Hide soft input by default
    }


    /**
     * For each entry in ServiceComplaintBiAdd.assignDetails, finds the detail rows of this
     * complaint with the same complaintDetailCode. For every match it uploads a ComplainAssignment
     * insert, a ComplainActivityModel insert and an update of the changed detail row. Each upload
     * callback, success or failure, raises count and calls checkAssignmentsDone.
     */
    public void assignComplaints(String userCode, Map<String, Object> item, EditText remarks, TextView dateEt, TextView timeEt, Dialog dialog, ProgressBar progressBar) {
        for (int m = 0; m < ServiceComplaintBiAdd.assignDetails.size(); m++) {
            SyncUploader syncUploader = new SyncUploader<>();
            // detailData is cast to a list of maps. The entries changed below are the same maps
            // held by the adapter's item.
            ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>) item.get("detailData");

            for (int a = 0; a < data.size(); a++) {
                if (data.get(a).get("complaintDetailCode").equals(ServiceComplaintBiAdd.assignDetails.get(m).getComplaintDetails())) {
                    ComplainAssignment model = new ComplainAssignment();

                    // Each record gets a fresh id from buildTimestampId, and its created time is
                    // the current time.
                    model.setComplaintAssignmnetCode(PermissionDialogs.buildTimestampId(context));
                    model.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
                    // The picked day-month-year text is converted to year-month-day and joined to
                    // the unpadded time text with a single space.
                    model.setStatusDatetime(PermissionDialogs.convertDmyToYmd(dateEt.getText().toString()) + " " + timeEt.getText().toString());
                    model.setUserCode(userCode);
                    // Get the complaint code from the first item's details
                    model.setComplaintCode(data.get(0).get("complaintCode").toString());
                    model.setUpdatedAt("");
                    model.setUpdatedBy("");
                    GeneralMasterRepository generalMasterRepository = new GeneralMasterRepository();
                    ArrayList<HashMap<String, String>> list = generalMasterRepository.query("select * from tbl_general_master where master_type = 'complaint_status' and field_value = 'Processing' order by field_value");

                    UserQuery user = new UserQuery();
                    // Quotes in the user name are doubled so they cannot break the query
                    String loginName = String.valueOf(PreferenceUtils.getStringPreference(context, AppConstants.USER_NAME)).replace("'", "''");
                    ArrayList<HashMap<String, String>> loginUser = user.query("select * from user where name = '" + loginName + "'");
                    // Compares the field userCode, set by the spinner, with the logged-in user's
                    // code. Both branches read the Processing row of complaint_status, one through
                    // getComplaintStatusCode and one through the query above.
                    if (this.userCode.equals(loginUser.get(0).get("user_code"))) {
                        model.setComplaintStatus(getComplaintStatusCode("Processing"));
                    } else {

                        model.setComplaintStatus(list.get(0).get("master_code"));
                    }

                    model.setComplaintDetailCode(ServiceComplaintBiAdd.assignDetails.get(m).getComplaintDetails());
                    // The creator is the logged-in user's code from preferences, while userCode is
                    // the person the detail is assigned to.
                    model.setCreatedBy(PreferenceUtils.getStringPreference(context, AppConstants.USER_CODE));
                    model.setRemarks("");

                    // A failed insert is counted the same as a success, so the dialog can close
                    // without any message about the failure.
                    syncUploader.syncInsert(model, context, new SyncCallback() {
                        @Override
                        public void onSuccess(String successMessage) {
                            ++count;
                            checkAssignmentsDone(dialog, progressBar);
                        }

                        @Override
                        public void onFailure(HttpResponse response) {
                            ++count;
                            checkAssignmentsDone(dialog, progressBar);
                        }
                    });

                    ComplainActivityModel complainActivityModel = new ComplainActivityModel();

                    // The test is the same on every pass of the loop. It gives "Complain assign"
                    // when any detail row's complaintStatus text contains "11" anywhere, and
                    // "Complaint Re-assign" otherwise.
                    for (int i = 0; i < data.size(); i++) {
                        if (StreamFilter.of(data).anyMatch(x -> x.get("complaintStatus").toString().contains("11")))
                            complainActivityModel.setActivityType("Complain assign");
                        else
                            complainActivityModel.setActivityType("Complaint Re-assign");
                    }
                    complainActivityModel.setDeviceId(PermissionDialogs.getAndroidId(context));
                    complainActivityModel.setComplaintActivityCode(PermissionDialogs.buildTimestampId(context));
                    complainActivityModel.setComplaintCode(data.get(0).get("complaintCode").toString());
                    complainActivityModel.setComplaintDetailCode(ServiceComplaintBiAdd.assignDetails.get(m).getComplaintDetails());
                    complainActivityModel.setCreatedAt(PermissionDialogs.currentDateTimeEnglish());
                    complainActivityModel.setCreatedBy(PreferenceUtils.getStringPreference(context, AppConstants.USER_CODE));
                    complainActivityModel.setUserCode(userCode);
                    // Coordinates come from GPSTracker's static getters, joined as latitude comma
                    // longitude.
                    complainActivityModel.setLatLong(GPSTracker.getLatitude() + "," + GPSTracker.getLongitude());
                    // Activity remarks are the dialog's remarks text at the moment assignment
                    // runs.
                    complainActivityModel.setRemarks(remarks.getText().toString());
                    complainActivityModel.setUpdatedAt(PermissionDialogs.currentDateTimeEnglish());
                    complainActivityModel.setUpdatedBy(PreferenceUtils.getStringPreference(context, AppConstants.USER_CODE));
                    complainActivityModel.setNarration("");

                    syncUploader.syncInsert(complainActivityModel, context, new SyncCallback() {
                        @Override
                        public void onSuccess(String successMessage) {
                            ++count;
                            checkAssignmentsDone(dialog, progressBar);
                        }

                        @Override
                        public void onFailure(HttpResponse response) {
                            ++count;
                            checkAssignmentsDone(dialog, progressBar);
                        }
                    });

                    // Changes the matched detail row inside the complaint's own data, so its
                    // assignee, time and status are in place for the update below.
                    Map<String, Object> map = data.get(a);

                    map.put("statusDatetime", PermissionDialogs.convertDmyToYmd(dateEt.getText().toString()) + " " + timeEt.getText().toString());
                    map.put("userCode", userCode);
                    try {
                        // If the status query or cast fails, the empty catch leaves the row's
                        // previous complaintStatus in place.
                        HashMap<String, String> statusMap = dbQuery.queryOne("select master_code as code from tbl_general_master where master_type= 'complaint_status' and field_value = 'Processing'");
                        map.put("complaintStatus", statusMap.get("code"));
                    } catch (Exception e) {
                    }

                    // Jackson's convertValue maps the row's keys onto ComplainDetailsModel
                    // properties. A key with no matching property makes the conversion throw under
                    // Jackson's default settings.
                    ObjectMapper objectMapper = new ObjectMapper();
                    ComplainDetailsModel model1 = objectMapper.convertValue(map, ComplainDetailsModel.class);

                    syncUploader.syncUpdate(model1, context, new SyncCallback() {
                        @Override
                        public void onSuccess(String successMessage) {
                            ++count;
                            checkAssignmentsDone(dialog, progressBar);
                        }

                        @Override
                        public void onFailure(HttpResponse response) {
                            ++count;
                            checkAssignmentsDone(dialog, progressBar);
                        }
                    });
                }
            }
        }
    }



    /**
     * Returns the master_code of the complaint_status row whose field value equals status. The
     * value is escaped with sqlText before it is put into the query.
     */
    public String getComplaintStatusCode(String status) {
        GeneralMasterRepository databaseHelper = new GeneralMasterRepository();
        HashMap<String, String> map = databaseHelper.queryOne("select * from tbl_general_master where master_type = 'complaint_status' AND field_value ='"+sqlText(status)+"'");
        return map.get("master_code");
    }

    // Doubles quotes so the value stays inside its SQL string literal
    private static String sqlText(Object value) {
        // String.valueOf turns null into the text "null", so a missing value becomes a search for
        // that literal text instead of throwing.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Last step of the organisation chain. If the party step found a row, the company is that
     * row's parent_code_1 organisation. Otherwise masterCode itself is looked up as a COMPANY-type
     * organisation. The first name found goes into company_et.
     */
    public void loadCompanyName(String masterCode, TextView vlcc_et,TextView plant, TextView party, TextView company_et) {
        OrganisationRepository organisationQuery = new OrganisationQuery();
        if (partyList != null && partyList.size() != 0) {
            companyList = organisationQuery.query("select * from tbl_organisation_master where org_master_code ='" + sqlText(partyList.get(0).get("parent_code_1")) + "'  order by organisation_name");
        } else {
            companyList = organisationQuery.query("select * from tbl_organisation_master where org_master_code='" +
                    sqlText(masterCode) + "' AND org_master_type =" +
                    "(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'COMPANY')  order by organisation_name");
        }

        if (companyList != null && companyList.size() != 0) {
            company_et.setText(companyList.get(0).get("organisation_name"));
        }
    }
    /**
     * Linear, case-insensitive search of the trip_status rows by code that returns the first field
     * value found. Returns null for an unknown code, which the card then shows as empty.
     */
    public String findFieldValue(String masterCode) {
        for (GeneralMasterModel model : masterList) {
            if (model.getMasterCode().equalsIgnoreCase(masterCode)) {
                return model.getFieldValue();
            }
        }
        return null; // Return null if no matching master code is found
    }
    /**
     * Reverse of findFieldValue. Approve and reject use it to turn "Approved" or "Rejected" into
     * the code that is stored and sent.
     */
    public final String findMasterCode(String fieldValue) {
        for (GeneralMasterModel model : masterList) {
            if (model.getFieldValue().equalsIgnoreCase(fieldValue)) {
                return model.getMasterCode();
            }
        }
        return null; // Return null if no matching field value is found
    }

    /**
     * Builds a snake-case update for tbl_complaint with the Approved code, the remarks and the
     * updater, and stores it as a sync record through DataSaver.saveSync. The record's fields are
     * then copied into a one-element list and posted. On a response the row map is marked approved
     * with allowApproval "0", so rebinding hides the approve button.
     */
    private void approveComplaint(Map<String, Object> item, EditText remarks,Context context,Dialog dialog,View view) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("complaint_code", item.get("complaintCode").toString());
            map.put("approval_status", findMasterCode("Approved"));
            map.put("approval_remarks", remarks.getText().toString());
            map.put("updated_at", PermissionDialogs.currentDateTimeEnglish());
            map.put("updated_by", PreferenceUtils.getStringPreference(context, AppConstants.USER_CODE));
            Sync sync = DataSaver.saveSync(gson.toJson(map), "tbl_complaint", "UPDATE");

            HashMap<String, Object> approvalMap = new HashMap<>();
            List<Object> objectList = new ArrayList<>();
            // The posted entry repeats the saved sync record's fields under the key names used in
            // this upload.
            approvalMap.put("createdDate", sync.getCreatedDate());
            approvalMap.put("id", 33);
            approvalMap.put("isSync", sync.getIsSync());
            approvalMap.put("json", sync.getJson());
            approvalMap.put("lang", sync.getLang());
            approvalMap.put("lat", sync.getLat());
            approvalMap.put("operationType", sync.getOperationType());
            approvalMap.put("table_name", sync.getTable_name());
            approvalMap.put("updatedDate", sync.getUpdatedDate());
            objectList.add(approvalMap);
            ApiClient apiClient = new ApiClient();
            apiClient.setBaseUrl(AppConstants.API_URL);

            ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
                @Override
                public void onError(String str, String str2) {
                    showToast("An Error occurred!");
                }

                @Override
                public void onResponse(HttpResponse httpResponse, String str) {
                    // Only a non-null response updates the row and closes the dialog. Otherwise
                    // the dialog stays open and no message is shown.
                    if (httpResponse != null) {
                        item.put("approvalStatus",findMasterCode("Approved"));
                        item.put("allowApproval","0");
                        notifyDataSetChanged();
                        dialog.dismiss();
                       showToast("Complaint approved!");
                    }
                }
            };
            apiClient.setCallback(callback);
            apiClient.upload(objectList, AppConstants.SVC);
        } catch (Exception e) {
            // Any exception while building or sending is only logged, so the dialog stays open
            // with no change to the row.
            Log.e("e", e.getMessage());
        }
    }

    /**
     * Same flow as approveComplaint, but with the Rejected code and the matching toast. On success
     * it also sets allowApproval to "0", so the card no longer offers the button.
     */
    private void rejectComplaint(Map<String, Object> item, EditText remarks,Context context,Dialog dialog,View view) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("complaint_code", item.get("complaintCode").toString());
            map.put("approval_status", findMasterCode("Rejected"));
            map.put("approval_remarks", remarks.getText().toString());
            map.put("updated_at", PermissionDialogs.currentDateTimeEnglish());
            map.put("updated_by", PreferenceUtils.getStringPreference(context, AppConstants.USER_CODE));
            Sync sync = DataSaver.saveSync(gson.toJson(map), "tbl_complaint", "UPDATE");

            HashMap<String, Object> approvalMap = new HashMap<>();
            List<Object> objectList = new ArrayList<>();
            approvalMap.put("createdDate", sync.getCreatedDate());
            approvalMap.put("id", 33);
            approvalMap.put("isSync", sync.getIsSync());
            approvalMap.put("json", sync.getJson());
            approvalMap.put("lang", sync.getLang());
            approvalMap.put("lat", sync.getLat());
            approvalMap.put("operationType", sync.getOperationType());
            approvalMap.put("table_name", sync.getTable_name());
            approvalMap.put("updatedDate", sync.getUpdatedDate());
            objectList.add(approvalMap);
            ApiClient apiClient = new ApiClient();
            apiClient.setBaseUrl(AppConstants.API_URL);

            ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
                @Override
                public void onError(String str, String str2) {
                    showToast("An Error occurred!");
                }
                @Override
                public void onResponse(HttpResponse httpResponse, String str) {
                    if (httpResponse != null) {
                        // The row gets the Rejected code, so the card's status label shows the
                        // Rejected field value after notifyDataSetChanged.
                        item.put("approvalStatus",findMasterCode("Rejected"));
                        item.put("allowApproval","0");

                        notifyDataSetChanged();

                        dialog.dismiss();
                        showToast("Complaint rejected!");
                    }
                }
            };
            apiClient.setCallback(callback);
            apiClient.upload(objectList, AppConstants.SVC);
        } catch (Exception e) {
            Log.e("e", e.getMessage());        }

    }

    /**
     * Every message goes through CustomToast with the short duration, built fresh from the
     * adapter's context each time.
     */
    public void showToast(String msg) {
        CustomToast customToast = new CustomToast(context);
        customToast.showMessage(msg);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.show();
    }


    /**
     * First step of the organisation chain. It looks up masterCode as an MCC-type organisation and
     * shows its name, then always continues with loadPlantName. When no MCC is found, the later
     * steps fall back to looking up masterCode by their own type. For example, an MCC row whose
     * parent_code_1 is P1 leads the plant step to P1.
     */
    public void loadMccName(String masterCode, TextView vlcc_et,TextView plant, TextView party, TextView company_et) {
        OrganisationRepository organisationQuery = new OrganisationQuery();
        mccList = organisationQuery.query("select * from tbl_organisation_master where org_master_code='" +
                sqlText(masterCode)+ "' AND org_master_type =" +
                "(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'MCC')  order by organisation_name");
        if (mccList != null && mccList.size() != 0) {
            vlcc_et.setText(mccList.get(0).get("organisation_name"));
            // Both branches continue the chain. Only the MCC name is conditional, and mccList,
            // already set, decides how the plant step searches.
            loadPlantName(masterCode,vlcc_et,plant, party, company_et);
        } else {
            loadPlantName(masterCode,vlcc_et,plant, party, company_et);
        }


    }

    /**
     * Third step. If the plant step found a row, the party is that row's parent_code_1
     * organisation. Otherwise masterCode is looked up as a PARTY-type organisation. It then always
     * hands over to loadCompanyName, which reads partyList.
     */
    public void loadPartyName(String masterCode, TextView vlcc_et,TextView plant, TextView party, TextView company_et) {
        OrganisationRepository organisationQuery = new OrganisationQuery();
        if (plantList != null && plantList.size() != 0) {
            partyList = organisationQuery.query("select * from tbl_organisation_master where org_master_code ='" + sqlText(plantList.get(0).get("parent_code_1")) + "'  order by organisation_name");
        } else {
            partyList = organisationQuery.query("select * from tbl_organisation_master where org_master_code='" +
                    sqlText(masterCode) + "' AND org_master_type =" +
                    "(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'PARTY')  order by organisation_name");
        }

        if (partyList != null && partyList.size() != 0)
        {
            party.setText(partyList.get(0).get("organisation_name"));
            loadCompanyName(masterCode,vlcc_et,plant, party, company_et);

        }else  {
            loadCompanyName(masterCode,vlcc_et,plant, party, company_et);
        }
    }

    /**
     * Second step. If the MCC step found a row, the plant is that row's parent_code_1
     * organisation. Otherwise masterCode is looked up as a PLANT-type organisation. The result is
     * stored in plantList before loadPartyName runs, because that step reads it.
     */
    public void loadPlantName(String masterCode,TextView vlcc_et,TextView plant, TextView party, TextView company_et) {
        OrganisationRepository organisationQuery = new OrganisationQuery();
        if (mccList != null && mccList.size() != 0) {
            plantList = organisationQuery.query("select * from tbl_organisation_master where org_master_code ='" + sqlText(mccList.get(0).get("parent_code_1")) + "'  order by organisation_name");
        } else {
            plantList = organisationQuery.query("select * from tbl_organisation_master where org_master_code='" +
                    sqlText(masterCode) + "' AND org_master_type =" +
                    "(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'PLANT')  order by organisation_name");
        }

        if (plantList != null && plantList.size() != 0)
        {
            plant.setText(plantList.get(0).get("organisation_name"));
            loadPartyName(masterCode,vlcc_et,plant, party, company_et);

        }else  {
            loadPartyName(masterCode,vlcc_et,plant, party, company_et);
        }
    }
}
