/*
 * Collects the inputs for a tour entry: a project, a company linked to that project, a party under
 * that company, and three status codes. Focusing or tapping each text field runs a local database
 * query and opens a searchable picker. The picker's callback stores the chosen id in a code field
 * and moves focus to the next input, whose focus listener opens the next picker, so the fields
 * chain in the order project, company, party, first status. The company query filters by
 * projectMainCode and the party query by companyCode, so each list depends on the earlier
 * choice. The three spinners are all filled from the complaint_status master rows.
 */
package in.galtetro.servicesupport.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jaredrummler.materialspinner.MaterialSpinner;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.GeneralMasterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.GeneralMasterRepository;
import unnamed.OrganisationQuery;
import unnamed.PermissionDialogs;
import unnamed.ProjectRepository;
import unnamed.SelectionListener;

public class TourFragment extends Fragment {
    public String mParam1;
    public String mParam2;
    /**
     * Ids chosen in the pickers; "0" means nothing chosen yet and is used as-is in the dependent
     * query.
     */
    public String projectCode = "0";
    public String projectMainCode = "0";
    public String partyCode = "0";
    public String companyCode = "0";
    public EditText projectField;
    public EditText companyField;
    public EditText partyField;
    /**
     * Handed to every picker dialog; it is assigned in onCreateView before findId, so no refresh
     * method may run earlier.
     */
    public LayoutInflater layoutInflater;

    public MaterialSpinner firstStatusSpinner;
    public MaterialSpinner secondStatusSpinner;
    public MaterialSpinner thirdStatusSpinner;
    /**
     * Each starts as "0" and is replaced by the first master row's code when its spinner is set up
     * with a non-null list.
     */
    public String firstStatusCode = "0";
    public String secondStatusCode = "0";
    public String thirdStatusCode = "0";

