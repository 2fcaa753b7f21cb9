/*
 * Value that pairs the permissions of a request with its request code and is passed to listeners
 * on a grant.
 */
package com.cyrarix.sdk.monitors.common.permission;

/**
 * This class represents permission result data
 */
public class PermissionResult {
    public final String[] permissions;
    public final int requestCode;

    public PermissionResult(String[] permissions, int requestCode) {
        this.permissions = permissions;
        this.requestCode = requestCode;
    }
}
