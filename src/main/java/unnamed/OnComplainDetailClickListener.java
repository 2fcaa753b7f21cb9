/*
 * Told when a complaint detail (machine) row is tapped in ComplaintAdapter2, with its position.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public interface OnComplainDetailClickListener {
    void onClickComplainDetail(View view, Integer position, Context context);
}
