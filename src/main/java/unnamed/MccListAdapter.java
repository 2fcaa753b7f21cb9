/*
 * Lists entries from a list of maps in a dialog, each showing its "mcc_name" value. Tapping a row
 * closes the dialog and copies the choice into mccEditText, which becomes editable only for
 * "Other". It also saves the entry's "mcc_code" to preferences and parses it into
 * ServiceReportFragment.projectCode, a static field other code can read.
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
import in.galtetro.servicesupport.fragments.ServiceReportFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class MccListAdapter extends BaseAdapter {
    public ArrayList<HashMap<String, String>> mccList;
    public Context context;
    public LayoutInflater inflater;
    public AlertDialog dialog;
    public EditText mccEditText;

    public MccListAdapter(ArrayList<HashMap<String, String>> mccList, Context context, AlertDialog dialog, EditText mccEditText) {
        this.mccList = mccList;
        this.context = context;
        this.dialog = dialog;
        this.mccEditText = mccEditText;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mccList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the map; getItemId is 0 for every row.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, so each row gets its own listener bound to its own
        // map.
        View child = inflater.inflate(R.layout.mcc_code_list_layout, null);
        TextView mccText = child.findViewById(R.id.mcc_code_text);

        final HashMap<String, String> mccHashMap;
        mccHashMap = mccList.get(i);
        mccText.setText(mccHashMap.get("mcc_name"));

        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(mccHashMap.get("mcc_name").equals("Other")){

                    // Restores typing by borrowing the key listener of a new EditText, then clears
                    // the field and focuses it so the user can enter a value.
                    mccEditText.setKeyListener(new EditText(context).getKeyListener());
                    mccEditText.requestFocus();
                    mccEditText.setText("");
                    mccEditText.setCursorVisible(true);
                } else {
                    // A null key listener makes the field accept no typing, so the chosen name
                    // stays as set.
                    mccEditText.setKeyListener(null);
                    mccEditText.setText(mccHashMap.get("mcc_name"));
                }
                PreferenceUtils.putStringPreference(context, AppConstants.MCC_CODE,mccHashMap.get("mcc_code"));
                // Integer.parseInt throws NumberFormatException if the code is missing or not a
                // plain integer.
                ServiceReportFragment.projectCode = Integer.parseInt(mccHashMap.get("mcc_code"));
                // Clears any validation error shown earlier on the field.
                mccEditText.setError(null);
            }
        });

        return child;
    }
}
