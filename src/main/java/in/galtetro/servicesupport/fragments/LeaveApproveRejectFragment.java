/*
 * Shows a list of leave requests fetched from the server, lets an approver set a new status on one
 * of them, and lets the user apply for a new leave. onCreateView binds the views, then init loads
 * the list and wires the pickers, then the floating button is given its apply-leave dialog. A row
 * callback opens a status dialog, which uploads a LeaveModel and reloads the list. The apply
 * dialog posts a map through ApiClient, and the result comes back to onResponse or onError. Search
 * text filters the loaded rows by employee name, and several fields carry choices between the
 * pickers and the dialogs.
 */
package in.galtetro.servicesupport.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SearchView;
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
import in.galtetro.servicesupport.model.LeaveModel;
import in.galtetro.servicesupport.model.UserModel;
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
import unnamed.DefaultQueryRunner;
import unnamed.DialogClickListener;
import unnamed.HttpCallback;
import unnamed.HttpRequestClient;
import unnamed.LeaveAdapter2;
import unnamed.PrefKeys;
import unnamed.PreferenceUtils;
import unnamed.ProjectRepository;
import unnamed.QueryRunner;
import unnamed.SelectionListener;
import unnamed.StringUtils;
import unnamed.SyncCallback;
import unnamed.SyncUploader;
import unnamed.UserQuery;

/**
 * Acts as its own listener for adapter row clicks, for search text changes and for ApiClient
 * results, so all three kinds of callback land on this one instance and share its fields.
 */
public class LeaveApproveRejectFragment extends BaseFragment implements DialogClickListener, SearchView.OnQueryTextListener, ApiClient.ApiCallback {

    /**
     * Users read from the local store in init; onQueryTextChange uses them to map a typed name to
     * employee codes.
     */
    public List<UserModel> users;
    public ProgressBar pbLoading;
    public RecyclerView rvLeave;
    public FloatingActionButton fab;
    public LinearLayout ll_range_leave;
    public TextView tvNoData;
    /**
     * The last status code chosen in either the filter picker or the approval picker; the approval
     * dialog's update button sends whatever value is here when it is pressed.
     */
    public String leaveStatusCode;
    /**
     * Leave type code sent with a new leave; each apply dialog resets it to the first leave type,
     * and the spinner overwrites it.
     */
    public String leaveTypeCode = "0";
    /**
     * Set to true each time the apply dialog opens and changed by its radio group; true requires
     * both dates and sends dayType "1", false uses the from date for both ends and sends dayType
     * "0".
     */
    public boolean fullDay = true;
    /**
     * The full list from the latest successful load; search filtering always starts from this
     * list, so a reload also refreshes what the filter sees.
     */
    public List<Map<String, Object>> arrayOfList;
    public LeaveAdapter2 adapter;
    /**
     * Inflater handed to the searchable list dialogs; it must be set before any picker opens,
     * which onCreateView does before init wires the pickers.
     */
    public LayoutInflater mInflater;
    public EditText etProject;
    public String projectName;
    public EditText etStatus;
    /**
     * Holds the chosen from date in yyyy-MM-dd form, while the dialog's text view shows
     * dd-MM-yyyy.
     */
    public String fromDate = "";

    public String searchQuery = "";

