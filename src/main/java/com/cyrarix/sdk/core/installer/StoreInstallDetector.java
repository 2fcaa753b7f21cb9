package com.cyrarix.sdk.core.installer;

/**
 * General interface to detect whether application was installed from store
 */
public interface StoreInstallDetector {

    /**
     * Detect whether application was installed from store
     * @return true if application from store, false otherwise
     */
    boolean isFromStoreInstallation();
}
