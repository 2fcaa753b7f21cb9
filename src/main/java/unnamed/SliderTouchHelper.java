/*
 * Static bridges that forward touch-tracking start and stop events to a
 * Slider.OnSliderTouchListener, casting the untyped argument to Slider; any other object throws
 * ClassCastException.
 */
package unnamed;

import com.google.android.material.slider.Slider;

public final class SliderTouchHelper {
    public static void startTracking(Slider.OnSliderTouchListener onSliderTouchListener, Object slider) {
        onSliderTouchListener.onStartTrackingTouch((Slider) slider);
    }

    public static void stopTracking(Slider.OnSliderTouchListener onSliderTouchListener, Object slider) {
        onSliderTouchListener.onStopTrackingTouch((Slider) slider);
    }
}
