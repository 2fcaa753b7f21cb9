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

/** Not a *Test: run by Launch (outside surefire). Starts the app as a launcher would and prints the screen. */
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
    @SuppressWarnings("unchecked") Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
    Activity a = Robolectric.buildActivity(cls, main.setClassName(pkg, name)).setup().get();
    ShadowLooper.idleMainLooper();
    System.out.println("== " + name + " \"" + a.getTitle() + "\"");
    dump(a.getWindow().getDecorView(), "");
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
