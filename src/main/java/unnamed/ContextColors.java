/*
 * AndroidX ContextCompat under the name the app uses (getDrawable, getColor, checkSelfPermission
 * come from it); getPlaceholder is the drawable shown while an image loads.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ContextColors extends ContextCompat {
    public static Drawable getPlaceholder(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
