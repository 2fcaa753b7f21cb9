/*
 * The organisation rows of the trip request form. Each row is a map whose organisation,
 * priority, region and travelling mode hold "code-name"; the row shows the name part with the
 * dates and purpose. A tap on the row reports OnTripItemClick (the form opens the row for
 * editing) and the delete icon OnTripDeleteOrganizationClick, with the row position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TripDetailsAdapter extends RecyclerView.Adapter<TripDetailsAdapter.DetailHolder> {
    private ArrayList<HashMap<String, String>> items = new ArrayList<>();
    private TripDetailsEventsListener listener;

    public void setItems(ArrayList<HashMap<String, String>> items, TripDetailsEventsListener listener) {
        this.items = items;
        this.listener = listener;
        notifyDataSetChanged();
    }

    /**
     * The name part of a "code-name" value; a value without a hyphen is shown whole.
     */
    private static String namePart(String value) {
        if (value == null) {
            return "";
        }
        int dash = value.indexOf('-');
        return dash >= 0 ? value.substring(dash + 1) : value;
    }

    @Override
    public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trip_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailHolder holder, int position) {
        HashMap<String, String> row = items.get(position);
        holder.organisation.setText(namePart(row.get("orgMasterCode")));
        holder.dates.setText(row.get("fromDate") + " - " + row.get("toDate"));
        holder.purpose.setText(row.get("purpose"));
        holder.priority.setText(namePart(row.get("priority")));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DetailHolder extends RecyclerView.ViewHolder {
        public TextView organisation, dates, purpose, priority;
        public ImageView delete;

        public DetailHolder(View itemView) {
            super(itemView);
            organisation = itemView.findViewById(R.id.trip_detail_organisation);
            dates = itemView.findViewById(R.id.trip_detail_dates);
            purpose = itemView.findViewById(R.id.trip_detail_purpose);
            priority = itemView.findViewById(R.id.trip_detail_priority);
            delete = itemView.findViewById(R.id.trip_detail_delete);
            itemView.setOnClickListener(v -> {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.OnTripItemClick(getAdapterPosition(), v);
                }
            });
            delete.setOnClickListener(v -> {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.OnTripDeleteOrganizationClick(getAdapterPosition(), v);
                }
            });
        }
    }
}
