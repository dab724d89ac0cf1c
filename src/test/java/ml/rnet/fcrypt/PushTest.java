/*
 * Robolectric tests of the two push services. A messaging event with title and body extras must
 * post exactly one notification whose tap opens MainActivity. An instance-id event must write
 * "Refreshed token" to the log under the service's tag.
 */
package ml.rnet.fcrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aPushMessageShowsANotificationThatOpensTheApp() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "push").putExtra("title", "New version").putExtra("body", "Update Fcrypt");
        Robolectric.buildService(MyService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New version", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Update Fcrypt", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent recovers the intent wrapped in the notification's PendingIntent, so the
        // test can check which screen it opens.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aTokenRefreshIsLogged() {
        Robolectric.buildService(MyFirebaseInstanceIdService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // ShadowLog keeps android.util.Log calls, so the test scans the lines logged under this
        // tag.
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseInstanceIdService").stream()
                .anyMatch(log -> log.msg.equals("Refreshed token")));
    }
}
