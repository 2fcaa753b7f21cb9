/*
 * Opens the add-machine dialog when the machine icon on the complaint screen is tapped. It
 * inflates the dialog layout into a new untitled Dialog, hides its radio group, and wires the
 * machine-name field so that a focus or a tap opens the machine type list. The add button gets a
 * MachineAddListener, which validates the serial and adds a row. Every tap builds a fresh dialog
 * and fresh listeners, and all of them reach the activity through complainAdd.
 */
package in.galtetro.servicesupport;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

public class MachineDialogOpener implements View.OnClickListener {
    public final UserComplainAdd complainAdd;

    public MachineDialogOpener(UserComplainAdd complainAdd) {
        this.complainAdd = complainAdd;
    }

    @Override
    public void onClick(View v) {
        LinearLayout lp = new LinearLayout(complainAdd);
        lp.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(complainAdd);
        // headerLayout is passed only to supply layout parameters. attachToRoot is false, so the
        // view stays detached until dialog.setContentView takes it.
        View view = inflater.inflate(R.layout.dialog_add_machine, complainAdd.headerLayout, false);
        // Overwritten on the activity each time a dialog is opened.
        complainAdd.addMachineLayout = (LinearLayout) view.findViewById(R.id.llAddMachine);
        final EditText ed_c_p_machineName_autocompletetextview = view.findViewById(R.id.ed_c_p_machineName_autocompletetextview);
        TextView tv_cust_selection = view.findViewById(R.id.tv_cust_selection);

        final EditText ed_c_p_machineSerialNO = view.findViewById(R.id.ed_c_p_machineSerialNO);
        final EditText ed_c_RemarkMsg = view.findViewById(R.id.ed_c_RemarkMsg);
        Button add = view.findViewById(R.id.addToArray);


        final Dialog dialog = new Dialog(complainAdd);
        RadioGroup radioGroup = view.findViewById(R.id.radioGroupSelection);
        radioGroup.setVisibility(View.GONE);

        ed_c_p_machineName_autocompletetextview.setOnFocusChangeListener(new MachineFocusListener(this, ed_c_p_machineName_autocompletetextview));
        ed_c_p_machineName_autocompletetextview.setOnClickListener(new MachineClickListener(this, ed_c_p_machineName_autocompletetextview));

        add.setOnClickListener(new MachineAddListener(this, ed_c_p_machineSerialNO, ed_c_RemarkMsg, dialog));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        dialog.show();
    }
}
