/*
 * Acts as a job that watches network connectivity and schedules UploaderWorker through
 * WorkScheduler each time the connection comes back. onCreate builds the NetworkChangeReceiver
 * with this service as its listener and, on API 26+, moves the service to the foreground with a
 * notification. The receiver is registered for CONNECTIVITY_ACTION in onStartJob and in
 * onStartCommand, and unregistered in onStopJob. Because networkReceiver is created only in
 * onCreate, the registration steps rely on onCreate having run first.
 */
package in.galtetro.servicesupport.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.brodacast.NetworkChangeReceiver;

import unnamed.WorkScheduler;
import androidx.core.app.NotificationCompat;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class NetworkSchedulerService extends JobService implements NetworkChangeReceiver.ConnectivityListener {

    /**
     * Shared by the register and unregister calls; it must be the same instance in both for
     * unregisterReceiver to find it.
     */
    public NetworkChangeReceiver networkReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        networkReceiver = new NetworkChangeReceiver(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The same channel id "everest_1" is used by SyncService.
            final String CHANNEL_ID = "everest_1";
            final String CHANNEL_NAME = "Foreground channel";
            final NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Channel for foreground service");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_app_notification)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.foreground_service_running))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(getString(R.string.foreground_service_running)))
                    .setPriority(0)
                    .build();
            // startForeground and notify use the same id 1 and the same notification, so they show
            // a single entry in the notification bar.
            startForeground(1, notification);
            if (notificationManager != null) {
                notificationManager.notify(1, notification);
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            // From API 33 (TIRAMISU), registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED
            // keeps other apps from sending to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Returning true tells JobScheduler the job keeps running after this method returns, so
        // the receiver stays active until onStopJob.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        try {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Returning true asks JobScheduler to reschedule the job after it is stopped.
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Kill Service if restarted do not restart
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it for
        // memory.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Only a change to connected does anything; losing the network leaves any work already
        // scheduled in place.
        if (isConnected) {
            // The delay is 30 in UploaderWorker.TIME_UNIT, so the real length depends on that
            // unit.
            WorkScheduler.schedule(getApplicationContext(),
                    UploaderWorker.class,
                    30,
                    UploaderWorker.TIME_UNIT);

        }
    }
}
