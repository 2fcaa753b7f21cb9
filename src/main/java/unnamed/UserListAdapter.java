/*
 * Shows a list of UserModel rows in a RecyclerView. onCreateViewHolder inflates a row and the
 * holder looks up its views once; onBindViewHolder fills mobile, name and email for the row's
 * position. The list is kept by reference, so the adapter and its owner share it, and setUsers
 * swaps in a new list and redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.UserModel;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {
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

    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {
        // Reads the model at position three times; the list must not shrink between getItemCount
        // and binding.
        holder.mobileText.setText((users.get(position).getMobileNo()));
        holder.nameText.setText(users.get(position).getName());
        holder.emailText.setText(users.get(position).getEmail());
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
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
        // users must be non-null here, or the count throws.
        return users.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView mobileText, emailText, nameText;
        public CardView cardView;

        public UserViewHolder(View itemView) {
            super(itemView);
            mobileText = itemView.findViewById(R.id.mobile_no_text);
            emailText = itemView.findViewById(R.id.email_text);
            nameText = itemView.findViewById(R.id.name_text);
            cardView = itemView.findViewById(R.id.cardview);
        }
    }
}
