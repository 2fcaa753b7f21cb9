/*
 * Keeps the SDK session lifecycle as an immutable snapshot of state, retry count and session. The
 * snapshot changes only through transitionTo, which wraps the target in a StateTransitionTask and
 * runs it on the coordinator executor, or inline when already on that thread. Callbacks from the
 * session start request and from the socket map their outcomes to target states. The transition
 * task then calls back through the Delegate to open or close sockets, start sessions and control
 * buffer flushing, so setDelegate must be called before any transition that reaches such a call.
 * Connect attempts are scheduled after a delay computed from the retry count.
 */
package com.cyrarix.sdk;

import com.cyrarix.sdk.core.DelayFunction;
import com.cyrarix.sdk.core.rest.SessionStartException;
import com.cyrarix.sdk.core.rest.model.Session;
import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.core.util.NamedThreadFactory;
import com.cyrarix.sdk.core.util.TaggedThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Session state machine. All state transitions run on the single "cyrarix.session-coordinator" thread.
 */
final class CoreStateMachine {

    /**
     * Immutable: each with-method returns a new copy with one field changed, so a reader holding a
     * reference always sees one consistent state, retry count and session together.
     */
    public static final class StateSnapshot {
        public final SessionState state;
        public final int retryCount;
        public final com.cyrarix.sdk.core.rest.model.Session session;

        public StateSnapshot(SessionState state, int retryCount, com.cyrarix.sdk.core.rest.model.Session session) {
            this.state = state;
            this.retryCount = retryCount;
            this.session = session;
        }

        public StateSnapshot withRetryCount(int retryCount) {
            return new StateSnapshot(state, retryCount, session);
        }

        public StateSnapshot withSession(com.cyrarix.sdk.core.rest.model.Session session) {
            return new StateSnapshot(state, retryCount, session);
        }

        public StateSnapshot withState(SessionState state) {
            return new StateSnapshot(state, retryCount, session);
        }
    }

    /**
     * Actions driven by state changes; they are invoked from tasks run through this machine's
     * executor, such as StateTransitionTask, DropEventsThenRunTask and ConnectTask.
     */
    public interface Delegate {
        void onStopped();

        void closeSocketConnection();

        void pauseBufferFlushing();

        void dropEvents();

        void startSession(String connectionToken);

        void openSessionSocket(com.cyrarix.sdk.core.rest.model.Session session);

        void dumpOfflineEvents(int sessionId);

        void startBufferFlushing(long interval);

        boolean isConnected();

        void resetSequenceId();
    }

    /**
     * Maps the current retry count to the delay in milliseconds before the next ConnectTask.
     */
    private final DelayFunction delayFunction;
    private final ScheduledExecutorService executor;

    /**
     * Starts DISABLED with no session and a zero retry count; StateTransitionTask replaces it
     * directly, and the retry helpers below replace it as well.
     */
    StateSnapshot snapshot = new StateSnapshot(SessionState.DISABLED, 0, null);
    Delegate delegate;

    /**
     * The default coordinator is one thread named "cyrarix.session-coordinator", and
     * runOnCoordinator recognises it by exactly that name.
     */
    public CoreStateMachine(DelayFunction delayFunction) {
        this(delayFunction, Executors
                .newSingleThreadScheduledExecutor(
                        new TaggedThreadFactory(
                                new NamedThreadFactory("cyrarix.session-coordinator"),
                                1203
                        )
                )
        );
    }

    /**
     * With a caller-supplied executor, tasks run inline only if the calling thread carries the
     * coordinator name; otherwise every transition is queued.
     */
    public CoreStateMachine(DelayFunction delayFunction, ScheduledExecutorService coordinator) {
        this.delayFunction = delayFunction;
        this.executor = coordinator;
    }

    public void onInternalError(Throwable throwable) {
        CyrarixLogger.d("Internal error");
        CyrarixLogger.d(throwable);
        switchToDisabled();
    }

    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    public int getSessionId() {
        // Returns 0 until a session has been received.
        return (snapshot.session != null) ? snapshot.session.sessionId : 0;
    }

    public StateSnapshot getSnapshot() {
        return snapshot;
    }

    void switchToStartFailed() {
        transitionTo(SessionState.START_FAILED);
    }

    void switchToDisabled() {
        transitionTo(SessionState.DISABLED);
    }

    void resetRetry() {
        snapshot = snapshot.withRetryCount(0);
    }

    void incrementRetry() {
        snapshot = snapshot.withRetryCount(snapshot.retryCount + 1);
    }

    SessionState getState() {
        return snapshot.state;
    }

    public SessionState getCurrentState() {
        return snapshot.state;
    }

    public boolean isDisabled() {
        return snapshot.state == SessionState.DISABLED;
    }

