/*
 * Rows of the engineer installations list (EngInstallationsFragment): one card per installation
 * fetched from the server, showing its project. setItems swaps in a new or filtered list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.EngInstallation;

import java.util.List;

public class InstallationAdapter extends RecyclerView.Adapter<InstallationAdapter.ViewHolder> {
    public List<EngInstallation> items;
    public Context context;

    public InstallationAdapter(List<EngInstallation> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<EngInstallation> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eng_installation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.projectText.setText(items.get(position).getProject());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView projectText;

        public ViewHolder(View itemView) {
            super(itemView);
            projectText = itemView.findViewById(R.id.eng_installation_project);
        }
    }
}
