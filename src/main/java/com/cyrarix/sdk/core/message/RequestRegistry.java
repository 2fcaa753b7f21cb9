/*
 * Maps request type names, taken from each class's Request annotation value, to the class that a
 * request's data is bound to. A type must be registered before MessageCodec.decode meets it,
 * because getRequestClass returns null for unknown names. The map is a plain HashMap with no
 * synchronization.
 */
package com.cyrarix.sdk.core.message;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RequestRegistry implements RequestClassFactory {

    public Map<String, Class> mapping;

    public RequestRegistry() {
        mapping = new HashMap<>();
    }

    @Override
    public Class getRequestClass(String requestType) {
        return mapping.get(requestType);
    }

    public <T> String registerRequestClass(Class<T> clazz) {
        Request annotation = clazz.getAnnotation(Request.class);

        if (annotation == null) {
            throw new IllegalArgumentException(
                String.format(Locale.US, "Message type %s doesn't have Request annotation", clazz)
            );
        }

        String requestName = annotation.value();

        // A duplicate name is rejected rather than replacing the class registered earlier.
        if (mapping.containsKey(requestName)) {
            throw new IllegalArgumentException("Request is already registered");
        }

        mapping.put(requestName, clazz);
        return requestName;
    }
}
