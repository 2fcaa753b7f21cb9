/*
 * Collects security configuration from the platform's JCA providers and a default TLS context into
 * a SecurityInfo. read creates a fresh SecurityInfo in the shared info field, then runs three fill
 * steps in order. They add the TLS protocols and cipher suites, the names of all Cipher
 * algorithms, and per-provider AES and EC algorithm lists. The fill methods need read to have set
 * info first, and read calls on one instance must not overlap because they share that field.
 */
package com.cyrarix.sdk.monitors.environment.readers;

import android.content.Context;

import com.cyrarix.sdk.monitors.environment.info.SecurityInfo;
import com.cyrarix.sdk.monitors.environment.info.SslCipherInfo;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

public class SecurityInfoReader implements Reader<SecurityInfo> {
    private final Context context;
    /**
     * Replaced at the start of each read, so a result already returned is not changed by a later
     * read.
     */
    private SecurityInfo info;

    public SecurityInfoReader(Context context) {
        this.context = context;
    }

    /**
     * Returns provider groups in Security.getProviders order, because LinkedHashMap keeps
     * insertion order. Providers with no matching service are left out.
     */
    private Map<String, List<String>> collectAlgorithms(String filter) {
        Map<String, List<String>> result = new LinkedHashMap<>();

        Provider[] providersArray = Security.getProviders();
        for (Provider provider : providersArray) {
            String name = provider.getName();
            String info = provider.getInfo();
            double version = provider.getVersion();
            // The key is name/info/version, and %f prints six decimals, so version 1.0 appears as
            // 1.000000.
            String group = String.format(Locale.US, "%s/%s/%f", name, info, version);
            Set<Provider.Service> servicesSet = provider.getServices();
            List<String> list = new ArrayList<>();

            for (Provider.Service service : servicesSet) {
                boolean append = true;
                // A null filter keeps every service. Otherwise the test is a case-insensitive
                // substring match that ignores the ECB mode name, so EC accepts both ECDSA and
                // SHA256withECDSA.
                if (filter != null) {
                    String algorithm = service.getAlgorithm().toLowerCase();
                    filter = filter.toLowerCase();
                    append = algorithm.replace("ecb", "").contains(filter);
                }

                if (append) {
                    String type = service.getType();
                    String algorithm = service.getAlgorithm();
                    String className = service.getClassName();
                    // Each entry reads type/algorithm/class name, e.g. Cipher/AES/ followed by the
                    // implementing class.
                    list.add(String.format(Locale.US, "%s/%s/%s", type, algorithm, className));
                }
            }

            if (!list.isEmpty()) {
                // Sorted as plain strings, so entries group by service type first within each
                // provider.
                Collections.sort(list);
                result.put(group, list);
            }
        }

        return result;
    }

    private void fillCryptoAlgorithms() {
        Map<String, List<String>> aesAlgorithms = collectAlgorithms("AES");
        Map<String, List<String>> ecAlgorithms = collectAlgorithms("EC");

        info.setCryptoAlgorithmsAes(aesAlgorithms);
        info.setCryptoAlgorithmsEc(ecAlgorithms);
    }

    private void fillSslInfo() {
        try {
            String defaultProtocol = "TLS";
            SSLContext sslContext = SSLContext.getInstance(defaultProtocol);
            // Null key and trust managers make init use the defaults, so the reported values
            // describe a default-configured context.
            sslContext.init(null, null, new SecureRandom());
            SSLParameters defaultParameters = sslContext.getDefaultSSLParameters();
            String[] protocolsDefault = defaultParameters.getProtocols();
            String[] cipherSuitesDefault = defaultParameters.getCipherSuites();

            // Supported parameters list everything the context can enable, which includes the
            // defaults read above.
            SSLParameters supportedParameters = sslContext.getSupportedSSLParameters();
            String[] protocolsSupport = supportedParameters.getProtocols();
            String[] cipherSuitesSupport = supportedParameters.getCipherSuites();

            SslCipherInfo.Builder builder = new SslCipherInfo.Builder();
            builder
                .setProtocolsDefault(protocolsDefault)
                .setCipherSuitesDefault(cipherSuitesDefault)
                .setProtocolsSupport(protocolsSupport)
                .setCipherSuitesSupport(cipherSuitesSupport);

            SslCipherInfo sslCipherInfo = builder.build();
            info.setSslCipherInfo(sslCipherInfo);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public SecurityInfo read() {
        info = new SecurityInfo();
        fillSslInfo();
        fillCipherSuites();
        fillCryptoAlgorithms();
        return info;
    }

    private void fillCipherSuites() {
        // Gives the algorithm names registered for the Cipher service across all installed
        // providers; the service name is matched case-insensitively.
        Set<String> algorithms = Security.getAlgorithms("cipher");
        List<String> list = new ArrayList<>();
        for (String algorithm : algorithms) {
            list.add(algorithm);
        }
        // Stored as sslAlgorithms, in the set's iteration order.
        info.setSslAlgorithms(list);
    }
}
