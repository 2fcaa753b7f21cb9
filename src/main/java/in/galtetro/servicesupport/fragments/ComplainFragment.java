/*
 * Shows the user's complaints in a list that is refreshed from the server when a network is
 * available and read from the local complaint table otherwise. On resume, callMaster requests the
 * complaint master data; a successful response goes to SaveComplaintsTask, which hands the rows to
 * saveComplaintsToDb to write headers and detail rows, and the list is then rebuilt by
 * reloadLocalComplaints. A failed request goes straight to reloadLocalComplaints, so the screen
 * always falls back to whatever is already stored. The progress bar and the empty view are shared
 * by all these paths, and each path decides which of them ends up visible. The fragment also has
 * two date fields filled through a date picker, and an add button that opens UserComplainAdd only
 * when a stored preference allows it.
 */
package in.galtetro.servicesupport.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.Fade;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.galtetro.servicesupport.BaseFragment;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.UserComplainAdd;
import in.galtetro.servicesupport.model.Complain;
import in.galtetro.servicesupport.model.ComplainDetailsModel;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AssignmentWriterImpl;
import unnamed.HttpRequestClient;
import unnamed.ComplainDetailsService;
import unnamed.HttpCallback;
import unnamed.ComplainDetailsWriterImpl;
import unnamed.ComplaintListAdapter;
import unnamed.ComplainWriter;
import unnamed.PreferenceUtils;
import unnamed.ComplainDaoImpl;
import unnamed.AppConstants;
import unnamed.PermissionDialogs;

/**
 * The view fields are filled by findId during onCreateView and are used from then on by the
 * network callbacks, the save step and the click listeners.
 */
public class ComplainFragment extends BaseFragment {
    private FloatingActionButton addButton;
    TextView emptyView;
    private RecyclerView recyclerView;
    private LinearLayout fromDateLayout, toDateLayout;
    private TextView fromDateText, toDateText;
    /**
     * Replaced with a fresh instance on every showDatePicker call, so the picker always opens on
     * today's date rather than the last date chosen.
     */
    private Calendar calendar;
    private ProgressBar progressBar;

