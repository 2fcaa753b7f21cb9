package in.galtetro.servicesupport;

import backend.BackendServer;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import sdkserver.SdkServer;

/**
 * `mvn -q test-compile exec:exec@app [-Dapp.activity=in.galtetro.servicesupport.MainActivity]`: runs the app under
 * Robolectric, with the backend and SDK server stand-ins on 127.0.0.1 and the app's settings pointed at them.
 */
public class Launch {
  public static void main(String[] args) throws Exception {
    System.out.println("Backend stand-in: " + BackendServer.shared().url());
    SdkServer sdk = new SdkServer().start(0);
    System.setProperty("servicesupport.sdk.url", sdk.url());
    System.out.println("SDK server stand-in: " + sdk.url());
    Result r = new JUnitCore().run(ScreenDump.class);
    r.getFailures().forEach(f -> System.err.println(f.getTrace()));
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