    public TourFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString returns null for a missing key, so these stay null when the
            // argument was not supplied.
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tour, container, false);
        // First, get a LayoutInflater instance
        layoutInflater = LayoutInflater.from(getActivity());
        findId(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Tour");

    }

    /**
     * Binds the views, wires the field listeners and then fills the spinners; the spinner setup
     * runs its queries immediately, so the status lists load when the view is created.
     */
    public void findId(View view) {
        // Find and initialize the EditText and MaterialSpinner
        projectField = view.findViewById(R.id.projectField);
        companyField = view.findViewById(R.id.companyField);
        partyField = view.findViewById(R.id.partyFiled);
        firstStatusSpinner = view.findViewById(R.id.first_status_spinner);
        secondStatusSpinner = view.findViewById(R.id.second_status_spinner);
        thirdStatusSpinner = view.findViewById(R.id.third_status_spinner);

        // Set an OnFocusChangeListener to refresh data when focused
        projectField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    refreshProjects();
                }
            }
        });

        projectField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshProjects();
            }
        });

        // Company Field
        // Set an OnFocusChangeListener to refresh data when focused
        companyField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    refreshCompanies();
                }
            }
        });

        companyField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCompanies();
            }
        });

        // Party Field
        partyField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    refreshParties();
                }
            }
        });

        partyField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshParties();
            }
        });

        setupFirstStatusSpinner();
        setupSecondStatusSpinner();
        setupThirdStatusSpinner();
    }

    /**
     * Loads every project ordered by name and shows it in the dialog bound to projectField.
     */
    public final void refreshProjects() {

        ProjectRepository repository = new ProjectRepository();

        ArrayList<HashMap<String, String>> projectList = repository
                .query("select * from tbl_project order by project_name");

        PermissionDialogs.showSearchableListDialog("tbl_project", layoutInflater, getActivity(), projectField,
                projectList, "PROJECT NAME", new SelectionListener() {
            @Override
            public void getId(String id, String name) {
                // The chosen id (the project's organisation code) becomes projectCode; requesting
                // focus on companyField fires its focus listener and opens the company picker.
                projectCode = id;
                companyField.requestFocus();
            }

            @Override
            public void isSerial(String sno) {

            }

            @Override
            public void mainId(String mainId) {
                // The main id, the project code, scopes the company query; it also moves focus
                // on to the company field.
                projectMainCode = mainId;
                companyField.requestFocus();
            }
        });
    }

    /**
     * Lists organisations whose general-master type is COMPANY and that are linked through
     * tbl_project to the selected project (its project code, projectMainCode). If no project was
     * picked, projectMainCode is still "0" and the list holds only organisations tied to a project
     * with code '0'.
     */
    public final void refreshCompanies() {

        OrganisationQuery repository = new OrganisationQuery();

        // Quotes are doubled so the code stays inside the SQL string literal
        ArrayList<HashMap<String, String>> companyList = repository
                .query("select * from tbl_organisation_master org " +
                        "inner join tbl_general_master gm on gm.master_code = org.org_master_type" +
                        " and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'COMPANY' " +
                        "inner join tbl_project pj on pj.org_master_code = org.org_master_code" +
                        " where pj.project_code='" + String.valueOf(projectMainCode).replace("'", "''") + "' order by org.organisation_name");
        PermissionDialogs.showSearchableListDialog("tbl_organisation_master", layoutInflater, getActivity(),
                companyField,
                companyList, "COMPANY NAME", new SelectionListener() {
                    @Override
                    public void getId(String id, String name) {
                        // companyCode scopes the party query; focusing partyField opens the party
                        // picker next.
                        companyCode = id;
                        partyField.requestFocus();
                    }

                    @Override
                    public void isSerial(String sno) {

                    }

                    @Override
                    public void mainId(String mainId) {

                    }
                });
    }


    /**
     * Lists organisations of type PARTY whose parent_code_1 equals companyCode. For example, with
     * companyCode "12" the where clause becomes parent_code_1='12'.
     */
    public final void refreshParties() {

        OrganisationQuery repository = new OrganisationQuery();

        // Quotes are doubled so the code stays inside the SQL string literal
        ArrayList<HashMap<String, String>> companyList = repository
                .query("select * from tbl_organisation_master org " +
                        "inner join tbl_general_master gm on gm.master_code = org.org_master_type" +
                        " and gm.master_type = 'ORGANIZATION_TYPE' and gm.field_value = 'PARTY' " +
                        "where org.parent_code_1='" + String.valueOf(companyCode).replace("'", "''") + "' order by org.organisation_name");
        PermissionDialogs.showSearchableListDialog("tbl_organisation_master", layoutInflater, getActivity(),
                partyField,
                companyList, "PARTY NAME", new SelectionListener() {
                    @Override
                    public void getId(String id, String name) {
                        // Picking a party ends the text-field chain by moving focus to the first
                        // status spinner.
                        partyCode = id;
                        firstStatusSpinner.requestFocus();
                    }

                    @Override
                    public void isSerial(String sno) {

                    }

                    @Override
                    public void mainId(String mainId) {

                    }
                });
    }

    /**
     * Reads all complaint_status master rows, shows their field values as spinner items and maps a
     * selected position back to the same list. Because items are added in list order, position 2
     * yields masters.get(2).getMasterCode().
     */
    public final void setupFirstStatusSpinner() {

        GeneralMasterRepository generalMasterRepository = new GeneralMasterRepository();
        // Populate the data list with the complaint status values
        List<GeneralMasterModel> masters = generalMasterRepository.queryByFilter(GeneralMasterModel.class, "master_type = 'complaint_status'", null);
        List<String> dataList = new ArrayList<>();

        // Precondition: a non-null result must hold at least one row, since get(0) is read to set
        // the default code.
        if (masters != null) {
            firstStatusCode = masters.get(0).getMasterCode();
            for (GeneralMasterModel m : masters) {
                dataList.add(m.getFieldValue());
            }
        }

        // Now, set the items in the MaterialSpinner
        firstStatusSpinner.setItems(dataList);

        // Handle item selection
        firstStatusSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Update the selected status code when an item is selected
                firstStatusCode = masters.get(position).getMasterCode();
            }
        });

    }



    /**
     * Same steps as setupFirstStatusSpinner but for the third spinner and thirdStatusCode; findId
     * calls first, second, then third, each running its own query.
     */
    public final void setupThirdStatusSpinner() {

        GeneralMasterRepository generalMasterRepository = new GeneralMasterRepository();
        // Populate the data list with the complaint status values
        List<GeneralMasterModel> masters = generalMasterRepository.queryByFilter(GeneralMasterModel.class, "master_type = 'complaint_status'", null);
        List<String> dataList = new ArrayList<>();

        if (masters != null) {
            // Requires at least one row in a non-null result; the first row's code is the default
            // until the user picks another item.
            thirdStatusCode = masters.get(0).getMasterCode();
            for (GeneralMasterModel m : masters) {
                dataList.add(m.getFieldValue());
            }
        }

        // Now, set the items in the MaterialSpinner
        thirdStatusSpinner.setItems(dataList);

        // Handle item selection
        thirdStatusSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Update the selected status code when an item is selected
                thirdStatusCode = masters.get(position).getMasterCode();
            }
        });

    }

    /**
     * Same steps as the other status spinners, storing the chosen master code in secondStatusCode.
     */
    public final void setupSecondStatusSpinner() {

        GeneralMasterRepository generalMasterRepository = new GeneralMasterRepository();
        // Populate the data list with the complaint status values
        List<GeneralMasterModel> masters = generalMasterRepository.queryByFilter(GeneralMasterModel.class, "master_type = 'complaint_status'", null);
        List<String> dataList = new ArrayList<>();

        if (masters != null) {
            // Requires at least one row in a non-null result, because get(0) supplies the default
            // code.
            secondStatusCode = masters.get(0).getMasterCode();
            for (GeneralMasterModel m : masters) {
                dataList.add(m.getFieldValue());

            }
        }

        // Now, set the items in the MaterialSpinner
        secondStatusSpinner.setItems(dataList);

        // Handle item selection
        secondStatusSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Update the selected status code when an item is selected
                secondStatusCode = masters.get(position).getMasterCode();
            }
        });

    }
}
