/*
 * Drives an SDK session for CoreStateMachine. The state machine calls back through the Delegate
 * methods to start a session over REST, open and close the socket, flush or drop events and reset
 * sequence numbers, while socket callbacks flow back into the state machine. Monitors emit
 * messages through a MessageChannel. Events go to an in-memory queue that is flushed in numbered
 * sequences, sent directly when the socket is connected and otherwise stored in EventsCache for
 * replay in a later session. Requests arriving on the socket are routed to monitors, and the
 * foreground controller and events queue both run on the state machine's executor.
 */
package com.cyrarix.sdk;

import android.content.Context;

import com.cyrarix.sdk.core.ForegroundAppController;
import com.cyrarix.sdk.core.cache.Cache;
import com.cyrarix.sdk.core.cache.CacheFactory;
import com.cyrarix.sdk.core.connection.MessageChannel;
import com.cyrarix.sdk.core.connection.SessionConnection;
import com.cyrarix.sdk.core.connection.events.EventsCache;
import com.cyrarix.sdk.core.connection.network.NetworkService;
import com.cyrarix.sdk.core.connection.queue.memory.EventsQueue;
import com.cyrarix.sdk.core.crashreporting.ReportCollector;
import com.cyrarix.sdk.core.message.EventSender;
import com.cyrarix.sdk.core.message.Message;
import com.cyrarix.sdk.core.message.RequestRegistry;
import com.cyrarix.sdk.core.protocol.Packet;
import com.cyrarix.sdk.core.protocol.SequenceIdGenerator;
import com.cyrarix.sdk.core.protocol.SequenceIdGeneratorImpl;
import com.cyrarix.sdk.core.requestrouter.DefaultRequestRouter;
import com.cyrarix.sdk.core.requestrouter.RequestRouter;
import com.cyrarix.sdk.core.rest.SessionJsonException;
import com.cyrarix.sdk.core.rest.SessionStartException;
import com.cyrarix.sdk.core.rest.SessionStarter;
import com.cyrarix.sdk.core.rest.SessionUrlBuilder;
import com.cyrarix.sdk.core.rest.model.Session;
import com.cyrarix.sdk.core.sampler.DefaultSamplingScheduler;
import com.cyrarix.sdk.core.util.CyrarixLogger;

import java.net.ConnectException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller for high level logic interaction between Core service
 */
