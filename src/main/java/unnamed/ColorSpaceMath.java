/*
 * Own helper for ViewingConditions, standing in for androidx.core.content.res.CamUtils (not in
 * androidx.core 1.6.0, and package-private where it exists): the D65 white point, the CAM16 matrix
 * from XYZ to cone responses, CIE lightness L* to relative luminance Y, and linear interpolation.
 */
package unnamed;

public final class ColorSpaceMath {
    public static final float[] DEFAULT_WHITE_POINT = {95.047f, 100.0f, 108.883f};

    public static final float[][] TRANSFORM_MATRIX = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    // Y on the 0..100 scale for a lightness on the 0..100 scale; below L* 8 the CIE curve is linear.
    public static float luminanceFromLightness(float lightness) {
        if (lightness > 8.0f) {
            return (float) Math.pow((lightness + 16.0) / 116.0, 3.0) * 100.0f;
        }
        return lightness / (24389.0f / 27.0f) * 100.0f;
    }

    public static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }
}
