/*
 * Lists expense claims of tbl_expense_master (ExpenseFragment): code, period, claim date, status
 * and remarks of each.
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
import in.galtetro.servicesupport.model.Expense;

import java.util.List;

public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ExpenseViewHolder> {
    public List<Expense> expenses;
    public Context context;

    public ExpenseAdapter(List<Expense> expenses, Context context) {
        this.expenses = expenses;
        this.context = context;
    }

    @NonNull
    @Override
    public ExpenseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forms_row_expense, parent, false);
        return new ExpenseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExpenseViewHolder holder, int position) {
        Expense expense = expenses.get(position);
        holder.codeView.setText(expense.getExpenseMasterCode());
        holder.periodView.setText(expense.getFromDate() + " - " + expense.getToDate());
        holder.dateView.setText(expense.getExpenseDatetime());
        holder.statusView.setText(expense.getStatus());
        holder.remarksView.setText(expense.getRemarks());
    }

    @Override
    public int getItemCount() {
        return expenses.size();
    }

    public static class ExpenseViewHolder extends RecyclerView.ViewHolder {
        public TextView codeView, periodView, dateView, statusView, remarksView;

        public ExpenseViewHolder(View itemView) {
            super(itemView);
            codeView = itemView.findViewById(R.id.expense_code_text);
            periodView = itemView.findViewById(R.id.expense_period_text);
            dateView = itemView.findViewById(R.id.expense_date_text);
            statusView = itemView.findViewById(R.id.expense_status_text);
            remarksView = itemView.findViewById(R.id.expense_remarks_text);
        }
    }
}
