/*
 * Defines the typed messages of the protocol and what each one contributes to a packet: a numeric
 * type code, an int array of meta fields and a payload object that is serialized later. Event
 * carries a single timestamped payload. Request and Response carry a channel id. EventsSequence
 * groups lists of events under a range of sequence ids. EventsSequenceBatch carries events that
 * are already serialized, as bytes, under the same kind of range. Only Response and the two
 * sequence kinds put values into their meta fields.
 */
package com.cyrarix.sdk.core.message;

import com.cyrarix.sdk.core.model.IdentifiedData;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collections;
import java.util.List;

public abstract class Message {

    /**
     * Type codes are written as the first value of each encoded packet; MessageCodec.decode
     * accepts only TYPE_REQUEST.
     */
    public static final int TYPE_EVENT = 10;
    public static final int TYPE_REQUEST = 20;
    public static final int TYPE_RESPONSE = 30;
    public static final int TYPE_EVENT_SEQUENCE = 50;

    /**
     * The JsonIgnore on these two getters keeps type and meta fields out of Jackson output, so an
     * Event nested inside an EventsSequence serializes only id, payload and timestamp.
     */
    @JsonIgnore
    public abstract int getType();

    @JsonIgnore
    public abstract int[] getMetaFields();

    public abstract Object getPayload();

    /**
     * A single event built by EventSender, whose id is the monitor-qualified name.
     */
    public static final class Event extends Message {
        public final String id;
        public final Object payload;
        public final long timestamp;

        public Event(String id, Object payload, long timestamp) {
            this.id = id;
            this.payload = payload;
            this.timestamp = timestamp;
        }

        @Override
        public int getType() {
            return TYPE_EVENT;
        }

        @Override
        public int[] getMetaFields() {
            // Through MessageCodec.encode only the payload object is serialized. The id and
            // timestamp travel only when the whole Event is serialized, as inside an
            // EventsSequence.
            return new int[0];
        }

        @Override
        public Object getPayload() {
            return payload;
        }

        @Override
        public String toString() {
            return "Event{" +
                "id='" + id + '\'' +
                ", payload=" + payload +
                ", timestamp=" + timestamp +
                '}';
        }
    }

    /**
     * Built by MessageCodec.decode from an incoming packet. The id is the request type name,
     * channelId is the packet's first meta field, and payload pairs the payload's numeric id with
     * the decoded request object.
     */
    public static final class Request extends Message {
        public final String id;
        public final int channelId;
        public final IdentifiedData<Object> payload;

        public Request(String id, int channelId, IdentifiedData<Object> payload) {
            this.id = id;
            this.channelId = channelId;
            this.payload = payload;
        }

        @Override
        public int getType() {
            return TYPE_REQUEST;
        }

        @Override
        public int[] getMetaFields() {
            return new int[0];
        }

        @Override
        public Object getPayload() {
            return payload;
        }

        @Override
        public String toString() {
            return "Request{" +
                "id='" + id + '\'' +
                ", channelId=" + channelId +
                ", payload=" + payload +
                '}';
        }
    }

    /**
     * A reply on channelId, which becomes its single meta field. Only the payload object is
     * serialized, so id does not reach the packet through MessageCodec.encode.
     */
    public static final class Response extends Message {
        public final String id;
        public final Object payload;
        public final int channelId;

        public Response(String id, Object payload, int channelId) {
            this.id = id;
            this.payload = payload;
            this.channelId = channelId;
        }

        @Override
        public int getType() {
            return TYPE_RESPONSE;
        }

        @Override
        public int[] getMetaFields() {
            return new int[]{channelId};
        }

        @Override
        public Object getPayload() {
            return payload;
        }
    }

    /**
     * Events grouped into one or more lists that cover sequence ids startSequenceId to
     * endSequenceId; these two ids become the meta fields.
     */
    public static final class EventsSequence extends Message {

        public final int startSequenceId;
        public final int endSequenceId;
        public final List<List<Event>> events;

        /**
         * Single-list form: start and end are both sequenceId. For example, sequence 7 gives meta
         * fields [7, 7] and a payload holding one list.
         */
        public EventsSequence(int sequenceId, List<Event> events) {
            this(sequenceId, sequenceId, Collections.singletonList(events));
        }

        public EventsSequence(int startSequenceId, int endSequenceId, List<List<Event>> events) {
            this.startSequenceId = startSequenceId;
            this.endSequenceId = endSequenceId;
            this.events = events;
        }

        @Override
        public int getType() {
            return TYPE_EVENT_SEQUENCE;
        }

        @Override
        public int[] getMetaFields() {
            return new int[]{startSequenceId, endSequenceId};
        }

        @Override
        public Object getPayload() {
            return events;
        }

        @Override
        public String toString() {
            return "EventsSequence{" +
                "startSequenceId=" + startSequenceId +
                ", endSequenceId=" + endSequenceId +
                ", events=" + events +
                '}';
        }
    }

    /**
     * Has the same type code and meta fields as EventsSequence, but its payload holds serialized
     * byte arrays. PayloadConverterImpl recognises the Payload wrapper and packs those bytes
     * directly instead of running Jackson on them.
     */
    public static final class EventsSequenceBatch extends Message {

        public final int startSequenceId;
        public final int endSequenceId;
        public final Payload payload;

        public EventsSequenceBatch(int startSequenceId, int endSequenceId, List<byte[]> batch) {
            this.startSequenceId = startSequenceId;
            this.endSequenceId = endSequenceId;
            this.payload = new Payload(batch);
        }

        @Override
        public int getType() {
            return TYPE_EVENT_SEQUENCE;
        }

        @Override
        public int[] getMetaFields() {
            return new int[]{startSequenceId, endSequenceId};
        }

        @Override
        public Object getPayload() {
            return payload;
        }

        /**
         * This wrapper type is what PayloadConverterImpl.serialize detects with instanceof; the
         * list is stored as given, without copying.
         */
        public static class Payload {
            public final List<byte[]> payloads;

            public Payload(List<byte[]> payloads) {
                this.payloads = payloads;
            }
        }
    }
}
