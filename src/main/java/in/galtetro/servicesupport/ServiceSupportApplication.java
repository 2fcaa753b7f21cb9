/*
 * Application class that keeps static handles to itself and to a cached Application, a foreground
 * flag toggled by activities, and the WorkManager configuration. At startup it attaches
 * ContextHelper, enables Crashlytics, initialises Firebase, stores the version name in
 * AppConstants and starts the GPSTracker service. getCachedApplication returns the cached
 * Application, or finds the running one through ActivityThread by reflection and caches it.
 */
package in.galtetro.servicesupport;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.galtetro.servicesupport.util.GPSTracker;

import java.lang.reflect.InvocationTargetException;

import unnamed.AppConstants;
import unnamed.ContextHelper;
import unnamed.PermissionDialogs;

public class ServiceSupportApplication extends Application implements Configuration.Provider {
    public static ServiceSupportApplication instance;
    public static Application application;
    /**
     * Set by each activity's onResume and cleared by its onPause. Android pauses the old activity
     * before resuming the new one, so the flag ends up true after a switch between screens.
     */
    public static boolean isResumed;

    public static synchronized ServiceSupportApplication getInstance() {
        return instance;
    }

    public static void markPaused() {
        isResumed = false;
    }

    public static void markResumed() {
        isResumed = true;
    }

    public static Application getCachedApplication() {
        // A cached Application is returned at once; otherwise the reflective lookup result is
        // cached through setApplication.
        if (application != null) return application;
        Application app = loadApplicationReflectively();
        ServiceSupportApplication.setApplication(app);
        return app;
    }

    // Obtains the running Application through the hidden ActivityThread API
    @SuppressWarnings("TryWithIdenticalCatches")
    public static Application loadApplicationReflectively() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            // A null from getApplication means no application is available yet, and this is
            // reported as the same exception used for failed reflection.
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Every reflection failure falls through to this throw, so callers get either a non-null
        // Application or an exception, never null.
        throw new NullPointerException("u should init first");
    }

    public static void setApplication(Application app) {
        // The first non-null Application is kept. A later one replaces it only if it is non-null
        // and of a different class; a null argument with nothing cached triggers the reflective
        // lookup.
        if (application == null) {
            if (app == null) {
                application = loadApplicationReflectively();
            } else {
                application = app;
            }
        } else {
            if (app != null) {
                if (app.getClass() != application.getClass()) {
                    application = app;
                }
            }
        }
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setMaxSchedulerLimit(20).setMinimumLoggingLevel(android.util.Log.INFO).build();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // ContextHelper receives this instance as soon as the base context exists, before onCreate
        // runs.
        ContextHelper.attach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase's init provider has usually run already; initializeApp then returns that app.
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // instance is set only here, so getInstance returns null before onCreate.
        instance = this;
        AppConstants.appVersionName = PermissionDialogs.getAppVersionName(getApplicationContext());
        // A failure to start the GPS service is logged and does not stop app startup.
        try {
            startService(new Intent(this, GPSTracker.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
