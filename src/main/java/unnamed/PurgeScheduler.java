/*
 * Keeps a process-wide set of ScheduledThreadPoolExecutors. When enabled, one background executor
 * periodically purges cancelled tasks from them and drops those that were shut down. Settings are
 * read once from system properties in the static initializer, which then starts the purge thread.
 * newPurgeExecutor creates single-thread scheduled pools and registers them. The purge executor is
 * published through an AtomicReference, so only one is ever installed.
 */
package unnamed;

import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class PurgeScheduler {

    /**
     * Stays null until startPurgeThread wins its compareAndSet, and after that holds the one purge
     * executor.
     */
    public static final AtomicReference<ScheduledExecutorService> purgeExecutor = new AtomicReference<ScheduledExecutorService>();
    /**
     * Used as a concurrent set: each key maps to itself, so registrations can happen while
     * PurgeTask is iterating.
     */
    public static final Map<ScheduledThreadPoolExecutor, Object> executorsToPurge = new ConcurrentHashMap<ScheduledThreadPoolExecutor, Object>();

    public static final boolean purgeEnabled;
    public static final int purgePeriodSeconds;

    static {
        // Config must be loaded before startPurgeIfEnabled runs, because startPurgeThread reads
        // purgePeriodSeconds. Both collection fields are declared above this block, so they
        // already exist when it runs.
        PurgeConfig config = new PurgeConfig();
        config.load(System.getProperties());
        purgeEnabled = config.enabled;
        purgePeriodSeconds = config.periodSeconds;

        // kick off the purge thread (if enabled) as part of the static initializer.
        startPurgeIfEnabled();
    }

    public static ScheduledExecutorService newPurgeExecutor(ThreadFactory threadFactory) {
        ScheduledExecutorService exec = Executors.newScheduledThreadPool(1, threadFactory);
        // Executors.newScheduledThreadPool returns a ScheduledThreadPoolExecutor, so the pool
        // joins the purge set whenever purging is enabled.
        registerExecutor(purgeEnabled, exec);
        return exec;
    }

    public static void startPurgeIfEnabled() {
        startPurgeThread(purgeEnabled);
    }

    public static void registerExecutor(boolean pe, ScheduledExecutorService exec) {
        if (pe && exec instanceof ScheduledThreadPoolExecutor) {
            executorsToPurge.put((ScheduledThreadPoolExecutor) exec, exec);
        }
    }

    public static void startPurgeThread(boolean enabled) {
        if (enabled) {
            // If two threads race, each builds a candidate executor. The loser's compareAndSet
            // fails, it shuts its candidate down, loops, sees the winner's executor and returns.
            for (; ; ) {
                ScheduledExecutorService curr = purgeExecutor.get();
                if (curr != null) {
                    return;
                }
                ScheduledExecutorService next = Executors.newScheduledThreadPool(1,
                        new RxThreadFactory("RxSchedulerPurge"));
                if (purgeExecutor.compareAndSet(curr, next)) {
                    PurgeTask purgeTask = new PurgeTask();
                    int periodSeconds = purgePeriodSeconds;
                    // The first purge runs after one period and then once per period. With the
                    // default of 1, that is every second.
                    next.scheduleAtFixedRate(purgeTask, periodSeconds, periodSeconds,
                            TimeUnit.SECONDS);
                    break;
                } else {
                    next.shutdownNow();
                }
            }
        }
    }

    public static final class PurgeTask implements Runnable {
        @Override
        public void run() {
            // Drops executors that were shut down and purges cancelled tasks from the others.
            for (ScheduledThreadPoolExecutor e : new ArrayList<ScheduledThreadPoolExecutor>(PurgeScheduler.executorsToPurge.keySet())) {
                // Iterates a snapshot copy of the keys, so removing an entry here leaves the list
                // being walked unchanged.
                if (e.isShutdown()) {
                    executorsToPurge.remove(e);
                } else {
                    e.purge();
                }
            }
        }
    }

    public static final class PurgeConfig {
        public boolean enabled;
        public int periodSeconds;

        /**
         * Purging is enabled when the property is absent. Otherwise Boolean.parseBoolean turns any
         * value except a case-insensitive "true" into false. The period falls back to 1 when
         * purging is disabled, when the property is absent, or when it is not an integer, so "abc"
         * gives 1.
         */
        public void load(Properties properties) {
            if (properties.containsKey("rx2.purge-enabled")) {
                this.enabled = Boolean.parseBoolean(properties.getProperty("rx2.purge-enabled"));
            } else {
                this.enabled = true;
            }
            if (enabled && properties.containsKey("rx2.purge-period-seconds")) {
                String strValue = properties.getProperty("rx2.purge-period-seconds");
                try {
                    this.periodSeconds = Integer.parseInt(strValue);
                } catch (NumberFormatException ex) {
                    this.periodSeconds = 1;
                }
            } else {
                this.periodSeconds = 1;
            }
        }
    }

}
