/*
 * Opens the same machine type list when the machine field, already focused, is tapped again, so
 * the user can change the machine chosen earlier.
 */
package in.galtetro.servicesupport;

import android.view.View;
import android.widget.EditText;

public class MachineClickListener implements View.OnClickListener {
    public final MachineDialogOpener opener;
    public final EditText machineInput;

    public MachineClickListener(MachineDialogOpener opener, EditText machineInput) {
        this.opener = opener;
        this.machineInput = machineInput;
    }

    @Override
    public void onClick(View v) {
        this.opener.complainAdd.setMachineDialog(this.machineInput);

    }
}
