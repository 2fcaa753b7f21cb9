/*
 * Wraps an annotated event object into a Message.Event and hands it to a MessageChannel. send
 * checks that both arguments are non-null and that the event's class carries the Event annotation.
 * It then builds the message id by joining the monitor id and the annotation value with a dot, and
 * stamps the message with the current wall-clock time in milliseconds.
 */
package com.cyrarix.sdk.core.message;

import com.cyrarix.sdk.core.connection.MessageChannel;

import java.util.Locale;

import com.google.common.base.Preconditions;

public class EventSender {
    public static final String MESSAGE_ID_PATTERN = "%s.%s";

    private final MessageChannel channel;

    public EventSender(MessageChannel channel) {
        this.channel = channel;
    }

    public static void checkEventClass(Class clazz) {
        Preconditions.checkArgument(
            clazz.isAnnotationPresent(Event.class),
            "%s should be annotated by %s", clazz, Event.class
        );
    }

    public void send(String monitorId, Object event, int... metaFields) {
        Preconditions.checkNotNull(monitorId, "Monitor id must be not null");
        Preconditions.checkNotNull(event, "Event must be not null");

        checkEventClass(event.getClass());

        Event annotation = event.getClass().getAnnotation(Event.class);

        // For example, monitor id "net" with an event class annotated Event("error") gives the id
        // "net.error".
        String monitorName = String.format(Locale.US, MESSAGE_ID_PATTERN, monitorId, annotation.value());
        long timestamp = System.currentTimeMillis();

        channel.sendMessage(new Message.Event(monitorName, event, timestamp));
    }
}
