/*
 * Lists a complaint's machines (tbl_complaint_detail rows as column maps) in the
 * service_complaint_details row: machine name from the general master, serial number, status
 * name and the assigned user's name. Tapping a row reports its position to the listener, which
 * opens the machine's processing screen. state is the list's state ("" after loading, "SUBMIT"
 * after a write), shown with the status once the list has been written.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ComplaintAdapter2 extends RecyclerView.Adapter<ComplaintAdapter2.DetailViewHolder> {
    public ArrayList<HashMap<String, String>> rows;
    public Context context;
    public OnComplainDetailClickListener listener;
    public String state;

    public ComplaintAdapter2(ArrayList<HashMap<String, String>> rows, Context context, OnComplainDetailClickListener listener, String state) {
        this.rows = rows;
        this.context = context;
        this.listener = listener;
        this.state = state;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.service_complaint_details, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        HashMap<String, String> row = rows.get(position);
        holder.machineName.setText(masterValue(row.get("machine_code")));
        holder.detail.setText(row.get("machine_sr_no"));
        String status = masterValue(row.get("complaint_status"));
        holder.status.setText("SUBMIT".equals(state) && !status.isEmpty() ? status + " (" + state + ")" : status);
        holder.assign.setText(row.get("status_datetime"));
        holder.user.setText(userName(row.get("user_code")));
        holder.checkBox.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return rows != null ? rows.size() : 0;
    }

    /**
     * The general master field_value for a master code, or "" when there is none.
     */
    public static String masterValue(String masterCode) {
        if (masterCode == null) {
            return "";
        }
        HashMap<String, String> row = new GeneralMasterRepository().queryOne("select field_value from tbl_general_master where master_code = '"
                + masterCode.replace("'", "''") + "'");
        return row != null && row.get("field_value") != null ? row.get("field_value") : "";
    }

    public static String userName(String userCode) {
        if (userCode == null) {
            return "";
        }
        HashMap<String, String> row = new UserQuery().queryOne("select name from user where user_code = '" + userCode.replace("'", "''") + "'");
        return row != null && row.get("name") != null ? row.get("name") : "";
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public TextView machineName, detail, assign, status, user;
        public CheckBox checkBox;

        public DetailViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.cardview);
            machineName = view.findViewById(R.id.textview_machine_name);
            detail = view.findViewById(R.id.textview_complaint_detail);
            assign = view.findViewById(R.id.textview_assign);
            status = view.findViewById(R.id.textview_status);
            user = view.findViewById(R.id.textview_user);
            checkBox = view.findViewById(R.id.checkbox);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickComplainDetail(v, getAdapterPosition(), context);
                }
            });
        }
    }
}
