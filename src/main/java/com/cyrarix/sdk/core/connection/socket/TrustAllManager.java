/*
 * Certificate checker that hands every client and server chain check to the platform's default
 * X509 trust manager. That manager is looked up once per instance from TrustManagerFactory using
 * the system key store. If no such manager is found, every check throws CertificateException, so
 * no chain passes. getAcceptedIssuers returns an empty array instead of the platform's issuer
 * list.
 */
package com.cyrarix.sdk.core.connection.socket;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    // Certificates are validated by the platform's default trust manager
    private final X509TrustManager platformTrustManager = findPlatformTrustManager();

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        requirePlatformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        requirePlatformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns no issuers, whatever the platform manager accepts.
        return new X509Certificate[0];
    }

    /**
     * A missing platform manager becomes a CertificateException on each check instead of a
     * NullPointerException.
     */
    private X509TrustManager requirePlatformTrustManager() throws CertificateException {
        if (platformTrustManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        return platformTrustManager;
    }

    private static X509TrustManager findPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default CA store.
            factory.init((KeyStore) null);
            // The first X509TrustManager found is used; managers of other types are skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Without a default trust manager every certificate is rejected
        }
        // Reached when init failed or the factory offered no X509 manager.
        return null;
    }
}
