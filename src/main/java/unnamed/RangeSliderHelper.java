/*
 * Casts an untyped source to RangeSlider and forwards the value change to the given listener.
 */
package unnamed;

import com.google.android.material.slider.RangeSlider;

public final class RangeSliderHelper {

    public static void notifyValueChange(
            RangeSlider.OnChangeListener listener, Object object, float value, boolean fromUser) {
        // A source that is not a RangeSlider fails here with ClassCastException.
        listener.onValueChange((RangeSlider) object, value, fromUser);
    }
}
