/*
 * Machine-type picker rows (tbl_general_master machine_type maps) for one attachment row of
 * InstallationActivity: each row shows field_value; tapping one closes the dialog, writes the
 * field_value into the machine field (locked against typing) and the master_code into the row's
 * machine-type view.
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

public class MachineListAdapter2 extends BaseAdapter {
    public ArrayList<HashMap<String, String>> machines;
    public Context context;
    public LayoutInflater inflater;
    public AlertDialog dialog;
    public EditText machineView;
    public TextView machineTypeView;

    public MachineListAdapter2(ArrayList<HashMap<String, String>> machines, Context context, AlertDialog dialog, EditText machineView, TextView machineTypeView) {
        this.machines = machines;
        this.context = context;
        this.dialog = dialog;
        this.machineView = machineView;
        this.machineTypeView = machineTypeView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return machines.size();
    }

    @Override
    public Object getItem(int i) {
        return machines.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View child = inflater.inflate(R.layout.item_master_list, viewGroup, false);
        TextView label = child.findViewById(R.id.text_label);
        final HashMap<String, String> machine = machines.get(i);
        label.setText(machine.get("field_value"));
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                machineView.setKeyListener(null);
                machineView.setText(machine.get("field_value"));
                machineView.setError(null);
                machineTypeView.setText(machine.get("master_code"));
            }
        });
        return child;
    }
}
