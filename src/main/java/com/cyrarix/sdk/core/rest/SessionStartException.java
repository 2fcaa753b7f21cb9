/*
 * Checked exception that carries the reason and HTTP status of a refused session start; the
 * two-argument constructor leaves the cause null.
 */
package com.cyrarix.sdk.core.rest;

import com.cyrarix.sdk.core.rest.model.SessionError;

public class SessionStartException extends Exception {

    public final SessionError.Reason reason;
    public final int statusCode;

    public SessionStartException(SessionError.Reason reason, int statusCode) {
        this(reason, statusCode, null);
    }

    public SessionStartException(SessionError.Reason reason, int statusCode, Throwable t) {
        super(t);
        this.reason = reason;
        this.statusCode = statusCode;
    }
}
