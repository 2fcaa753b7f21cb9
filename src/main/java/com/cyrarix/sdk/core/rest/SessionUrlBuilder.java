/*
 * Builds the connection URI by appending /create and a connectionToken query parameter to the
 * session's dispatcher address. The token is inserted as-is, and URI.create throws
 * IllegalArgumentException if the result is not a valid URI.
 */
package com.cyrarix.sdk.core.rest;

import com.cyrarix.sdk.core.rest.model.Session;

import java.net.URI;
import java.util.Locale;

public final class SessionUrlBuilder {

    public static URI createUri(Session session) {
        return URI.create(
                String.format(Locale.US,
                        "%s/create?connectionToken=%s",
                        session.dispatcherAddress,
                        session.connectionToken));
    }

}
