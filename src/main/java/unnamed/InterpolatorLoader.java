/*
 * Loads an animation Interpolator from a resource ID by delegating to AnimationUtils, which throws
 * Resources.NotFoundException when the ID does not resolve.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/** Default Interpolator loader. */
public class InterpolatorLoader {

    public static Interpolator loadInterpolator(Context context, int animInResource)
            throws Resources.NotFoundException {
        return AnimationUtils.loadInterpolator(context, animInResource);
    }
}
