/*
 * Lists the expense entries of the claim being written (AddExpenseActivity): type and sub type,
 * date, amount and net payable of each. The activity adds to the list it passed in and calls
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.util.model.ExpenseDetailsModel;

import java.util.ArrayList;

public class ExpenseListAdapter extends RecyclerView.Adapter<ExpenseListAdapter.EntryViewHolder> {
    public ArrayList<ExpenseDetailsModel> entries;
    public Context context;

    public ExpenseListAdapter(ArrayList<ExpenseDetailsModel> entries, Context context) {
        this.entries = entries;
        this.context = context;
    }

    @NonNull
    @Override
    public EntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forms_row_expense_entry, parent, false);
        return new EntryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EntryViewHolder holder, int position) {
        ExpenseDetailsModel entry = entries.get(position);
        String type = entry.getExpenseTypeText();
        if (entry.getExpenseSubTypeText() != null && !entry.getExpenseSubTypeText().isEmpty()) {
            type = type + " / " + entry.getExpenseSubTypeText();
        }
        holder.typeView.setText(type);
        holder.dateView.setText(entry.getExpenseDate());
        holder.amountView.setText(entry.getAmount());
        holder.netView.setText(entry.getNetPayable());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public static class EntryViewHolder extends RecyclerView.ViewHolder {
        public TextView typeView, dateView, amountView, netView;

        public EntryViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.entry_type_text);
            dateView = itemView.findViewById(R.id.entry_date_text);
            amountView = itemView.findViewById(R.id.entry_amount_text);
            netView = itemView.findViewById(R.id.entry_net_text);
        }
    }
}
