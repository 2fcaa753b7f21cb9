/*
 * Shows a list of UserModel rows in a RecyclerView. onCreateViewHolder inflates a row and the
 * holder looks up its views once; onBindViewHolder fills mobile, name and email for the row's
 * position. The list is kept by reference, so the adapter and its owner share it, and setUsers
 * swaps in a new list and redraws. Built from KeyValModel rows instead, it shows a tickable
 * name per row for OrdinateListActivity and filters them by name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.inventory.model.KeyValModel;
import in.galtetro.servicesupport.model.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> implements Filterable {
    public List<UserModel> users;
    public LayoutInflater inflater;
    public ProgressBar progressBar;
    public Context context;

    public UserListAdapter(List<UserModel> users, Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.users = users;
        this.context = context;
        this.progressBar = progressBar;
    }

    /**
     * The tickable user rows of OrdinateListActivity (key user code, value name); null when the
     * adapter shows UserModel rows. shownRows is the part the search filter lets through.
     */
    public ArrayList<KeyValModel> rows;
    public List<KeyValModel> shownRows;

    public UserListAdapter(ArrayList<KeyValModel> rows) {
        this.rows = rows;
        this.shownRows = rows;
    }

    /**
     * Keeps the rows whose name contains the text, ignoring case; empty text shows all rows. The
     * ticks live on the rows, so they survive filtering.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                List<KeyValModel> found = new ArrayList<>();
                for (KeyValModel row : rows) {
                    if (text.isEmpty() || (row.getValue() != null
                            && row.getValue().toLowerCase(Locale.ROOT).contains(text))) {
                        found.add(row);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownRows = (List<KeyValModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {
        if (rows != null) {
            final KeyValModel row = shownRows.get(position);
            holder.selectName.setText(row.getValue());
            holder.selectCheck.setOnCheckedChangeListener(null);
            holder.selectCheck.setChecked(row.isSelected());
            holder.selectCheck.setOnCheckedChangeListener((button, checked) -> row.setSelected(checked));
            return;
        }
        // Reads the model at position three times; the list must not shrink between getItemCount
        // and binding.
        holder.mobileText.setText((users.get(position).getMobileNo()));
        holder.nameText.setText(users.get(position).getName());
        holder.emailText.setText(users.get(position).getEmail());
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (rows != null) {
            return new UserViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_ordinate_user, viewGroup, false));
        }
        // The parent is passed for layout params but attachToRoot is false, because RecyclerView
        // adds the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_list_layout, viewGroup, false);
        UserViewHolder holder = new UserViewHolder(v);
        return holder;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, since the old and new lists are not
     * compared.
     */
    public void setUsers(List<UserModel> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (rows != null) {
            return shownRows.size();
        }
        // users must be non-null here, or the count throws.
        return users.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView mobileText, emailText, nameText;
        public CardView cardView;
        public CheckBox selectCheck;
        public TextView selectName;

        public UserViewHolder(View itemView) {
            super(itemView);
            mobileText = itemView.findViewById(R.id.mobile_no_text);
            emailText = itemView.findViewById(R.id.email_text);
            nameText = itemView.findViewById(R.id.name_text);
            cardView = itemView.findViewById(R.id.cardview);
            selectCheck = itemView.findViewById(R.id.user_select_check);
            selectName = itemView.findViewById(R.id.user_select_name);
        }
    }
}
