/*
 * Start/stop lifecycle and request contract for runtime permissions; request targets API 23 and
 * later.
 */
package com.cyrarix.sdk.monitors.common.permission;

import android.annotation.TargetApi;

public interface PermissionRequester {
    void start();

    void stop();

    @TargetApi(23)
     void request(PermissionListener listener, int requestCode, String... permissions);
}
