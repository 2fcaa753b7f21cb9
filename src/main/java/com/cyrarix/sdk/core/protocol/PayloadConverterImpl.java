/*
 * Serializes message payloads to MessagePack bytes. A batch payload of byte arrays is packed
 * directly as a MessagePack array whose elements are those bytes written unchanged. Every other
 * payload goes through a Jackson mapper that writes enums by toString, accepts objects with no
 * properties and formats dates with DateSerializer. Failures surface as unchecked exceptions.
 */
package com.cyrarix.sdk.core.protocol;

import com.cyrarix.sdk.core.message.Message;
import com.cyrarix.sdk.core.protocol.serializer.DateSerializer;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.jackson.dataformat.MessagePackFactory;

public final class PayloadConverterImpl implements PayloadConverter {

    private final ObjectMapper objectMapper;

    public PayloadConverterImpl() {
        objectMapper = new ObjectMapper(new MessagePackFactory());
        // Enums are written and read by toString. Beans with no serializable properties become an
        // empty object instead of an error.
        objectMapper.configure(SerializationFeature.WRITE_ENUMS_USING_TO_STRING, true);
        objectMapper.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true);
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

        SimpleModule dateModule = new SimpleModule();
        dateModule.addSerializer(new DateSerializer());

        objectMapper.registerModule(dateModule);
    }

    private byte[] packBatchPayload(Message.EventsSequenceBatch.Payload payload) {
        try {
            MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();

            // writePayload copies raw bytes without adding a header, so each element must already
            // be a complete MessagePack value for the array to be well formed. For example, two
            // encoded events give an array header of 2 followed by both values.
            packer.packArrayHeader(payload.payloads.size());

            for (byte[] bytes : payload.payloads) {
                packer.writePayload(bytes);
            }

            return packer.toByteArray();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public byte[] serialize(Object payload) {
        try {
            try {
                if (payload instanceof Message.EventsSequenceBatch.Payload) {
                    return packBatchPayload((Message.EventsSequenceBatch.Payload) payload);
                }

                return objectMapper.writeValueAsBytes(payload);
            } catch (Exception e) {
                // Exceptions from Jackson are wrapped in ProtocolException. The outer catch then
                // rethrows that exception, or any Error, without a checked declaration.
                throw new ProtocolException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
