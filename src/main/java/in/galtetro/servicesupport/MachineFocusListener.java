/*
 * Opens the activity's machine type list for the dialog's machine field when that field gains
 * focus, so the first tap into the field already shows the list.
 */
package in.galtetro.servicesupport;

import android.view.View;
import android.widget.EditText;

public class MachineFocusListener implements View.OnFocusChangeListener {
    public final MachineDialogOpener opener;
    public final EditText machineInput;

    public MachineFocusListener(MachineDialogOpener opener, EditText machineInput) {
        this.opener = opener;
        this.machineInput = machineInput;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.opener.complainAdd.setMachineDialog(this.machineInput);
        }
    }
}
