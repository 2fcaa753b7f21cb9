/*
 * The search dialog of the trip and material-transfer pickers: lists the value of each
 * KeyValModel, narrows the list to the values that contain the typed text (ignoring case), and
 * hands the tapped row, with its position in the shown list, to the listener. A Filter passed in
 * is run on the typed text instead of the built-in match.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.inventory.model.KeyValModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchDialog<T extends KeyValModel> extends BaseDialog {
    private final List<T> items;
    private final List<T> shown = new ArrayList<>();
    private final Filter filter;
    private final SearchResultListener<T> listener;
    private final ResultAdapter adapter = new ResultAdapter();

    public SearchDialog(Context context, String title, String searchHint, Filter filter,
                        ArrayList<T> items, SearchResultListener<T> listener) {
        super(context, title, searchHint);
        this.items = items;
        this.filter = filter;
        this.listener = listener;
        shown.addAll(items);
    }

    @Override
    protected RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    @Override
    protected void filter(CharSequence query) {
        if (filter != null) {
            filter.filter(query);
            return;
        }
        String text = query.toString().trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (T item : items) {
            if (text.isEmpty() || (item.getValue() != null
                    && item.getValue().toLowerCase(Locale.ROOT).contains(text))) {
                shown.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public interface SearchResultListener<T> {
        void onSelected(BaseDialog dialog, T item, int position);
    }

    private class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_result, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.text.setText(shown.get(position).getValue());
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView text;

            Holder(View view) {
                super(view);
                text = view.findViewById(R.id.search_item_text);
                view.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onSelected(SearchDialog.this, shown.get(position), position);
                    }
                });
            }
        }
    }
}
