/*
 * Shows expense rows in a selection dialog, grouping them under date headers and tracking which
 * rows are ticked through an isCheck value of "0" or "1" kept in each row's map. Binding decides
 * whether a row gets a header from the previous row's created_at. A card click rewrites isCheck
 * either as a single choice (selectionMode 1) or as a toggle. The count label and checkedCount are
 * refreshed only when the row at selectedPosition is bound, and the confirm button hands the whole
 * list to the SelectionListener2 and dismisses the dialog only when that count is positive.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import in.galtetro.servicesupport.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class ExpenseAdapter2  extends RecyclerView.Adapter<ExpenseAdapter2.ExpenseViewHolder> {

    public ArrayList<HashMap<String, String>> items;
    public Repository sharedHelper;
    public Context context;

    /**
     * Holds the yyyy-MM-dd date of the row before the one being bound; an empty string means the
     * current row starts a new header. It is recomputed from the list on each bind, so binding out
     * of order still compares with the true previous row.
     */
    public String lastDate = "";

    public Button confirmButton;
    public TextView countView;
    public SelectionListener2 selectionListener;
    public Dialog dialog;

    /**
     * Number of rows whose isCheck is "1", as of the last bind of the row at selectedPosition; the
     * confirm button reads it.
     */
    public int checkedCount = 0;
    public int anchorIndex = 0;
    /**
     * Marks the row whose rebind recounts checkedCount; it starts at 0 and moves to the clicked row
     * on every click.
     */
    public int selectedPosition = 0;
    public int selectionMode;


    public ExpenseAdapter2(int selectionMode,Dialog dialog,ArrayList<HashMap<String, String>> data,
                           Context context, Button confirmButton, TextView countView,SelectionListener2 selectionListener) {
        this.selectionMode = selectionMode;
        this.items = data;
        this.confirmButton = confirmButton;
        this.sharedHelper = sharedHelper;
        this.context = context;
        this.countView = countView;
        this.selectionListener = selectionListener;
        this.dialog  = dialog;
    }


    @NonNull
    @Override
    public ExpenseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.expense_list_2, parent, false);
        return new ExpenseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExpenseViewHolder holder, int position) {
        if (position == 0) {
            // First item, reset last date
            lastDate = "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String date;
            // A previous row with created_at "N/A" counts as dated today, formatted yyyy-MM-dd in
            // the default locale, so a current row dated today shares its header.
            if(!items.get(position - 1).get("created_at").equals("N/A")){
                // The first 10 characters of a timestamp laid out as yyyy-MM-dd HH:mm:ss are its
                // yyyy-MM-dd date; an empty value gives "", so this row starts a new header, and a
                // value of 1 to 9 characters throws StringIndexOutOfBoundsException.
                date = items.get(position - 1).get("created_at").isEmpty() ? "" : items.get(position - 1).get("created_at").substring(0, 10);
            }else {
                date = sdf.format(new Date());
            }
            lastDate = date;
        }

        holder.typeView.setText(items.get(position).get("types"));
        holder.nameView.setText(items.get(position).get("vlcc_name"));
        if (this.selectedPosition == position) {
            this.checkedCount = 0;
            // Counts over the whole list, not just the visible rows, so the label stays right
            // however many rows are scrolled off.
            for (int index = 0; index < items.size(); index++) {

                if (this.items.get(index).get("isCheck").equalsIgnoreCase("1")) {
                    this.checkedCount++;
                }
            }
            this.countView.setText(String.format("%d", this.checkedCount));
        }
        // Only the first row, or a row after one with an empty created_at, reaches this branch,
        // since any other row gets a 10-character lastDate from its predecessor.
        if (lastDate.equalsIgnoreCase("")) {
            holder.dateHeader.setVisibility(View.VISIBLE);
            // requireNonNull throws if the first row has no created_at; "N/A" is shown as is, and
            // anything else as a converted date.
            switch (Objects.requireNonNull(items.get(position).get("created_at"))){
                case "N/A":
                    holder.createdAtView.setText("N/A");
                    break;
                default:
                    holder.createdAtView.setText(PermissionDialogs.formatYmdAsDmy(
                            ((items.get(position).get("created_at") != null && !items.get(position).get("created_at").isEmpty()) ?
                                    items.get(position).get("created_at").substring(0, 10) : "")));
                    lastDate = items.get(position).get("created_at").isEmpty() ? "" : items.get(position).get("created_at").substring(0, 10);
                    break;
            }

            holder.installationCodeView.setText(items.get(position) != null ? items.get(position).get("installation_code") : "");
        } else if (lastDate.equalsIgnoreCase(items.get(position).get("created_at").substring(0, 10))) {
            // Reached when this row's first 10 characters match the previous row's date, so the
            // header is hidden because the row above already shows this date. For example, two
            // rows stamped on the same day at different times compare equal here.
            holder.dateHeader.setVisibility(View.GONE);
            // Within a shared header, TRIP rows show the full created_at string and other rows
            // only the converted date.
            if (((String) ((HashMap) items.get(position)).get("types")).equalsIgnoreCase("TRIP")) {
                holder.createdAtView.setText(items.get(position).get("created_at"));
            } else {
                holder.createdAtView.setText(PermissionDialogs.formatYmdAsDmy(items.get(position).get("created_at").substring(0, 10)));
            }

            holder.installationCodeView.setText((String) ((HashMap) items.get(position)).get("installation_code"));
            lastDate = ((String) ((HashMap) items.get(position)).get("created_at")).substring(0, 10);
        } else {
            // A date that differs from the previous row's starts a new visible header.
            holder.dateHeader.setVisibility(View.VISIBLE);
            if (((String) ((HashMap) items.get(position)).get("types")).equalsIgnoreCase("TRIP")) {
                holder.createdAtView.setText(PermissionDialogs.formatYmdAsDmy(((String) ((HashMap) items.get(position)).get("created_at")).substring(0, 10)));
            } else {
                holder.createdAtView.setText(PermissionDialogs.formatYmdAsDmy(((String) ((HashMap) items.get(position)).get("created_at")).substring(0, 10)));
            }

            holder.installationCodeView.setText((String) ((HashMap) items.get(position)).get("installation_code"));
            lastDate = ((String) ((HashMap) items.get(position)).get("created_at")).substring(0, 10);
        }

        // Any isCheck value other than "0" shows as ticked, while the count above counts only "1".
        if (items.get(position).get("isCheck").equalsIgnoreCase("0")) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The branch follows the checkbox as currently drawn, which mirrors isCheck from
                // the last bind.
                if (holder.checkBox.isChecked()) {
                    int i;
                    HashMap<String, String> update;

                    int previousPosition;
                    previousPosition = selectedPosition;

                    try {


                        // In single-choice mode every row is set to "0" except the clicked one, so
                        // exactly one map holds "1" whatever was ticked before. selectedPosition
                        // then moves to the clicked row and every row is asked to redraw.
                        if (selectionMode == 1) {
                            notifyItemChanged(previousPosition);
                            for (i = 0; i < items.size(); i++) {
                                if (i == position) {
                                    update = items.get(i);
                                    update.put("isCheck", "1");
                                    items.set(i, update);
                                } else {
                                    update = items.get(i);
                                    update.put("isCheck", "0");
                                    items.set(i, update);
                                }
                            }
                            selectedPosition = position;
                            notifyDataSetChanged();
                        } else {
                            // In toggle mode a ticked row becomes "0". Moving selectedPosition
                            // here makes the rebind of this row recount checkedCount and update
                            // the label.
                            selectedPosition = position;
                            notifyItemChanged(selectedPosition);

                            update = items.get(position);
                            update.put("isCheck", "0");
                            items.set(position, update);

                            // Replaces the list with a shallow copy. The row maps are shared, so
                            // the isCheck change is visible in both lists, but rows later added to
                            // or removed from the caller's list no longer reach this adapter.
                            items = new ArrayList<>(items);
                        }
                    } catch (Exception e) {
                        // ignored
                    }

                } else {
                    int i;
                    HashMap<String, String> update;

                    int previousPosition;
                    previousPosition = selectedPosition;
                    try {
                        if (selectionMode == 1) {
                            notifyItemChanged(previousPosition);
                            for (i = 0; i < items.size(); i++) {
                                if (i == position) {
                                    update = items.get(i);
                                    update.put("isCheck", "1");
                                    items.set(i, update);
                                } else {
                                    update = items.get(i);
                                    update.put("isCheck", "0");
                                    items.set(i, update);
                                }
                            }
                            selectedPosition = position;
                            notifyDataSetChanged();
                        } else {
                            selectedPosition = position;
                            notifyItemChanged(selectedPosition);

                            update = items.get(position);
                            // In toggle mode an unticked row becomes "1".
                            update.put("isCheck", "1");
                            items.set(position, update);

                            items = new ArrayList<>(items);
                        }
                    } catch (Exception e) {
                        // ignored
                    }

                }
            }
        });
        // Every bind installs a new listener on the same shared button; each one reads the
        // adapter's current fields, so whichever was installed last behaves the same.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkedCount > 0) {
                    // Passes the adapter's current list, which after a toggle click is the copy,
                    // with every row and its isCheck value rather than only the ticked rows.
                    selectionListener.onItemsSelected(items);
                    dialog.dismiss();
                } else {
                    showToast("Please select expense first !!");
                }
            }
        });
    }


    public void showToast(String str) {
        CustomToast customToast = new CustomToast(this.context);
        customToast.showMessage(str);
        customToast.setDuration(0);
        customToast.show();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ExpenseViewHolder extends RecyclerView.ViewHolder {
        public TextView createdAtView, installationCodeView,typeView,nameView;
        public LinearLayout container;
        public CardView cardView;
        public CheckBox checkBox;
        public RelativeLayout dateHeader;

        public ExpenseViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.first_layout);
            createdAtView = itemView.findViewById(R.id.tvDateCreate);
            installationCodeView = itemView.findViewById(R.id.tvInstallationCode);
            dateHeader = itemView.findViewById(R.id.dateHeader);
            checkBox = itemView.findViewById(R.id.exp_check_box);
            cardView = itemView.findViewById(R.id.cardView);
            typeView = itemView.findViewById(R.id.tvTypeExpense);
            nameView = itemView.findViewById(R.id.tvExpenseName);
        }
    }
}
