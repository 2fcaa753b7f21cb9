/*
 * Builds, from a white point, adapting luminance, background luminance and surround, a fixed set
 * of color-appearance parameters that other code reads through the getters. create does all the
 * arithmetic once and the constructor only stores the results. DEFAULT is a ready instance with
 * background 50, surround 2 and no illuminant discounting. Nothing here changes after construction
 * except the contents of rgbD, which getRgbD returns by reference.
 */
package unnamed;

public final class ViewingConditions {
   public static final ViewingConditions DEFAULT = create(ColorSpaceMath.DEFAULT_WHITE_POINT, (float)((double)ColorSpaceMath.luminanceFromLightness(50.0F) * 63.66197723675813 / 100.0), 50.0F, 2.0F, false);
   public final float aw;
   public final float chroma;
   public final float fl;
   public final float flRoot;
   public final float[] rgbD;
   public final float n;
   public final float nbb;
   public final float ncb;
   public final float surround;
   public final float z;

   public ViewingConditions(float n, float aw, float nbb, float ncb, float chroma, float surround, float[] rgbD, float fl, float flRoot, float z) {
      this.n = n;
      this.aw = aw;
      this.nbb = nbb;
      this.ncb = ncb;
      this.chroma = chroma;
      this.surround = surround;
      this.rgbD = rgbD;
      this.fl = fl;
      this.flRoot = flRoot;
      this.z = z;
   }

   public static ViewingConditions create(float[] whitePoint, float adaptingLuminance, float backgroundLuminance, float surround, boolean discountingIlluminant) {
      float[][] matrix = ColorSpaceMath.TRANSFORM_MATRIX;
      // Multiplies the white point by TRANSFORM_MATRIX row by row. A zero component would make the
      // 100 / xyz divisions below infinite.
      float[] xyz = new float[]{matrix[0][0] * whitePoint[0] + matrix[0][1] * whitePoint[1] + matrix[0][2] * whitePoint[2], matrix[1][0] * whitePoint[0] + matrix[1][1] * whitePoint[1] + matrix[1][2] * whitePoint[2], matrix[2][0] * whitePoint[0] + matrix[2][1] * whitePoint[1] + matrix[2][2] * whitePoint[2]};
      // f runs from 0.8 at surround 0 to 1.0 at surround 2. c is interpolated in two segments
      // split at f = 0.9: surround 2 gives f = 1.0 and a lerp fraction of (1.0 - 0.9) * 10 = 1.
      float f = 0.8F + surround / 10.0F;
      float c = f >= 0.9 ? ColorSpaceMath.lerp(0.59f, 0.69f, ((f - 0.9f) * 10.0f)) : ColorSpaceMath.lerp(0.525f, 0.59f, ((f - 0.8f) * 10.0f));
      float d;
      if (discountingIlluminant) {
         d = 1.0F;
      } else {
         // Without discounting, d grows with adapting luminance. The clamp below keeps it within
         // [0, 1].
         d = f * (1.0F - (float)Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F);
      }

      if ((double)d > 1.0) {
         d = 1.0F;
      } else if ((double)d < 0.0) {
         d = 0.0F;
      }

      // d = 1 gives the full per-channel scale 100 / xyz, and d = 0 gives 1.0, which means no
      // scaling.
      float[] rgbD = new float[]{d * (100.0F / xyz[0]) + 1.0F - d, d * (100.0F / xyz[1]) + 1.0F - d, d * (100.0F / xyz[2]) + 1.0F - d};
      // An adapting luminance of 0 gives k = 1, which makes fl1 and flRoot 0.
      float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
      float fl1 = k * k * k * k * adaptingLuminance + 0.1F * (1.0F - k * k * k * k) * (1.0F - k * k * k * k) * (float)Math.cbrt((double)adaptingLuminance * 5.0);
      // z1 and ncb1 both derive from this background-to-white ratio.
      float n1 = ColorSpaceMath.luminanceFromLightness(backgroundLuminance) / whitePoint[1];
      float z1 = (float)Math.sqrt((double)n1) + 1.48F;
      float ncb1 = 0.725F / (float)Math.pow((double)n1, 0.2);
      float[] rgbAFactors = new float[]{(float)Math.pow((double)(rgbD[0] * fl1 * xyz[0] / 100.0), 0.42), (float)Math.pow((double)(rgbD[1] * fl1 * xyz[1] / 100.0), 0.42), (float)Math.pow((double)(rgbD[2] * fl1 * xyz[2] / 100.0), 0.42)};
      float[] rgbA = new float[]{400.0F * rgbAFactors[0] / (rgbAFactors[0] + 27.13F), 400.0F * rgbAFactors[1] / (rgbAFactors[1] + 27.13F), 400.0F * rgbAFactors[2] / (rgbAFactors[2] + 27.13F)};
      float aw1 = (2.0F * rgbA[0] + rgbA[1] + 0.05F * rgbA[2]) * ncb1;
      // nbb and ncb both receive ncb1, and flRoot is the fourth root of fl1.
      return new ViewingConditions(n1, aw1, ncb1, ncb1, c, f, rgbD, fl1, (float)Math.pow((double)fl1, 0.25), z1);
   }

   public float getAw() {
      return this.aw;
   }

   public float getChroma() {
      return this.chroma;
   }

   public float getFl() {
      return this.fl;
   }

   public float getFlRoot() {
      return this.flRoot;
   }

   public float getN() {
      return this.n;
   }

   public float getNbb() {
      return this.nbb;
   }

   public float getSurround() {
      return this.surround;
   }

   public float getNcb() {
      return this.ncb;
   }

   public float[] getRgbD() {
      return this.rgbD;
   }

   public float getZ() {
      return this.z;
   }
}
