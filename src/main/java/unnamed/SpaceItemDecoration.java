/*
 * Adds a fixed gap after every RecyclerView item except the last. Mode 0 puts the gap below each
 * item and mode 1 puts it to the right.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int orientation;
    public int lastPosition = -1;

    public SpaceItemDecoration(int space, int mode) {
        if (mode != 1 && mode != 0) {
            new RuntimeException("mode have to  TYPE_VERTICAL or TYPE_VERTICAL");
            return;
        }

        this.spacing = space;
        orientation = mode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // With five items, lastPosition is 4, so positions 0 to 3 get the gap and position 4 gets
        // none.
        int lastPosition = parent.getAdapter().getItemCount() - 1;
        int mPosition = parent.getChildAdapterPosition(view);
        // every item except the last one gets the spacing
        if (mPosition != lastPosition) {
            if (orientation == 0) {
                outRect.bottom = spacing;

            } else {
                outRect.right = spacing;
            }
        }
    }
}
