/*
 * The rows of one GroupAdapter group (rows sharing a mchine_id): each row is shown as its
 * "name: value" pairs on one label, keys in order. The shared progress bar is hidden once the
 * last row is bound.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class GroupItemAdapter extends RecyclerView.Adapter<GroupItemAdapter.ItemViewHolder> {
    public ArrayList<HashMap<String, String>> rows;
    public Context context;
    public ProgressBar progressBar;

    public GroupItemAdapter(ArrayList<HashMap<String, String>> rows, Context context, ProgressBar progressBar) {
        this.rows = rows;
        this.context = context;
        this.progressBar = progressBar;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_master_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(rows.get(position)).entrySet()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(entry.getKey()).append(": ").append(entry.getValue());
        }
        holder.label.setText(text);
        if (position == rows.size() - 1 && progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public ItemViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.text_label);
        }
    }
}
