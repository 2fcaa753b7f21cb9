/*
 * Holds the TLS protocol and cipher suite names a context enables by default and those it
 * supports, as four string arrays for JSON output. Each array is copied twice: once when a Builder
 * setter receives it and again in the constructor. As a result the caller, the Builder and the
 * result never share an array.
 */
package com.cyrarix.sdk.monitors.environment.info;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SslCipherInfo {

    @JsonProperty("protocolsDefault")
    private String[] protocolsDefault;

    @JsonProperty("cipherSuitesDefault")
    private String[] cipherSuitesDefault;

    @JsonProperty("protocolsSupport")
    private String[] protocolsSupport;

    @JsonProperty("cipherSuitesSupport")
    private String[] cipherSuitesSupport;

    /**
     * Cloning a null reference throws NullPointerException, so all four setters must have been
     * called before build.
     */
    private SslCipherInfo(String[] protocolsDefault, String[] cipherSuitesDefault, String[] protocolsSupport, String[] cipherSuitesSupport) {
        this.protocolsDefault = protocolsDefault.clone();
        this.cipherSuitesDefault = cipherSuitesDefault.clone();
        this.protocolsSupport = protocolsSupport.clone();
        this.cipherSuitesSupport = cipherSuitesSupport.clone();
    }

    public static class Builder {
        private String[] protocolsDefault;
        private String[] cipherSuitesDefault;
        private String[] protocolsSupport;
        private String[] cipherSuitesSupport;

        /**
         * Copies on entry, so later changes to the caller's array never reach the Builder. A null
         * argument throws here rather than at build.
         */
        public Builder setCipherSuitesDefault(String[] cipherSuitesDefault1) {
            this.cipherSuitesDefault = cipherSuitesDefault1.clone();
            return this;
        }

        public Builder setCipherSuitesSupport(String[] cipherSuitesSupport1) {
            this.cipherSuitesSupport = cipherSuitesSupport1.clone();
            return this;
        }

        public Builder setProtocolsDefault(String[] protocolsDefault1) {
            this.protocolsDefault = protocolsDefault1.clone();
            return this;
        }

        public Builder setProtocolsSupport(String[] protocolsSupport1) {
            this.protocolsSupport = protocolsSupport1.clone();
            return this;
        }

        public SslCipherInfo build() {
            return new SslCipherInfo(
                protocolsDefault,
                cipherSuitesDefault,
                protocolsSupport,
                cipherSuitesSupport
            );
        }
    }

}
