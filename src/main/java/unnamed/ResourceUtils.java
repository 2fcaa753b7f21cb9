/*
 * Helpers that check layout direction and convert dp and sp values to whole pixels.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.util.TypedValue;

public class ResourceUtils {
    @TargetApi(17)
    public static boolean isRtl(Resources resources) {
        // The value 1 is View.LAYOUT_DIRECTION_RTL.
        if (resources.getConfiguration().getLayoutDirection() == 1) {
            return true;
        }
        return false;
    }

    public static int dpToPx(Resources resources, float f) {
        // Adding 0.5 before the cast rounds: density 2.75 and 10 dp give 27.5, which is returned as 28.
        return (int) ((resources.getDisplayMetrics().density * f) + 0.5f);
    }

    public static int spToPx(Resources resources, float f) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the user's font scale applies; the float result
        // is truncated.
        return (int) TypedValue.applyDimension(2, f, resources.getDisplayMetrics());
    }
}
