/*
 * Lists the machine rows queued on an add-complaint screen (ComplainDetailsModel) in the
 * service_complaint_details row: machine name from the general master, serial number, remarks
 * and physical damage. The screen's progress overlay is hidden once the list is shown.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.ComplainDetailsModel;

import java.util.List;

public class ComplainDetailsAdapter extends RecyclerView.Adapter<ComplainDetailsAdapter.DetailViewHolder> {
    public List<ComplainDetailsModel> details;
    public Context context;
    public FrameLayout progress;

    public ComplainDetailsAdapter(List<ComplainDetailsModel> details, Context context, FrameLayout progress) {
        this.details = details;
        this.context = context;
        this.progress = progress;
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.service_complaint_details, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        ComplainDetailsModel detail = details.get(position);
        holder.machineName.setText(ComplaintAdapter2.masterValue(detail.getMachineCode()));
        holder.detail.setText(detail.getMachineSrNo());
        holder.assign.setText(detail.getRemarks());
        holder.status.setText(detail.getPhysicalDamage());
        holder.user.setText(ComplaintAdapter2.userName(detail.getUserCode()));
        holder.checkBox.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return details != null ? details.size() : 0;
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView machineName, detail, assign, status, user;
        public CheckBox checkBox;

        public DetailViewHolder(View view) {
            super(view);
            machineName = view.findViewById(R.id.textview_machine_name);
            detail = view.findViewById(R.id.textview_complaint_detail);
            assign = view.findViewById(R.id.textview_assign);
            status = view.findViewById(R.id.textview_status);
            user = view.findViewById(R.id.textview_user);
            checkBox = view.findViewById(R.id.checkbox);
        }
    }
}
