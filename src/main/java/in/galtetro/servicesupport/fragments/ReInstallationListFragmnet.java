/*
 * Lists local installations of type '2', newest first, and filters them by project name from the
 * action-bar search. onCreateView binds the views, sets both date fields to today and runs
 * setClick, which also loads the list. It then loads all projects, which search uses to map a
 * typed name to project codes. Search switches the adapter's items between the full list and a
 * filtered list without querying again.
 */
package in.galtetro.servicesupport.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.ProjectModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.DbQuery;
import unnamed.InstallationAdapter2;
import unnamed.InstallationRepository;
import unnamed.PermissionDialogs;
import unnamed.ProjectRepository;

public class ReInstallationListFragmnet extends Fragment implements SearchView.OnQueryTextListener {
    private RecyclerView installationList;
    private ProgressBar progressBar;
    private TextView fromDateView;
    private TextView toDateView;
    private LinearLayout toDateLayout;
    private LinearLayout fromDateLayout;
    private Calendar calendar;
    /**
     * The full result of the last load; it stays null when nothing was found, and typing is then
     * ignored.
     */
    private ArrayList<HashMap<String, String>> installations;
    private TextView emptyText;
    DbQuery projectRepository;
    List<ProjectModel> projects;
    InstallationAdapter2 installationAdapter;
    FloatingActionButton addButton;
    /**
     * Reused by every search: it is cleared and refilled on each text change.
     */
    private ArrayList<HashMap<String,String>> filteredInstallations=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.repairing_list, container,
                false);
        // findId must come first, since the date text and setClick below use the bound views.
        findId(view);
        setupWindowAnimations();
        fromDateView.setText(PermissionDialogs.currentDateFormatted());
        toDateView.setText(PermissionDialogs.currentDateFormatted());
        setClick();
        // Projects are loaded after the list, because only search needs them.
        projectRepository = new ProjectRepository();
        projects = projectRepository.findAll();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables onCreateOptionsMenu so the search item appears.
        setHasOptionsMenu(true);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_search, menu);
        // Registers this fragment as the query listener, which routes typing to onQueryTextChange.
        PermissionDialogs.setupSearchMenu(menu, this, getActivity());
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, because filtering already happens as the text changes;
        // returning false leaves the default handling to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (installations != null && installations.size() > 0) {
            filteredInstallations.clear();
            // An empty query restores the full list.
            if (newText.equalsIgnoreCase("")) {
                installationAdapter.setItems(installations);
            } else {


                // An installation is kept when its project_code equals the code of a project whose
                // name contains the query, ignoring case. For example, the query "pump" matches a
                // project named "Water Pump", and every installation carrying that project's code
                // is added.
                for (HashMap<String, String> installation : installations) {
                    for (ProjectModel projectModel : projects) {
                        if (projectModel.getProjectName().toLowerCase().contains(newText.toLowerCase()) && installation.get("project_code").
                                toString().equals(projectModel.getProjectCode())) {

                            filteredInstallations.add(installation);
                        }
                    }
                }


                installationAdapter.setItems(filteredInstallations);
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);


            }
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // getItem takes a position, so index 7 has to match this screen's place in the navigation
        // menu.
        activity.getSupportActionBar().setTitle("ReInstallation List");
        if (MainActivity.navigationView != null) {
            MainActivity.navigationView.getMenu().getItem(7).setChecked(true);
        }
    }

    /**
     * Also loads the list, so it must run after findId.
     */
    public void setClick() {
        fromDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(fromDateView);
            }
        });
        toDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(toDateView);
            }
        });
        loadInstallations();
        progressBar.setVisibility(View.INVISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Reads type '2' installations from the local table, newest installation_datetime first. A
     * null or empty result, or any exception, shows the empty text and leaves installations as it
     * was.
     */
    private void loadInstallations() {
        try {
            emptyText.setVisibility(View.GONE);
            progressBar.setVisibility(View.INVISIBLE);
            InstallationRepository installationRepository = new InstallationRepository();
            String query = "select * from tbl_installation where installation_type = '2' order by installation_datetime desc";
            ArrayList<HashMap<String, String>> installationList1 = installationRepository.query(query);
            if (installationList1 != null && installationList1.size() != 0) {
                // Keeps the result for search before the adapter is built.
                installations = installationList1;
                installationAdapter = new InstallationAdapter2(installationList1, getActivity(), progressBar);


                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                installationList.setLayoutManager(mLayoutManager);
                installationList.setAdapter(installationAdapter);

            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            emptyText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Opens at today and writes the picked date as yyyy-MM-dd. A new Calendar is taken on each
     * call, so the dialog never starts at an earlier pick.
     */
    private void showDatePicker(final TextView dateView) {
        calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String myDate = myFormat.format(calendar.getTime());
                dateView.setText(myDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }


    public final void findId(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.loadingProgress);
        installationList = (RecyclerView) view.findViewById(R.id.installationList);
        toDateLayout = (LinearLayout) view.findViewById(R.id.toDateLayout);
        fromDateLayout = (LinearLayout) view.findViewById(R.id.fromDateLayout);
        fromDateView = (TextView) view.findViewById(R.id.fromDateView);
        toDateView = (TextView) view.findViewById(R.id.endDateView);
        emptyText = (TextView) view.findViewById(R.id.emptyText);
        addButton = view.findViewById(R.id.addButton);

    }

    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {
        Transition fade = new Fade();
        fade.setDuration(1000);
        getActivity().getWindow().setExitTransition(fade);

    }
}
