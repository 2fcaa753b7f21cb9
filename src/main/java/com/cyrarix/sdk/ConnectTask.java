/*
 * A scheduled connect attempt: it enters TRYING_TO_CONNECT, then goes to STARTING when
 * delegate.isConnected() is true, or back to INITIAL, which schedules the next attempt.
 */
package com.cyrarix.sdk;

class ConnectTask implements Runnable {
    public final CoreStateMachine stateMachine;

    public ConnectTask(CoreStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public void run() {
        stateMachine.transitionTo(SessionState.TRYING_TO_CONNECT);

        if (stateMachine.delegate.isConnected()) {
            stateMachine.transitionTo(SessionState.STARTING);
        } else {
            stateMachine.transitionTo(SessionState.INITIAL);
        }
    }
}
