/*
 * Lists rows of tbl_general_master in a search dialog, each showing its "field_value". Tapping a
 * row closes the dialog and writes that value into the target field (ServiceFragment's machine
 * and spare pickers).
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

public class GeneralMasterAdapter extends BaseAdapter {
    public ArrayList<HashMap<String, String>> rows;
    public Context context;
    public LayoutInflater inflater;
    public AlertDialog dialog;
    public EditText targetEdit;

    public GeneralMasterAdapter(ArrayList<HashMap<String, String>> rows, Context context, AlertDialog dialog, EditText targetEdit) {
        this.rows = rows;
        this.context = context;
        this.dialog = dialog;
        this.targetEdit = targetEdit;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int i) {
        return rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View child = inflater.inflate(R.layout.item_master_list, null);
        TextView label = child.findViewById(R.id.text_label);
        final HashMap<String, String> row = rows.get(i);
        label.setText(row.get("field_value"));
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                targetEdit.setText(row.get("field_value"));
                targetEdit.setError(null);
            }
        });
        return child;
    }
}
