/*
 * Polls registered samplers on one background thread and sends each result through an EventSender.
 * schedule registers or replaces one entry per event class; start launches a fixed-rate task per
 * entry, replacing any running one; stop and stopSampling cancel tasks. On each tick a
 * SamplingTask calls sample, which forwards non-null values and turns any thrown error into an
 * ErrorEvent carrying the entry's ids.
 */
package com.cyrarix.sdk.core.sampler;

import com.cyrarix.sdk.core.message.EventSender;
import com.cyrarix.sdk.core.model.ErrorEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.common.base.Preconditions;

/**
 * This implementation does not produce lock when it manages samplers
 * but collection of entries itself should be modified firstly and then started,
 * or stopped and then modified.<br><br>
 * <p>
 * All sampled values would be sent by provided eventSender.<br>
 * If {@link Sampler#doSampling()} throw an Exception inside, it will be skipped and
 * ErrorEvent will be sent. Client should handle it.
 */
public final class DefaultSamplingScheduler implements SamplingScheduler {
    /**
     * Keyed by event class, so scheduling a second sampler for the same class replaces the first
     * entry in the map.
     */
    private final Map<Class, SamplerEntry> entries = new HashMap<>();
    private final EventSender eventSender;
    private final ScheduledExecutorService executor;

    /**
     * @param eventSender this eventSender will be used to send all
     *                    sampled values and ErrorEvent if any Exception will be thrown
     *                    inside {@link Sampler#doSampling()} implementation
     */
    public DefaultSamplingScheduler(EventSender eventSender) {
        Preconditions.checkNotNull(eventSender, "eventSender must be not null");
        this.eventSender = eventSender;
        // A single thread runs every sampler, so a slow doSampling call delays the other entries'
        // ticks.
        this.executor = Executors.newScheduledThreadPool(1);
    }

    public static void runSamplingTask(DefaultSamplingScheduler scheduler, SamplerEntry entry) {
        scheduler.sample(entry);
    }

    @Override
    public <T> void schedule(
            String monitorId,
            Class<T> eventClass,
            Sampler<T> sampler,
            long samplingInterval,
            int... ids
    ) {
        Preconditions.checkNotNull(monitorId, "monitorId must be not null");
        Preconditions.checkNotNull(eventClass, "eventClass must be not null");
        Preconditions.checkNotNull(sampler, "sampler must be not null");
        // Zero or negative intervals are rejected here, because scheduleAtFixedRate requires a
        // positive period.
        Preconditions.checkArgument(samplingInterval > 0, "samplingInterval must be greater than 0");

        // EventSender validates the event class before anything is stored.
        EventSender.checkEventClass(eventClass);

        // The ids array is stored as given, and only the error path in sample uses it.
        SamplerEntry<T> entry = new SamplerEntry<>(monitorId, sampler, samplingInterval, ids);
        // This only registers the entry; nothing is sampled until start is called.
        entries.put(eventClass, entry);
    }

    @Override
    public void start() {
        for (SamplerEntry entry : entries.values()) {
            // Cancelling first means that calling start twice does not leave two tasks running for
            // the same entry.
            cancelTask(entry);
            // An initial delay of 0 runs the first sample at once, and later runs follow every
            // interval milliseconds; for example, 1000 gives one sample per second.
            entry.future = executor.scheduleAtFixedRate(
                    new SamplingTask(this, entry),
                    0,
                    SamplerEntry.getInterval(entry),
                    TimeUnit.MILLISECONDS
            );
        }
    }

    @Override
    public void stop() {
        for (SamplerEntry entry : entries.values()) {
            cancelTask(entry);
        }
    }

    @Override
    public <T> void stopSampling(Class<T> eventClass) {
        // Unknown classes are ignored. The entry stays in the map, so a later start resumes it.
        SamplerEntry entry = entries.get(eventClass);
        if (entry != null) {
            cancelTask(entry);
        }
    }

    private void cancelTask(SamplerEntry entry) {
        // Only a live task is cancelled, and future is cleared only in that case; a future that is
        // already done or cancelled stays set.
        if (entry.future != null && !entry.future.isDone() && !entry.future.isCancelled()) {
            // Passing true interrupts the worker thread if a sample is in progress.
            entry.future.cancel(true);
            entry.future = null;
        }
    }

    private void sample(SamplerEntry entry) {
        try {
            // Because of raw types, the sampled value reaches the sender as a plain Object.
            Object event = SamplerEntry.getSampler(entry).doSampling();
            if (event != null) {
                // Successful values are sent without the entry's ids, and null results are
                // dropped.
                eventSender.send(SamplerEntry.getMonitorId(entry), event);
            }
        } catch (Throwable e) {
            // The error event carries only the message, which can be null, together with the
            // entry's ids.
            eventSender.send(SamplerEntry.getMonitorId(entry), new ErrorEvent(e.getMessage()),
                    SamplerEntry.getIds(entry));
        }
    }

    /**
     * One registration per event class: fixed sampling settings plus the future of the current
     * task, which is null before the first start and after a live task is cancelled.
     */
    public static class SamplerEntry<T> {
        /**
         * Public and mutable so that start and cancelTask can replace it.
         */
        public Future future;
        private final String monitorId;
        private final int[] ids;
        private final Sampler<T> sampler;
        private final long interval;

        public SamplerEntry(String monitorId, Sampler<T> sampler, long interval, int[] ids) {
            this.monitorId = monitorId;
            this.ids = ids;
            this.sampler = sampler;
            this.interval = interval;
        }

        /**
         * These static accessors take the entry explicitly and expose its private fields to start
         * and sample.
         */
        public static long getInterval(SamplerEntry entry) {
            return entry.interval;
        }

        public static Sampler getSampler(SamplerEntry entry) {
            return entry.sampler;
        }

        public static String getMonitorId(SamplerEntry entry) {
            return entry.monitorId;
        }

        public static int[] getIds(SamplerEntry entry) {
            return entry.ids;
        }
    }
}
