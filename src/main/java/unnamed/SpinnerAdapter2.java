/*
 * Spinner adapter over SpinnerItem rows: shows each item's value, and getItem returns the
 * SpinnerItem itself, so getSelectedItem gives back its key and value.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class SpinnerAdapter2 extends ArrayAdapter<SpinnerItem> {

    public SpinnerAdapter2(Context context, List<SpinnerItem> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        android.widget.TextView view = (android.widget.TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getValue());
        return view;
    }

    @Override
    public android.view.View getDropDownView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        android.widget.TextView view = (android.widget.TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getValue());
        return view;
    }
}
