/*
 * Rows of a pick dialog on the installation form: each row shows the map's value under nameKey;
 * a tap closes the dialog, writes that name into the target field and clears its error. The
 * state, district, plant and contact person pickers are this adapter with their own key.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import in.galtetro.servicesupport.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LookupListAdapter extends BaseAdapter {
    public ArrayList<HashMap<String, String>> items;
    public Context context;
    public AlertDialog dialog;
    public EditText targetEditText;
    public String nameKey;
    public LayoutInflater inflater;

    public LookupListAdapter(ArrayList<HashMap<String, String>> items, Context context, AlertDialog dialog, EditText targetEditText, String nameKey) {
        this.items = items;
        this.context = context;
        this.dialog = dialog;
        this.targetEditText = targetEditText;
        this.nameKey = nameKey;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View row = inflater.inflate(R.layout.item_lookup_name, viewGroup, false);
        TextView nameText = row.findViewById(R.id.lookup_name_text);
        final HashMap<String, String> item = items.get(i);
        nameText.setText(item.get(nameKey));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                targetEditText.setText(item.get(nameKey));
                targetEditText.setError(null);
            }
        });
        return row;
    }
}
