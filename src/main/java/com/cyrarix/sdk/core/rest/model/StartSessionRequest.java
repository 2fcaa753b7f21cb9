/*
 * Body of the request that starts a session. It combines the API key, any existing connection
 * token, app info, per-monitor enable flags, metadata, development stack, an encryption flag and a
 * protocol version. Jackson serializes the public fields under their annotated names, and toString
 * lists the same values.
 */
package com.cyrarix.sdk.core.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

public class StartSessionRequest {
    @JsonProperty("apiKey")
    public final String apiKey;
    @JsonProperty("presentConnectionToken")
    public final String presentConnectionToken;
    @JsonProperty("appInfo")
    public final AppInfo appInfo;
    /**
     * encrypted and protocolVersion are boxed types, so they stay null when the caller passes
     * null.
     */
    @JsonProperty("encrypted")
    public final Boolean encrypted;
    @JsonProperty("monitors")
    public final List<MonitorInfo> monitors;
    @JsonProperty("metadata")
    public final Map<String, String> metadata;
    @JsonProperty("developmentStack")
    public final String developmentStack;
    @JsonProperty("protocolVersion")
    public final Integer protocolVersion;

    /**
     * The constructor's argument order differs from the field order: encrypted and protocolVersion
     * come last, after developmentStack, so the two boxed arguments must not be swapped with the
     * strings before them.
     */
    public StartSessionRequest(String apiKey, String presentConnectionToken, AppInfo appInfo,
                               List<MonitorInfo> monitors, Map<String, String> metadata,
                               String developmentStack,
                               Boolean encrypted, Integer protocolVersion) {
        this.apiKey = apiKey;
        this.presentConnectionToken = presentConnectionToken;
        this.appInfo = appInfo;
        this.encrypted = encrypted;
        this.monitors = monitors;
        this.metadata = metadata;
        this.developmentStack = developmentStack;
        this.protocolVersion = protocolVersion;
    }

    @Override
    public String toString() {
        // Prints every field and quotes the string values; developmentStack comes last here,
        // although the constructor takes it before encrypted.
        return "StartSessionRequest{" +
                "apiKey='" + apiKey + '\'' +
                ", appInfo=" + appInfo +
                ", presentConnectionToken='" + presentConnectionToken + '\'' +
                ", encrypted=" + encrypted +
                ", monitors=" + monitors +
                ", metadata=" + metadata +
                ", protocolVersion=" + protocolVersion +
                ", developmentStack='" + developmentStack + '\'' +
                '}';
    }


    /**
     * Pairs a monitor id with whether that monitor is turned on, serialized as "id" and "enable".
     */
    public static final class MonitorInfo {
        @JsonProperty("id")
        public final String id;
        @JsonProperty("enable")
        public final Boolean enable;

        public MonitorInfo(String id, Boolean enable) {
            this.id = id;
            this.enable = enable;
        }

        @Override
        public String toString() {
            return "MonitorInfo{" +
                    "id='" + id + '\'' +
                    ", enable=" + enable +
                    '}';
        }
    }
}
