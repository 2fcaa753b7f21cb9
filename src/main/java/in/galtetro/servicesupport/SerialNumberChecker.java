/*
 * Runs on the main looper after the add button is pressed. It rejects a machine row whose machine
 * code and serial both match an existing row, and otherwise adds the row and closes the dialog.
 */
package in.galtetro.servicesupport;

public class SerialNumberChecker implements Runnable {
    public final MachineAddListener adder;

    public SerialNumberChecker(MachineAddListener adder) {
        this.adder = adder;
    }

    @Override
    public void run() {
        String isFound = "";
        for (int i = 0; i < this.adder.opener.complainAdd.complainDetailsList.size(); i++) {
            // Both comparisons ignore case, so an existing serial "ab12" blocks "AB12" for the
            // same machine type but not for a different machine type.
            if (this.adder.opener.complainAdd.complainDetailsList.get(i).getMachineCode().equalsIgnoreCase(this.adder.opener.complainAdd.machineCode) && this.adder.opener.complainAdd.complainDetailsList.get(i).getMachineSrNo().equalsIgnoreCase(this.adder.serialInput.getText().toString())) {
                isFound = "1";
            }

        }
        if (isFound.equalsIgnoreCase("1")) {
            this.adder.opener.complainAdd.showToast("Serial number should be different");
        } else {
            this.adder.opener.complainAdd.addArrayComplainDetails(this.adder.serialInput, this.adder.remarksInput);
            this.adder.dialog.cancel();
        }
    }
}
