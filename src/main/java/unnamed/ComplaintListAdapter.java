/*
 * Lists complaint records in a RecyclerView and opens a detail dialog for one complaint. Each row
 * is filled from its own map, then completed by three local lookups (complaint type, project,
 * location) through queryExecutor. A click passes the row map and the project name shown to
 * showComplaintDialog. That dialog starts a network fetch whose result parseComplaints later
 * stores on the main thread, reads detail rows from tbl_complaint_detail, and walks an
 * organisation chain of MCC, plant, party and company. The four chain methods must run in that
 * order, since each reads the list field the one before it wrote.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

import in.galtetro.servicesupport.model.ComplainDetailsModel;
import in.galtetro.servicesupport.util.model.HttpResponseList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplaintListAdapter extends RecyclerView.Adapter<ComplaintListAdapter.ComplaintViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<HashMap<String, String>> items;
    /**
     * Lookup results written by the organisation chain and by onBindViewHolder. They are adapter
     * fields shared by every row and dialog, so each new bind or dialog overwrites them and only
     * the latest results remain.
     */
    public ArrayList<HashMap<String, String>> mccOrganisations, plantOrganisations, partyOrganisations, companyOrganisations;
    public ArrayList<HashMap<String, String>> projects, complaintTypes, locations;

    /**
     * Runs the complaint type, project and location lookups for every bound row.
     */
    public DbQuery queryExecutor;

    public ComplaintListAdapter(ArrayList<HashMap<String, String>> dailyPlanArray, Context ctx) {
        items = dailyPlanArray;
        context = ctx;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        queryExecutor = new ProjectRepository();
    }

    @NonNull
    @Override
    public ComplaintViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView adds the row view to the parent itself, so it is inflated with attachToRoot
        // false and the parent is used only for layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complaint_list, parent, false);
        return new ComplaintViewHolder(view);
    }

    /**
     * Each position reports its own view type, so a holder is only ever reused for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fills a row in two phases. The first try hides the three action buttons, wires the View
     * button and the card to the same dialog, and sets date, code and VLCC name; any exception
     * there returns early and skips the lookups. Each lookup then runs in its own try, so an empty
     * result (get(0) throws) leaves only that one text view unchanged.
     */
    @Override
    public void onBindViewHolder(@NonNull final ComplaintViewHolder holder, final int p1) {
        final HashMap<String, String> item;
        try {
            holder.secondButton.setVisibility(View.GONE);
            holder.firstButton.setVisibility(View.GONE);
            holder.thirdButton.setVisibility(View.GONE);
            holder.viewButton.setText("View");
            item = items.get(p1);
            // The listener reads projectNameText at click time, not at bind time, so it passes the
            // name that the project lookup below sets on this holder.
            holder.viewButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View p1) {
                    try {
                        showComplaintDialog(item, holder.projectNameText.getText().toString());
                    } catch (Exception e) {
                        showComplaintDialog(item, holder.projectNameText.getText().toString());
                        e.printStackTrace();
                    }

                }
            });

            holder.card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View p1) {
                    try {
                        showComplaintDialog(item, holder.projectNameText.getText().toString());
                    } catch (Exception e) {
                        showComplaintDialog(item, holder.projectNameText.getText().toString());
                        e.printStackTrace();
                    }

                }
            });

            holder.datetimeText.setText(PermissionDialogs.convertYmdToDmy(item.get("complaint_datetime")));
            holder.complaintCodeText.setText(item.get("complaint_code"));
            holder.vlccNameText.setText(item.get("vlcc_name"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // complaint_type holds a master_code of tbl_general_master, and the first row's
            // field_value is shown. Because the value goes through sqlLiteral, a missing key is
            // matched as the text 'null' and simply finds no row.
            complaintTypes = queryExecutor.query("select * from tbl_general_master where master_code=" + sqlLiteral(item.get("complaint_type")) + " order by field_value");
            holder.complaintTypeText.setText(complaintTypes.get(0).get("field_value"));
        } catch (Exception ignored) {
        }
        try {
            // Same pattern keyed on project_code; the name set here is what a later click passes
            // to the dialog.
            projects = queryExecutor.query("select * from tbl_project where project_code =" + sqlLiteral(item.get("project_code")) + " order by project_name");
            holder.projectNameText.setText(projects.get(0).get("project_name"));
        } catch (Exception ignored) {
        }
        try {
            // tbl_location uses the camel-case columns locationCode and locationName, unlike the
            // snake_case keys of the row map.
            locations = queryExecutor.query("select * from tbl_location where locationCode =" + sqlLiteral(item.get("location_code")) + " order by locationName");
            holder.locationNameText.setText(locations.get(0).get("locationName"));
        } catch (Exception ignored) {
        }

    }

    /**
     * Caches the row's views once per holder, so binding does not search the view tree again.
     */
    public class ComplaintViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView datetimeText, projectNameText, locationNameText, complaintCodeText, statusText, vlccNameText, complaintTypeText;
        public Button firstButton, secondButton, thirdButton, viewButton;
        public CardView card;

        public ComplaintViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.complaint_card);

            viewButton = itemView.findViewById(R.id.view_button);
            projectNameText = itemView.findViewById(R.id.project_name_text);
            complaintCodeText = itemView.findViewById(R.id.complaint_code_text);
            statusText = itemView.findViewById(R.id.status_text);
            datetimeText = itemView.findViewById(R.id.status_time_text);
            complaintTypeText = itemView.findViewById(R.id.complaint_type_text);
            firstButton = itemView.findViewById(R.id.first_action_button);
            secondButton = itemView.findViewById(R.id.second_action_button);
            thirdButton = itemView.findViewById(R.id.submit_complaint_button);
            locationNameText = itemView.findViewById(R.id.location_name_text);
            vlccNameText = itemView.findViewById(R.id.vlcc_name_text);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Builds and shows the detail dialog for one complaint. The fetch starts first but its result
     * is posted to the main thread, so it cannot land before this method returns. The fields here
     * therefore come from what tbl_complaint_detail already holds, and rows stored by that fetch
     * are only seen by a later dialog.
     */
    public void showComplaintDialog(final HashMap<String, String> details, String projectName) {
        fetchComplaintDetails(details.get("complaint_code"));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.dialog_complaint_details, null);
        Button closeButton = (Button) dialogView.findViewById(R.id.close_button);
        Button submitButton = (Button) dialogView.findViewById(R.id.submit_complaint_button);
        TextView statusText = (TextView) dialogView.findViewById(R.id.status_time_text);
        TextView titleText = (TextView) dialogView.findViewById(R.id.title);
        TextView timeText = (TextView) dialogView.findViewById(R.id.time);
        ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.dialog_progress);
        TextView complaintCodeText = (TextView) dialogView.findViewById(R.id.complaint_code_text);
        TextView projectNameText = (TextView) dialogView.findViewById(R.id.project_name_text);
        EditText remarks = (EditText) dialogView.findViewById(R.id.remarks_input);
        RecyclerView complaintNumbers = (RecyclerView) dialogView.findViewById(R.id.complaint_numbers_list);
        TextView reportNumber = (TextView) dialogView.findViewById(R.id.report_number_text);
        TextView companyText = (TextView) dialogView.findViewById(R.id.company_text);
        TextView partyText = (TextView) dialogView.findViewById(R.id.party_text);
        TextView plantText = (TextView) dialogView.findViewById(R.id.plant_text);
        TextView mccText = (TextView) dialogView.findViewById(R.id.mcc_text);
        LinearLayout reports = (LinearLayout) dialogView.findViewById(R.id.reports_layout);
        LinearLayout recyclerLayout = (LinearLayout) dialogView.findViewById(R.id.recycler_layout);

        titleText.setText("Complaint");
        remarks.setClickable(false);
        recyclerLayout.setVisibility(View.GONE);
        projectNameText.setText(projectName);
        // The dialog is created before the detail block so that it can be handed to
        // ComplaintDetailAdapter.
        final Dialog dialog = new Dialog(context, R.style.FullScreenDialog);
        try {
            // Only the first detail row fills the code, status time and remarks, while all rows go
            // to the list adapter. An empty result makes get(0) throw, which skips the adapter
            // setup but still lets the organisation lookup and display continue.
            ArrayList<HashMap<String, String>> complaintDetails = new ComplainDetailsWriterImpl().getMccList("select * from tbl_complaint_detail where complaint_code=" + sqlLiteral(details.get("complaint_code")));
            complaintCodeText.setText(complaintDetails.get(0).get("complaint_code"));
            statusText.setText(PermissionDialogs.convertYmdToDmy(complaintDetails.get(0).get("status_datetime")));
            remarks.setText(complaintDetails.get(0).get("remarks"));
            ComplaintDetailAdapter cd = new ComplaintDetailAdapter(complaintDetails, context, dialog);
            complaintNumbers.setLayoutManager(new LinearLayoutManager(context));
            complaintNumbers.setAdapter(cd);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the chain that fills the MCC, plant, party and company names from the row's
        // org_master_code.
        loadMccOrganisation(details.get("org_master_code"), mccText, plantText, partyText, companyText);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                dialog.dismiss();
            }
        });

        // Tapping the report number only closes the dialog.
        reportNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View p1) {

                dialog.dismiss();
            }
        });

        // Android requires window features to be requested before content is set, so this call
        // must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Sends the complaint code to the server and, on success, stores the returned detail rows in
     * the local database through parseComplaints.
     */
    public void fetchComplaintDetails(String complaintCode) {
        HttpRequestClient client = new HttpRequestClient();
        final ArrayList<HashMap<String, String>> projectDetails = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("complaintCode", complaintCode);
        PreferenceUtils.putStringPreference(context, Constants.PREF_COMPLAINT_KEY, Constants.PREF_COMPLAINT_VALUE);
        client.send(params, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponseList response) {
                try {
                    Log.e("Master List", "" + response.getData());
                    // Posting to the main looper makes parseComplaints run on the main thread,
                    // whichever thread delivers onSuccess. The try covers only the logging and the
                    // posting, not the parsing.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            updateDetails(ComplaintListAdapter.this, response.getData());
                        }
                    };
                    mainHandler.post(myRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Turns any value into a quoted SQL string literal: sqlEscapeString wraps it in single quotes
     * and doubles inner ones, so it's becomes 'it''s'. A null value first becomes the text null,
     * giving 'null'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Static bridge used by the posted runnable; it only forwards to parseComplaints on the given
     * adapter.
     */
    public static void updateDetails(ComplaintListAdapter serviceReports, List<Map<String, Object>> data) {
        serviceReports.parseComplaints(data);
    }

    /**
     * Converts each server map into a ComplainDetailsModel and inserts it through
     * ComplainDetailsWriterImpl. The eight required keys call toString directly, so a row missing
     * one is skipped and the loop goes on with the next row. Only isApproved
     * may be absent, which leaves it unset. An insert failure is logged and the loop moves on.
     */
    public final void parseComplaints(List<Map<String, Object>> projectList) {
        ComplainDetailsService complainDetailService = new ComplainDetailsWriterImpl();
        for (Map<String, Object> project : projectList) {
            ComplainDetailsModel projectModel = new ComplainDetailsModel();
            try {
                projectModel.setComplaintCode(project.get("complaintCode").toString());
                projectModel.setComplaintDetailCode(project.get("complaintDetailCode").toString());
                projectModel.setMachineCode(project.get("machineCode").toString());
                projectModel.setComplaintStatus(project.get("complaintStatus").toString());
                projectModel.setMachineSrNo(project.get("machineSrNo").toString());
                projectModel.setRemarks(project.get("remarks").toString());
                projectModel.setUserCode(project.get("userCode").toString());
                projectModel.setStatusDatetime(project.get("statusDatetime").toString());
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            try {
                projectModel.setIsApproved(project.get("isApproved").toString());
            } catch (Exception e) {

            }
            try {
                complainDetailService.insertComplain(projectModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * First link of the organisation chain. It looks for an organisation of type MCC with the
     * given code and shows its name. Either way it goes on to the plant step, which reads
     * mccOrganisations to decide how to search.
     */
    public void loadMccOrganisation(String orgMasterCode, final TextView mccText, final TextView plantText, final TextView partyText, final TextView companyText) {
        final OrganisationRepository organisationQuery = new OrganisationQuery();
        mccOrganisations = organisationQuery.query("select * from tbl_organisation_master where org_master_code=" + sqlLiteral(orgMasterCode) + " AND org_master_type =(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'MCC')  order by organisation_name");
        if (mccOrganisations != null && mccOrganisations.size() != 0) {
            mccText.setText(mccOrganisations.get(0).get("organisation_name"));
            loadPlantOrganisation(orgMasterCode, mccText, plantText, partyText, companyText);
        } else {
            loadPlantOrganisation(orgMasterCode, mccText, plantText, partyText, companyText);
        }
    }

    public void loadPlantOrganisation(String orgMasterCode, final TextView mccText, final TextView plantText, final TextView partyText, final TextView companyText) {
        final OrganisationRepository organisationQuery = new OrganisationQuery();
        // If an MCC was found, the plant is the organisation whose code equals the MCC's
        // parent_code_1; otherwise the given code itself is tried as a PLANT. Example: if
        // orgMasterCode names a plant, the MCC query is empty, this falls to the PLANT query, and
        // party and company are then reached through parent_code_1.
        if (mccOrganisations != null && mccOrganisations.size() != 0) {
            plantOrganisations = organisationQuery.query("select * from tbl_organisation_master where org_master_code ="+sqlLiteral(mccOrganisations.get(0).get("parent_code_1"))+" order by organisation_name");
        } else {
            plantOrganisations = organisationQuery.query("select * from tbl_organisation_master where org_master_code=" + sqlLiteral(orgMasterCode) + " AND org_master_type =(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'PLANT')  order by organisation_name");

        }
        if (plantOrganisations != null && plantOrganisations.size() != 0) {
            plantText.setText(plantOrganisations.get(0).get("organisation_name"));
            loadPartyOrganisation(orgMasterCode, mccText, plantText, partyText, companyText);
        } else {
            loadPartyOrganisation(orgMasterCode, mccText, plantText, partyText, companyText);
        }
    }

    public void loadPartyOrganisation(String orgMasterCode, final TextView mccText, final TextView plantText, final TextView partyText, final TextView companyText) {
        final OrganisationRepository organisationQuery = new OrganisationQuery();
        // Same rule one level up: the party is the plant's parent_code_1 when a plant was found,
        // otherwise the given code is tried as a PARTY.
        if (plantOrganisations != null && plantOrganisations.size() != 0) {
            partyOrganisations = organisationQuery.query("select * from tbl_organisation_master where org_master_code ="+sqlLiteral(plantOrganisations.get(0).get("parent_code_1"))+" order by organisation_name");
        } else {
            partyOrganisations = organisationQuery.query("select * from tbl_organisation_master where org_master_code=" + sqlLiteral(orgMasterCode) + " AND org_master_type =(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'PARTY')  order by organisation_name");

        }
        if (partyOrganisations != null && partyOrganisations.size() != 0) {
            partyText.setText(partyOrganisations.get(0).get("organisation_name"));
            loadCompanyOrganisation(orgMasterCode, mccText, plantText, partyText, companyText);
        } else {
            loadCompanyOrganisation(orgMasterCode, mccText, plantText, partyText, companyText);
        }
    }

    public void loadCompanyOrganisation(String orgMasterCode, final TextView mccText, final TextView plantText, final TextView partyText, final TextView companyText) {
        final OrganisationRepository organisationQuery = new OrganisationQuery();
        // Last link: the company is the party's parent_code_1, otherwise the given code is tried
        // as a COMPANY. It calls nothing further, and when nothing is found companyText keeps the
        // text it was inflated with.
        if (partyOrganisations != null && partyOrganisations.size() != 0) {
            companyOrganisations = organisationQuery.query("select * from tbl_organisation_master where org_master_code ="+sqlLiteral(partyOrganisations.get(0).get("parent_code_1"))+" order by organisation_name");
        } else {
            companyOrganisations = organisationQuery.query("select * from tbl_organisation_master where org_master_code=" + sqlLiteral(orgMasterCode) + " AND org_master_type =(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'COMPANY')  order by organisation_name");

        }
        if (companyOrganisations != null && companyOrganisations.size() != 0) {
            companyText.setText(companyOrganisations.get(0).get("organisation_name"));
        }
    }


    /**
     * The list screen's progress bar, hidden while the adapter shows rows.
     */
    public ProgressBar progressBar;

    public ComplaintListAdapter(ArrayList<HashMap<String, String>> dailyPlanArray, Context ctx, ProgressBar progressBar) {
        this(dailyPlanArray, ctx);
        this.progressBar = progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows another list, such as the search result, in place of the current rows.
     */
    public void updateList(ArrayList<HashMap<String, String>> list) {
        items = list;
        notifyDataSetChanged();
    }
}
