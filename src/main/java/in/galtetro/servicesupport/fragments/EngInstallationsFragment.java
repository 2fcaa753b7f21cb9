/*
 * Shows installations fetched from a server for a chosen date range and lets the user narrow the
 * shown rows by project name. onCreateView binds the views, builds the adapter and sends the first
 * request. Each date pick and each onResume send it again, using the dates currently in the two
 * text fields. The HTTP callback replaces the installations field with the parsed response and
 * hands it to the adapter through updateList. The search menu then filters that same field into
 * filteredInstallations, and the progress bar and empty view are switched on before a request and
 * settled in both callback branches.
 */
package in.galtetro.servicesupport.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.navigation.NavigationView;

import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.EngInstallation;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.DatePickedCallback;
import unnamed.DatePickerHelper;
import unnamed.HttpCallback;
import unnamed.HttpRequestClient;
import unnamed.InstallationAdapter;
import unnamed.PermissionDialogs;
import unnamed.PreferenceUtils;

public class EngInstallationsFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {
    public RecyclerView recyclerView;
    public TextView emptyView;
    public ProgressBar progressBar;

    public TextView fromDateText, toDateText;
    public LinearLayout fromDateLayout, toDateLayout;

    /**
     * These fields are reassigned over the fragment's life: installations points at the latest
     * parsed response, not at the list the adapter was first built with.
     */
    public HttpRequestClient installationApi;
    public List<EngInstallation> installations;
    public List<EngInstallation> filteredInstallations;
    public InstallationAdapter installationAdapter;

    /**
     * Must run before setupView, because setupView and the methods it calls dereference every view
     * looked up here.
     */
    public final void findId(View view) {
        recyclerView = view.findViewById(R.id.installations_recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        progressBar = view.findViewById(R.id.progress_bar);
        fromDateText = view.findViewById(R.id.from_date_text);
        toDateText = view.findViewById(R.id.to_date_text);
        fromDateLayout = view.findViewById(R.id.from_date_layout);
        toDateLayout = view.findViewById(R.id.to_date_layout);
    }

    /**
     * The range starts from PermissionDialogs.dateOneWeekAgo and ends at currentDate. This text is
     * what loadInstallations later reads back and converts with convertDmyToYmd.
     */
    public final void setupDateFields() {
        fromDateText.setText(PermissionDialogs.dateOneWeekAgo());
        toDateText.setText(PermissionDialogs.currentDate());
        fromDateLayout.setOnClickListener(this);
        toDateLayout.setOnClickListener(this);
    }

    /**
     * The lists are created before the adapter so it receives a non-null list. The date fields are
     * filled before loadInstallations reads them.
     */
    public final void setupView() {
        installationApi = new HttpRequestClient();
        installations = new ArrayList<>();
        filteredInstallations = new ArrayList<>();
        installationAdapter = new InstallationAdapter(installations, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(installationAdapter);
        setupDateFields();
        loadInstallations();
    }

    /**
     * Both dates are read from the text fields, so callers set a field's text first and then call
     * this method.
     */
    public final void loadInstallations() {
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("fromDate", PermissionDialogs.convertDmyToYmd(fromDateText.getText().toString()));
        urlParams.put("toDate", PermissionDialogs.convertDmyToYmd(toDateText.getText().toString()));
        PreferenceUtils.putStringPreference(getActivity(), AppConstants.INSTALLATIONS_PREF_KEY,
                AppConstants.INSTALLATIONS_PREF_VALUE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Empties the current list, so a search typed while the request is pending does nothing,
        // since onQueryTextChange skips empty lists.
        installations.clear();
        installationApi.getEngInstallations(urlParams, new HttpCallback() {
            @Override
            public void onFailure(String errorMessage) {
                recyclerView.setVisibility(View.VISIBLE);
                installations.clear();
                updateList(installations);
                try {
                    emptyView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(HttpResponseList responseList) {
                recyclerView.setVisibility(View.VISIBLE);
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    // Jackson converts the untyped response data into EngInstallation objects, and
                    // the TypeReference keeps the element type. The field is reassigned, so later
                    // searches filter this new list.
                    installations = objectMapper.convertValue(responseList.getData(),
                            new TypeReference<List<EngInstallation>>() {
                            });
                    if (installations.size() > 0) {
                        updateList(installations);
                    } else {
                        updateList(installations);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A conversion failure is handled like an empty result: a fresh empty list is
                    // shown together with the empty view.
                    e.printStackTrace();
                    installations = new ArrayList<>();
                    updateList(installations);
                    emptyView.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both date rows open the same picker, and the boolean tells it which field is being set.
        // Each callback writes the picked text into its field and then reloads, so the request
        // uses the new date.
        switch (view.getId()) {
            case R.id.from_date_layout:
                DatePickerHelper.showDatePicker(fromDateText, toDateText, true, getFragmentManager(),
                        getActivity(),
                        new DatePickedCallback() {
                            @Override
                            public void onDateSelected(String date, boolean isformDate) {
                                fromDateText.setText(date);
                                loadInstallations();
                            }
                        });
                break;
            case R.id.to_date_layout:
                DatePickerHelper.showDatePicker(fromDateText, toDateText, false, getFragmentManager(),
                        getActivity(),
                        new DatePickedCallback() {
                            @Override
                            public void onDateSelected(String date, boolean isformDate) {
                                toDateText.setText(date);
                                loadInstallations();
                            }
                        });
                break;
        }
    }

    /**
     * Every list shown, whether full, filtered or empty, reaches the adapter through setItems.
     */
    public final void updateList(List<EngInstallation> installations) {
        installationAdapter.setItems(installations);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu is not called and the search menu does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        PermissionDialogs.setupSearchMenu(menu, this, getActivity());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filtering runs only once data has loaded; with a null or empty list the typed text is
        // ignored. An empty query restores the full list. Otherwise matching is a case-insensitive
        // substring test on the project, so "tow" matches a project named "Old Tower". Returning
        // false leaves the SearchView's default handling in place.
        if (installations != null && installations.size() > 0) {
            filteredInstallations.clear();
            if (s.equalsIgnoreCase("")) {
                installationAdapter.setItems(installations);
            } else {
                for (EngInstallation installation : installations) {
                    if (installation.getProject().toLowerCase().contains(s.toLowerCase())) {
                        filteredInstallations.add(installation);
                    }
                }
                installationAdapter.setItems(filteredInstallations);
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eng_installations, container, false);
        findId(view);
        setupView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity()
                .getResources().getString(R.string.menu_installations));
        NavigationView navigationView = MainActivity.navigationView;
        if (navigationView != null) {
            // MainActivity.navigationView is static and may be null, so the drawer item at index 6
            // is checked only when the drawer exists.
            navigationView.getMenu().getItem(6).setChecked(true);
        }
        // Reloads on every resume, using whatever dates the fields hold at that moment.
        loadInstallations();
    }
}
