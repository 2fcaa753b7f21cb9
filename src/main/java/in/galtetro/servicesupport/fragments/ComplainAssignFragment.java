/*
 * Lists complaints for a date range so they can be approved, and lets the user narrow them by
 * project name. callMaster stores an API path in preferences, fetches the list for the from and to
 * dates, and passes the rows to loadComplaints. The rows reach the main thread through
 * ListLoaderTask, ShowProgressRunnable and ApplyListRunnable, and the last of these writes the
 * public fields complaintList and complaintAdapter and sets the views. The search box filters
 * complaintList against the locally stored projects, and the project and status fields open
 * searchable pick lists read from local tables. Approving marks every pending row in a given list
 * as approved, syncs each one and reloads the list after each reply.
 */
package in.galtetro.servicesupport.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.transition.Fade;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.galtetro.servicesupport.BaseFragment;
import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.ServiceComplaintBiAdd;
import in.galtetro.servicesupport.model.ComplainDetailsModel;
import in.galtetro.servicesupport.model.ProjectModel;
import in.galtetro.servicesupport.util.model.HttpResponse;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.ComplaintAdapter3;
import unnamed.ComplainListener;
import unnamed.DatePickedCallback;
import unnamed.DatePickerHelper;
import unnamed.DateFormatUtil;
import unnamed.DbQuery;
import unnamed.GeneralMasterRepository;
import unnamed.HttpCallback;
import unnamed.HttpRequestClient;
import unnamed.PermissionDialogs;
import unnamed.PreferenceUtils;
import unnamed.ProjectRepository;
import unnamed.SelectionListener;
import unnamed.SyncCallback;
import unnamed.SyncUploader;

