/*
 * Runs as one task: the delegate discards pending events, the given action runs, and then the
 * machine moves to INITIAL, the one target also accepted from DISABLED.
 */
package com.cyrarix.sdk;

class DropEventsThenRunTask implements Runnable {
    public final Runnable action;
    public final CoreStateMachine stateMachine;

    public DropEventsThenRunTask(CoreStateMachine stateMachine, Runnable action) {
        this.stateMachine = stateMachine;
        this.action = action;
    }

    @Override
    public void run() {
        stateMachine.delegate.dropEvents();
        action.run();
        stateMachine.transitionTo(SessionState.INITIAL);
    }
}
