/*
 * Holds the application for code that has no context of its own; the application attaches itself
 * as soon as its base context exists.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public class ContextHelper {
    private static Application application;

    public static void attach(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
