/*
 * Base for feature monitors. After initialize wires in the context, request router, event sender,
 * sampling scheduler and cache, a subclass registers request handlers, schedules periodic samplers
 * and sends events or errors tagged with its getId. MonitorSetupTask calls setup and then start on
 * each monitor, in that order.
 */
package com.cyrarix.sdk;

import android.content.Context;

import com.cyrarix.sdk.core.cache.Cache;
import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.EventSender;
import com.cyrarix.sdk.core.model.ErrorEvent;
import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.RequestHandler;
import com.cyrarix.sdk.core.requestrouter.RequestRouter;
import com.cyrarix.sdk.core.sampler.Sampler;
import com.cyrarix.sdk.core.sampler.SamplingScheduler;

import com.google.common.base.Preconditions;

/**
 * Handles certain board requests
 */
public abstract class Monitor {

    /**
     * These are set only by initialize. The on, schedule, stopScheduler and send methods
     * dereference them, so calling any of those first throws NullPointerException.
     */
    private SamplingScheduler samplingScheduler;
    private RequestRouter requestRouter;
    private EventSender eventSender;
    private Context context;
    private Cache cache;

    public Cache getCache() {
        return cache;
    }

    public Context getContext() {
        return context;
    }

    public void initialize(Context context, RequestRouter requestRouter, EventSender eventSender, SamplingScheduler samplingScheduler, Cache cache) {
        this.context = context;
        this.requestRouter = requestRouter;
        this.eventSender = eventSender;
        this.samplingScheduler = samplingScheduler;
        this.cache = cache;
    }

    /**
     * It's manager responsibility to call this
     * right before starting monitor
     */
    public abstract void setup();

    /**
     * It's manager responsibility to call this right after SDK started
     */
    public void start() {
        // do nothing here, override in subclasses
    }

    public void stop() {
        // do nothing here, override in subclasses
    }

    public abstract String getId();

    /**
     * Null arguments are rejected with IllegalArgumentException before anything is subscribed;
     * after that the router routes requests of requestClass to handler.
     */
    public <T> void on(Class<T> requestClass, RequestHandler<T> handler) {
        if (requestClass == null) {
            throw new IllegalArgumentException("CyraRix: requestClass must be not null");
        }
        if (handler == null) {
            throw new IllegalArgumentException("CyraRix: handler must be not null");
        }
        requestRouter.subscribe(requestClass, handler);
    }

    /**
     * Overload for requests that expect an answer: T must be an AnsRequest of RT, so the handler's
     * reply type is fixed by the request class.
     */
    public <RT, T extends AnsRequest<RT>> void on(Class<T> requestClass, AnsRequestHandler<T, RT> handler) {
        if (requestClass == null) {
            throw new IllegalArgumentException("CyraRix: requestClass must be not null");
        }
        if (handler == null) {
            throw new IllegalArgumentException("CyraRix: handler must be not null");
        }
        requestRouter.subscribe(requestClass, handler);
    }

    /**
     * interval must be positive. The sampler is registered under this monitor's id, out is passed
     * through unchanged, and start is called on the scheduler after every registration.
     */
    public <T> void schedule(Class<T> eventClass, Sampler<T> sampler, long interval, int... out) {
        Preconditions.checkNotNull(eventClass, "eventClass must be not null");
        Preconditions.checkNotNull(sampler, "sampler must be not null");
        Preconditions.checkArgument(interval > 0, "interval must be greater than 0");
        //noinspection ConstantConditions
        samplingScheduler.schedule(getId(), eventClass, sampler, interval, out);
        samplingScheduler.start();
    }

    public <T> void stopScheduler(Class<T> eventClass) {
        //noinspection ConstantConditions
        samplingScheduler.stopSampling(eventClass);
    }

    public void sendError(Throwable error, int... out) {
        // Only the message text is sent, or the exception's string form when it has no message;
        // the stack trace is not part of the ErrorEvent.
        String message = error.getMessage();
        sendError(message != null ? message : error.toString(), out);
    }

    public void sendError(String errorString, int... out) {
        Preconditions.checkNotNull(errorString, "error must be not null");

        sendEvent(new ErrorEvent(errorString), out);
    }

    /**
     * The event is tagged with getId() and out is handed to the sender as given.
     */
    public <T> void sendEvent(T event, int... out) {
        Preconditions.checkNotNull(event, "event must be not null");

        //noinspection ConstantConditions
        eventSender.send(getId(), event, out);
    }

}
