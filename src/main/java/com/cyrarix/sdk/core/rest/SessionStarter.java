/*
 * Starts a session under the given name and returns the resulting Session.
 */
package com.cyrarix.sdk.core.rest;

import java.net.ConnectException;

import com.cyrarix.sdk.core.rest.model.Session;

public interface SessionStarter {

    Session startSession(String name) throws ConnectException, SessionStartException, SessionJsonException;

}
