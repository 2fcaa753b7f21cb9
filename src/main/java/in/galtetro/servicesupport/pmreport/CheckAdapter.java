/*
 * The machine names of a PM report as a horizontal tab strip. A tapped tab becomes the selected
 * one (on date_background); in PmReportActivity the tap also shows that machine's section through
 * selectedClick. PmReportDetailsActivity reads the taps through its own item touch listener.
 */
package in.galtetro.servicesupport.pmreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

import java.util.List;

public class CheckAdapter extends RecyclerView.Adapter<CheckAdapter.CheckViewHolder> {
    public Context context;
    public List<String> names;
    public PmReportActivity reportActivity;
    public PmReportDetailsActivity detailsActivity;
    public int selectedPosition = 0;

    public CheckAdapter(Context context, List<String> names, PmReportActivity reportActivity, PmReportDetailsActivity detailsActivity) {
        this.context = context;
        this.names = names;
        this.reportActivity = reportActivity;
        this.detailsActivity = detailsActivity;
    }

    @Override
    public CheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_check, parent, false);
        return new CheckViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckViewHolder holder, int position) {
        holder.nameView.setText(names.get(position));
        if (position == selectedPosition) {
            holder.nameView.setBackgroundResource(R.drawable.date_background);
        } else {
            holder.nameView.setBackgroundResource(R.color.transparent);
        }
        holder.itemView.setOnClickListener(v -> select(holder.getAdapterPosition()));
    }

    public void select(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
        if (reportActivity != null) {
            reportActivity.selectedClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return names == null ? 0 : names.size();
    }

    public static class CheckViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public CheckViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.check_name);
        }
    }
}
