/*
 * Sends a session's metadata map to the backend as the JSON body of an HTTP PUT, and turns every
 * handled failure into a MetadataException. The injected ObjectMapper serializes the map, the
 * request carries no extra headers, and the response status decides whether the call succeeded.
 */
package com.cyrarix.sdk.core.rest.metadata;

import com.cyrarix.sdk.core.rest.HttpClient;
import com.cyrarix.sdk.core.rest.HttpResponse2;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.ConnectException;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * Metadata uploader for updating metadata on backend
 */
public class MetadataUploader {
    private final HttpClient client;
    private final ObjectMapper mapper;

    public MetadataUploader(HttpClient client, ObjectMapper mapper) {
        this.client = client;
        this.mapper = mapper;
    }

    /**
     * Upload metadata to specific session
     */
    public void uploadMetadata(String sessionId, Map<String, String> metadata)
            throws MetadataException {
        // Example: session id "abc" gives the relative path "sessions/abc/metadata".
        String url = String.format(Locale.US, "sessions/%s/metadata", sessionId);
        try {
            HttpResponse2 result = client.executePut(
                    url,
                    Collections.emptyMap(),
                    mapper.writeValueAsString(metadata)
            );

            // Integer division gives the status class: 404 gives 4 and 503 gives 5, so any 4xx or
            // 5xx response fails, while 2xx and 3xx responses pass.
            if (result.getStatusCode() / 100 >= 4) { /* 400, 500, etc */
                throw new MetadataException(String.format(
                        "PUT metadata was finished with %s code. Body: %s",
                        result.getStatusCode(),
                        result.getBody()
                ));
            }
        } catch (JsonProcessingException | ConnectException e) {
            // Serialization and connection failures are wrapped, so callers catch a single checked
            // type.
            throw new MetadataException(e);
        }
    }
}
