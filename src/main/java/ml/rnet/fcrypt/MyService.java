/*
 * Receives Firebase Cloud Messaging messages and shows the title and body of each notification
 * payload as a system notification. Tapping that notification opens MainActivity. showNotification
 * builds a high-priority, auto-cancelling notification with the default notification sound on
 * channel "channelID". createChannel registers that channel, and only does so on Android O and
 * later.
 */
package ml.rnet.fcrypt;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyService extends FirebaseMessagingService {
    private static final String TAG = "MyService";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());

        showNotification(remoteMessage.getNotification().getTitle(),
                remoteMessage.getNotification().getBody(),
                null,
                new Intent(getApplicationContext(), MainActivity.class));

    }
    public void showNotification(String title, String message, String url, Intent intent) {

        // CLEAR_TOP means that if MainActivity is already in the task, the activities above it are
        // closed rather than a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so the tap opens MainActivity a
        // single time.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String CHANNEL_ID = "channelID";
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(resultIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //Set notification information:
        int notificationId = message.hashCode();
        // On API 26 and later a notification posted to a channel that does not exist is not shown,
        // so the channel is registered before notify.
        createChannel(mNotificationManager);
        //Send the notification:
        mNotificationManager.notify(notificationId, mBuilder.build());

        createChannel(mNotificationManager);

    }

    public void createChannel(NotificationManager notif) {
        // Notification channels exist only from API 26 on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // This ID must match CHANNEL_ID in showNotification, or notifications are posted to a
        // channel that was never created.
        NotificationChannel mChannel = new NotificationChannel("channelID", "name", NotificationManager.IMPORTANCE_HIGH);

        // Configure the notification channel.
        mChannel.setDescription("Description");

        // Set the Notification Channel for the Notification Manager.
        notif.createNotificationChannel(mChannel);
    }
}
