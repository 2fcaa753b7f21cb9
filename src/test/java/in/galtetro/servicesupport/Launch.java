package in.galtetro.servicesupport;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** `mvn -q test-compile exec:exec@app [-Dapp.activity=in.galtetro.servicesupport.MainActivity]`: runs the app under Robolectric. */
public class Launch {
  public static void main(String[] args) {
    Result r = new JUnitCore().run(ScreenDump.class);
    r.getFailures().forEach(f -> System.err.println(f.getTrace()));
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
