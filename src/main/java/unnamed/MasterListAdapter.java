/*
 * Backs a list shown inside a dialog that lets the user pick one master record for an EditText.
 * Each row is a map of column values, and tableName decides which key supplies the label and which
 * codes are reported. Tapping a row closes the dialog, writes the choice into the EditText and
 * locks it against typing. It then passes codes to the SelectionListener and, for some tables,
 * stores the chosen code under AppConstants.MASTER_CODE_KEY in preferences. In the named tables, a
 * row labelled "Other" instead unlocks the EditText for free text.
 */
package unnamed;

import android.app.AlertDialog;
import in.galtetro.servicesupport.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MasterListAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public SelectionListener listener;
    /**
     * Rows as column-name-to-value maps; when this is null the list shows no rows.
     */
    public ArrayList<HashMap<String,String>> items;
    public AlertDialog dialog;
    /**
     * Receives the selection; its key listener is switched so the field is either read-only or
     * accepts typing.
     */
    public EditText editText;
    /**
     * Chooses the label key and the click behaviour in getView; any name not listed there falls to
     * the default path, which reads field_value and master_code.
     */
    public String tableName;

    public MasterListAdapter(String tableName, ArrayList<HashMap<String, String>> items, Context context,  AlertDialog dialog, EditText editText, SelectionListener listener) {
        this.tableName = tableName;
        this.items = items;
        this.context = context;
        this.dialog = dialog;
        this.editText = editText;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row map, so callers that want the data must
        // index items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on each call without using convertView, so every row gets its own
        // click listener bound to its item.
        View view = inflater.inflate(R.layout.item_master_list, null);

        TextView tvTitle = view.findViewById(R.id.text_label);
        final HashMap<String,String> item = items.get(position);

        // For example, a tbl_location row with locationName "Depot" shows "Depot", while a row
        // from any unlisted table shows its field_value.
        switch (tableName) {
            case "tbl_organisation_master":
                tvTitle.setText(item.get("organisation_name"));
                break;
            case "tbl_project":
                tvTitle.setText(item.get("project_name"));
                break;
            case "tbl_location":
                tvTitle.setText(item.get("locationName"));
                break;
            case "user":
                tvTitle.setText(item.get("name"));
                break;
            default:
                tvTitle.setText(item.get("field_value"));
                break;
        }



        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first, so the dialog closes even if a later step throws.
                dialog.dismiss();
                switch (tableName) {
                    case "tbl_organisation_master":
                        // equals is called on the stored value, so rows of this table must contain
                        // this key.
                        if (item.get("organisation_name").equals("Other")) {
                            // Borrowing a default EditText's key listener restores normal typing
                            // after an earlier selection set it to null; the field is then cleared
                            // and focused for entry.
                            editText.setKeyListener(new EditText(context).getKeyListener());
                            editText.requestFocus();
                            editText.setText("");
                            editText.setCursorVisible(true);
                        }else {
                            editText.setKeyListener(null);
                            editText.setText(item.get("organisation_name"));
                            // The second argument is empty for this table; only the default branch
                            // passes a parent_id.
                            listener.getId(item.get("org_master_code"),"");
                            // Here the status value goes to mainId, whereas tbl_project passes
                            // project_code.
                            listener.mainId(item.get("status"));
                            PreferenceUtils.putStringPreference(context, AppConstants.MASTER_CODE_KEY,item.get("org_master_code"));
                        }
                        break;
                    case "tbl_project":
                        if (item.get("project_name").equals("Other")) {
                            editText.setKeyListener(new EditText(context).getKeyListener());
                            editText.requestFocus();
                            editText.setText("");
                            editText.setCursorVisible(true);
                        }else {
                            editText.setKeyListener(null);
                            editText.setText(item.get("project_name"));
                            listener.mainId(item.get("project_code"));
                            listener.getId(item.get("org_master_code"),"");
                            // A row without is_serial_no passes null to the listener.
                            listener.isSerial(item.get("is_serial_no"));
                            PreferenceUtils.putStringPreference(context, AppConstants.MASTER_CODE_KEY,item.get("org_master_code"));
                        }
                        break;
                    case "tbl_location":
                        if (item.get("locationName").equals("Other")) {
                            editText.setKeyListener(new EditText(context).getKeyListener());
                            editText.requestFocus();
                            editText.setText("");
                            editText.setCursorVisible(true);
                        }else {
                            editText.setKeyListener(null);
                            editText.setText(item.get("locationName"));
                            // A location choice reports only its code and stores nothing in
                            // preferences.
                            listener.getId(item.get("locationCode"),"");
                        }
                        break;

                    case "user":
                        if (item.get("name").equals("Other")) {
                            editText.setKeyListener(new EditText(context).getKeyListener());
                            editText.requestFocus();
                            editText.setText("");
                            editText.setCursorVisible(true);
                        }else {
                            editText.setKeyListener(null);
                            editText.setText(item.get("name"));
                            // A user choice reports user_code and, like location, stores nothing
                            // in preferences.
                            listener.getId(item.get("user_code"),"");
                        }
                        break;
                    default:
                        // The catch means that a row with no field_value, whose equals call throws
                        // NullPointerException, is only logged after the dialog has closed.
                        try {
                            // Unlike the named tables, "Other" here is handled like any other
                            // value: the field stays locked and the codes are reported and stored.
                            if (item.get("field_value").equals("Other")) {
                                editText.setKeyListener(null);
                                editText.setText(item.get("field_value"));
                                listener.getId(item.get("master_code"), item.get("parent_id"));
                                listener.isSerial(item.get("is_serial_no"));
                                PreferenceUtils.putStringPreference(context, AppConstants.MASTER_CODE_KEY,item.get("master_code"));
                            } else {
                                editText.setKeyListener(null);
                                editText.setText(item.get("field_value"));
                                listener.getId(item.get("master_code"), item.get("parent_id"));
                                listener.isSerial(item.get("is_serial_no"));
                                PreferenceUtils.putStringPreference(context, AppConstants.MASTER_CODE_KEY,item.get("master_code"));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        return view;
    }
}
