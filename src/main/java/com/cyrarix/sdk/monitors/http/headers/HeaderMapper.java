/*
 * Collapses multi-valued headers into one string per name, joining the values with "; " in list
 * order; for {"Accept": ["a", "b"]} the result maps Accept to "a; b".
 */
package com.cyrarix.sdk.monitors.http.headers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderMapper {

    public static Map<String, String> flatten(Map<String, List<String>> headers) {
        Map<String, String> flattenedHeaders = new HashMap<>();
        if (!headers.isEmpty()) {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                StringBuilder builder = new StringBuilder();
                for (String headerResponse : header.getValue()) {
                    builder.append(headerResponse);
                    builder.append("; ");
                }
                // An empty value list yields an empty string, and the trim below is then skipped,
                // because removing two characters from an empty string would throw.
                String separator = "; ";
                String value = builder.toString();
                // drop the trailing separator
                if (!header.getValue().isEmpty()) {
                    value = value.substring(0, value.length() - separator.length());
                }
                flattenedHeaders.put(header.getKey(), value);
            }
        }
        return flattenedHeaders;
    }
}
