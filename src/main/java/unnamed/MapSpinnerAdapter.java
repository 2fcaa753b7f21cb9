/*
 * Spinner adapter over general-master rows (column maps): the closed spinner and its drop-down
 * show each row's field_value in the given TextView layout.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class MapSpinnerAdapter extends ArrayAdapter<HashMap<String, String>> {

    public MapSpinnerAdapter(Context context, int layoutRes, List<HashMap<String, String>> items) {
        super(context, layoutRes, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(super.getDropDownView(position, convertView, parent), position);
    }

    private View bind(View view, int position) {
        ((TextView) view).setText(getItem(position).get("field_value"));
        return view;
    }
}
