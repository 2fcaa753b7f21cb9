/*
 * Binds each PmReport to a layout_pm_report row showing its number, date, project, location, VLCC
 * code and name, and performance. The location name is not stored in the report, so each bind
 * looks it up by locationCode in the local tbl_location table through LocationMasterStore.
 * Scrolling therefore runs one query for each row bound.
 */
package in.galtetro.servicesupport.pmreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.LocationMasterStore;
import unnamed.LocationQuery;

public class PmReportListAdapter extends RecyclerView.Adapter<PmReportListAdapter.viewHolder> {
    private ArrayList<PmReport> arrayList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows of the most recent lookup, overwritten on every bind; only row 0 is read.
     */
    public ArrayList<HashMap<String, String>>locationList;
    public LocationQuery location;
    public PmReportListAdapter(ArrayList<PmReport> arrayList, Context context ) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, so the item count and rows follow the caller's list.
        this.arrayList = arrayList;
        this.context = context;
        location = new LocationMasterStore();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class viewHolder extends RecyclerView.ViewHolder {
        public TextView txtPmNo, txtDate, txtLocation, txtVLCCode, txtProjectName, txtPerformance, txtVLCC;

        public viewHolder(View view) {
            super(view);
            txtPerformance = view.findViewById(R.id.pm_result);
            txtPmNo = view.findViewById(R.id.pm_no);
            txtDate = view.findViewById(R.id.pm_date);
            txtProjectName = view.findViewById(R.id.project_name);
            txtLocation = view.findViewById(R.id.location_name);
            txtVLCCode = view.findViewById(R.id.vlcc_code);
            txtVLCC = view.findViewById(R.id.vlcc_name);
        }
    }

    @Override
    public void onBindViewHolder(PmReportListAdapter.viewHolder viewHolder, final int i) {
        final PmReport model = arrayList.get(i);

        viewHolder.txtPmNo.setText(model.getPmsMasterCode());
        viewHolder.txtDate.setText(model.getPmsDate());
        viewHolder.txtProjectName.setText(model.getProjectName());

        try {
            // doubles single quotes so the code cannot break out of its SQL string literal
            String locationCode = String.valueOf(model.getLocationCode()).replace("'", "''");
            locationList = location.query("select * from tbl_location where locationCode ='"+locationCode+"' order by locationName");
            // An empty result makes get(0) throw, and the catch below absorbs it.
            viewHolder.txtLocation.setText(locationList.get(0).get("locationName"));

        } catch (Exception e) {
            // location stays blank when it cannot be found
            viewHolder.txtLocation.setText("");
        }
        viewHolder.txtVLCCode.setText(model.getVlccCode());
        viewHolder.txtVLCC.setText(model.getVlccName());
        viewHolder.txtPerformance.setText(model.getPmsPerformance());
    }

    @Override
    public PmReportListAdapter.viewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_pm_report, viewGroup, false);
        return new PmReportListAdapter.viewHolder(itemView);
    }
}
