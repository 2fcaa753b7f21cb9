/*
 * Runs before the splash screen moves on: forgets the service name left in the preferences by the
 * last request, so no request goes out under a stale service.
 */
package unnamed;

import android.content.Context;

public class SessionCleaner {
    public void clean() {
        Context context = ContextHelper.getContext();
        PreferenceUtils.putStringPreference(context, AppConstants.PREF_SVC, "");
    }
}
