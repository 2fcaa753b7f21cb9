/*
 * Lists projects by name in a picker dialog and, on tap, writes the chosen project into a search
 * field and into preferences. getView builds a fresh row each time and binds that row's map. The
 * click closes the dialog before updating the field.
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

import androidx.annotation.NonNull;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.fragments.ServiceReportFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectPickerAdapter extends BaseAdapter {
    public Context context;
    public EditText searchField;
    public AlertDialog dialog;
    public ArrayList<HashMap<String, String>> items;
    public LayoutInflater inflater;

    public ProjectPickerAdapter(@NonNull ArrayList<HashMap<String, String>> projects, Context context, AlertDialog alertDialog, EditText projectName) {
        this.items = projects;
        this.context = context;
        this.dialog = alertDialog;
        this.searchField = projectName;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * getItem returns the position rather than the map, and every id is 0, so callers must index
     * items themselves.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View listItem = inflater.inflate(R.layout.item_project_picker, null);
        TextView project=(TextView) listItem.findViewById(R.id.project_name_item);
        final HashMap<String,String> project2=items.get(i);
        project.setText(project2.get("project_name"));
        listItem.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View p1) {
                    dialog.dismiss();
                    // Choosing Other makes the field editable by borrowing a default key listener
                    // from a new EditText, then clears it for typing. Any other project sets the
                    // name and removes the key listener so the field cannot be edited.
                    if((project2.get("project_name")).equals("Other")){
                        searchField.setKeyListener(new EditText(context).getKeyListener());
                        searchField.requestFocus();
                        searchField.setText("");
                        searchField.setCursorVisible(true);
                    } else {
                        searchField.setKeyListener(null);
                        searchField.setText(project2.get("project_name"));
                    }
                    // Both codes are saved; the report screen's numeric code is set only when
                    // org_master_code is a number (InstallationActivity's rows carry none).
                    PreferenceUtils.putStringPreference(context, Constants.PREF_PROJECT_CODE, project2.get("project_code"));
                    PreferenceUtils.putStringPreference(context, Constants.PREF_ORG_MASTER_CODE, project2.get("org_master_code"));
                    try { ServiceReportFragment.projectCode=Integer.parseInt(project2.get("org_master_code")); } catch (NumberFormatException notNumeric) { }
                    searchField.setError(null);
                }
            });

        return listItem;
    }
}
