/*
 * The organisation rows of a trip in the trip details dialog: organisation, dates, purpose and
 * priority, read only. The list is kept by reference, so rows the dialog adds after setDetails
 * show on the next layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.triprequest.model.OrganizationDetail;

import java.util.ArrayList;
import java.util.List;

public class OrganizationDetailAdapter extends RecyclerView.Adapter<OrganizationDetailAdapter.DetailHolder> {
    private List<OrganizationDetail> details = new ArrayList<>();

    public void setDetails(List<OrganizationDetail> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_organization_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailHolder holder, int position) {
        OrganizationDetail detail = details.get(position);
        holder.organisation.setText(detail.getOrganisationName());
        holder.dates.setText(detail.getFromDate() + " - " + detail.getToDate());
        holder.purpose.setText(detail.getPurpose());
        holder.priority.setText(detail.getPriority());
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public class DetailHolder extends RecyclerView.ViewHolder {
        public TextView organisation, dates, purpose, priority;

        public DetailHolder(View itemView) {
            super(itemView);
            organisation = itemView.findViewById(R.id.org_detail_organisation);
            dates = itemView.findViewById(R.id.org_detail_dates);
            purpose = itemView.findViewById(R.id.org_detail_purpose);
            priority = itemView.findViewById(R.id.org_detail_priority);
        }
    }
}
