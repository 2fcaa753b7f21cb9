/*
 * Converts between Packets and Messages. Decoding handles only request packets. Their MessagePack
 * payload is read as a tree: "id" names the request type, and "payload" holds a numeric id and a
 * "data" node. RequestRegistry supplies the class the data is bound to, and the channel id comes
 * from the packet's first meta field. Encoding works for any Message: it copies the message's type
 * and meta fields and passes the payload to PayloadConverter for serialization.
 */
package com.cyrarix.sdk.core.protocol;

import com.cyrarix.sdk.core.message.Message;
import com.cyrarix.sdk.core.message.RequestRegistry;
import com.cyrarix.sdk.core.model.IdentifiedData;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.msgpack.jackson.dataformat.MessagePackFactory;

public final class MessageCodec {

    private final RequestRegistry requestRegistry;
    private final PayloadConverter payloadConverter;
    private final ObjectMapper objectMapper;

    public MessageCodec(RequestRegistry requestRegistry, PayloadConverter payloadConverter) {
        this.requestRegistry = requestRegistry;
        this.payloadConverter = payloadConverter;

        objectMapper = new ObjectMapper(new MessagePackFactory());
        // Unknown fields in incoming request data are ignored instead of failing the bind.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Uses the given mapper as it is, so the unknown-property setting of the other constructor is
     * not applied.
     */
    public MessageCodec(RequestRegistry requestRegistry, PayloadConverter payloadConverter, ObjectMapper objectMapper) {
        this.requestRegistry = requestRegistry;
        this.payloadConverter = payloadConverter;
        this.objectMapper = objectMapper;
    }

    /**
     * Decode Packet to Message's instance
     *
     * @param packet Packet instance to decode
     * @return decoded instance
     */
    public Message decode(Packet packet) {
        try {
            if (packet.type == Message.TYPE_REQUEST) {
                JsonNode wrappedPayload = objectMapper.readTree(packet.payload);
                // JsonNode.get returns null for a missing key, so a payload without these keys
                // ends in a NullPointerException, which is rethrown unchanged below.
                String requestType = wrappedPayload.get("id").textValue();
                int payloadId = wrappedPayload.get("payload").get("id").asInt();
                JsonNode payloadNode = wrappedPayload.get("payload").get("data");
                Class requestClass = requestRegistry.getRequestClass(requestType);
                Object payload = objectMapper.treeToValue(payloadNode, requestClass);
                return new Message.Request(
                    requestType,
                    packet.metaFields[0],
                    new IdentifiedData<>(payloadId, payload)
                );
            } else {
                throw new IllegalArgumentException("Unsupported packet type:" + packet.type);
            }
        } catch (Throwable e) {
            // Checked exceptions such as IOException from readTree escape without being wrapped or
            // declared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Encode Message's instance to Packet
     *
     * @param message Message instance to encode
     * @return encoded instance
     */
    public Packet encode(Message message) {
        int type = message.getType();
        int[] metaFields = message.getMetaFields();
        // Only getPayload is serialized, so fields such as an Event's id or a Response's id are
        // not part of the packet.
        byte[] payload = payloadConverter.serialize(message.getPayload());

        return new Packet(type, metaFields, payload);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked at run time, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
