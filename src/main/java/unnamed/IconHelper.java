/*
 * Returns the resource package name of an Android Icon.
 */
package unnamed;

import android.graphics.drawable.Icon;

public final class IconHelper {

  public static String getResPackageName(Icon icon) {
    return icon.getResPackage();
  }
}
