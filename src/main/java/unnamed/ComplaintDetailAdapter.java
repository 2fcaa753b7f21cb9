/*
 * Lists a complaint's machine rows inside a complaint dialog, in the service_complaint_details
 * row: machine name, serial number, status and the assigned user. Rows come either from
 * tbl_complaint_detail (column names, e.g. machine_code) or from the server (field names, e.g.
 * machineCode); both are read. Tapping a row closes the dialog and opens that machine's processing
 * screen.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.ComplaintProcessActivity;
import in.galtetro.servicesupport.R;

import java.util.List;
import java.util.Map;

public class ComplaintDetailAdapter extends RecyclerView.Adapter<ComplaintDetailAdapter.DetailViewHolder> {
    public List<? extends Map<String, ?>> rows;
    public Context context;
    public Dialog dialog;

    public ComplaintDetailAdapter(List<? extends Map<String, ?>> rows, Context context, Dialog dialog) {
        this.rows = rows;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.service_complaint_details, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        Map<String, ?> row = rows.get(position);
        holder.machineName.setText(ComplaintAdapter2.masterValue(value(row, "machine_code", "machineCode")));
        holder.detail.setText(value(row, "machine_sr_no", "machineSrNo"));
        holder.assign.setText(value(row, "remarks", "remarks"));
        holder.status.setText(ComplaintAdapter2.masterValue(value(row, "complaint_status", "complaintStatus")));
        holder.user.setText(ComplaintAdapter2.userName(value(row, "user_code", "userCode")));
        holder.checkBox.setVisibility(View.GONE);
        holder.card.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = ComplaintProcessActivity.startIntent((AppCompatActivity) context);
            intent.putExtra("COMPLAINT_CODE", value(row, "complaint_code", "complaintCode"));
            intent.putExtra("COMPLAINT_DETAIL_CODE", value(row, "complaint_detail_code", "complaintDetailCode"));
            context.startActivity(intent);
        });
    }

    private static String value(Map<String, ?> row, String column, String field) {
        Object value = row.containsKey(column) ? row.get(column) : row.get(field);
        return value == null ? null : value.toString();
    }

    @Override
    public int getItemCount() {
        return rows != null ? rows.size() : 0;
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView machineName, detail, assign, status, user;
        public CheckBox checkBox;
        public View card;

        public DetailViewHolder(View view) {
            super(view);
            machineName = view.findViewById(R.id.textview_machine_name);
            detail = view.findViewById(R.id.textview_complaint_detail);
            assign = view.findViewById(R.id.textview_assign);
            status = view.findViewById(R.id.textview_status);
            user = view.findViewById(R.id.textview_user);
            checkBox = view.findViewById(R.id.checkbox);
            card = view.findViewById(R.id.cardview);
        }
    }
}
