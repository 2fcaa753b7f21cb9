/*
 * BaseAdapter that shows each ItemModel's title and subtitle as one line of black text in the
 * spinner_layout row.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.galtetro.servicesupport.R;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<ItemModel> items;

    /**
     * getItemId always returns 0 and getItem always returns null, so callers must read items
     * directly instead of through the adapter.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    public ItemListAdapter(Context context, ArrayList<ItemModel> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public ItemModel getItem(int i) {
        return null;
    }

    @Override
    public View getView(int i,  View view, ViewGroup viewGroup) {

        // Inflates a fresh view on every call and ignores the view passed in for reuse.
        View inflate = this.inflater.inflate( R.layout.spinner_layout, null);
        TextView textView = (TextView) inflate.findViewById( R.id.textview_name);
        textView.setTextColor(this.context.getResources().getColor( R.color.black));
        // With both title and subtitle set, the text reads like Pump (P-10). With one empty, the
        // other is shown alone. With both empty, the text keeps the layout's default.
        if (TextUtils.isEmpty(this.items.get(i).title) || TextUtils.isEmpty(this.items.get(i).subtitle)) {
            if (!TextUtils.isEmpty(this.items.get(i).title)) {
                textView.setText(this.items.get(i).title);
            } else if (!TextUtils.isEmpty(this.items.get(i).subtitle)) {
                textView.setText(this.items.get(i).subtitle);
            }
        } else {
            textView.setText(String.format("%s (%s)", new Object[]{this.items.get(i).title, this.items.get(i).subtitle}));
        }
        return inflate;
    }
}
