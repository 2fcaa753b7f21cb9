/*
 * Default handler for uncaught exceptions: it logs the crash under the app's package name, then
 * hands it to the handler that was the default before (Crashlytics' when Firebase is on), or ends
 * the process when there was none.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final String tag;
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        tag = context.getPackageName();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A screen created again installs a new handler; it takes over its predecessor's
        // previous handler instead of chaining to it, so a crash is logged once.
        previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(tag, "Uncaught exception in thread " + thread.getName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
