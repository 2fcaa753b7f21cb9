package com.cyrarix.sdk.monitors.location.tracker;

import com.cyrarix.sdk.monitors.location.request.MockLocationRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemLocationTrackerTest {

  /** An app without Play Services mocks through this tracker; the test providers must register. */
  @Test public void mockingStartsTwiceAndStops() {
    SystemLocationTracker tracker = new SystemLocationTracker(RuntimeEnvironment.getApplication());
    MockLocationRequest request = new MockLocationRequest();
    request.lat = 12.5f;
    request.lng = 77.5f;
    tracker.startMocking(request);
    request.lat = 13.5f;
    tracker.startMocking(request);
    tracker.stopMocking();
  }
}
