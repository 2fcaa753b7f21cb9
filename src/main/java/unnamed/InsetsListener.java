/*
 * Callback that takes a view and its insets and returns a ViewInsets.
 */
package unnamed;

import android.view.View;

public interface InsetsListener {
  ViewInsets onApplyWindowInsets(View view, ViewInsets windowInsets);
}
