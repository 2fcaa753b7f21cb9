package in.galtetro.servicesupport;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

/** Not a *Test: run by Launch (outside surefire). Starts the app as a launcher would and prints each screen that comes up. */
@RunWith(RobolectricTestRunner.class)
public class ScreenDump {
  @Test public void launch() throws Exception {
    Providers.startAll();
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
    ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
    String name = System.getProperty("app.activity", "");
    if (name.isEmpty() && ri != null) name = ri.activityInfo.name;
    try {
      Class.forName(name);
    } catch (ClassNotFoundException e) {
      System.out.println("The launcher activity (" + name + ") is not built yet: no screen to start. README lists what is still out.");
      return;
    }
    Intent next = main.setClassName(pkg, name);
    // Each screen the app starts by itself comes up in turn, until one waits for the user.
    for (int screens = 0; next != null && screens < 6; screens++) {
      @SuppressWarnings("unchecked") Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
      Activity a = Robolectric.buildActivity(c, next).setup().get();
      next = null;
      for (int i = 0; i < 40 && next == null; i++) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent started;
        while (next == null && (started = shadowOf(a).getNextStartedActivity()) != null)
          if (started.getComponent() != null) next = started;
          else System.out.println("(" + c.getSimpleName() + " asks the system: " + started.getAction() + ")");
      }
      System.out.println("== " + c.getName() + " \"" + a.getTitle() + "\"");
      dump(a.getWindow().getDecorView(), "");
    }
  }

  static void dump(View v, String indent) {
    if (v.getVisibility() == View.GONE) return;
    StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID && v.getId() > 0) {
      try { s.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (RuntimeException ignored) { }
    }
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(" \"").append(((TextView) v).getText()).append('"');
    if (v.getContentDescription() != null) s.append(" [").append(v.getContentDescription()).append(']');
    if (v.getVisibility() == View.INVISIBLE) s.append(" (invisible)");
    System.out.println(s);
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
  }
}
