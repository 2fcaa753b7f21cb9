/*
 * Pick dialog rows over tbl_states on the installation form: shows state_name and writes the chosen one into
 * the form's field.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public class StateListAdapter extends LookupListAdapter {
    public StateListAdapter(ArrayList<HashMap<String, String>> items, Context context, AlertDialog dialog, EditText targetEditText) {
        super(items, context, dialog, targetEditText, "state_name");
    }
}
