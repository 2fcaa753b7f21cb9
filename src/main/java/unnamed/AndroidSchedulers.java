/*
 * Provides a Scheduler that runs work through a Handler on the main Looper. The instance lives in
 * a nested holder class, so the Handler is only built when the init callable first reads it.
 * getMainThreadScheduler passes the stored scheduler through SchedulerHooks.applySchedulerWrapper
 * on every call.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

/**
 * Android-specific Schedulers.
 */
public final class AndroidSchedulers {
    public static final Scheduler mainThreadScheduler = SchedulerHooks.initScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() throws Exception {
            return MainThreadHolder.scheduler;
        }
    });

    public static final class MainThreadHolder {
        /**
         * The holder class is initialized only when first accessed, which here happens inside the
         * callable above.
         */
        public static final Scheduler scheduler = io.reactivex.android.schedulers.AndroidSchedulers.from(Looper
                .getMainLooper(), false);
    }

    public static Scheduler getMainThreadScheduler() {
        return SchedulerHooks.applySchedulerWrapper(mainThreadScheduler);
    }
}
