package com.cyrarix.sdk.core.rest.metadata;

import java.util.Map;

/**
 * Interface for providing manually setted metadata
 */
public interface MetadataProvider {
    /**
     * Get manually setted metadata
     */
    Map<String, String> getMetadata();
}
