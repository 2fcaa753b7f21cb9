/*
 * The attendance days of PunchInOutFragment, one row each with the date, in time and out time.
 * setItems keeps the list by reference: the fragment refills that same list later and calls
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.util.model.PunchINOUTModel;

import java.util.ArrayList;
import java.util.List;

public class PunchListAdapter extends RecyclerView.Adapter<PunchListAdapter.PunchViewHolder> {
    public Context context;
    public List<PunchINOUTModel.Datum> items = new ArrayList<>();

    public PunchListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<PunchINOUTModel.Datum> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public PunchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_punch_list, parent, false);
        return new PunchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PunchViewHolder holder, int position) {
        PunchINOUTModel.Datum datum = items.get(position);
        holder.dateView.setText(datum.getDate());
        holder.inTimeView.setText(datum.getInTime());
        holder.outTimeView.setText(datum.getOutTime());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class PunchViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView, inTimeView, outTimeView;

        public PunchViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.punch_date);
            inTimeView = view.findViewById(R.id.punch_in_time);
            outTimeView = view.findViewById(R.id.punch_out_time);
        }
    }
}