    /**
     * Enables the options menu so onCreateOptionsMenu runs and the search box is installed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }


    /**
     * Binds the views that init and setupApplyLeaveButton use, so it must run first. It makes the
     * floating button visible and hides the fragment-level range layout. The apply dialog uses its
     * own range layout of the same name.
     */
    public final void findId(View view) {

        pbLoading = (ProgressBar) view.findViewById(R.id.pbLoading);
        etProject = (EditText) view.findViewById(R.id.etProject);
        etStatus = (EditText) view.findViewById(R.id.etStatus);
        rvLeave = view.findViewById(R.id.rvLeave);
        tvNoData = view.findViewById(R.id.tvNoData);
        fab = view.findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);
        ll_range_leave = view.findViewById(R.id.ll_range_leave);
        ll_range_leave.setVisibility(View.GONE);
    }


    /**
     * The fragment hands itself to LeaveAdapter2 as the DialogClickListener; a call here opens the
     * status dialog for the row map it receives.
     */
    @Override
    public void onClickdialog(Context ctx, View v, Integer pos, Map<String, Object> map) {
        openDialog(ctx, map);
    }

    /**
     * Shows the spinner, stores the leave-detail endpoint path under API_PATH and requests the
     * list with an empty parameter map. On success, each call builds a new adapter and layout
     * manager around the returned rows. A null list, or a failure, hides the list and shows the
     * no-data text.
     */
    public final void loadLeaves() {
        pbLoading.setVisibility(View.VISIBLE);
        final HttpRequestClient httpRequestClient = new HttpRequestClient();
        Map<String, Object> hashMap = new HashMap<>();
        // The path is written before the request is made, so it is set when requestList is called.
        PreferenceUtils.putStringPreference(getActivity(), PrefKeys.API_PATH, "employee/bi-leave-detail");
        httpRequestClient.requestList(hashMap, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponseList httpResponse) {

                if (httpResponse != null) {
                    // Replacing arrayOfList here keeps the search filter working on the rows the
                    // adapter was just built with.
                    arrayOfList = httpResponse.getData();

                    if (arrayOfList != null) {
                        adapter = new LeaveAdapter2(arrayOfList, getActivity(), pbLoading, LeaveApproveRejectFragment.this);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        rvLeave.setLayoutManager(layoutManager);
                        rvLeave.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        rvLeave.setVisibility(View.VISIBLE);
                        pbLoading.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        rvLeave.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                        pbLoading.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                rvLeave.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads users for the name search, prepares the empty working lists, and loads leaves only
     * when the network is up; offline it goes straight to the no-data state. Both the project and
     * status fields open their pickers on gaining focus and on click. The first tap on an
     * unfocused EditText only gives it focus, and later taps arrive as clicks.
     */
    public final void init() {
        UserQuery userService = new UserQuery();
        users = userService.getUsers();
        arrayOfList = new ArrayList<>();
        // arrays must exist before any search text arrives, because onQueryTextChange clears it
        // without a null check.
        arrays = new ArrayList<>();

        if (StringUtils.isNetworkAvailable(getActivity())) {
            loadLeaves();
        } else {
            pbLoading.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
        etProject.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showProjectPicker();
                }
            }
        });

        etProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProjectPicker();
            }
        });

        etStatus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showStatusPicker();
                }
            }
        });

        etStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStatusPicker();
            }
        });

    }


    /**
     * Builds the approve/reject dialog for one leave row. Its status field opens the approval
     * picker, which sets leaveStatusCode and changes the reason hint. The update button copies the
     * row's values into a LeaveModel and syncs it. The local etStatus shadows the fragment field,
     * so the list filter's status text stays as it was.
     */
    public void openDialog(Context context, Map<String, Object> map) {


        mInflater = LayoutInflater.from(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.edittext_modal_layout, null);

        Button update = (Button) dialogView.findViewById(R.id.update);
        TextView close1 = (TextView) dialogView.findViewById(R.id.close1);
        EditText etLeaveReason = (EditText) dialogView.findViewById(R.id.etReason);

        EditText etStatus = (EditText) dialogView.findViewById(R.id.etStatus);

        ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);

        etStatus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showApprovalStatusPicker(etStatus, etLeaveReason);
                }
            }
        });

        etStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showApprovalStatusPicker(etStatus, etLeaveReason);
            }
        });


        final Dialog dialog = new Dialog(context);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hint set by showApprovalStatusPicker decides where the text goes: if the
                // hint is "Reject reason" it becomes the reject reason, and otherwise it becomes
                // the leave reason.
                String reason = etLeaveReason.getText().toString();

                LeaveModel syncableModel = new LeaveModel();
                try {
                    if (etLeaveReason.getHint().equals("Reject reason")) {
                        syncableModel.setRejectReason(reason);
                    } else {
                        syncableModel.setLeaveReason(reason);
                    }
                    syncableModel.setLeaveStatus(leaveStatusCode);
                    // Every key read below must be present in the row map. If one is missing, the
                    // exception is only logged, and the model is still uploaded with the fields
                    // that were set before it.
                    syncableModel.setLeaveDetailCode(map.get("leaveDetailCode").toString());
                    syncableModel.setLeaveDate(map.get("leaveDate").toString());
                    syncableModel.setLeaveFrom(map.get("leaveFrom").toString());
                    syncableModel.setLeaveTo(map.get("leaveTo").toString());
                    // The approver is the logged-in user's code from preferences, not a value
                    // taken from the row.
                    syncableModel.setApprovedBy(PreferenceUtils.getStringPreference(context, PrefKeys.USER_CODE));
                    syncableModel.setDayType(map.get("dayType").toString());
                    // The leave date range is sent twice, under the leaveTo/leaveFrom names and
                    // the toLeaveDate/fromLeaveDate names, with the same row values.
                    syncableModel.setToLeaveDate(map.get("leaveTo").toString());
                    syncableModel.setFromLeaveDate(map.get("leaveFrom").toString());
                    syncableModel.setDayCount(map.get("dayCount").toString());
                    syncableModel.setEmployeeCode(map.get("employeeCode").toString());
                    syncableModel.setLeaveType(map.get("leaveType").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SyncUploader<LeaveModel> s = new SyncUploader<>();
                // Success and failure both close the dialog and reload, so the list shows the
                // server's state after either outcome.
                s.syncUpdate(syncableModel, context, new SyncCallback() {
                    @Override
                    public void onSuccess(String success) {
                        dialog.dismiss();
                        loadLeaves();
                    }

                    @Override
                    public void onFailure(HttpResponse errorMsg) {
                        dialog.dismiss();
                        loadLeaves();
                    }
                });
            }
        });


        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The title feature must be requested before setContentView; Dialog rejects that request
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.show();

    }

    /**
     * Adds the filter menu and passes this fragment as the search listener, so typed text reaches
     * onQueryTextChange.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter_menu, menu);
        StringUtils.setupSearchMenu(menu, this, getActivity());
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sets a one-second fade as the activity window's exit transition; Window.setExitTransition
     * needs API 21, which is why the lint check is suppressed.
     */
    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {
        Fade fade = new Fade();
        fade.setDuration(1000);
        getActivity().getWindow().setExitTransition(fade);
    }


    /**
     * The order matters: findId binds the views, mInflater is set for the pickers, init may start
     * a load that touches pbLoading, and the button setup needs fab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_approve_reject, container, false);
        findId(view);
        setHasOptionsMenu(true);
        mInflater = LayoutInflater.from(getActivity());
        setupWindowAnimations();
        init();
        setupApplyLeaveButton();
        return view;
    }

    /**
     * Opens the apply-leave dialog only when the network is up and shows a no-internet toast
     * otherwise. Inside the dialog, the radio group switches between the range mode and the
     * single-date mode. Leave types come from the local general master table, and validation runs
     * before insertLeave is called.
     */
    public final void setupApplyLeaveButton() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isNetworkAvailable(getActivity())) {
                    try {
                        // Reset on every open so a new dialog starts in range mode, whatever mode
                        // the previous dialog ended in.
                        fullDay = true;

                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.leave_modal_layout, null);

                        final LinearLayout ll_apply_leave = dialogView.findViewById(R.id.ll_apply_leave);
                        final LinearLayout ll_range_leave = dialogView.findViewById(R.id.ll_to_date);
                        final TextView tvFromDate = dialogView.findViewById(R.id.tvFromDate);
                        final TextView tvToDate = dialogView.findViewById(R.id.tvToDate);
                        final MaterialSpinner spLeaveType = dialogView.findViewById(R.id.spLeaveType);
                        final EditText etLeaveReason = dialogView.findViewById(R.id.etLeaveReason);
                        final Button apply = (Button) dialogView.findViewById(R.id.apply);
                        final Button close = (Button) dialogView.findViewById(R.id.close);
                        final RadioGroup rgRadio = dialogView.findViewById(R.id.rgRadio);
                        try {
                            rgRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                    // checkedId is the RadioButton selected

                                    switch (i) {
                                        // rdRange sets fullDay to true and shows the to-date row;
                                        // rdFull sets it to false and hides that row, so only the
                                        // from date is asked for.
                                        case R.id.rdRange:
                                            fullDay = true;
                                            tvFromDate.setHint("From Date");
                                            ll_range_leave.setVisibility(View.VISIBLE);
                                            break;
                                        case R.id.rdFull:
                                            fullDay = false;
                                            tvFromDate.setHint("Select Date");
                                            ll_range_leave.setVisibility(View.GONE);
                                            break;
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }

                        DefaultQueryRunner dao = new DefaultQueryRunner();
                        List<GeneralMasterModel> leaveTypes = dao.queryByFilter(GeneralMasterModel.class, "master_type = 'leave_type'", null);
                        List<String> projectsList = new ArrayList<>();
                        if (leaveTypes != null && !leaveTypes.isEmpty()) {
                            // The first leave type is the default, because the spinner starts at
                            // index 0 and no selection event fires until the user picks another
                            // item.
                            leaveTypeCode = leaveTypes.get(0).getMasterCode();
                            for (GeneralMasterModel generalMaster : leaveTypes) {
                                String project = generalMaster.getFieldValue();
                                projectsList.add(project);
                            }

                        }
                        // The labels are added in the same order as leaveTypes, so a spinner index
                        // i maps straight to leaveTypes.get(i) in the listener below.
                        spLeaveType.setItems(projectsList);

                        spLeaveType.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(MaterialSpinner materialSpinner, int i, long l, Object o) {
                                leaveTypeCode = leaveTypes.get(i).getMasterCode();
                            }
                        });
                        tvFromDate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showFromDatePicker(tvFromDate, tvToDate);
                            }
                        });

                        tvToDate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showToDatePicker(tvToDate, tvFromDate);
                            }
                        });

                        final Dialog dialog = new Dialog(getActivity());

                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        apply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Checks run in order, and only the first empty field gets an
                                // error. For example, with an empty reason and empty dates, only
                                // the reason shows an error, and the dialog stays open until every
                                // required field is filled.
                                if (fullDay) {
                                    if (etLeaveReason.getText().toString().equalsIgnoreCase(""))
                                        etLeaveReason.setError("Please enter leave reason");
                                    else if (tvFromDate.getText().toString().equalsIgnoreCase(""))
                                        tvFromDate.setError("Please enter start date");
                                    else if (tvToDate.getText().toString().equalsIgnoreCase(""))
                                        tvToDate.setError("Please enter end date");
                                    else {
                                        insertLeave(fullDay, leaveTypeCode, etLeaveReason.getText().toString(), tvFromDate.getText().toString(), tvToDate.getText().toString());
                                        dialog.dismiss();
                                    }
                                } else {
                                    if (etLeaveReason.getText().toString().equalsIgnoreCase(""))
                                        etLeaveReason.setError("Please enter leave reason");
                                    else if (tvFromDate.getText().toString().equalsIgnoreCase(""))
                                        tvFromDate.setError("Please enter start date");
                                    else {
                                        // In single-date mode the from date is passed as both
                                        // ends, so the leave starts and ends on the same day.
                                        insertLeave(fullDay, leaveTypeCode, etLeaveReason.getText().toString(), tvFromDate.getText().toString(), tvFromDate.getText().toString());
                                        dialog.dismiss();
                                    }
                                }
                            }
                        });

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(dialogView);
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(getString(R.string.toast_no_internet_connection));
                }

            }
        });
    }

    /**
     * Builds the create-leave request and posts it. The status is looked up as the master_code of
     * the 'Pending' leave_status row, so every new leave starts as pending. The dates arrive as
     * dd-MM-yyyy from the text views and are converted before sending. The result arrives
     * asynchronously in onResponse or onError, because this fragment is set as the client's
     * callback.
     */
    public void insertLeave(boolean fullDay, String leaveType, String leaveReason, String fromDate, String toDate) {
        pbLoading.setVisibility(View.VISIBLE);

        String s = "select master_code from tbl_general_master where master_type = 'leave_status' and field_value = 'Pending'";
        QueryRunner queryRunner = new DefaultQueryRunner();
        HashMap<String, String> foundCodeMap = queryRunner.queryOne(s);

        ApiClient client = new ApiClient();
        client.setApiCallback(this);
        Map<String, Object> map = new HashMap<>();
        map.put("toLeaveDate", StringUtils.convertDmyToYmd(toDate));
        map.put("dayCount", StringUtils.daysBetween(fromDate, toDate));
        // A new leave detail code is generated on the device for each request.
        map.put("leaveDetailCode", StringUtils.buildTimestampId(getActivity()));
        map.put("employeeCode", PreferenceUtils.getStringPreference(getActivity(), PrefKeys.USER_CODE));
        if (fullDay) {
            map.put("dayType", "1");
        } else {
            map.put("dayType", "0");
        }
        map.put("leaveType", leaveType);
        map.put("leaveReason", leaveReason);
        map.put("fromLeaveDate", StringUtils.convertDmyToYmd(fromDate));
        // leaveDate is the time of applying, while fromLeaveDate and toLeaveDate hold the
        // requested range.
        map.put("leaveDate", StringUtils.currentDateTimeEnglish());
        map.put("leaveTo", StringUtils.convertDmyToYmd(toDate));
        map.put("leaveStatus", foundCodeMap.get("master_code"));
        map.put("leaveFrom", StringUtils.convertDmyToYmd(fromDate));

        client.post(map, "realtime-services/create-employee-leave");

    }

    /**
     * Hides the spinner, confirms the request and reloads, so the new pending leave appears in the
     * list.
     */
    @Override
    public void onResponse(HttpResponse response, String id) {
        pbLoading.setVisibility(View.GONE);
        showToast(getActivity().getString(R.string.label_leave_applied));

        loadLeaves();
    }

    @Override
    public void onError(String error, String exception) {
        pbLoading.setVisibility(View.GONE);
        showToast(error);

    }


    /**
     * Returns false, so submitting does nothing here and the SearchView keeps its default
     * behaviour.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }


    ///////    general search
    public List<Map<String, Object>> arrays;

    /**
     * An empty query restores the full list. Otherwise a row is kept when some user whose name
     * contains the text, ignoring case, has a user code equal to the row's employeeCode. For
     * example, the text "te" matches a user named "Tester" with code "U7", so every row whose
     * employeeCode is "u7" or "U7" is kept. Nothing happens until at least one row has loaded.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (arrayOfList != null && arrayOfList.size() > 0) {
            arrays.clear();
            if (newText.equalsIgnoreCase("")) {
                adapter.updateLeaves(arrayOfList);
            } else {
                for (Map<String, Object> map : arrayOfList) {

                    for (UserModel user : users) {
                        if (user.getName().toLowerCase().contains(newText.toLowerCase())) {
                            if (user.getUserCode().equalsIgnoreCase(map.get("employeeCode").toString())) {
                                arrays.add(map);
                            }
                        }
                    }
                }
                adapter.updateLeaves(arrays);
            }
        }
        return false;
    }

    /**
     * Picks the start date. The minimum date is the moment the dialog opens, so earlier days
     * cannot be chosen. After a pick, the field shows dd-MM-yyyy and the fragment's fromDate
     * stores yyyy-MM-dd. If the end date is already set and falls before the new start date, an
     * error dialog is shown and the start field is cleared.
     */
    public final void showFromDatePicker(final TextView etFromDate, final TextView etEndDate) {
        final Calendar cal = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                cal.set(Calendar.YEAR, year);
                // monthOfYear is zero-based, as in Calendar, so 0 is formatted as "01".
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                etFromDate.setText(sdf.format(cal.getTime()));
                String myFormat2 = "yyyy-MM-dd";
                SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2, Locale.US);
                fromDate = sdf2.format(cal.getTime());
                try {
                    Date d1 = sdf.parse(etFromDate.getText().toString());
                    // If the end field is still empty, parsing throws ParseException, which is
                    // only logged, so the chosen start date is kept without a range check.
                    Date d2 = sdf.parse(etEndDate.getText().toString());
                    // A range passes when the end date is after or equal to the start date. For
                    // example, a start of 10-05 and an end of 09-05 fails, so the field just
                    // picked is cleared.
                    if (d2.after(d1) || d1.equals(d2)) {
                    } else {
                        StringUtils.showLinkMessageDialog(getString(R.string.error_date), getString(R.string.error_date2), getActivity());
                        etFromDate.setText("");
                    }
                } catch (ParseException e) {

                    e.printStackTrace();
                }
            }

        };


        DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), date,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        // cal still holds the current time here, because the listener only changes it later, so
        // today is the earliest date that can be chosen.
        dpDialog.getDatePicker().setMinDate(cal.getTimeInMillis());


        dpDialog.show();

    }

    /**
     * Works like showFromDatePicker, but for the end date: it also blocks days before today, and
     * if the start is later than the chosen end it clears the end field. An empty start field
     * skips the check. The end date is not copied into any field.
     */
    public final void showToDatePicker(final TextView etToDate, final TextView etFromDate) {

        final Calendar cal = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                etToDate.setText(sdf.format(cal.getTime()));
                try {
                    Date d1 = sdf.parse(etFromDate.getText().toString());
                    Date d2 = sdf.parse(etToDate.getText().toString());
                    if (d2.after(d1) || d1.equals(d2)) {
                    } else {
                        StringUtils.showLinkMessageDialog(getString(R.string.error_date), getString(R.string.error_date2), getActivity());
                        etToDate.setText("");
                    }
                } catch (ParseException e) {

                    e.printStackTrace();
                }
            }

        };


        DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), date,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        dpDialog.getDatePicker().setMinDate(cal.getTimeInMillis());

        dpDialog.show();

    }

    /**
     * Lists all leave_status rows, sorted by value, in the filter's status field. The picker's
     * first callback argument is stored as leaveStatusCode, and any failure while querying or
     * showing the list is only logged.
     */
    public final void showStatusPicker() {
        try {
            QueryRunner dao = new DefaultQueryRunner();

            String query = "select * from tbl_general_master where master_type = 'leave_status' order by field_value";
            ArrayList<HashMap<String, String>> arrayOfList = dao.query(query);
            StringUtils.showSearchableListDialog("tbl_general_master", mInflater, getActivity(), etStatus, arrayOfList, "LEAVE STATUS", new SelectionListener() {
                @Override
                public void getId(String status, String code) {
                    leaveStatusCode = status;
                }

                @Override
                public void isSerial(String str) {
                }

                @Override
                public void mainId(String mainId) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the leave statuses other than 'Pending' and 'Reviewed' to an approver. After a pick,
     * it looks up the chosen code's field_value and sets the reason hint. A value starting with
     * "R" gives the hint "Reject reason" and anything else gives "Reason". For example, a value of
     * "Rejected" makes the update button store the typed text as the reject reason.
     */
    public final void showApprovalStatusPicker(EditText etStatus, EditText etLeaveReason) {
        try {
            QueryRunner queryRunner = new DefaultQueryRunner();
            String query = "select * from tbl_general_master where master_type = 'leave_status' and field_value <> 'Pending' and field_value <> 'Reviewed' order by field_value";
            ArrayList<HashMap<String, String>> arrayOfList = queryRunner.query(query);
            StringUtils.showSearchableListDialog("tbl_general_master", mInflater, getActivity(), etStatus, arrayOfList, "LEAVE STATUS", new SelectionListener() {
                @Override
                public void getId(String categoryName, String code) {
                    // The first callback argument is treated as the master_code here, because it
                    // is used as the key in the lookup below.
                    leaveStatusCode = categoryName;
                    try {
                        String s = "select field_value from tbl_general_master where master_code = '"
                                + leaveStatusCode + "' and master_type = 'leave_status'";
                        HashMap<String, String> map = queryRunner.queryOne(s);

                        if (map.get("field_value").startsWith("A")) {
                            etLeaveReason.setHint("Reason");
                        } else if (map.get("field_value").startsWith("R")) {
                            etLeaveReason.setHint("Reject reason");
                        } else {
                            etLeaveReason.setHint("Reason");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void isSerial(String str) {
                }

                @Override
                public void mainId(String mainId) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user pick a project from the local project table, sorted by name; the selection's
     * first callback argument is kept in projectName.
     */
    public final void showProjectPicker() {
        ProjectRepository projectService = new ProjectRepository();
        String query = "select * from tbl_project order by project_name";
        ArrayList<HashMap<String, String>> arrayOfList = projectService.query(query);
        StringUtils.showSearchableListDialog("tbl_project", mInflater, getActivity(), etProject, arrayOfList, "PROJECT NAME", new SelectionListener() {
            @Override
            public void getId(String categoryName, String code) {
                projectName = categoryName;
            }

            @Override
            public void isSerial(String str) {
            }

            @Override
            public void mainId(String mainId) {

            }
        });
    }

    /**
     * Sets the action bar title whenever the fragment becomes visible, and checks the drawer item
     * at index 21 only when MainActivity's static navigation view has been set.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Leave");
        if (MainActivity.navigationView != null)
            MainActivity.navigationView.getMenu().getItem(21).setChecked(true);
    }
}
