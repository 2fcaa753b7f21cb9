/*
 * Shows the attendance records for one chosen date in a list and lets the user narrow them by
 * employee name. onCreateView builds the view and calls findId, which wires the widgets, puts the
 * current date into the date label and starts the first fetch. Picking a new date rewrites the
 * label and fetches again. Each fetched list replaces attendanceList, and the search box copies
 * matching records into filteredList; both are handed to the same adapter.
 */
package in.galtetro.servicesupport.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.navigation.NavigationView;

import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.Attedance;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AttendanceAdapter;
import unnamed.HttpCallback;
import unnamed.HttpRequestClient;
import unnamed.PermissionDialogs;
import unnamed.PreferenceUtils;

/**
 * Acts as its own click listener for the date row and as the query listener for the search menu
 * item.
 */
public class ViewAttendanceFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {

    private HttpRequestClient attendanceService;
    private TextView dateText, emptyText;
    private LinearLayout dateLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * attendanceList holds the last fetched records for the shown date; filteredList is reused for
     * search results and is cleared before each search rather than reallocated.
     */
    private List<Attedance> attendanceList, filteredList;
    private AttendanceAdapter adapter;
    public ViewAttendanceFragment() {
    }

    /**
     * Reads the date back from the label, so the label text is the single source of the date being
     * queried; after the picker it is in dd-MM-yyyy form. The progress bar stays visible until one
     * of the two callbacks hides it.
     */
    private void loadAttendance() {
        Map<String, Object> request = new HashMap<>();
        request.put("attendanceDate", PermissionDialogs.convertDmyToYmd(dateText.getText().toString()));
        PreferenceUtils.putStringPreference(getActivity(), AppConstants.ATTENDANCE_PREF_KEY, AppConstants.ATTENDANCE_PREF_VALUE);
        progressBar.setVisibility(View.VISIBLE);
        attendanceService.fetchAttendance(request, new HttpCallback(){

            @Override
            public void onResponse(final HttpResponseList response) {
                recyclerView.setVisibility(View.VISIBLE);
                ObjectMapper mapper = new ObjectMapper();
                try {
                    // Jackson converts the raw response data into Attedance objects; a conversion
                    // failure is printed, the list is emptied and the empty message shown, and the
                    // progress bar is still hidden below.
                    attendanceList = mapper.convertValue(response.getData(), new TypeReference<List<Attedance>>(){});
                    showList(attendanceList);
                    emptyText.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    attendanceList.clear();
                    showList(attendanceList);
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(final String msg) {
                // On error the current list is emptied and shown, so records from an earlier date
                // don't remain behind the empty message.
                attendanceList.clear();
                showList(attendanceList);
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The dialog opens on the current date, not on the date in the label. The listener writes the
     * chosen year, month and day into the shared Calendar; monthOfYear is zero-based as Calendar
     * expects, so it goes in unchanged and the formatter prints it as a one-based MM.
     */
    private void showDatePicker() {

        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener listner =
                new DatePickerDialog.OnDateSetListener(){

                    @Override
                    public void onDateSet(final DatePicker datePicker, final int year, final int monthOfYear,
                                          final int dayOfMonth){
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",
                                Locale.US);
                        dateText.setText(dateFormat.format(calendar.getTime()));
                        // Every selection triggers a fresh fetch for the new date.
                        refresh();
                    }
                };
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), listner,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void refresh() {
        loadAttendance();
    }

    private void showList(List<Attedance> attendanceList) {
        adapter.setItems(attendanceList);
    }

    /**
     * Must run before any fetch, since loadAttendance reads dateText and uses the progress bar,
     * adapter and service set up here; the adapter starts out on the empty attendanceList.
     */
    private void findId(View v) {
        dateText = (TextView) v.findViewById(R.id.dateText);
        dateLayout = (LinearLayout) v.findViewById(R.id.dateLayout);
        dateText.setText(PermissionDialogs.currentDate());
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        emptyText = (TextView) v.findViewById(R.id.emptyText);
        dateLayout.setOnClickListener(this);
        attendanceList = new ArrayList<>();
        filteredList = new ArrayList<>();
        attendanceService = new HttpRequestClient();
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AttendanceAdapter(attendanceList);
        recyclerView.setAdapter(adapter);
        loadAttendance();
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(final View v) {
        // Only the date row is registered with this listener, so other views reaching here are
        // ignored.
        switch (v.getId()) {
            case R.id.dateLayout:
                showDatePicker();
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        // Passes this fragment in as the query listener, so typing in the search item reaches
        // onQueryTextChange.
        PermissionDialogs.setupSearchMenu(menu, this, getActivity());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_attendance, container, false);
        findId(v);
        return v;
    }

    @Override
    public boolean onQueryTextChange(final String query) {
        // Filtering runs only when records exist; with an empty list, typing changes nothing. An
        // empty query restores the full list. Otherwise it keeps names containing the query,
        // ignoring case: the query "an" keeps any name containing "an", "AN" or "An".
        if (attendanceList != null && attendanceList.size() > 0) {
            filteredList.clear();
            if(query.equalsIgnoreCase("")) {
                updateAdapter(attendanceList);
            } else {
                for (Attedance p : attendanceList) {
                    if (p.getEmployeeName().toLowerCase().contains(query.toLowerCase())) {
                        filteredList.add(p);
                    }
                }
                updateAdapter(filteredList);
                emptyText.setVisibility(View.GONE);
            }
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Attendance");
        if (MainActivity.navigationView != null)
            MainActivity.navigationView.getMenu().getItem(2).setChecked(true);
    }

    /**
     * The parameter shadows the field of the same name; whichever list is passed becomes the
     * adapter's items.
     */
    private void updateAdapter(final List<Attedance> filteredList) {
        adapter.setItems(filteredList);
    }
}
