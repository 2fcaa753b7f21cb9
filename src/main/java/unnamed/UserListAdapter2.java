/*
 * Pick dialog rows over tbl_user on the installation form: shows user_name and writes the chosen one into
 * the form's field.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public class UserListAdapter2 extends LookupListAdapter {
    public UserListAdapter2(ArrayList<HashMap<String, String>> items, Context context, AlertDialog dialog, EditText targetEditText) {
        super(items, context, dialog, targetEditText, "user_name");
    }
}