    public boolean isSocketConnected() {
        return getState() == SessionState.SOCKET_CONNECTED;
    }

    void scheduleConnectTask() {
        // For example, after a socket drop has raised the count to 1, the delay is
        // delayFunction.calculateDelayMs(1); the ConnectTask then runs on the executor once that
        // delay has passed.
        long delay = delayFunction.calculateDelayMs(snapshot.retryCount);
        CyrarixLogger.d("schedule connect task in %s (%s)", delay, snapshot.retryCount);
        executor.schedule(new ConnectTask(this), delay, TimeUnit.MILLISECONDS);
    }

    public void onDisabled() {
        transitionTo(SessionState.DISABLED);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void runWithDroppedEvents(Runnable runnable) {
        // Dropping events, running the action and moving to INITIAL form one coordinator task, so
        // no other transition can run between these steps.
        runOnCoordinator(new DropEventsThenRunTask(this, runnable));
    }

    public void onSessionStarted(com.cyrarix.sdk.core.rest.model.Session session) {
        // The stored id is compared before it is replaced: a later session with a different id
        // resets the delegate's sequence, while the first session, with none stored, never
        // triggers a reset.
        if (snapshot.session != null && getSessionId() != session.sessionId) {
            // reset sequence number of delegate
            delegate.resetSequenceId();
        }
        snapshot = snapshot.withSession(session);
        transitionTo(SessionState.STARTED);
    }

    public void onSessionStartFailed(Exception error) {
        CyrarixLogger.e("onSessionStartFailed: %s", error);
        switchToStartFailed();
    }

    public void onSessionError(SessionStartException error) {
        // The listed reasons move to DISABLED, which only a move to INITIAL leaves. Any other
        // reason goes to START_FAILED, which StateTransitionTask turns into a new attempt via
        // INITIAL.
        switch (error.reason) {
            case BILLING_REQUIRED:
                CyrarixLogger.i("You have run out your traffic limits. You can buy additional minutes in billing page");
                switchToDisabled();
                break;
            case APP_LOCKED:
                CyrarixLogger.i("Application was locked");
                switchToDisabled();
                break;
            case APP_NOT_FOUND:
                CyrarixLogger.i("Application doesn't exist. Maybe your API KEY is invalid");
                switchToDisabled();
                break;
            case PLATFORM_MISMATCH:
                CyrarixLogger.i("Current API KEY relates to another platform");
                switchToDisabled();
                break;
            case MISSING_SDK_PUBLIC_KEY:
            case ENCRYPTION_REQUIRED:
                CyrarixLogger.i("Current application has enabled encryption. You should specify public key");
                switchToDisabled();
                break;
            case INVALID_PARAMS:
                CyrarixLogger.i("Attempt to start session with invalid arguments");
                switchToDisabled();
                break;
            default:
                CyrarixLogger.i("Session start failed. %s", error.reason);
                switchToStartFailed();
        }
    }


    /**
     * Called when the socket connection is established
     */
    public void onSocketConnected() {
        transitionTo(SessionState.SOCKET_CONNECTED);
    }

    /**
     * Called when the socket connection failed
     */
    public void onSocketConnectionFailed(Exception error) {
        CyrarixLogger.e("onSocketConnectionFailed: %s", error);
        transitionTo(SessionState.SOCKET_CONNECTING_FAILED);
    }

    /**
     * Called when the socket is closed
     */
    public void onSocketDisconnected(Throwable error) {
        CyrarixLogger.e("onSocketDisconnected: %s", error);

        // Only a socket that is connected or connecting yields SOCKET_DISCONNECTED. A close
        // reported in any other state, such as one following closeSocketConnection in STARTING,
        // STARTED or INITIAL, is ignored and adds no retry.
        final boolean isConnected = getState() == SessionState.SOCKET_CONNECTED;
        final boolean isConnecting = getState() == SessionState.SOCKET_CONNECTING;

        if (isConnected || isConnecting) {
            transitionTo(SessionState.SOCKET_DISCONNECTED);
        }
    }

    /**
     * Called when the socket starts connecting
     */
    public void onSocketConnecting() {
        transitionTo(SessionState.SOCKET_CONNECTING);
    }

    void transitionTo(SessionState newState) {
        // On the coordinator thread the task runs at once. A handler that calls this finishes the
        // nested transition before its own remaining steps.
        runOnCoordinator(new StateTransitionTask(this, newState));
    }

    private void runOnCoordinator(Runnable task) {
        // The thread is identified only by its name, and the comparison ignores case.
        if (Thread.currentThread().getName().equalsIgnoreCase("cyrarix.session-coordinator")) {
            task.run();
        } else {
            executor.execute(task);
        }
    }

}
