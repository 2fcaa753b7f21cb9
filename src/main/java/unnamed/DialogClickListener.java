/*
 * Told when the action button of a leave row is tapped (LeaveAdapter2), with the row's position
 * and its data, so the screen can open the approve/reject dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Map;

public interface DialogClickListener {
    void onClickdialog(Context context, View view, Integer position, Map<String, Object> row);
}
