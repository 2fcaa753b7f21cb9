/*
 * AutoScrollHelper for a ListView. It decides from the visible children whether the list can still
 * scroll in a given direction, and scrolls it with ListView.scrollListBy.
 */
package unnamed;

import android.widget.ListView;

import androidx.core.widget.AutoScrollHelper;

public class ListViewScroller extends AutoScrollHelper {
    public final ListView listView;

    @Override
    public boolean canTargetScrollHorizontally(int i) {
        return false;
    }

    public ListViewScroller(ListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public boolean canTargetScrollVertically(int i) {
        ListView list = this.listView;
        int count = list.getCount();
        if (count == 0) {
            return false;
        }
        int childCount = list.getChildCount();
        int firstVisiblePosition = list.getFirstVisiblePosition();
        int lastPosition = firstVisiblePosition + childCount;
        // A positive i asks about scrolling down and gives false only when the last item is shown
        // and its bottom fits. For example, with 10 items, first visible 7, 3 children, and a last
        // bottom of 480 in a 500-tall list, it returns false. A negative i asks about scrolling
        // up, and zero always gives false.
        if (i > 0) {
            if (lastPosition >= count && list.getChildAt(childCount - 1).getBottom() <= list.getHeight()) {
                return false;
            }
        } else if (i >= 0) {
            return false;
        } else {
            if (firstVisiblePosition <= 0 && list.getChildAt(0).getTop() >= 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void scrollTargetBy(int i, int y) {
        // Only the second argument is used as the pixel distance.
        this.listView.scrollListBy(y);
    }
}
