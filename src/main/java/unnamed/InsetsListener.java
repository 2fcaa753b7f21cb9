/*
 * Callback that takes a view and its insets and returns a WindowInsetsCompat.
 */
package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public interface InsetsListener {
  WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets);
}
