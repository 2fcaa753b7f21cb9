/*
 * Lifecycle states of the SDK session, driven by StateTransitionTask. INITIAL schedules a connect
 * check, and a successful check leads through STARTING and STARTED to SOCKET_CONNECTED. A failed
 * start or a dropped socket returns to INITIAL with a higher retry count, and DISABLED ignores
 * every target except INITIAL.
 */
package com.cyrarix.sdk;

public enum SessionState {

    /**
     * SDK is stopped. Only a move to {@link #INITIAL} leaves this state
     */
    DISABLED,

    /**
     * Initial state. SDK is ready to communication with server
     */
    INITIAL,

    /**
     * SDK checks whether it is connected
     */
    TRYING_TO_CONNECT,

    /**
     * SDK has requested a session start and awaits response
     */
    STARTING,

    /**
     * Session started, the session socket is being opened
     */
    STARTED,

    /**
     * Session start failed
     **/
    START_FAILED,

    /**
     * SDK has sent connection request to Socket Server
     */
    SOCKET_CONNECTING,

    /**
     * Connection to socket server failed. Moving to {@link #SOCKET_DISCONNECTED} state
     */
    SOCKET_CONNECTING_FAILED,

    /**
     * Connection to socket server established. channel is opened
     */
    SOCKET_CONNECTED,

    /**
     * socket server closed channel, moving to {@link #INITIAL}
     */
    SOCKET_DISCONNECTED,
}
