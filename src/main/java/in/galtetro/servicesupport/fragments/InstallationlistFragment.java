/*
 * Lists installations of type '0' from tbl_installation, newest first, and filters them by project
 * name through the search menu. onCreateView finds the views, loads every project once, sets both
 * date fields to today and calls setClick, which wires the clicks and does the first load.
 * onResume loads again, so the list is queried afresh each time the screen becomes visible, such
 * as after returning from InstallationAddActivity. Search joins each installation's project_code
 * to the cached projects. The date pickers only write the chosen dates into their two text views.
 */
package in.galtetro.servicesupport.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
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

import in.galtetro.servicesupport.InstallationAddActivity;
import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.ProjectModel;

import java.text.DateFormat;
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

public class InstallationlistFragment extends Fragment implements SearchView.OnQueryTextListener {

    public DbQuery projectRepository;
    public FloatingActionButton addButton;
    /**
     * loadInstallations points allItems and cachedItems at the same list after a non-empty query.
     * An empty query replaces allItems and clears cachedItems.
     */
    public ArrayList<HashMap<String, String>> allItems;
    public List<ProjectModel> projects;
    /**
     * Created once in the constructor and reused; onQueryTextChange clears it before each search.
     */
    public ArrayList<HashMap<String, String>> filteredItems;
    public InstallationAdapter2 adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyText;
    public Calendar calendar;
    public TextView fromDateText, toDateText;
    public LinearLayout fromDateLayout,toDateLayout;
    public ArrayList<HashMap<String, String>> cachedItems;

    public InstallationlistFragment() {
        this.filteredItems = new ArrayList<>();
    }


    /**
     * A non-empty result builds a new adapter and layout manager on every call. An empty or null
     * result, or any exception, shows emptyText instead. An empty or null result also detaches any
     * adapter from an earlier load; after an exception it stays on the RecyclerView.
     */
    public final void loadInstallations() {
        try {
            progressBar.setVisibility(View.INVISIBLE);
            allItems = new InstallationRepository()
                    .runQuery("select * from tbl_installation where installation_type ='0' order by installation_datetime desc");
            if (allItems != null && allItems.size() > 0) {
                cachedItems = allItems;
                adapter = new InstallationAdapter2(cachedItems, getActivity(), progressBar);
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
                emptyText.setVisibility(View.GONE);
            }else {
                cachedItems = null;
                recyclerView.setAdapter(null);
                emptyText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            emptyText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * calendar is reset to now on each call, so the dialog always opens on today's date. The
     * picker's zero-based month goes straight into Calendar's zero-based MONTH field. Fields 1, 2
     * and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH.
     */
    public final void showDatePicker(final TextView textView) {
        calendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                InstallationlistFragment.this.calendar.set(1, year);
                InstallationlistFragment.this.calendar.set(2, month);
                InstallationlistFragment.this.calendar.set(5, day);
                String myFormat = "yyyy-MM-dd";
                // Locale.US keeps the yyyy-MM-dd text in ASCII digits whatever the device locale
                // is.
                DateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                textView.setText(sdf.format(InstallationlistFragment.this.calendar.getTime()));
            }
        };
        new DatePickerDialog(getActivity(), listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public final void findId(View rootView) {
        progressBar = rootView.findViewById(R.id.normalProgressBar);
        recyclerView = rootView.findViewById(R.id.recyclerViewList);
        toDateLayout = rootView.findViewById(R.id.lineartoDate);
        fromDateLayout = rootView.findViewById(R.id.linearfromDate);
        // textView4 holds the from date and textView5 the to date.
        fromDateText = rootView.findViewById(R.id.textView4);
        toDateText = rootView.findViewById(R.id.textView5);
        emptyText = rootView.findViewById(R.id.emptyText);
        addButton = rootView.findViewById(R.id.addButton);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_project_list, menu);
        // Hands this fragment, as the OnQueryTextListener, to PermissionDialogs.setupSearchMenu
        // along with the menu.
        PermissionDialogs.setupSearchMenu(menu, this, getActivity());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_lab, container, false);
        findId(rootView);
        setupWindowAnimations();
        projectRepository = new ProjectRepository();
        // Projects are read once per view creation, so projects added later are not matched until
        // the view is rebuilt.
        projects = projectRepository.findAll();
        allItems = new ArrayList<>();
        fromDateText.setText(PermissionDialogs.currentDateFormatted());
        toDateText.setText(PermissionDialogs.currentDateFormatted());
        setClick();
        return rootView;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Does nothing until a load has produced items. An empty query restores the full list. Any
        // other text keeps each installation once for every project whose lower-cased name
        // contains the lower-cased text and whose code equals the item's project_code. For
        // example, "plant" against "Plant A" (code P1) and "Old plant" (code P2) keeps the items
        // coded P1 or P2. Returning false leaves the SearchView's default handling in place.
        if (cachedItems != null && cachedItems.size() > 0) {
            filteredItems.clear();
            if (newText.equalsIgnoreCase("")) {
                adapter.setItems(allItems);
            } else {
                // Keep installations whose project name matches the search text
                for (HashMap<String, String> item : allItems) {
                    for (ProjectModel p : projects) {
                        if (p.getProjectName().toLowerCase().contains(newText.toLowerCase()) && item.get("project_code").toString().equals(p.getProjectCode())) {
                            filteredItems.add(item);
                        }
                    }
                }
                adapter.setItems(filteredItems);
                // emptyText is hidden after filtering even when nothing matched.
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String searchText) {
        // Submitting does nothing extra because filtering already happens as the text changes.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Installation");
        if (MainActivity.navigationView != null) {
            // Marks the navigation item at index 8 whenever this screen resumes.
            MainActivity.navigationView.getMenu().getItem(8).setChecked(true);
        }
        loadInstallations();
    }

    public void setClick(){
        fromDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(fromDateText);
            }
        });


        toDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(toDateText);
            }
        });



        // This first load runs during onCreateView; onResume then loads a second time.
        loadInstallations();
        progressBar.setVisibility(View.INVISIBLE);



        // Opens InstallationAddActivity with the stay and slide_to_left animations.
        addButton.setOnClickListener(v -> {
                final Intent addIntent = new Intent(getActivity(), InstallationAddActivity.class);
                startActivity(addIntent);
                getActivity().overridePendingTransition(R.anim.stay, R.anim.slide_to_left);
        });

    }

    @SuppressLint("NewApi")
    public final void setupWindowAnimations() {
        Transition fade = new Fade();
        // A shorter 100 ms fade than the home screen's is set as the window's exit transition.
        fade.setDuration(100);
        getActivity().getWindow().setExitTransition(fade);
    }
}
