/*
 * Applies one state change and runs its side effects through the machine's delegate. A target
 * equal to the current state is dropped, and while DISABLED every target except INITIAL is
 * dropped. START_FAILED and SOCKET_DISCONNECTED chain to INITIAL, and SOCKET_CONNECTING_FAILED
 * chains to SOCKET_DISCONNECTED. Because transitionTo runs inline on the coordinator thread, these
 * chained changes finish within this run.
 */
package com.cyrarix.sdk;

import com.cyrarix.sdk.core.util.CyrarixLogger;

class StateTransitionTask implements Runnable {
    public final CoreStateMachine stateMachine;
    public final SessionState targetState;

    public StateTransitionTask(CoreStateMachine stateMachine, SessionState targetState) {
        this.stateMachine = stateMachine;
        this.targetState = targetState;
    }

    @Override
    public void run() {
        // no change. just ignore
        if (stateMachine.getState() == targetState) {
            return;
        }
        if (stateMachine.getState() == SessionState.DISABLED && targetState != SessionState.INITIAL) {
            return;
        }

        // The snapshot is replaced before the side effects run, so nested transitions compare
        // against the new state.
        stateMachine.snapshot = stateMachine.snapshot.withState(targetState);
        CyrarixLogger.d("STATE:%s", stateMachine.getState().name());
        switch (stateMachine.getState()) {
            case START_FAILED: {
                // The nested INITIAL runs inline and schedules the connect task before
                // incrementRetry, so that delay uses the old count; SOCKET_DISCONNECTED increments
                // first.
                stateMachine.transitionTo(SessionState.INITIAL);
                stateMachine.incrementRetry();
            }
            break;
            case DISABLED: {
                stateMachine.delegate.closeSocketConnection();
                stateMachine.delegate.pauseBufferFlushing();
                stateMachine.delegate.onStopped();
            }
            break;
            case SOCKET_DISCONNECTED: {
                stateMachine.incrementRetry();
                stateMachine.transitionTo(SessionState.INITIAL);
            }
            break;
            case SOCKET_CONNECTING:
                break;
            case TRYING_TO_CONNECT: {
                // начинаем попытку соединения
                if (stateMachine.snapshot.retryCount == 0) {
                    stateMachine.incrementRetry();
                }
            }
            break;
            case SOCKET_CONNECTED: {
                // A working connection clears the retry count. Flushing is paused while offline
                // events are dumped under the current session id, then restarted with an interval
                // of 500.
                stateMachine.resetRetry();
                stateMachine.delegate.pauseBufferFlushing();
                stateMachine.delegate.dumpOfflineEvents(stateMachine.getSessionId());
                stateMachine.delegate.startBufferFlushing(500);
            }
            break;
            case SOCKET_CONNECTING_FAILED: {
                // move to SOCKET_DISCONNECTED immediately
                stateMachine.transitionTo(SessionState.SOCKET_DISCONNECTED);
            }
            break;
            case STARTING: {
                // Any old socket is closed first. The stored session's connection token is reused
                // when a session exists, otherwise null is passed.
                stateMachine.delegate.closeSocketConnection();
                String connectionToken = null;
                if (stateMachine.snapshot.session != null) {
                    connectionToken = stateMachine.snapshot.session.connectionToken;
                }
                stateMachine.delegate.startSession(connectionToken);
            }
            break;
            case STARTED: {
                // The new session's socket is opened only after the previous one is closed, and
                // the retry count restarts from 0.
                stateMachine.delegate.closeSocketConnection();
                stateMachine.resetRetry();
                stateMachine.delegate.openSessionSocket(stateMachine.snapshot.session);
            }
            break;
            case INITIAL: {
                // Closes the socket, keeps the buffer flushing with an interval of 500, and
                // schedules the next ConnectTask with a delay taken from the current retry count.
                stateMachine.delegate.closeSocketConnection();
                stateMachine.delegate.startBufferFlushing(500);
                stateMachine.scheduleConnectTask();
                break;
            }
            default: {
                CyrarixLogger.e("Not handled state:", stateMachine.snapshot.state.name());
            }
        }
    }
}
