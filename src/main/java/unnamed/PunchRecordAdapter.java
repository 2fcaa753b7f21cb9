/*
 * The tbl_punch_in_out rows of PunchInOutListActivity: date_time, in or out (ispunch "1" is in),
 * the position (lat, long) and whether the row is synced (issync "1"). The progress bar is hidden
 * once the rows are attached.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PunchRecordAdapter extends RecyclerView.Adapter<PunchRecordAdapter.RecordViewHolder> {
    public ArrayList<HashMap<String, String>> records;
    public Context context;
    public ProgressBar progressBar;

    public PunchRecordAdapter(ArrayList<HashMap<String, String>> records, Context context, ProgressBar progressBar) {
        this.records = records;
        this.context = context;
        this.progressBar = progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_punch_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        HashMap<String, String> row = records.get(position);
        holder.dateTimeView.setText(row.get("date_time"));
        holder.punchView.setText("1".equals(row.get("ispunch")) ? "Punch In" : "Punch Out");
        holder.latLongView.setText(row.get("lat") + "," + row.get("long"));
        holder.syncView.setText("1".equals(row.get("issync")) ? "Synced" : "Not synced");
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView dateTimeView, punchView, latLongView, syncView;

        public RecordViewHolder(View view) {
            super(view);
            dateTimeView = view.findViewById(R.id.record_date_time);
            punchView = view.findViewById(R.id.record_punch);
            latLongView = view.findViewById(R.id.record_lat_long);
            syncView = view.findViewById(R.id.record_sync);
        }
    }
}
