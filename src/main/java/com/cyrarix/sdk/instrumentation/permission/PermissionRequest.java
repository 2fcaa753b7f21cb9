/*
 * Immutable, serializable description of a runtime permission request, passed through intent
 * extras to PermissionActivity.
 */
package com.cyrarix.sdk.instrumentation.permission;

import java.io.Serializable;

public final class PermissionRequest implements Serializable {

    // Whether to show a rationale dialog when the permission gets denied
    public final boolean showRationale;
    public final String message;
    public final int requestCode;
    public final String[] permissions;


    /**
     * With no message, no rationale dialog is ever shown for this request.
     */
    public PermissionRequest(int requestCode, String... permissions) {
        this(false, null, requestCode, permissions);
    }

    /**
     * Copies every field except the rationale flag; PermissionRetryListener calls it with false to
     * avoid a second dialog.
     */
    public PermissionRequest withRationale(boolean showRationale) {
        return new PermissionRequest(showRationale, message, requestCode, permissions);
    }

    public PermissionRequest(String message, int requestCode, String... permissions) {
        // A rationale is enabled exactly when a message is given, since the denied dialog displays
        // that message.
        this(message != null, message, requestCode, permissions);
    }

    private PermissionRequest(boolean showRationale, String message, int requestCode, String[] permissions) {
        this.showRationale = showRationale;
        this.message = message;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

}
