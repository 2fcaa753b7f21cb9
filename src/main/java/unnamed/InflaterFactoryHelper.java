/*
 * Static helper that installs a LayoutInflater.Factory2 on the given inflater through setFactory2.
 */
package unnamed;

import android.view.LayoutInflater;

public final class InflaterFactoryHelper {
    public static void setFactory(LayoutInflater layoutInflater, LayoutInflater.Factory2 factory2) {
        layoutInflater.setFactory2(factory2);
    }
}
