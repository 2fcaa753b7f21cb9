/*
 * Queues background work with WorkManager: a one-time run after a delay (NetworkSchedulerService,
 * when the network comes back) and a periodic run (HomeFragment). Each is unique work named after
 * the worker class, so repeated calls keep one entry instead of piling up; both wait for a
 * connected network. WorkManager raises a period under 15 minutes to 15 minutes.
 */
package unnamed;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class WorkScheduler {

    public static void schedule(Context context, Class<? extends ListenableWorker> worker, long delay, TimeUnit unit) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker)
                .setConstraints(constraints())
                .setInitialDelay(delay, unit)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork(worker.getName(), ExistingWorkPolicy.KEEP, request);
    }

    public static void schedulePeriodicWork(Context context, Class<? extends ListenableWorker> worker, long interval, TimeUnit unit) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(worker, interval, unit)
                .setConstraints(constraints())
                .build();
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(worker.getName() + ".periodic", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    private static Constraints constraints() {
        return new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
    }
}
