/*
 * Lists tbl_travel legs with a tick box each (the complaint screens' travel pick). Rows are maps
 * with "created_at", "types", "travel_code", "start_datetime", "end_datetime" and an "isCheck"
 * of "0" or "1". A tap on a row ticks it alone (selectionMode 1) or toggles it, and hands the
 * whole list to the SelectionListener2.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TravelAdapter extends RecyclerView.Adapter<TravelAdapter.TravelViewHolder> {
    public int selectionMode;
    public ArrayList<HashMap<String, String>> items;
    public Context context;
    public SelectionListener2 selectionListener;

    public TravelAdapter(int selectionMode, ArrayList<HashMap<String, String>> items, Context context,
                         SelectionListener2 selectionListener) {
        this.selectionMode = selectionMode;
        this.items = items;
        this.context = context;
        this.selectionListener = selectionListener;
    }

    @NonNull
    @Override
    public TravelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_list_2, parent, false);
        return new TravelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TravelViewHolder holder, int position) {
        final HashMap<String, String> item = items.get(position);
        holder.createdAtView.setText(item.get("start_datetime"));
        holder.codeView.setText(item.get("travel_code"));
        holder.typeView.setText(item.get("types"));
        holder.nameView.setText(item.get("end_datetime"));
        holder.checkBox.setChecked("1".equalsIgnoreCase(item.get("isCheck")));
        holder.checkBox.setClickable(false);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean tick = !"1".equalsIgnoreCase(item.get("isCheck"));
                if (selectionMode == 1) {
                    for (HashMap<String, String> row : items) {
                        row.put("isCheck", "0");
                    }
                }
                item.put("isCheck", tick ? "1" : "0");
                notifyDataSetChanged();
                selectionListener.onItemsSelected(items);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TravelViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView createdAtView, codeView, typeView, nameView;
        public CheckBox checkBox;

        public TravelViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            createdAtView = itemView.findViewById(R.id.tvDateCreate);
            codeView = itemView.findViewById(R.id.tvInstallationCode);
            typeView = itemView.findViewById(R.id.tvTypeExpense);
            nameView = itemView.findViewById(R.id.tvExpenseName);
            checkBox = itemView.findViewById(R.id.exp_check_box);
        }
    }
}
