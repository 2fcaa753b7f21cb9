/*
 * Turns each incoming push message into a system notification and a row in the local
 * tbl_notification table. onMessageReceived reads title, body and a third value from the message
 * and calls showNotification, then saveNotification, with the same three values. Both methods
 * replace a null title with the app name and a null message with the bodytext string, so what is
 * shown matches what is stored. The static notificationCount is shared by all calls and gives each
 * notification its own id.
 */
package in.galtetro.servicesupport.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.galtetro.servicesupport.MainActivity;
import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.Notification;

import unnamed.AssetDatabaseHelper;
import unnamed.PreferenceUtils;
import androidx.core.app.NotificationCompat;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Static, so it counts across all messages for the life of the process; it restarts at 0 when
     * the process is recreated, and ids can then repeat.
     */
    public static int notificationCount = 0;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            final String title = remoteMessage.getData().get("title");
            final String msg = remoteMessage.getData().get("body");
            final String code = remoteMessage.getData().get("code");
            // The notification is shown before it is saved, so a database failure in
            // saveNotification, which is caught there, never stops the notification from
            // appearing.
            showNotification(msg,title,code);
            saveNotification(msg,title,code);
        } else if (remoteMessage.getNotification() != null) {
            // Otherwise check if message contains a notification payload.
            final String title = remoteMessage.getNotification().getTitle();
            final String msg = remoteMessage.getNotification().getBody();
            // This branch reads the key "date" rather than "code" for the third argument.
            final String code = remoteMessage.getData().get("date");
            showNotification(msg,title,code);
            saveNotification(msg,title,code);
        }
    }

    /**
     * Stores the refreshed registration token.
     */
    @Override
    public void onNewToken(final String token) {
        // The token is stored under "newToken" before the superclass is called.
        PreferenceUtils.putStringPreference(getApplicationContext(), "newToken", token);
        super.onNewToken(token);
    }


    public final void showNotification(final String msg, final String title, final String date) {
        // The count is raised before it is used as the notify id, so the first notification gets
        // id 1, the next id 2, and so on; distinct ids keep a new message from replacing the one
        // before.
        ++notificationCount;
        Intent intent = new Intent(this, MainActivity.class);
        final String channelId = "in.galtetro.servicesupport";
        final String channelName = "Channel One";
        final String mTitle =  title == null ?  getString(R.string.app_name) : title;
        final String mMessage = msg == null ? getString(R.string.bodytext) : msg;

        // These extras let MainActivity open from the tap with the title, message and date of this
        // notification.
        intent.putExtra("NOTIFICATION", "SUCCESS");
        intent.putExtra("TITLE", mTitle);
        intent.putExtra("MSG", mMessage);
        intent.putExtra("DATE", date);
        //A PendingIntent will be fired when the notification is clicked.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int pendingFlags;
        // From API 31 (S) a PendingIntent must state whether it can be changed, so FLAG_IMMUTABLE
        // is used there; older versions get FLAG_ONE_SHOT, which lets the intent fire only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFlags = PendingIntent.FLAG_IMMUTABLE;
        } else {
            pendingFlags = PendingIntent.FLAG_ONE_SHOT;
        }
        //Displays the notification in notification bar
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationCount, intent, pendingFlags);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final NotificationCompat.Builder notificationBuilder;

        // Notification channels exist only from API 26 (O), where a notification must name one;
        // creating a channel whose id is already registered leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                    .setContentTitle(mTitle)
                    .setContentText(mMessage)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                    .setContentTitle(mTitle)
                    .setContentText(mMessage)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationCount, notificationBuilder.build());
    }

    /**
     * Saves the message with the same fallbacks as showNotification, storing "" for a missing date
     * so the column never gets null from this path.
     */
    public final void saveNotification(final String msg,final String title, final String date) {
        try {
            final Notification notification = new Notification();
            final ContentValues values = new ContentValues();
            if (msg != null) {
                notification.setMessage(msg);
                values.put("message", msg);
            } else {
                notification.setMessage(getString(R.string.bodytext));
                values.put("message", getString(R.string.bodytext));
            }
            if (title != null) {
                values.put("title", title);
                notification.setTitle(title);

            } else {
                values.put("title", getString(R.string.app_name));
                notification.setTitle(getString(R.string.app_name));

            }
            if (date != null) {
                values.put("date", date);
                notification.setDate(date);
            } else {
                values.put("date", "");
                notification.setDate("");
            }
            // The database is opened inside the outer try, so a failure to open the database is logged
            // and dropped rather than crashing the messaging service.
            // The bundled database is copied first if needed; this helper's own connection is
            // closed below without touching the shared one.
            AssetDatabaseHelper.initialize(this);
            SQLiteDatabase db = new AssetDatabaseHelper(this).getWritableDatabase();
            try {
                // setTransactionSuccessful is reached only if insert does not throw;
                // endTransaction in finally then commits, or rolls back when that step was
                // skipped.
                db.beginTransaction();
                db.insert("tbl_notification", null, values);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                // The database is closed in the same finally block, so the connection is released
                // on every path.
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
