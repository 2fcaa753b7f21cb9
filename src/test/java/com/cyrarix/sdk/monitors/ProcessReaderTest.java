package com.cyrarix.sdk.monitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class ProcessReaderTest {

  @Test public void aStoppedReaderHandsOnNoMoreLinesWhileTheProcessKeepsWriting() throws Exception {
    Process process = new ProcessBuilder("sh", "-c", "while true; do echo x; sleep 0.05; done").start();
    try {
      AtomicInteger lines = new AtomicInteger();
      ProcessReader reader = new ProcessReader();
      reader.start(process, new ProcessReader.Listener() {
        @Override public void onRead(String line) { lines.incrementAndGet(); }
        @Override public void onError(Throwable error) {}
      });
      for (int i = 0; i < 100 && lines.get() == 0; i++) Thread.sleep(50);
      assertTrue(lines.get() > 0);
      reader.stop();
      Thread.sleep(100);
      int afterStop = lines.get();
      Thread.sleep(500);
      assertEquals(afterStop, lines.get());
    } finally {
      process.destroy();
    }
  }
}
