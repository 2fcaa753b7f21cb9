package in.galtetro.servicesupport;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import java.util.Arrays;
import java.util.Comparator;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Robolectric does not start the manifest's content providers; a device does. Start them as a device would. */
public final class Providers {
  @SuppressWarnings("unchecked")
  public static void startAll() throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    ProviderInfo[] all = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PROVIDERS).providers;
    if (all == null) return;
    Arrays.sort(all, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
    for (ProviderInfo p : all)
      Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(p.name)).create(p);
  }

  private Providers() {}
}
