/*
 * Shows a list of strings in a RecyclerView using the platform single-line row layout, and filters
 * them by case-insensitive substring. The full list is copied once at construction into allItems,
 * and filtering always searches that copy. Publishing a result empties and refills the displayed
 * items list in place, then notifies the view of a full data change.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.ItemViewHolder> implements Filterable {
    public List<String> items;
    public List<String> allItems;

    /**
     * items is kept by reference and is later cleared and refilled by filtering. The caller's list
     * therefore changes too, and it must be mutable.
     */
    public StringListAdapter(List<String> items) {
        this.items = items;
        this.allItems = new ArrayList<>(items);
    }

    public String getItem(int position){
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(android.R.id.text1);
        }
    }

    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            List<String> filteredList = new ArrayList<>();

            // A null or empty constraint restores every original item. Otherwise the pattern is
            // lower-cased and trimmed, so filtering with " Ab " keeps "cab" and "ABC" but not
            // "ba".
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(allItems);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (String item : allItems) {
                    if (item.toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering; the displayed list is refilled in
            // place rather than replaced.
            items.clear();
            items.addAll((List<String>) results.values);
            notifyDataSetChanged();
        }
    };
}