public class ComplainAssignFragment extends BaseFragment implements ComplainListener,
        SearchView.OnQueryTextListener, View.OnClickListener {
    /**
     * Public so that ApplyListRunnable, which runs outside this class, can set the adapter and
     * switch visibility.
     */
    public RecyclerView recyclerView;
    public ComplaintAdapter3 complaintAdapter;
    public ProgressBar progressBar;
    private FloatingActionButton addButton;
    private EditText projectEdit, statusEdit;
    private String projectId, statusId;
    public TextView emptyText, fromDateText, toDateText;
    private LayoutInflater inflater;
    private List<ProjectModel> projects;
    private LinearLayout fromDateLayout, toDateLayout;
    /**
     * Rows of the last load, written by ApplyListRunnable; null while no load has produced rows,
     * which makes the search box do nothing.
     */
    public List<Map<String, Object>> complaintList;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Shared calendar that findId moves to the first day of the month, so it no longer holds the
     * current date afterwards.
     */
    private Calendar calendar = Calendar.getInstance();
    private DbQuery projectService;
    /**
     * One list reused by every non-empty query: it is cleared and refilled each time and handed to
     * the adapter as is.
     */
    private List<Map<String, Object>> filteredList = new ArrayList<Map<String, Object>>();

    private void findId(View rootView) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.d_progress_bar);
        projectEdit = (EditText) rootView.findViewById(R.id.et_complaint_search_project_name);
        statusEdit = (EditText) rootView.findViewById(R.id.et_complaint_search_status);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.complaintRecyclerListView);
        emptyText = (TextView) rootView.findViewById(R.id.empty_list_text);
        addButton = (FloatingActionButton) rootView.findViewById(R.id.service_add_fab);
        fromDateText = (TextView) rootView.findViewById(R.id.et_complaint_searc_fromdate);
        toDateText = (TextView) rootView.findViewById(R.id.et_complaint_searc_todate);
        fromDateLayout = (LinearLayout) rootView.findViewById(R.id.ll_from_date);
        toDateLayout = (LinearLayout) rootView.findViewById(R.id.ll_to_date);
        // On the 17th of a month, for example, the to field shows that day and the from field
        // shows the 1st; setDefaultDates, run afterwards by setupListeners, overwrites both.
        toDateText.setText(DateFormatUtil.toDisplayDate(calendar.getTime()));
        calendar.set(Calendar.DATE, 1);
        fromDateText.setText(DateFormatUtil.toDisplayDate(calendar.getTime()));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // An empty query restores the full list; the visibility changes below only happen for a
        // non-empty query.
        if (complaintList != null && complaintList.size() > 0) {
            filteredList.clear();
            if (query.equalsIgnoreCase("")) {
                complaintAdapter.updateItems(complaintList);
            } else {
                // Keeps a complaint when its projectCode equals the code of a project whose name
                // contains the query, ignoring case. For a query "riv" matching a project "River
                // Site" with code P7, every complaint with projectCode "P7" is kept. A complaint
                // is added once per matching project, so two matching projects sharing a code add
                // it twice.
                for (Map<String, Object> comp : complaintList) {
                    for (ProjectModel project : projects) {
                        if (project.getProjectName().toLowerCase().contains(query.toLowerCase())
                                &&
                                comp.get("projectCode").toString().equals(project.getProjectCode())) {
                            filteredList.add(comp);
                        }
                    }
                }

                complaintAdapter.updateItems(filteredList);

                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
            }
        }

        // Returning false leaves the SearchView to its default handling for both submit and
        // change.
        return false;
    }

    private void setDefaultDates() {
        // The default range runs from one week back to today, as produced by PermissionDialogs.
        fromDateText.setText(PermissionDialogs.dateOneWeekAgo());
        toDateText.setText(PermissionDialogs.currentDate());
        fromDateLayout.setOnClickListener(this);
        toDateLayout.setOnClickListener(this);
    }

    private void setupListeners() {
        setDefaultDates();
        // Projects are read once here; the search filter uses this snapshot, so projects added
        // later do not match until the view is recreated.
        projectService = new ProjectRepository();
        projects = projectService.findAll();
        // Both focus and click open the dialog: the first tap on an unfocused field only gives it
        // focus, so with the click listener alone a second tap would be needed.
        projectEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    showProjectDialog();
                }
            }
        });

        projectEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProjectDialog();
            }
        });

        statusEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    showStatusDialog();
                }
            }
        });

        statusEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusDialog();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creation is allowed only when the stored preference is exactly the string "1.0";
                // a stored "1" fails this string comparison and shows the message instead.
                if (PreferenceUtils.getStringPreference(getActivity(), "allowComplaintCreate").equals("1.0")) {
                    Intent complaintIntent = new Intent(getActivity(), ServiceComplaintBiAdd.class);
                    startActivity(complaintIntent);
                    getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                } else {
                    showToast(getString(R.string.unable_to_create_complaint));
                }
            }
        });
    }

    private void showStatusDialog() {
        try {
            GeneralMasterRepository generalMasterRepository = new GeneralMasterRepository();
            // Status choices are the general master rows of type complaint_status, ordered by
            // field_value; any failure here is only printed.
            ArrayList<HashMap<String, String>> statusList = generalMasterRepository.query("select * from tbl_general_master where master_type = 'complaint_status' order by field_value");
            PermissionDialogs.showSearchableListDialog("tbl_general_master", inflater, getActivity(), statusEdit, statusList, "COMPLAIN STATUS", new SelectionListener() {
                @Override
                public void getId(String id, String s2) {
                    statusId = id;
                }

                @Override
                public void mainId(String id) {

                }

                @Override
                public void isSerial(String serialId) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProjectDialog() {
        ProjectRepository projectRepository = new ProjectRepository();
        // Project choices come from the local project table sorted by name; the picked id is
        // stored in projectId.
        ArrayList<HashMap<String, String>> projectList = projectRepository.query("select * from tbl_project order by project_name");

        PermissionDialogs.showSearchableListDialog("tbl_project", inflater, getActivity(), projectEdit, projectList, "PROJECT NAME", new SelectionListener() {
            @Override
            public void getId(String id, String s2) {
                projectId = id;
            }

            @Override
            public void mainId(String id) {

            }

            @Override
            public void isSerial(String serialId) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_complaint_assign, container, false);
        findId(view);
        setHasOptionsMenu(true);
        // Inflater from the activity, kept for the searchable list dialogs opened later.
        this.inflater = LayoutInflater.from(getActivity());
        setupWindowAnimations();
        // Runs after findId because it wires listeners on the views bound there.
        setupListeners();
        return view;
    }

    @SuppressLint("NewApi")
    private void setupWindowAnimations() {
        // A one-second fade set as the activity window's exit transition; the lint check for newer
        // API calls is suppressed on this method.
        Transition returnTransition = new Fade();
        returnTransition.setDuration(1000);
        getActivity().getWindow().setExitTransition(returnTransition);
    }

    /**
     * The view and position are not used: the dialog acts on the whole list passed in.
     */
    public void onClickdialog(Context context, View v, Integer position, ArrayList<Map<String, Object>> List) {
        String title = "Approve/Reject";
        String message = ("Do you want to Approve/Reject this complain?");
        showMessageDialog(message, title, context, List);
    }

    public void showMessageDialog(String message, String title, Context context, final ArrayList<Map<String, Object>> List) {
        try {
            TextView textView = new TextView(context);
            textView.setPadding(60, 20, 20, 20);
            textView.setText(message);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_info_ani_24dp));
            builder.setView(textView);
            builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    try {
                        Map<String, Object> complainDetailsModel = new HashMap<>();
                        SyncUploader syncUploader = new SyncUploader();
                        // Every row whose isApproved equals the string "0" is changed to "1" in
                        // the caller's map, converted with Jackson into a ComplainDetailsModel and
                        // synced on its own. Each reply, success or failure, reloads the list and
                        // cancels the dialog, so three pending rows give three reloads.
                        for (int i = 0; i < List.size(); i++) {
                            if (List.get(i).get("isApproved").equals("0")) {
                                Map<String, Object> createReport = List.get(i);
                                createReport.put("isApproved", "1");
                                ComplainDetailsModel complainApprove = new ObjectMapper().convertValue(createReport, ComplainDetailsModel.class);
                                syncUploader.syncUpdate(complainApprove, context, new SyncCallback() {
                                    @Override
                                    public void onSuccess(String message) {
                                        callMaster();
                                        dialog.cancel();
                                    }

                                    @Override
                                    public void onFailure(HttpResponse response) {
                                        callMaster();
                                        dialog.cancel();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // An exception stops the loop; rows before it have already been sent.
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e) {
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_box, menu);
        // Registers this fragment as the search listener, which drives onQueryTextChange.
        PermissionDialogs.setupSearchMenu(menu, this, getActivity());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();

        final String CHANNEL = PreferenceUtils.getStringPreference(getActivity(), AppConstants.CHANNEL_KEY);
        // The "BI" channel takes its title from a string resource through z; other channels get a
        // literal title through A.
        if (CHANNEL.equalsIgnoreCase("BI")) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            appCompatActivity.getSupportActionBar().setTitle(R.string.complaint_assign);
        } else {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            appCompatActivity.getSupportActionBar().setTitle("Complaint Assign");
        }

        // Marks the sixth drawer entry, index 5, as current, so this depends on the order of the
        // menu items.
        if (MainActivity.navigationView != null)
            MainActivity.navigationView.getMenu().getItem(5).setChecked(true);

        callMaster();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    private void callMaster() {
        // Progress is shown and both the list and the empty text are hidden until one of the
        // callbacks below settles the state.
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        HttpRequestClient httpRequestClient = new HttpRequestClient();
        List<Map<String, Object>> rowList = new ArrayList<>();
        String fromDate = fromDateText.getText().toString();
        String toDate = toDateText.getText().toString();
        Map<String, Object> map = new HashMap<>();
        // The displayed dates are converted to the API form by DateFormatUtil before being sent.
        map.put("fromDate", DateFormatUtil.toApiDate(fromDate));
        map.put("toDate", DateFormatUtil.toApiDate(toDate));
        // The path is a stored preference written just before the request, so the latest call
        // decides its value.
        PreferenceUtils.putStringPreference(getActivity(), AppConstants.API_PATH_KEY, "complaint/bi-master-list");
        httpRequestClient.fetchMasterList(map, new HttpCallback() {
            @Override
            public void onFailure(String message) {
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(HttpResponseList response) {
                try {
                    // A parse or load error falls back to the empty text, as a failed request
                    // does.
                    loadComplaints(response.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_from_date:
                // Both date views go to the picker, with true marking the from side; picking a
                // date writes it and reloads at once.
                DatePickerHelper.showPicker(fromDateText, toDateText, true, getFragmentManager(), getActivity(), new DatePickedCallback() {
                    @Override
                    public void onDateSelected(String formattedDate, boolean isFromPicker) {
                        fromDateText.setText(formattedDate);
                        callMaster();
                    }
                });
                break;

            case R.id.ll_to_date:
                DatePickerHelper.showPicker(fromDateText, toDateText, false, getFragmentManager(), getActivity(), new DatePickedCallback() {
                    @Override
                    public void onDateSelected(String formattedDate, boolean isFromPicker) {
                        toDateText.setText(formattedDate);
                        callMaster();
                    }
                });
                break;
        }
    }


    private void loadComplaints(final List complaintList) {
        // The new thread only posts back to the main thread, where all the view work of the load
        // happens.
        new Thread(new ListLoaderTask(this, complaintList)).start();
    }
}
