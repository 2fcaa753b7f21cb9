/*
 * Gathers TLS parameters, an algorithm name list, and per-provider AES and EC algorithm maps into
 * one JSON object. It has only setters, which the reader calls one by one. Any part never set
 * stays null, for example sslCipherInfo when TLS setup throws.
 */
package com.cyrarix.sdk.monitors.environment.info;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

public class SecurityInfo {

    @JsonProperty("sslCipherInfo")
    private SslCipherInfo sslCipherInfo;

    @JsonProperty("sslAlgorithms")
    private List<String> sslAlgorithms;

    @JsonProperty("cryptoAlgorithmsAes")
    private Map<String, List<String>> cryptoAlgorithmsAes;

    @JsonProperty("cryptoAlgorithmsEc")
    private Map<String, List<String>> cryptoAlgorithmsEc;

    public void setSslCipherInfo(SslCipherInfo sslCipherInfo) {
        this.sslCipherInfo = sslCipherInfo;
    }

    public void setCryptoAlgorithmsEc(Map<String, List<String>> cryptoAlgorithmsEc) {
        this.cryptoAlgorithmsEc = cryptoAlgorithmsEc;
    }

    public void setSslAlgorithms(List<String> sslAlgorithms) {
        this.sslAlgorithms = sslAlgorithms;
    }

    public void setCryptoAlgorithmsAes(Map<String, List<String>> cryptoAlgorithmsAes) {
        this.cryptoAlgorithmsAes = cryptoAlgorithmsAes;
    }

}
