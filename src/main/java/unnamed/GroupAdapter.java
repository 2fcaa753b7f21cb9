/*
 * Shows one row per group in a RecyclerView. Each group is a list of string-map rows, and the
 * group's title comes from the general master table, looked up by the first row's mchine_id value.
 * Each bound row gets a nested RecyclerView that shows the group's rows through a
 * GroupItemAdapter, which shares the context and progress bar.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import in.galtetro.servicesupport.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

    /**
     * Each outer entry is one group, and its inner list holds that group's rows.
     */
    public ArrayList<ArrayList<HashMap<String, String>>> data;
    public LayoutInflater inflater;
    public Context context;
    public ProgressBar progressBar;

    public GroupAdapter(ArrayList<ArrayList<HashMap<String, String>>> data, Context context, ProgressBar progressBar) {
        this.data = data;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.progressBar = progressBar;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_master_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        GeneralMasterRepository generalMasterRepository = new GeneralMasterRepository();
        // quotes in the machine id are doubled so they stay inside the SQL literal
        String machineId = String.valueOf(data.get(position).get(0).get("mchine_id")).replace("'", "''");
        // Because the query orders by field_value, the title shown is the entry with the smallest
        // field_value for that master_code.
        ArrayList<HashMap<String, String>> masterRow = generalMasterRepository.query("select * from tbl_general_master where master_code = '" + machineId + "' order by field_value");
        if (masterRow != null) {
            holder.titleText.setText(masterRow.get(0).get("field_value"));
            holder.messageText.setVisibility(View.GONE);
            // A new adapter and layout manager are created on every bind, and the nested list gets
            // the group's full row list.
            GroupItemAdapter adapter = new GroupItemAdapter(data.get(position),context,progressBar);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.itemsList.setLayoutManager(layoutManager);
            holder.itemsList.setAdapter(adapter);
        } else {
            // Taken only when the query returns null, and then only the no-record message is
            // shown.
            holder.messageText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleText,messageText;
        public LinearLayout container;
        public RecyclerView itemsList;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txt_group_name);
            container = itemView.findViewById(R.id.ll_group_container);
            itemsList = itemView.findViewById(R.id.rv_group_list);
            messageText = itemView.findViewById(R.id.txt_no_record);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
