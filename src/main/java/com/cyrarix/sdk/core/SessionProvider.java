/*
 * Supplies the Session object to code that needs the current session.
 */
package com.cyrarix.sdk.core;

import com.cyrarix.sdk.core.rest.model.Session;

public interface SessionProvider {
    Session provideSession();
}
