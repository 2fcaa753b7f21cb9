package com.cyrarix.sdk.core.connection.events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cyrarix.sdk.core.message.Message;
import com.cyrarix.sdk.core.protocol.PayloadConverterImpl;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.jackson.dataformat.MessagePackFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventsCacheTest {

  private static Message.EventsSequence sequence(int id) {
    return new Message.EventsSequence(id, Collections.singletonList(
        new Message.Event("logs.log", Collections.singletonMap("n", id), 0)));
  }

  @Test public void offlineSequencesAreAdoptedByTheNewSessionAndReplayedInOrderAsOneBatch() throws Exception {
    EventsCache cache = new EventsCache(new EventsDbHelper(RuntimeEnvironment.getApplication()), new PayloadConverterImpl());
    cache.storeSequence(sequence(9), 7); // an older session's leftovers are dropped
    for (int id = 1; id <= 3; id++) cache.storeSequence(sequence(id), 0);

    cache.adoptOrphanEvents(5);
    assertEquals(3, cache.countEvents());
    List<Message.EventsSequenceBatch> batches = cache.loadBatches(5);

    assertEquals(1, batches.size());
    Message.EventsSequenceBatch batch = batches.get(0);
    assertArrayEquals(new int[] {1, 3}, batch.getMetaFields());
    ObjectMapper msgpack = new ObjectMapper(new MessagePackFactory());
    for (int i = 0; i < 3; i++) {
      assertEquals(i + 1, msgpack.readTree(batch.payload.payloads.get(i)).get(0).get("payload").get("n").asInt());
    }
    assertFalse(cache.hasEvents());
  }
}
