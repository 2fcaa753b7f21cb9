/*
 * Binds leave records, each a map of string keys to values, into the receive_approve row layout.
 * Codes held in the map become display text through single-row lookups on tbl_general_master and
 * the user table. The resolved status decides the row colour and whether the approve and reject
 * controls show. Clicking the action button hands the row's position and map to the
 * DialogClickListener passed in. updateLeaves swaps in a new list and redraws every row.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveAdapter2 extends RecyclerView.Adapter<LeaveAdapter2.LeaveViewHolder> {
    public Context context;
    public DialogClickListener dialogListener;
    public List<Map<String, Object>> leaves;
    public ProgressBar progressBar;
    public DatabaseHelper database;


    /**
     * The holder's own onClick is empty; the only click handling is the listener set on
     * actionButton during binding.
     */
    public class LeaveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Button actionButton;
        public LinearLayout actionContainer;
        public TextView detailCodeText;
        public TextView fromText;
        public TextView nameText;
        public TextView reasonText;
        public TextView rejectReasonText;
        public LinearLayout rejectContainer;
        public TextView statusText;
        public TextView toText;
        public TextView typeText;

        @Override
        public void onClick(View view) {
        }

        public LeaveViewHolder(View view) {
            super(view);
            rejectContainer = (LinearLayout) view.findViewById( R.id.layoutReject);
            actionContainer = (LinearLayout) view.findViewById( R.id.approveReject);
            rejectReasonText = (TextView) view.findViewById( R.id.textviewRejectReason);
            actionButton = (Button) view.findViewById( R.id.action_button);
            fromText = (TextView) view.findViewById( R.id.textview_from);
            toText = (TextView) view.findViewById( R.id.textview_to);
            typeText = (TextView) view.findViewById( R.id.textview_type);
            reasonText = (TextView) view.findViewById( R.id.textview_reason);
            nameText = (TextView) view.findViewById( R.id.txtvwName);
            statusText = (TextView) view.findViewById( R.id.textview_status);
            detailCodeText = (TextView) view.findViewById( R.id.textview_detail_code);
        }
    }

    public LeaveAdapter2(List<Map<String, Object>> leaves, Context context, ProgressBar progressBar, DialogClickListener dialogListener) {
        this.leaves = leaves;
        this.context = context;
        this.progressBar = progressBar;
        this.dialogListener = dialogListener;
        this.database = new GeneralMasterRepository();
    }

    @Override
    public LeaveViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.receive_approve, viewGroup, false);
        return new LeaveViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(LeaveViewHolder leaveViewHolder,  int i) {

        Map<String, Object> map = leaves.get(i);
        // Every step below sits in one try block whose catch does nothing. If a value is missing
        // and toString or a lookup result throws, binding stops there, and the views not yet set
        // keep whatever a previous bind left on this recycled holder.
        try {
            Log.e("map leave", "" + map);
            leaveViewHolder.fromText.setText(PermissionDialogs.convertYmdToDmy(map.get("leaveFrom").toString()));
            leaveViewHolder.toText.setText(PermissionDialogs.convertYmdToDmy(map.get("leaveTo").toString()));
            // Doubling single quotes keeps the code inside the SQL string literal, so a code O'K
            // is sent as 'O''K'. The lookup maps the leave type code to its field_value label.
            HashMap<String, String> queryOne = database.queryOne("select field_value from tbl_general_master where master_code = '" + String.valueOf(map.get("leaveType")).replace("'", "''") + "' and master_type = 'leave_type'");
            leaveViewHolder.typeText.setText(queryOne == null ? "" : queryOne.get("field_value"));
            leaveViewHolder.reasonText.setText(map.get("leaveReason").toString());
            HashMap<String, String> queryOne2 = database.queryOne("select field_value from tbl_general_master where master_code = '" + String.valueOf(map.get("leaveStatus")).replace("'", "''") + "' and master_type = 'leave_status'");
            if (queryOne2 == null || queryOne2.get("field_value") == null) { queryOne2 = new HashMap<>(); queryOne2.put("field_value", ""); }
            // The status label's first letter picks the branch. A label starting with A gets the
            // received colour and one starting with R gets the rejected colour. Anything else
            // counts as pending, which is the only case that shows the action controls.
            if (queryOne2.get("field_value").startsWith("A")) {
                leaveViewHolder.statusText.setText(queryOne2.get("field_value"));
                leaveViewHolder.statusText.setBackgroundColor(ContextCompat.getColor(context, R.color.received));
                leaveViewHolder.actionButton.setVisibility(View.GONE);
                leaveViewHolder.actionContainer.setVisibility(View.GONE);
            } else if (queryOne2.get("field_value").startsWith("R")) {
                leaveViewHolder.statusText.setText(queryOne2.get("field_value"));
                leaveViewHolder.statusText.setBackgroundColor(ContextCompat.getColor(context, R.color.recjected));

                leaveViewHolder.actionButton.setVisibility(View.GONE);
                leaveViewHolder.actionContainer.setVisibility(View.GONE);
            } else {
                leaveViewHolder.statusText.setText(queryOne2.get("field_value"));
                leaveViewHolder.statusText.setBackgroundColor(ContextCompat.getColor(context, R.color.pending));

                leaveViewHolder.actionButton.setVisibility(View.VISIBLE);
                leaveViewHolder.actionContainer.setVisibility(View.VISIBLE);
            }
            leaveViewHolder.detailCodeText.setText(map.get("leaveDetailCode").toString());
            database = new GeneralMasterRepository();
            // The name is set inside its own try so that a missing user row clears the name text
            // without aborting the rest of the bind.
            HashMap<String, String> queryOne3 = database.queryOne("select * from user where user_code = '" + String.valueOf(map.get("employeeCode")).replace("'", "''") + "'");
            try {
                leaveViewHolder.nameText.setText(queryOne3 == null ? "" : queryOne3.get("name"));
            } catch (Exception e) {
            }
            database = new GeneralMasterRepository();
            // Same status lookup as above but limited to field_value Pending, so a non-empty
            // result means the leave is pending. Only a non-pending status whose label starts with
            // R shows the reject reason.
            HashMap<String, String> queryOne4 = database.queryOne("select field_value from tbl_general_master where master_code = '" + String.valueOf(map.get("leaveStatus")).replace("'", "''") + "' and master_type = 'leave_status' and field_value = 'Pending'");
            if (queryOne4 == null || queryOne4.size() <= 0) {
                if (queryOne2.get("field_value").startsWith("R")) {
                    leaveViewHolder.rejectContainer.setVisibility(View.VISIBLE);
                    // A null rejectReason on a rejected leave shows an empty reason.
                    leaveViewHolder.rejectReasonText.setText(map.get("rejectReason") == null ? "" : map.get("rejectReason").toString());
                } else {
                    leaveViewHolder.rejectContainer.setVisibility(View.GONE);
                }
            } else {
                leaveViewHolder.rejectContainer.setVisibility(View.GONE);
            }
            // A new listener replaces the one from the holder's previous row on every bind and
            // captures this bind's position and map.
            leaveViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogListener.onClickdialog(context, view, i, map);
                }
            });
        } catch (Exception e2) {
        }

    }



    /**
     * Stores the given list reference as it is and triggers a full rebind of all rows.
     */
    public void updateLeaves(List<Map<String, Object>> list) {
        this.leaves = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // leaves must not be null; its size is read without a check.
        return this.leaves.size();
    }
}
