package in.galtetro.servicesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

  @Test public void signInFromTheStartReachesTheMainScreen() throws Exception {
    MainActivity main = AppDriver.signIn("5550100001");
    assertNotNull(main);
    assertEquals(MainActivity.class, main.getClass());
  }
}
