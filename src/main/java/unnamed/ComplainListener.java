/*
 * Told when a complaint row asks for the approve/reject dialog (ComplaintAdapter3), with the
 * row's position and the complaint's detail rows.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

public interface ComplainListener {
    void onClickdialog(Context context, View view, Integer position, ArrayList<Map<String, Object>> details);
}
