/*
 * Immutable session data that Jackson reads from the backend's JSON response, with all four
 * properties required.
 */
package com.cyrarix.sdk.core.rest.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Session {
    public final String dispatcherAddress;
    public final String sessionUrl;
    public final String connectionToken;
    /**
     * Numeric session id, read from the JSON key "id"; the metadata upload uses connectionToken
     * instead.
     */
    public final int sessionId;

    /**
     * Jackson builds the object through this constructor, and deserialization fails if any of the
     * four annotated properties is missing.
     */
    @JsonCreator
    public Session(
            @JsonProperty(required = true, value = "dispatcherAddress")
            String dispatcherAddress,
            @JsonProperty(required = true, value = "sessionUrl")
            String sessionUrl,
            @JsonProperty(required = true, value = "id")
            int sessionId,
            @JsonProperty(required = true, value = "connectionToken")
            String connectionToken
    ) {
        this.dispatcherAddress = dispatcherAddress;
        this.sessionId = sessionId;
        this.sessionUrl = sessionUrl;
        this.connectionToken = connectionToken;
    }
}