final class CoreController implements CoreStateMachine.Delegate,
        EventsQueue.Consumer, SessionConnection.Listener {

    /**
     * Called after the state machine has accepted a new session; CyraRix uses it to forward the
     * session URL.
     */
    public interface SessionListener {
        void onSessionStarted(Session session);
    }

    private final ForegroundAppController foregroundController;
    private final SessionStarter sessionStarter;
    /**
     * Numbers every flushed event sequence until resetSequenceId restarts it at the state
     * machine's request.
     */
    private final SequenceIdGenerator sequenceIdGenerator = new SequenceIdGeneratorImpl();
    private final EventsCache eventSender;
    /**
     * This class never adds to the list itself; other classes reach it through getMonitors, and
     * onStopped stops every entry.
     */
    private final List<Monitor> monitors = new ArrayList<>();
    private final CacheFactory cacheFactory;
    private final EventsQueue eventsQueue;
    /**
     * When false, initialize starts the foreground controller; when true it is never started.
     */
    private final boolean foregroundOnly;
    private final CoreStateMachine stateMachine;
    private final SessionConnection sessionConnection;
    private final RequestRouter requestRouter;
    /**
     * Built by a field initializer, which runs before the constructor body, so the request router
     * and initializeMonitors can use it.
     */
    private final MessageChannel messageChannel = new ControllerMessageChannel(this);
    private final ReportCollector reportCollector;
    private final SessionListener sessionListener;
    private final ForegroundAppController.ForegroundCallback foregroundCallback = new ControllerForegroundCallback(this);

    /**
     * Written by start and stop and read by other classes through isStopped; the flag alone does
     * not change the state machine.
     */
    private boolean stopped;
    private final NetworkService networkService;

    public CoreController(
            boolean foregroundOnly,
            SessionStarter sessionStarter,
            SessionConnection sessionConnection,
            NetworkService networkService,
            EventsCache eventSender,
            RequestRegistry requestRegistry,
            CacheFactory cacheFactory,
            CoreStateMachine coreStateMachine,
            ReportCollector reportCollector,
            SessionListener sessionListener) {
        this.foregroundOnly = foregroundOnly;
        this.sessionStarter = sessionStarter;
        this.sessionConnection = sessionConnection;
        // From here on, socket events reach this controller and are forwarded to the state
        // machine.
        this.sessionConnection.setListener(this);
        this.networkService = networkService;
        this.eventSender = eventSender;
        this.requestRouter = new DefaultRequestRouter(requestRegistry, messageChannel);
        this.cacheFactory = cacheFactory;
        this.stateMachine = coreStateMachine;
        this.stateMachine.setDelegate(this);
        this.sessionListener = sessionListener;
        // Runs on the same executor as the state machine and the events queue.
        this.foregroundController = new ForegroundAppController(
                this.stateMachine.getExecutor(),
                2000,
                foregroundCallback
        );
        this.reportCollector = reportCollector;
        // The queue hands batches back through consumeEventsFromInMemoryQueue on that same
        // executor.
        this.eventsQueue = new EventsQueue(this.stateMachine.getExecutor(), this);
    }

    /**
     * Stops this controller which leads to
     * {@link CoreStateMachine#onDisabled()}
     */
    private void stopStateMachine() {
        // called without any preconditions
        stateMachine.onDisabled();
    }

    /**
     * Starts this controller if the state machine is disabled
     */
    private void startStateMachine() {
        // only a disabled state machine is started
        if (!stateMachine.isDisabled()) {
            // A machine that is not disabled is left alone, so a second start while running does
            // nothing.
            return;
        }

        stateMachine.runWithDroppedEvents(new MonitorStartTask(this));
    }

    @Override
    public void closeSocketConnection() {
        sessionConnection.close();
    }

    @Override
    public void consumeEventsFromInMemoryQueue(List<Message.Event> events) {
        // Every flush takes a fresh id even when stored offline, so stored and live sequences
        // share one numbering until the next reset.
        int sequenceId = sequenceIdGenerator.nextSequenceId();
        Message.EventsSequence sequence = new Message.EventsSequence(sequenceId, events);
        // Example: a flush while the socket is down stores sequence n under the current session
        // id; dumpOfflineEvents later sends it inside a batch.
        if (stateMachine.isSocketConnected()) {
            sessionConnection.send(sequence);
        } else {
            eventSender.storeSequence(sequence, stateMachine.getSessionId());
        }
    }

    @Override
    public void dropEvents() {
        // Clears the in-memory queue and the persistent cache together, so dropped events cannot
        // be replayed after a reconnect.
        eventsQueue.clear();
        eventSender.clearAllEvents();
    }

    @Override
    public void dumpOfflineEvents(final int sessionId) {
        // Orphaned events are first attached to this session; batches are then loaded and sent
        // until hasEvents reports nothing left.
        eventSender.adoptOrphanEvents(sessionId);
        while (eventSender.hasEvents()) {
            Iterable<Message.EventsSequenceBatch> sequenceBatches = eventSender.loadBatches(sessionId);
            for (Message.EventsSequenceBatch batch : sequenceBatches) {
                CyrarixLogger.d("Send offline batch: startId:%d, endId:%d, size:%d",
                        batch.startSequenceId, batch.endSequenceId, batch.payload.payloads.size());

                sessionConnection.send(batch);
            }
        }
    }

    public void start() {
        // The flag records the request only; startStateMachine still ignores the call unless the
        // machine is disabled.
        stopped = false;
        startStateMachine();
    }

    public void stop() {
        stopped = true;
        stopStateMachine();
    }

    @Override
    public boolean isConnected() {
        return networkService.isConnected();
    }

    @Override
    public void onMessageEncodingFailed(Message message, Exception error) {
        CyrarixLogger.e("MESSAGE_CODEC:%s", error);
    }

    @Override
    public void onMessageFromSessionSocket(Message message) {
        // Only requests are routed; any other message type arriving on the socket is ignored.
        if (message instanceof Message.Request) {
            requestRouter.routeRequest((Message.Request) message);
        }
    }

    @Override
    public void onPacketDecodingFailed(Packet code, Exception error) {
        CyrarixLogger.e("MESSAGE_CODEC:%s", error);
    }

    @Override
    public void onSessionSocketConnected() {
        stateMachine.onSocketConnected();
    }

    @Override
    public void onSessionSocketDisconnected(Throwable reason) {
        stateMachine.onSocketDisconnected(reason);
    }

    @Override
    public void onStopped() {
        for (Monitor monitor : monitors) {
            monitor.stop();
        }
    }

    @Override
    public void openSessionSocket(Session session) {
        // Marked connecting before the attempt, so a failure while building the URI or opening the
        // connection is reported as a connection failure instead of escaping.
        stateMachine.onSocketConnecting();
        try {
            URI uri = SessionUrlBuilder.createUri(session);
            sessionConnection.open(uri);
        } catch (Exception exc) {
            stateMachine.onSocketConnectionFailed(exc);
        }
    }

    @Override
    public void pauseBufferFlushing() {
        eventsQueue.stop();
    }

    @Override
    public void resetSequenceId() {
        sequenceIdGenerator.reset();
    }

    @Override
    public void startBufferFlushing(long interval) {
        eventsQueue.start(interval);
    }

    @Override
    public void startSession(String sessionToken) {
        CyrarixLogger.d("Starting session");
        try {
            // The listener hears about a session only after the state machine takes it; each
            // failure type reaches a different state machine callback, and only JSON errors are
            // also reported as warnings to the crash collector.
            Session session = sessionStarter.startSession(sessionToken);
            stateMachine.onSessionStarted(session);
            sessionListener.onSessionStarted(session);
        } catch (ConnectException exc) {
            stateMachine.onSessionStartFailed(exc);
        } catch (SessionStartException exc) {
            stateMachine.onSessionError(exc);
        } catch (SessionJsonException exc) {
            stateMachine.onInternalError(exc);
            reportCollector.reportWarning(exc);
        }
    }

    /**
     * These static accessors let other classes reach private steps of a given controller without
     * adding instance methods.
     */
    public static void dispatchMessage(CoreController controller, Message message) {
        controller.dispatchMessageInternal(message);
    }

    public static void disableStateMachine(CoreController controller) {
        controller.stopStateMachine();
    }

    public static void enableStateMachine(CoreController controller) {
        controller.startStateMachine();
    }

    public static List<Monitor> getMonitors(CoreController controller) {
        return controller.monitors;
    }

    public static boolean isStopped(CoreController controller) {
        return controller.stopped;
    }

    public int getOfflineEventCount() {
        return (int) eventSender.countEvents();
    }

    public SessionState getSessionState() {
        return stateMachine.getCurrentState();
    }

    public Session getSession() {
        return stateMachine.getSnapshot().session;
    }

    public boolean isStarted() {
        return !stateMachine.isDisabled();
    }

    private void initializeMonitors(Context context, List<Monitor> monitors) {
        EventSender eventSender = new EventSender(messageChannel);
        for (Monitor monitor : monitors) {
            try {
                // Each monitor gets its own cache keyed by its id and its own sampling scheduler,
                // while all share one EventSender; Throwable is caught per monitor so one failure
                // does not block the rest.
                Cache cache = cacheFactory.make(monitor.getId());
                DefaultSamplingScheduler scheduler = new DefaultSamplingScheduler(eventSender);
                monitor.initialize(context, requestRouter, eventSender, scheduler, cache);
            } catch (Throwable te) {
                CyrarixLogger.e(te);
            }
        }
    }

    public void initialize(Context context, List<Monitor> monitors) {
        initializeMonitors(context, monitors);
        // Foreground tracking starts only when foregroundOnly is false.
        if (!foregroundOnly) {
            foregroundController.start();
        }
        // Setup is scheduled only after every monitor has been initialized with its cache and
        // scheduler.
        stateMachine.runWithDroppedEvents(new MonitorSetupTask(this, monitors));
    }

    private void dispatchMessageInternal(Message message) {
        // Events are buffered and later flushed as numbered sequences by the queue; every other
        // message goes straight to the socket connection.
        if (message instanceof Message.Event) {
            eventsQueue.enqueue((Message.Event) message);
        } else {
            sessionConnection.send(message);
        }
    }
}
