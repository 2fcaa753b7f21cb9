/*
 * Rows of the trip request list: dates, purpose, travelling mode, advance amount and status,
 * with an edit icon. A tap on the row reports OnTripItemClick and a tap on the icon
 * onTripDetailsEdit, each with the row position, to the listener given with the list. The list
 * is kept by reference, so rows the owner adds after setTrips show on the next layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.triprequest.model.TripRequest;

import java.util.ArrayList;
import java.util.List;

public class TripListAdapter extends RecyclerView.Adapter<TripListAdapter.TripHolder> {
    private List<TripRequest> trips = new ArrayList<>();
    private TripDetailsEventsListener listener;

    public List<TripRequest> getTrips() {
        return trips;
    }

    public void setTrips(List<TripRequest> trips, TripDetailsEventsListener listener) {
        this.trips = trips;
        this.listener = listener;
        notifyDataSetChanged();
    }

    @Override
    public TripHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TripHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trip, parent, false));
    }

    @Override
    public void onBindViewHolder(TripHolder holder, int position) {
        TripRequest trip = trips.get(position);
        holder.dates.setText(trip.getFromDate() + " - " + trip.getToDate());
        holder.purpose.setText(trip.getPurpose());
        holder.mode.setText(trip.getTravellingMode());
        holder.amount.setText(trip.getAdvanceAmount());
        holder.status.setText(trip.getStatus());
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    public class TripHolder extends RecyclerView.ViewHolder {
        public TextView dates, purpose, mode, amount, status;
        public ImageView edit;

        public TripHolder(View itemView) {
            super(itemView);
            dates = itemView.findViewById(R.id.trip_dates);
            purpose = itemView.findViewById(R.id.trip_purpose);
            mode = itemView.findViewById(R.id.trip_mode);
            amount = itemView.findViewById(R.id.trip_amount);
            status = itemView.findViewById(R.id.trip_status);
            edit = itemView.findViewById(R.id.trip_edit);
            itemView.setOnClickListener(v -> {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.OnTripItemClick(getAdapterPosition(), v);
                }
            });
            edit.setOnClickListener(v -> {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onTripDetailsEdit(getAdapterPosition(), v);
                }
            });
        }
    }
}
