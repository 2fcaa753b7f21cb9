/*
 * Error body from the backend, reduced to a single reason code read from the JSON property "code".
 */
package com.cyrarix.sdk.core.rest.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Other properties in the error body are ignored instead of causing deserialization to fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionError {
    @JsonProperty(required = true, value = "code")
    public Reason reason;

    public Reason getReason() {
        return reason;
    }

    /**
     * Each constant is matched to the hyphenated string in its annotation. For example,
     * "app-not-found" becomes APP_NOT_FOUND, and "dispatchers-not-available" becomes
     * NO_DISPATCHERS, whose name differs from its wire value.
     */
    public enum Reason {
        @JsonProperty("invalid-params")
        INVALID_PARAMS,
        @JsonProperty("platform-mismatch")
        PLATFORM_MISMATCH,
        @JsonProperty("billing-required")
        BILLING_REQUIRED,
        @JsonProperty("app-locked")
        APP_LOCKED,
        @JsonProperty("app-not-found")
        APP_NOT_FOUND,
        @JsonProperty("dispatchers-not-available")
        NO_DISPATCHERS,
        @JsonProperty("encryption-required")
        ENCRYPTION_REQUIRED,
        @JsonProperty("missing-sdk-public-key")
        MISSING_SDK_PUBLIC_KEY,
        @JsonProperty("unknown")
        UNKNOWN
    }
}
