/*
 * Shows the signed-in employee's leave requests and lets them file a new one. On view creation,
 * findId binds the views and seeds the two filter date fields. init then either fetches the leave
 * list over HTTP or shows the empty text when offline, and wires the add button to a form dialog.
 * The dialog shares fullDay and leaveTypeCode with the fragment: its radio group and spinner write
 * those fields and its submit handler reads them before calling insertLeave. insertLeave posts
 * through ApiClient with this fragment as the callback, and a response reloads the list.
 */
package in.galtetro.servicesupport.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaredrummler.materialspinner.MaterialSpinner;

import in.galtetro.servicesupport.BaseFragment;
import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.GeneralMasterModel;
import in.galtetro.servicesupport.util.model.HttpResponse;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.GeneralMasterRepository;
import unnamed.HttpCallback;
import unnamed.HttpRequestClient;
import unnamed.LeaveAdapter;
import unnamed.PermissionDialogs;
import unnamed.PrefsReader;
import unnamed.PreferenceUtils;

@SuppressLint("ValidFragment")
public class MyLeaveFragment extends BaseFragment
        implements ApiClient.ApiCallback, View.OnClickListener {
    private FloatingActionButton addLeaveButton;
    private ProgressBar progressBar;
    private TextView fromDateView;
    private TextView toDateView;
    private LeaveAdapter leaveAdapter;
    private TextView noDataView;
    private RecyclerView leaveList;

    /**
     * Set by the form's radio group and read by its submit handler; it is reset to true each time
     * the form opens.
     */
    private boolean fullDay = true;
    private Calendar calendar = Calendar.getInstance();
    private String pendingDate = "";
    private String selectedDate = "";
    /**
     * Code sent as leaveType. It starts as "0", is overwritten with the first leave type's code
     * when the form opens, and is updated with the picked type's code on each spinner selection.
     */
    private String leaveTypeCode = "0";

    public MyLeaveFragment(){
        // Required empty public constructor
    }
    ImageView headerImage;
    @SuppressLint("ValidFragment")
    public MyLeaveFragment(ImageView headerImage) {
        this.headerImage = headerImage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_leave, container, false);
        // findId has to run before init, since init reads leaveList, progressBar, noDataView and
        // addLeaveButton.
        findId(view);
        init();

        return view;
    }

    /**
     * Requests the leave list for the employee code stored in preferences and switches the screen
     * between the list, the progress bar and the empty text. Only employeeCode goes into the
     * request body.
     */
    private void loadLeaves() {
        progressBar.setVisibility(View.VISIBLE);
        HttpRequestClient client = new HttpRequestClient();

        Map<String, Object> data = new HashMap<>();
        String employeeCode = PrefsReader.getString(getContext(), AppConstants.EMPLOYEE_CODE);
        String enterpriseCode = PrefsReader.getString(getContext(), AppConstants.ENTERPRISE_CODE);
        String accessToken = PrefsReader.getString(getContext(), AppConstants.ACCESS_TOKEN);

        data.put("employeeCode", employeeCode);
        // The endpoint path is not passed to execute; the only place it appears is this write to
        // the API_PATH preference, which comes before the call.
        PreferenceUtils.putStringPreference(getActivity(), AppConstants.API_PATH, "employee/leave-status");
        client.execute(data, new HttpCallback() {
            @Override
            public void onError(String msg) {
                // A failed request hides the list and shows the empty text, the same as a response
                // with null data below.
                leaveList.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(HttpResponseList response) {
                if (response.getData() != null) {
                    // A new adapter and layout manager are set on every load, so the reload after
                    // a successful submit replaces the whole list.
                    leaveAdapter = new LeaveAdapter(response.getData(), getActivity());
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    leaveList.setLayoutManager(mLayoutManager);
                    leaveList.setAdapter(leaveAdapter);
                    leaveList.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                } else {
                    leaveList.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Opens a picker for the start date, writes the result to fromDateView as dd-MM-yyyy, then
     * checks it against toDateView. The parameters shadow the fields of the same name: the form
     * passes its own start and end views, while the filter row passes the fragment's.
     */
    private void showStartDatePicker(TextView fromDateView, TextView toDateView) {
        final Calendar fromCal = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                fromCal.set(Calendar.YEAR, year);
                fromCal.set(Calendar.MONTH, monthOfYear);
                fromCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                fromDateView.setText(sdf.format(fromCal.getTime()));

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                selectedDate = sdf1.format(fromCal.getTime());
                // Both fields are parsed back with the same pattern. If toDateView is still empty,
                // parse throws ParseException, which is only logged, so the start date is kept
                // without a check.
                try {
                    Date fromDate = sdf.parse(fromDateView.getText().toString());
                    Date toDate = sdf.parse(toDateView.getText().toString());
                    // Accepts an end date on or after the start. With start day 10 and end day 8
                    // of one month, neither test holds, so the error dialog shows and the start
                    // field is cleared.
                    if (toDate.after(fromDate) || fromDate.equals(toDate)) {

                    } else {
                        PermissionDialogs.showLinkMessageDialog(getString(R.string.label_cant_reschedule_date), getString(R.string.label_date_errort), getActivity());
                        fromDateView.setText("");

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };

        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), date, fromCal.get(Calendar.YEAR), fromCal.get(Calendar.MONTH),
                fromCal.get(Calendar.DAY_OF_MONTH));
        // fromCal has not been changed yet at this point and still holds the current time, so the
        // picker cannot go back before today.
        mDatePicker.getDatePicker().setMinDate(fromCal.getTimeInMillis());
        mDatePicker.show();
    }

    /**
     * Works like showStartDatePicker but for the end field: here the value just picked is the one
     * cleared when it falls before the start date.
     */
    private void showEndDatePicker(final TextView toDateview, final TextView fromDateView) {
        final Calendar fromCal = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                fromCal.set(Calendar.YEAR, year);
                fromCal.set(Calendar.MONTH, monthOfYear);
                fromCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                toDateview.setText(sdf.format(fromCal.getTime()));
                try {
                    // An empty start field makes parse throw; the end date is then kept without a
                    // check.
                    Date fromDate = sdf.parse(fromDateView.getText().toString());
                    Date toDate = sdf.parse(toDateview.getText().toString());
                    if (toDate.after(fromDate) || fromDate.equals(toDate)) {

                    } else {
                        PermissionDialogs.showLinkMessageDialog(getString(R.string.label_cant_reschedule_date), getString(R.string.label_date_errort), getActivity());
                        toDateview.setText("");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };

        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), date, fromCal.get(Calendar.YEAR), fromCal.get(Calendar.MONTH),
                fromCal.get(Calendar.DAY_OF_MONTH));
        mDatePicker.getDatePicker().setMinDate(fromCal.getTimeInMillis());
        mDatePicker.show();
    }

    /**
     * Binds the views and makes this fragment their click listener, so onClick opens the matching
     * picker.
     */
    public final void findId(View view) {
        fromDateView = view.findViewById(R.id.fromDateView);
        toDateView = view.findViewById(R.id.endDateView);
        noDataView = view.findViewById(R.id.noDataView);
        leaveList = view.findViewById(R.id.leaveList);
        progressBar = view.findViewById(R.id.progressBar);
        addLeaveButton = view.findViewById(R.id.addButton);
        fromDateView.setOnClickListener(this);
        toDateView.setOnClickListener(this);
        // Start from the first day of the current month
        String month = PermissionDialogs.currentDate().substring(2);
        fromDateView.setText("01" + month);
        toDateView.setText(PermissionDialogs.currentDate());

    }

    /**
     * Loads the list when a network is reported and otherwise shows only the empty text. The add
     * button is wired either way and checks the network again on each tap.
     */
    public final void init() {
        if (PermissionDialogs.isNetworkAvailable(getActivity())) {
            loadLeaves();
        } else {
            leaveList.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }

        addLeaveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Handle fab click
                if (PermissionDialogs.isNetworkAvailable(getActivity())) {
                    try {
                        // Resets the shared flag so each new form starts in full-day mode,
                        // whatever the previous form left behind.
                        fullDay = true;
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.leave_form, null);

                        final LinearLayout halfdayLayout = dialogView.findViewById(R.id.halfdayLayout);
                        final LinearLayout startLayout = dialogView.findViewById(R.id.startDateLayout);
                        final TextView startDateView = dialogView.findViewById(R.id.leaveFromDate);
                        final TextView endDateView = dialogView.findViewById(R.id.leaveToDate);
                        final MaterialSpinner leaveTypeSpinner = dialogView.findViewById(R.id.leaveTypeSpinner);
                        final EditText reasonView = dialogView.findViewById(R.id.reasonView);
                        final Button submitButton = dialogView.findViewById(R.id.submitButton);
                        final Button cancelButton = dialogView.findViewById(R.id.cancelButton);
                        final RadioGroup dayTypeSelect = dialogView.findViewById(R.id.dayTypeSelect);

                        try {
                            // Full day shows startLayout and labels the start field From Date;
                            // half day hides startLayout, and the start field alone supplies the
                            // date.
                            dayTypeSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    switch (checkedId) {
                                        case R.id.fullDayButton:
                                            fullDay = true;
                                            startDateView.setHint("From Date");
                                            startLayout.setVisibility(View.VISIBLE);
                                            break;
                                        case R.id.halfdayButton:
                                            fullDay = false;
                                            startDateView.setHint("Select Date");
                                            startLayout.setVisibility(View.GONE);
                                            break;
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }

                        // Leave types come from the local general master table, not from the
                        // server.
                        GeneralMasterRepository repo = new GeneralMasterRepository();
                        String sql = "master_type = 'leave_type'";
                        final List<GeneralMasterModel> leaveTypes = repo
                                .queryByFilter(GeneralMasterModel.class, sql, null);

                        // Labels are added in the same order as leaveTypes, so a spinner position
                        // indexes straight into leaveTypes in the listener below. This local list
                        // shadows the RecyclerView field of the same name inside this handler.
                        final List<String> leaveList = new ArrayList<>();
                        if (leaveTypes != null && !leaveTypes.isEmpty()) {
                            // Preselects the first type's code, so a submit without touching the
                            // spinner still sends a code from the table.
                            leaveTypeCode = leaveTypes.get(0).getMasterCode();
                            for (GeneralMasterModel masterModel : leaveTypes) {
                                leaveList.add(masterModel.getFieldValue());
                            }
                        }

                        leaveTypeSpinner.setItems(leaveList);

                        leaveTypeSpinner.setOnItemSelectedListener((view, position, id, item) -> {
                            leaveTypeCode = leaveTypes.get(position).getMasterCode();

                        });

                        // The form's own date views go to the shared pickers, so the same
                        // minimum-date and order checks apply.
                        startDateView.setOnClickListener(v1 -> showStartDatePicker(startDateView, endDateView));


                        endDateView.setOnClickListener(v1 -> showEndDatePicker(endDateView, startDateView));

                        final Dialog alertDialog = new Dialog(getActivity());
                        cancelButton.setOnClickListener(view -> alertDialog.dismiss());
                        // Fields are checked in order and only the first empty one gets an error,
                        // leaving the dialog open. On success insertLeave runs and the dialog
                        // closes without waiting for the server.
                        submitButton.setOnClickListener(view -> {
                            if (fullDay) {
                                if (reasonView.getText().toString().equalsIgnoreCase("")) {
                                    reasonView.setError("Please enter leave reason");
                                } else if (startDateView.getText().toString().equalsIgnoreCase("")) {
                                    startDateView.setError("Please enter start date");
                                } else if (endDateView.getText().toString().equalsIgnoreCase("")) {
                                    endDateView.setError("Please enter end date");
                                } else {
                                    insertLeave(fullDay, leaveTypeCode, reasonView.getText().toString(),
                                            startDateView.getText().toString(), endDateView.getText().toString());
                                    alertDialog.dismiss();
                                }

                            } else {
                                // A half-day leave needs no end date: the start date is sent as
                                // both the from and the to value.
                                if (reasonView.getText().toString().equalsIgnoreCase("")) {
                                    reasonView.setError("Please enter leave reason");
                                } else if (startDateView.getText().toString().equalsIgnoreCase("")) {
                                    startDateView.setError("Please enter start date");
                                } else {
                                    insertLeave(fullDay, leaveTypeCode, reasonView.getText().toString(),
                                            startDateView.getText().toString(), startDateView.getText().toString());
                                    alertDialog.dismiss();
                                }
                            }
                        });
                        // Dialog requires the title feature to be requested before setContentView.
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(dialogView);
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast(getString(R.string.label_you_are_offline));
                }

            }
        });
    }

    /**
     * Builds the leave record and posts it to realtime-services/create-employee-leave. The result
     * arrives in this fragment's onResponse or onError because the fragment is set as the
     * callback. Dates arrive as the form shows them and are converted for each date key.
     */
    public void insertLeave(boolean isFullDay, String typeCode, String reason, String fromDate, String toDate) {
        // The status sent is the local master code whose leave_status label is Pending.
        String sql = "select master_code from tbl_general_master where master_type = 'leave_status' and field_value = 'Pending'";
        GeneralMasterRepository repo = new GeneralMasterRepository();
        HashMap<String, String> pendingMap = repo.queryOne(sql);
        progressBar.setVisibility(View.VISIBLE);
        final ApiClient apiClient = new ApiClient();
        apiClient.setCallback(this);
        Map<String, String> pair = new HashMap<>();
        pair.put("toLeaveDate", PermissionDialogs.convertDmyToYmd(toDate));
        // dayCount is computed from the form strings before conversion, while the date keys get
        // the converted values.
        pair.put("dayCount", PermissionDialogs.daysBetween(fromDate, toDate));
        pair.put("leaveDetailCode", PermissionDialogs.buildTimestampId(getActivity()));

        pair.put("employeeCode", PreferenceUtils
                .getStringPreference(getActivity(), AppConstants.EMPLOYEE_CODE));
        if (isFullDay) {
            // dayType is "1" for a full day and "0" for a half day.
            pair.put("dayType", "1");
        } else {
            pair.put("dayType", "0");
        }
        pair.put("leaveType", typeCode);
        pair.put("leaveReason", reason);
        pair.put("fromLeaveDate", PermissionDialogs.convertDmyToYmd(fromDate));
        pair.put("leaveDate", PermissionDialogs.currentDateTimeEnglish());
        pair.put("leaveTo", PermissionDialogs.convertDmyToYmd(toDate));
        pair.put("leaveStatus", pendingMap.get("master_code"));
        pair.put("leaveFrom", PermissionDialogs.convertDmyToYmd(fromDate));
        apiClient.post(pair, "realtime-services/create-employee-leave");
    }

    /**
     * Handles the filter row: each date field opens its picker, with the other field as the
     * comparison partner.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fromDateView:
                showStartDatePicker(fromDateView, toDateView);
                break;
            case R.id.endDateView:
                showEndDatePicker(toDateView, fromDateView);
                break;
        }
    }

    /**
     * A failed post only hides the progress bar and toasts the message; the list is not reloaded.
     */
    @Override
    public void onError(String msg, String requestName) {
        progressBar.setVisibility(View.GONE);
        showToast(msg);
    }

    @Override
    public void onResponse(HttpResponse response, String requestName) {
        progressBar.setVisibility(View.GONE);
        String status;
        status = getActivity().getString(R.string.label_added_success);
        showToast(status);
        loadLeaves();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle("Leave");
        if (MainActivity.navigationView != null) {
            // getItem takes a position, so index 15 has to match this screen's place in the
            // navigation menu.
            MainActivity.navigationView.getMenu().getItem(15).setChecked(true);
        }
    }

}
