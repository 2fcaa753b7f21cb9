/*
 * Handles the add button of the machine dialog. An empty serial is rejected with a toast and the
 * dialog stays open. When no machine rows exist yet, the row is added at once and the dialog
 * closes. Otherwise SerialNumberChecker is posted to the main looper to compare the candidate with
 * the existing rows first.
 */
package in.galtetro.servicesupport;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class MachineAddListener implements View.OnClickListener {
    public final MachineDialogOpener opener;
    public final EditText serialInput;
    public final EditText remarksInput;
    public final Dialog dialog;

    public MachineAddListener(MachineDialogOpener opener, EditText serialInput, EditText remarksInput, Dialog       dialog) {
        this.opener = opener;
        this.serialInput = serialInput;
        this.remarksInput = remarksInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The recycler is made visible before validation, so it shows even when the serial is then
        // rejected.
        this.opener.complainAdd.recyclerViewComplain.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) this.opener.complainAdd.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Only an exactly empty serial is rejected; a serial made of spaces passes.
        if (this.serialInput.getText().toString().equalsIgnoreCase("")) {
            this.opener.complainAdd.showToast("Please add serial number");
        } else {
            if (this.opener.complainAdd.complainDetailsList != null && this.opener.complainAdd.complainDetailsList.size() != 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new SerialNumberChecker(this));

            } else {
                this.opener.complainAdd.addArrayComplainDetails(this.serialInput, this.remarksInput);
                this.dialog.cancel();
            }
        }

    }
}
