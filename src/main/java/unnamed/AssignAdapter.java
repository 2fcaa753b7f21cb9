/*
 * Shows complaint detail rows, each a map, in the service_complaint_details layout and lets the
 * user pick rows for assignment. Binding resolves machine and status codes through
 * tbl_general_master and the user code through the user table. It then sets up one of three rows:
 * unassigned, assignable with an assign toggle, or resolved and locked. Checking a row's box adds
 * an AssignDetails to the static list ServiceComplaintBiAdd.assignDetails, and unchecking removes
 * it, so the selection lives outside the adapter.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.ServiceComplaintBiAdd;
import in.galtetro.servicesupport.model.AssignDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssignAdapter extends RecyclerView.Adapter<AssignAdapter.AssignViewHolder> {
    /**
     * Holds the complaintDetailCode of the row most recently changed through its detail text or
     * checkbox. Being static, it is shared by every instance of the adapter.
     */
    public static String selectedDetailCode;
    public Context context;
    public Dialog dialog;
    public ArrayList<? extends Map<String, Object>> items;
    public LayoutInflater layoutInflater;
    public CheckBox selectAllCheckBox;
    public boolean selectAllClicked;
    /**
     * Overwritten on every bind with that row's status rows, so outside onBindViewHolder it
     * reflects only the last row bound.
     */
    public ArrayList<HashMap<String, String>> statusList;

    public AssignAdapter(ArrayList<? extends Map<String, Object>> items, Context context, Dialog dialog, CheckBox selectAllCheckBox) {
        this.items = items;
        this.context = context;
        this.dialog = dialog;
        this.selectAllCheckBox = selectAllCheckBox;
        this.selectAllClicked = false;
        this.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public AssignViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AssignViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.service_complaint_details, viewGroup, false));
    }

    public class AssignViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public TextView complaintStatusText;
        public CheckBox checkBox;
        public TextView detailText;
        public TextView machineText;
        public TextView assignButton;
        public LinearLayout assignLayout;
        public TextView userText;

        public AssignViewHolder(View view) {
            super(view);
            this.card = (CardView) view.findViewById( R.id.cardview);
            this.machineText = (TextView) view.findViewById( R.id.textview_machine_name);
            this.detailText = (TextView) view.findViewById( R.id.textview_complaint_detail);
            this.machineText = (TextView) view.findViewById( R.id.textview_machine_name);
            this.assignButton = (TextView) view.findViewById( R.id.textview_assign);
            this.complaintStatusText = (TextView) view.findViewById( R.id.textview_status);
            this.userText = (TextView) view.findViewById( R.id.textview_user);
            this.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            this.assignLayout = (LinearLayout) view.findViewById( R.id.layout_site);
        }
    }

    @Override
    public void onBindViewHolder(AssignViewHolder assignViewHolder,  int i) {
        // Every step sits in one try. Any failure prints the stack trace and leaves the rest of
        // this row unbound.
        try {
            Map map = this.items.get(i);
            assignViewHolder.checkBox.setOnCheckedChangeListener(null);
            assignViewHolder.checkBox.setChecked(StreamFilter.stream(ServiceComplaintBiAdd.assignDetails).anyMatch(
                    item -> String.valueOf(map.get("complaintDetailCode")).equals(item.getComplaintDetails())));
            DatabaseHelper generalMasterRepository = new GeneralMasterRepository();
            // Single quotes in codes are doubled so they stay inside the SQL literal; for example,
            // a code A'1 becomes 'A''1'. Only the first row of each ordered result is used.
            ArrayList<HashMap<String, String>> machines = generalMasterRepository.query("select * from tbl_general_master where master_code = '" + String.valueOf(map.get("machineCode")).replace("'", "''") + "' order by field_value");
            this.statusList = generalMasterRepository.query("select * from tbl_general_master where master_code = '" + String.valueOf(map.get("complaintStatus")).replace("'", "''") + "' order by field_value");
            assignViewHolder.machineText.setText(machines == null || machines.isEmpty() ? "" : machines.get(0).get("field_value"));
            if (this.statusList != null && !this.statusList.isEmpty()) {
                assignViewHolder.complaintStatusText.setText(this.statusList.get(0).get("field_value"));
                // A Resolved status only unchecks the box here; the row is locked further down, in
                // the assigned branch.
                if (this.statusList.get(0).get("field_value").equals("Resolved")) {
                    assignViewHolder.checkBox.setChecked(false);
                }
            } else {
                assignViewHolder.complaintStatusText.setText("");
            }
            UserRepository userRepository = new UserQuery();
            // A missing, empty or N/A user code counts as unassigned: the assign control is hidden
            // and the box stays clickable.
            if (map.get("userCode") == null || map.get("userCode").equals("") || map.get("userCode").equals("N/A")) {
                assignViewHolder.userText.setText("N/A");
                assignViewHolder.assignButton.setVisibility(View.GONE);
                assignViewHolder.checkBox.setClickable(true);
            } else {
                ArrayList<HashMap<String, String>> statuses = this.statusList;
                // A null or empty status list counts as not resolved. This comparison ignores case,
                // while the equals check above does not.
                if (statuses == null || statuses.isEmpty() || !statuses.get(0).get("field_value").equalsIgnoreCase("Resolved")) {
                    assignViewHolder.assignButton.setVisibility(View.VISIBLE);
                    assignViewHolder.checkBox.setChecked(false);
                    assignViewHolder.assignButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping assign swaps it for the detail text and checks the box. That
                            // runs the checkbox listener set later in this bind, which adds the
                            // row to the selection.
                            assignViewHolder.detailText.setVisibility(View.VISIBLE);
                            assignViewHolder.assignButton.setVisibility(View.GONE);
                            assignViewHolder.checkBox.setClickable(true);
                            assignViewHolder.checkBox.setChecked(true);
                            assignViewHolder.assignButton.setTextColor(AssignAdapter.this.context.getResources().getColor(R.color.white));
                        }
                    });
                    assignViewHolder.detailText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            assignViewHolder.detailText.setVisibility(View.GONE);
                            assignViewHolder.assignButton.setVisibility(View.VISIBLE);
                            assignViewHolder.checkBox.setChecked(false);
                            // Tapping the detail text goes back to the assign control. Unchecking
                            // runs the checkbox listener; after that, any entry for this row's
                            // detail code still in the shared list is removed too.
                            AssignAdapter.selectedDetailCode = map.get("complaintDetailCode").toString();
                            try {
                                ServiceComplaintBiAdd.assignDetails.removeIf(item -> AssignAdapter.selectedDetailCode.equals(item.getComplaintDetails()));
                            } catch (Exception e) {
                            }
                            assignViewHolder.assignButton.setTextColor(AssignAdapter.this.context.getResources().getColor(R.color.received));
                        }
                    });
                } else {
                    assignViewHolder.assignButton.setVisibility(View.GONE);
                    assignViewHolder.checkBox.setClickable(false);
                    assignViewHolder.checkBox.setChecked(false);
                    // A resolved row with a user is locked: its box can no longer be clicked and
                    // the row takes the disabled colour.
                    assignViewHolder.assignLayout.setBackgroundColor(this.context.getResources().getColor(R.color.disabled_color));
                }
                assignViewHolder.userText.setText((CharSequence) userRepository.queryOne("select * from user where user_code = '" + String.valueOf(map.get("userCode")).replace("'", "''") + "'").get("name"));
            }
            // The shared select-all box gets a new listener on every bind, so only the holder
            // bound last is captured. Checking the box calls enableSelectAll; unchecking clears
            // the flag, unchecks that holder's box, empties the selection and redraws all rows.
            this.selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        AssignAdapter.this.enableSelectAll();
                        return;
                    }
                    AssignAdapter.this.selectAllClicked = false;
                    assignViewHolder.checkBox.setChecked(false);
                    ServiceComplaintBiAdd.assignDetails.clear();
                    AssignAdapter.this.notifyDataSetChanged();
                }
            });
            // A fresh AssignDetails is made per bind, and the checkbox listener fills it with this
            // row's machine and detail codes on every change.
            final AssignDetails assignDetails = new AssignDetails();
            assignViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    AssignAdapter.selectedDetailCode = map.get("complaintDetailCode").toString();
                    assignDetails.setMachineCode(map.get("machineCode").toString());
                    assignDetails.setComplaintDetails(AssignAdapter.selectedDetailCode);
                    // On check, the object is added only when no entry already in the list has the
                    // same machine code as this row.
                    if (isChecked) {
                        assignDetails.setCheck(true);
                        // Add the machine only once to the selection
                        if (!StreamFilter.stream(ServiceComplaintBiAdd.assignDetails).anyMatch(
                                item -> item.getMachineCode().equals(map.get("machineCode").toString()))) {
                            ServiceComplaintBiAdd.assignDetails.add(assignDetails);
                            return;
                        }
                        return;
                    }
                    assignDetails.setCheck(false);
                    // Removal uses List.remove(Object), so it takes out the first element equal to
                    // this bind's object, if there is one.
                    ServiceComplaintBiAdd.assignDetails.remove(assignDetails);
                }
            });
            // After select-all, every row whose box can be clicked is checked, which adds it to
            // the selection through the listener above.
            if (this.selectAllClicked && assignViewHolder.checkBox.isClickable()) {
                assignViewHolder.checkBox.setChecked(true);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void enableSelectAll() {
        this.selectAllClicked = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null items list makes size throw, and the catch turns that into zero rows.
        try {
            return this.items.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
