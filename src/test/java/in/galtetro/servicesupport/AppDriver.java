package in.galtetro.servicesupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.core.content.FileProvider;
import backend.BackendServer;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AppConstants;
import unnamed.AssetDatabaseHelper;

/**
 * Drives the app from its start as a person would, for the job tests: the backend stand-in on
 * 127.0.0.1 (started over from its seed data for each test), the launcher activity, each screen the app starts by itself, and the login with the
 * one-time code. Replies arrive on OkHttp's threads, so waiting lets real time pass as well as the
 * paused main looper.
 */
public final class AppDriver {
  private AppDriver() {}

  private static Object application;

  /** The backend stand-in, with the app's setting pointed at it; each test starts on the seed data. */
  public static BackendServer backend() throws Exception {
    BackendServer backend = BackendServer.shared();
    if (application != RuntimeEnvironment.getApplication()) {
      application = RuntimeEnvironment.getApplication();
      backend.reset();
      AssetDatabaseHelper.instance = null; // the app's database handle belongs to the previous test's app
      Field roots = FileProvider.class.getDeclaredField("sCache"); // so do the FileProvider's folders
      roots.setAccessible(true);
      ((Map<?, ?>) roots.get(null)).clear();
    }
    AppConstants.API_URL = backend.url();
    return backend;
  }

  /** Starts the app as the launcher does and returns its first screen. */
  public static Activity launch() throws Exception {
    Providers.startAll();
    backend();
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
    String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
    return start(main.setClassName(pkg, name));
  }

  /** Creates, starts and resumes the activity an intent names. */
  public static Activity start(Intent intent) throws Exception {
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  /** Waits for the next screen the activity starts (system screens aside), starts it and returns it. */
  @SuppressWarnings("unchecked")
  public static <T extends Activity> T next(Activity from) throws Exception {
    Intent[] started = new Intent[1];
    waitUntil(() -> {
      Intent intent;
      while (started[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null) {
        if (intent.getComponent() != null) started[0] = intent;
      }
      return started[0] != null;
    });
    return (T) start(started[0]);
  }

  /** Lets the main looper and real time run until the condition holds (20 s at most). */
  public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      Thread.sleep(10);
    }
  }

  /** Lets the main looper run its posted and delayed work for the given time. */
  public static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
  }

  /**
   * Runs the account jobs from the start as a person does: launcher, login with the mobile number,
   * the one-time code the backend made, activation and master sync, up to the main screen; when
   * the user has not punched in today, the main screen's punch-in prompt, punched by a long press
   * on its icon.
   */
  public static MainActivity signIn(String mobileNo) throws Exception {
    boolean prompted = "IN".equals(backend().store().attendanceStatus(String.valueOf(backend().store().userByMobile(mobileNo).get("userCode"))));
    MainActivity main = signInToPrompt(mobileNo);
    if (prompted) {
      waitUntil(() -> main.punchInOutDialog != null && main.punchInOutDialog.getView() != null);
      main.punchInOutDialog.logoImage.performLongClick();
      waitUntil(() -> main.punchInOutDialog.getDialog() == null);
    }
    return main;
  }

  /** The account jobs up to the main screen, leaving any punch-in prompt it raises to the test. */
  public static MainActivity signInToPrompt(String mobileNo) throws Exception {
    Activity login = next(launch());
    ((EditText) login.findViewById(R.id.mobileNumberInput)).setText(mobileNo);
    login.findViewById(R.id.loginButton).performClick();
    Activity verify = next(login);
    ((EditText) verify.findViewById(R.id.otp)).setText(backend().store().lastOtp(mobileNo));
    verify.findViewById(R.id.submitBtn).performClick();
    return next(next(verify));
  }
}
