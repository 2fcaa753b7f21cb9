/*
 * Binds installation records, each a map from column names to strings, into cards, and opens a
 * detail dialog when a card is tapped. For every bound row it queries a local database for the
 * project name, the organisation hierarchy and the location name, using raw SQL with values
 * escaped by sqlLiteral. The five load methods form a fixed chain from MCC to location. Each
 * stores its result in a field that the next one reads to follow parent_code_1 upward, or it falls
 * back to querying orgCode at its own organisation type. Every new chain overwrites those shared
 * fields.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class InstallationAdapter2 extends RecyclerView.Adapter<InstallationAdapter2.InstallationViewHolder> {
    /**
     * Rows keyed by column name. Binding reads project_code, org_master_code, vlcc_detail,
     * installation_datetime, installation_code, location_code and location_detail, and the dialog
     * also reads other1 and other2.
     */
    public ArrayList<HashMap<String, String>> items;
    public Context context;
    public LayoutInflater inflater;
    public ProgressBar progressBar;


    public InstallationAdapter2(ArrayList<HashMap<String, String>> items, Context context, ProgressBar progressBar) {
        this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.progressBar = progressBar;
    }
    /**
     * Results of the most recent hierarchy walk, one list per level; only the first row of each is
     * used.
     */
    public ArrayList<HashMap<String, String>>  mccOrganisations;
    public ArrayList<HashMap<String, String>>  plantOrganisations;
    public ArrayList<HashMap<String, String>>  partyOrganisations;
    public ArrayList<HashMap<String, String>>  companyOrganisations;
    public ArrayList<HashMap<String, String>>  locationOrganisations;

    public String defaultNameText = "N/A";
    public String defaultDateText = "N/A";
    public String defaultCodeText = "N/A";

    /**
     * Wraps the value in single quotes and doubles inner quotes, so ab'c becomes 'ab''c'.
     * String.valueOf turns a null value into the text null, so a missing code still gives a quoted
     * literal.
     */
    private static String sqlLiteral(String value){
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    //get the tagged MCC level organisation, then walk up the hierarchy
    public void loadMccOrganisations(String orgCode, TextView mcc, TextView plant, TextView party, TextView company, TextView location){
        // Matches orgCode only if its type is the MCC entry in tbl_general_master. Whether or not
        // a match is found, control passes to loadPlantOrganisations, which reads mccOrganisations
        // to choose its query.
        OrganisationRepository organisationMasterStore = new OrganisationQuery();
        mccOrganisations = organisationMasterStore.query("select * from tbl_organisation_master where org_master_code=" + sqlLiteral(orgCode) + " AND org_master_type =(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'MCC')  order by organisation_name");
        if(mccOrganisations != null && mccOrganisations.size() != 0){
            mcc.setText(mccOrganisations.get(0).get("organisation_name"));
            loadPlantOrganisations(orgCode, mcc, plant, party, company, location);
        }else{
            loadPlantOrganisations(orgCode, mcc, plant, party, company, location);
        }
    }

    //get the parent of the MCC, or else the tagged PLANT level organisation
    public void loadPlantOrganisations(String orgCode, TextView mcc, TextView plant, TextView party, TextView company, TextView location){
        OrganisationRepository organisationMasterStore = new OrganisationQuery();
        // When an MCC was found, the plant is that MCC's parent_code_1; otherwise orgCode itself
        // is tried as a PLANT. For example, an orgCode tagged at PLANT gives an empty MCC list, so
        // the second query finds it and the walk continues upward from there.
        if(mccOrganisations != null && mccOrganisations.size() != 0){
            plantOrganisations = organisationMasterStore.query("select * from tbl_organisation_master where org_master_code =" + sqlLiteral(mccOrganisations.get(0).get("parent_code_1"))+"  order by organisation_name");
        }else{
            plantOrganisations = organisationMasterStore.query("select * from tbl_organisation_master where org_master_code=" + sqlLiteral(orgCode) + " AND org_master_type =(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'PLANT')  order by organisation_name");
        }
        if(plantOrganisations != null && plantOrganisations.size() != 0){
            plant.setText(plantOrganisations.get(0).get("organisation_name"));
            loadPartyOrganisations(orgCode, mcc, plant, party, company, location);
        }else{
            loadPartyOrganisations(orgCode, mcc, plant, party, company, location);
        }
    }

    //get the parent of the plant, or else the tagged PARTY level organisation
    public void loadPartyOrganisations(String orgCode, TextView mcc, TextView plant, TextView party, TextView company, TextView location){
        OrganisationRepository organisationMasterStore = new OrganisationQuery();
        if(plantOrganisations != null && plantOrganisations.size() != 0){
            partyOrganisations = organisationMasterStore.query("select * from tbl_organisation_master where org_master_code =" + sqlLiteral(plantOrganisations.get(0).get("parent_code_1"))+"  order by organisation_name");
        }else{
            partyOrganisations = organisationMasterStore.query("select * from tbl_organisation_master where org_master_code=" + sqlLiteral(orgCode) + " AND org_master_type =(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'PARTY')  order by organisation_name");
        }
        // The next level is loaded whether or not a party was found. A miss leaves whatever text
        // the party TextView already had.
        if(partyOrganisations != null && partyOrganisations.size() != 0){
            party.setText(partyOrganisations.get(0).get("organisation_name"));
            loadCompanyOrganisations(orgCode, mcc, plant, party, company, location);
        }else{
            loadCompanyOrganisations(orgCode, mcc, plant, party, company, location);
        }
    }

    //get the parent of the party, or else the tagged COMPANY level organisation
    public void loadCompanyOrganisations(String orgCode, TextView mcc, TextView plant, TextView party, TextView company, TextView location){
        OrganisationRepository organisationMasterStore = new OrganisationQuery();
        if(partyOrganisations != null && partyOrganisations.size() != 0){
            companyOrganisations = organisationMasterStore.query("select * from tbl_organisation_master where org_master_code =" + sqlLiteral(partyOrganisations.get(0).get("parent_code_1"))+"  order by organisation_name");
        }else{
            companyOrganisations = organisationMasterStore.query("select * from tbl_organisation_master where org_master_code=" + sqlLiteral(orgCode) + " AND org_master_type =(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'COMPANY')  order by organisation_name");
        }
        if(companyOrganisations != null && companyOrganisations.size() != 0){
            company.setText(companyOrganisations.get(0).get("organisation_name"));
            loadLocationOrganisations(orgCode, mcc, plant, party, company, location);
        }else{
            loadLocationOrganisations(orgCode, mcc, plant, party, company, location);
        }
    }

    //get the location level organisation
    public void loadLocationOrganisations(String orgCode, TextView mcc, TextView plant, TextView party, TextView company, TextView location){
        OrganisationRepository organisationMasterStore = new OrganisationQuery();
        // This last level stores its result but writes no TextView, so the location argument
        // passed along the chain is never set here. The location name shown on the card comes from
        // the tbl_location lookup in onBindViewHolder.
        if(companyOrganisations != null && companyOrganisations.size() != 0){
            locationOrganisations = organisationMasterStore.query("select * from tbl_organisation_master where org_master_code =" + sqlLiteral(companyOrganisations.get(0).get("parent_code_1"))+"  order by organisation_name");
        }else{
            locationOrganisations = organisationMasterStore.query("select * from tbl_organisation_master where org_master_code=" + sqlLiteral(orgCode) + " AND org_master_type =(select master_code from tbl_general_master where master_type='ORGANIZATION_TYPE' and field_value = 'LOCATION')  order by organisation_name");
        }
    }

    public String formatDate(String dateString){
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // Dashes become slashes so the Date(String) parser accepts a dash-separated year, month
        // and day value, which is then printed as day-month-year. A null or unparseable string
        // throws; during binding, the catch in onBindViewHolder absorbs it.
        Date date = new Date(dateString.replaceAll("-", "/"));
        String formattedDateString = outputFormat.format(date);
        return formattedDateString;
    }

    @Override
    public void onBindViewHolder(InstallationViewHolder holder, int position) {
        // Any exception below, such as a missing project row or an unparseable date, is printed
        // and ends binding at that point, so later views of this row and the click listener are
        // not set.
        try{
            holder.cardView.setOnClickListener(null);
            holder.projectName.setText(defaultNameText);
            holder.mccName.setText(defaultNameText);
            holder.plantName.setText(defaultNameText);
            holder.partyName.setText(defaultNameText);
            holder.companyName.setText(defaultNameText);
            holder.vlccDetail.setText(defaultNameText);
            holder.installationDate.setText(defaultDateText);
            holder.installationCode.setText(defaultCodeText);
            holder.locationName.setText(defaultNameText);
            holder.locationDetail.setText(defaultNameText);
            HashMap<String, String> entry = items.get(position);


            ProjectRepository projectMasterStore = new ProjectRepository();
            // Only the first matching project is shown, and the dialog below reuses the same
            // projects list.
            ArrayList<HashMap<String, String>> projects = projectMasterStore.query("select * from tbl_project where project_code ="+sqlLiteral(entry.get("project_code"))+" order by project_name");
            holder.projectName.setText(projects.get(0).get("project_name"));

            //filter organsation and location using working path
            ArrayList<HashMap<String, String>> partyOrganisations = new ArrayList<>();
            ArrayList<HashMap<String, String>> companyOrganisations = new ArrayList<>();
            ArrayList<HashMap<String, String>> locationOrganisations = new ArrayList<>();
            // Runs the whole organisation chain, which fills the card's MCC, plant, party and
            // company views as each level is found.
            loadMccOrganisations(entry.get("org_master_code"), holder.mccName, holder.plantName, holder.partyName, holder.companyName, holder.locationName);

            holder.vlccDetail.setText(entry.get("vlcc_detail"));
            holder.installationDate.setText(formatDate(entry.get("installation_datetime")));
            holder.installationCode.setText(entry.get("installation_code"));

            LocationMasterStore locationMasterStore = new LocationMasterStore();
            ArrayList<HashMap<String, String>> locations = locationMasterStore.query("select * from tbl_location where locationCode="+sqlLiteral(entry.get("location_code")));
            // The location name falls back to N/A when the query returns null or its first row has
            // no columns.
            if(locations != null && locations.size() != 0 && locations.get(0).size() != 0){
                holder.locationName.setText(locations.get(0).get("locationName"));

            }else{
                holder.locationName.setText("N/A");
            }
            if(!(TextUtils.isEmpty(entry.get("location_detail")))){
                holder.locationDetail.setText(entry.get("location_detail"));

            }else{
                holder.locationDetail.setText("N/A");
            }

            GeneralMasterRepository generalMasterStore = new GeneralMasterRepository();
            // The listener captures entry and projects from this bind, so the dialog shows the row
            // as it was when bound.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog dialog = new Dialog(context, R.style.FullScreenDialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // installation_detail_dialog must contain every id looked up below; a missing
                    // view is null and fails when its text is set.
                    dialog.setContentView(R.layout.installation_detail_dialog);

                    final RecyclerView productList = dialog.findViewById(R.id.productList);

                    final TextView closeDetail = dialog.findViewById(R.id.detailClose);
                    final TextView installationCode = dialog.findViewById(R.id.installationCodeDetail);
                    final TextView installationDate = dialog.findViewById(R.id.installationDate);
                    final TextView projectName = dialog.findViewById(R.id.projectNameDetail);
                    final TextView locationName = dialog.findViewById(R.id.locationName);
                    final TextView companyName = dialog.findViewById(R.id.companyName);
                    final TextView partyName = dialog.findViewById(R.id.partyName);
                    final TextView plantName = dialog.findViewById(R.id.plantName);
                    final TextView mccName = dialog.findViewById(R.id.mccNameDetail);
                    final TextView vlccDetail = dialog.findViewById(R.id.vlccDetail);
                    final TextView other1Detail = dialog.findViewById(R.id.other1);
                    final TextView other2Detail = dialog.findViewById(R.id.other2);

                    final TextView locationDetail = dialog.findViewById(R.id.locationDetail);
                    // The dialog runs the organisation chain again against its own views, which
                    // overwrites the shared level fields. Here the location-detail view is passed
                    // in the location slot.
                    loadMccOrganisations(entry.get("org_master_code"), mccName, plantName, partyName, companyName, locationDetail);
                    LocationMasterStore locationMasterStore = new LocationMasterStore();
                    ArrayList<HashMap<String, String>> locations = locationMasterStore.query("select * from tbl_location where locationCode="+sqlLiteral(entry.get("location_code")));
                    if(locations != null && locations.size() != 0 && locations.get(0).size() != 0){
                        locationName.setText(locations.get(0).get("locationName"));

                    }else{
                        locationName.setText("N/A");
                    }
                    locationDetail.setText(TextUtils.isEmpty(entry.get("location_detail")) ? "N/A" : entry.get("location_detail"));


                    // other1 and other2 appear only in the dialog, not on the card.
                    vlccDetail.setText(entry.get("vlcc_detail"));
                    other1Detail.setText(entry.get("other1"));
                    other2Detail.setText(entry.get("other2"));

                    installationCode.setText(entry.get("installation_code"));
                    installationDate.setText(formatDate(entry.get("installation_datetime")));
                    projectName.setText(projects.get(0).get("project_name"));

                    //products
                    InstallationDetailRepository installationDetailRepository = new InstallationDetailRepository();
                    // Product rows for this installation are listed through ProductListAdapter in
                    // a vertical LinearLayoutManager inside the dialog.
                    ArrayList<HashMap<String, String>> installationDetails = installationDetailRepository.query("select * from tbl_installation_detail where installation_code="+sqlLiteral(entry.get("installation_code")));
                    ProductListAdapter adapter2 = new ProductListAdapter(installationDetails, context);
                    productList.setLayoutManager(new LinearLayoutManager(context));
                    productList.setAdapter(adapter2);


                    closeDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            });
        } catch(Exception e){e.printStackTrace();}
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each card inflates installation_card_new, and the holder looks up its views once.
     */
    @Override
    public InstallationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.installation_card_new, parent, false);
        return new InstallationViewHolder(view);
    }

    /**
     * Replaces the list reference and redraws every card, which runs all the database lookups
     * again on bind.
     */
    public void setItems(ArrayList<HashMap<String, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Caches the card's views. Its onClick is not registered here; taps are handled by the
     * listener set on cardView in onBindViewHolder.
     */
    public class InstallationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cardView;
        public TextView projectName;
        public TextView companyName;
        public TextView detailView;
        public TextView partyName;
        public TextView mccName;
        public TextView plantName;
        public TextView vlccDetail;
        public TextView locationName;
        public TextView locationDetail;
        public TextView installationCode;
        public TextView installationDate;

        public InstallationViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            projectName = itemView.findViewById(R.id.projectName);
            companyName = itemView.findViewById(R.id.companyName);
            partyName = itemView.findViewById(R.id.partyName);
            plantName = itemView.findViewById(R.id.plantName);
            mccName = itemView.findViewById(R.id.mccName);
            vlccDetail = itemView.findViewById(R.id.vlccDetail);
            locationName = itemView.findViewById(R.id.locationName);
            installationCode = itemView.findViewById(R.id.installationCode);
            installationDate = itemView.findViewById(R.id.installationDate);
            detailView = itemView.findViewById(R.id.detailView);
            locationDetail = itemView.findViewById(R.id.locationDetail);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