    /**
     * Starts a server refresh. The progress bar stays visible until one of the callback paths
     * hides it.
     */
    public void callMaster() {
        progressBar.setVisibility(View.VISIBLE);
        HttpRequestClient httpRequestClient = new HttpRequestClient();
        emptyView.setVisibility(View.GONE);
        List<Map<String, Object>> TableList = new ArrayList<>();
        HashMap<String, Object> m = new HashMap<>();
        // The master type preference is written before the request is sent. The request itself
        // carries only the empty map m.
        PreferenceUtils.putStringPreference(getActivity(), AppConstants.MASTER_TYPE_KEY, AppConstants.COMPLAINT_MASTER_TYPE);
        httpRequestClient.sendRequest(m, new HttpCallback() {
            @Override
            public void onError(String message) {
                progressBar.setVisibility(View.GONE);
                reloadLocalComplaints();
            }

            @Override
            public void onSuccess(HttpResponseList response) {
                try {
                    List<Map<String, Object>> dt;
                    // Each map in the data list is one complaint header, and its nested
                    // "detailData" list holds that complaint's detail rows.
                    dt = response.getData();
                    Log.e("Master List", "" + dt);
                    // AsyncTask.execute must be called from the main thread, so the task is
                    // started through a handler bound to the main looper.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.VISIBLE);
                            new SaveComplaintsTask().execute(dt);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Passes only the first list given to execute on to saveComplaintsToDb. Nothing is returned,
     * because that method does its own UI update.
     */
    private class SaveComplaintsTask extends AsyncTask<List<Map<String, Object>>, Void, Void> {

        @Override
        protected Void doInBackground(List<Map<String, Object>>... lists) {
            saveComplaintsToDb(lists[0]);
            return null;
        }
    }

    /**
     * Writes every header before any details, then rebuilds the list. The inserts run on the
     * calling background thread, and only the reload is posted to the main looper, so it runs on
     * the main thread after the writes have finished.
     */
    private void saveComplaintsToDb(List<Map<String, Object>> dt) {
        ComplainWriter complainDao = new ComplainDaoImpl();
        ComplainDetailsService complainDetailsDAO = new ComplainDetailsWriterImpl();
        new AssignmentWriterImpl();
        final List<Map<String, Object>> finalDt = dt;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Runnable() {
            @Override
            public void run() {
                for (Map<String, Object> m : finalDt) {
                    Complain complain = new Complain();
                    // complaintRemarks, contactPerson, other1, other2 and vlccName may be missing
                    // and then become empty strings; any other key is read with toString, so a
                    // missing one here throws a NullPointerException outside the per-row try, and
                    // the remaining rows are not processed.
                    complain.setComplaintCode(m.get("complaintCode").toString());
                    complain.setProjectCode(m.get("projectCode").toString());
                    complain.setOrgMasterCode(m.get("orgMasterCode").toString());
                    complain.setComplaintStatus(m.get("complaintStatus").toString());
                    complain.setComplaintType(m.get("complaintType").toString());
                    complain.setComplaintDatetime(m.get("complaintDatetime").toString());
                    complain.setComplaintRemarks(m.get("complaintRemarks") != null ? m.get("complaintRemarks").toString() : "");
                    complain.setContactPerson(m.get("contactPerson") != null ? m.get("contactPerson").toString() : "");
                    complain.setContactPersonNo(m.get("contactPersonNo").toString());

                    // locationDetail may also be absent or null; in that case an empty string is
                    // stored instead.
                    Object locationDetailObj = m.get("locationDetail");
                    String locationDetail = "";
                    if (locationDetailObj != null) {
                        locationDetail = locationDetailObj.toString();
                    }
                    complain.setLocationDetail(locationDetail);

                    complain.setOther1(m.get("other1") != null ? m.get("other1").toString() : "");
                    complain.setOther2(m.get("other2") != null ? m.get("other2").toString() : "");
                    complain.setVlccName(m.get("vlccName") != null ? m.get("vlccName").toString() : "");
                    // An insert that fails is logged and skipped, so one bad row does not stop the
                    // other headers from being saved.
                    try {
                        complainDao.insertComplain(complain);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                for (int i = 0; i < finalDt.size(); i++) {
                    Map<String, Object> item = finalDt.get(i);
                    List<Map<String, Object>> dd = null;
                    // Every item is expected to have a "detailData" list. A null value would make
                    // the inner loop throw.
                    dd = (List<Map<String, Object>>) item.get("detailData");
                    for (Map<String, Object> ds : dd) {
                        ObjectMapper objectMapper = new ObjectMapper();
                        // Jackson's convertValue maps each key of the detail map onto the matching
                        // bean property of ComplainDetailsModel.
                        ComplainDetailsModel complainDetails = objectMapper.convertValue(ds, ComplainDetailsModel.class);
                        try {
                            complainDetailsDAO.insertComplainDetails(complainDetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                mainHandler.post(() -> {
                    progressBar.setVisibility(View.VISIBLE);
                    // Runs only after both loops have finished, so the rebuilt list includes the rows
                    // that were just written.
                    reloadLocalComplaints();
                });
            }
        }.run();

    }

    private void reloadLocalComplaints() {
        try {
            // Newest complaints appear first because the rows are sorted by complaint_datetime in
            // descending order.
            ArrayList<HashMap<String, String>> LocalComplaintList = new ComplainDaoImpl().getComplaintList("select * from tbl_complaint ORDER BY complaint_datetime DESC");
            // Both a null result and an empty result take the else branch and show the empty view.
            if (LocalComplaintList != null && LocalComplaintList.size() != 0) {
                // A new adapter and layout manager are attached on every reload, so the previous
                // rows are replaced rather than added to.
                RecyclerView.Adapter adapter = new ComplaintListAdapter(LocalComplaintList, getActivity());
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after findId, because it attaches listeners to the views that method looks up.
     */
    public void setClick() {
        fromDateLayout.setOnClickListener(view -> showDatePicker(fromDateText));
        toDateLayout.setOnClickListener(view -> showDatePicker(toDateText));

        addButton.setOnClickListener(view -> {
            // This is an exact string comparison. A stored value of "1.0" opens the add screen,
            // while "1" or "true" leads to the toast.
            if(PreferenceUtils.getStringPreference(getActivity(), "allowComplaintCreate").equals("1.0")) {
                Intent i = new Intent(getActivity(), UserComplainAdd.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                showToast(getString(R.string.you_do_not_have_access_to_add_compain));
            }
        });
    }

    /**
     * Whatever date is picked is written into the TextView that was passed in, so one method
     * serves both the from and to fields.
     */
    private void showDatePicker(TextView dateView) {
        calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                // The picker gives a zero-based month, which goes straight into Calendar.MONTH,
                // also zero-based. No adjustment is needed.
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Locale.US keeps the yyyy-MM-dd digits and separators the same whatever the
                // device language is.
                SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                dateView.setText(dft.format(calendar.getTime()));
            }
        };
        new DatePickerDialog(getActivity(), date1, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void findId(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.myc_task_list);
        fromDateLayout = view.findViewById(R.id.from_date_layout);
        toDateLayout = view.findViewById(R.id.to_date_layout);
        fromDateText = view.findViewById(R.id.from_date);
        toDateText = view.findViewById(R.id.to_date);
        emptyView = view.findViewById(R.id.empty_view);
        addButton=view.findViewById(R.id.add_button);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is returned only after its widgets are looked up and their listeners
        // are attached.
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        findId(view);
        setupWindowAnimations();
        setClick();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, coming back from UserComplainAdd triggers a fresh
        // server refresh or a reload from the local table.
        if (PermissionDialogs.isNetworkAvailable(getActivity())) {
            callMaster();
        } else {
            reloadLocalComplaints();
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Complaint");
    }

    /**
     * Window transitions only exist from API level 21, which is why the NewApi lint check is
     * suppressed here.
     */
    @SuppressLint("NewApi")
    private void setupWindowAnimations() {
        Fade fade = new Fade();
        fade.setDuration(1000);
        getActivity().getWindow().setExitTransition(fade);
    }
}
