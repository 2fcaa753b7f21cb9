/*
 * Displays expense detail rows in a RecyclerView, each row a map keyed by the column names used in
 * ExpenseDetail. onCreateViewHolder inflates the item layout, the viewHolder caches its TextViews
 * once, and onBindViewHolder fills them from the map at that position. Binding also queries
 * tbl_general_master to turn the sub type code into its label, and it reformats the expense date.
 */
package in.galtetro.servicesupport.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import in.galtetro.servicesupport.R;
import unnamed.GeneralMasterRepository;

public class ExpenseTypeAdperr extends RecyclerView.Adapter<ExpenseTypeAdperr.viewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up once the
     * adapter is notified.
     */
    public ArrayList<HashMap<String, String>> arrayList;
    public Context context;
    public ProgressBar progressBar;
    public LayoutInflater inflater;

    public ExpenseTypeAdperr(ArrayList<HashMap<String, String>> list, Context c) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arrayList = list;
        context = c;
        progressBar = progressBar;

    }

    @Override
    public int getItemCount() {

        // Reads the size on every call, so the count always matches the shared list at that
        // moment.
        return arrayList.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per inflated row, so rebinding does not search the view
         * tree again.
         */
        public TextView code, subeType, fromKm,toKm,totalkm,amount,taxbleAmount,discount,netPayble,remarks,narration,cgst,sgst,igst,adapter_expense_date;
        public viewHolder(View itemView) {
            super(itemView);
            code = (TextView) itemView.findViewById(R.id.code);
            subeType = (TextView) itemView.findViewById(R.id.subeType);
            fromKm = (TextView) itemView.findViewById(R.id.fromKm);
            toKm = (TextView) itemView.findViewById(R.id.toKm);
            totalkm = (TextView) itemView.findViewById(R.id.totalkm);
            amount = (TextView) itemView.findViewById(R.id.amount);
            taxbleAmount = (TextView) itemView.findViewById(R.id.taxbleAmount);
            discount = (TextView) itemView.findViewById(R.id.discount);
            netPayble = (TextView) itemView.findViewById(R.id.netPayble);
            remarks = (TextView) itemView.findViewById(R.id.remarks);
            narration = (TextView) itemView.findViewById(R.id.narration);
            cgst = (TextView) itemView.findViewById(R.id.cgst);
            sgst = (TextView) itemView.findViewById(R.id.sgst);
            igst = (TextView) itemView.findViewById(R.id.igst);
            adapter_expense_date = (TextView) itemView.findViewById(R.id.adapter_expense_date);

        }
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        // A new repository and a database query run on every bind, on the thread RecyclerView
        // binds on. Scrolling therefore triggers one lookup per row shown.
        GeneralMasterRepository generalMasterRepository = new GeneralMasterRepository();
        String expenseSubType = arrayList.get(position).get("expense_sub_type");
        // Double single quotes so the value stays inside the SQL string literal
        ArrayList<HashMap<String,String>> list = generalMasterRepository.query("select * from tbl_general_master where master_code='" + (expenseSubType == null ? null : expenseSubType.replace("'", "''")) + "' order by field_value");
        holder.code.setText(arrayList.get(position).get("expense_master_code"));
        // Takes the first match in field_value order, or shows blank when the sub type has no
        // tbl_general_master row.
        holder.subeType.setText(list.isEmpty() ? "" : list.get(0).get("field_value"));
        // A stored value of the form yyyy-MM-dd comes out with day first, then month, then year,
        // joined by hyphens.
        DateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat destDf = new SimpleDateFormat("dd-MM-yyyy");
        // Nothing is computed here: totalkm shows value3 as stored, not value2 minus value1.
        holder.fromKm.setText(arrayList.get(position).get("value1"));
        holder.toKm.setText(arrayList.get(position).get("value2"));
        holder.amount.setText(arrayList.get(position).get("amount"));
        holder.taxbleAmount.setText(arrayList.get(position).get("taxable_amount"));
        holder.discount.setText(arrayList.get(position).get("discount"));
        holder.netPayble.setText(arrayList.get(position).get("net_payable"));
        holder.remarks.setText(arrayList.get(position).get("remarks"));
        holder.narration.setText(arrayList.get(position).get("narration"));
        holder.totalkm.setText(arrayList.get(position).get("value3"));
        holder.cgst.setText(arrayList.get(position).get("cgst_amount"));
        holder.sgst.setText(arrayList.get(position).get("sgst_amount"));
        holder.igst.setText(arrayList.get(position).get("igst_amount"));
        try {
            Date dateee;
            // An empty or missing date is shown blank, so parse and format are skipped on that
            // path.
            if (TextUtils.isEmpty(arrayList.get(position).get("expense_date"))) {
                dateee = null;
            } else {
                dateee = srcDf.parse(arrayList.get(position).get("expense_date"));
            }
            holder.adapter_expense_date.setText(dateee == null ? "" : destDf.format(dateee));
        } catch (ParseException e) {
            holder.adapter_expense_date.setText("");
            e.printStackTrace();
        }

    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent to get its layout params, but with attachToRoot false
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expenesadapter, parent, false);
        viewHolder viewHolder = new viewHolder(view);
        return viewHolder;
    }


}
