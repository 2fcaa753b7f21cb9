/*
 * Session start failure for server errors, always recorded with reason UNKNOWN and status 502.
 */
package com.cyrarix.sdk.core.rest;

import com.cyrarix.sdk.core.rest.model.SessionError;

public class ServerErrorException extends SessionStartException {

    public ServerErrorException() {
        super(SessionError.Reason.UNKNOWN, 502);
    }

}
