/*
 * Checks the notification list opened from the drawer and push messages arriving in two ways. A
 * push sent as a broadcast to the app starts an alert screen. A push run directly through the GCM
 * intent service posts a system notification and broadcasts a badge count. The push helper builds
 * the receive intent with a body and a "google.c.a.c_l" extra, and delivered runs one intent
 * through the service synchronously and returns every notification the manager holds. Tests then
 * follow the notification's content intent or the started activity and check the notification
 * screen's list and its pushed-text view.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Notifications from the drawer, and pushes reaching the notification screen. */
public class NotificationsTest extends AppTestSupport {

    /**
     * A null link leaves that extra null, which is how a text-only push is sent; the image push
     * below puts the picture URL in the body and the caption in the link.
     */
    private static Intent push(String body, String link) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.notification.body", body).putExtra("google.c.a.c_l", link);
    }

    /**
     * Waits for an adapter on the notification list so that counts read afterwards are of loaded
     * rows.
     */
    private static ListView loaded(Notification_Activity screen) {
        ListView list = screen.findViewById(R.id.listView_notification);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String title(ListView list, int position) {
        // Builds a row with no convertView and reads its title text.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txt_eventtitle)).getText().toString();
    }

    /** Runs one push through the service as the host delivers it; returns the notifications posted. */
    private static List<Notification> delivered(Intent push) {
        // handleIntent calls onHandleIntent on the test thread, so the notifications are posted by
        // the time it returns and no looper idling is needed.
        Robolectric.buildIntentService(GCMNotificationIntentservice.class, push).create().handleIntent();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This returns every notification posted so far in the test, not just this push's, which
        // is why later callers filter by text.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void drawerShowsTheParentsNotificationsNewestFirst() {
        Notification_Activity screen = openFromDrawer("parent1", R.id.nav_notification, Notification_Activity.class);
        ListView list = loaded(screen);
        // Parent1 has two notifications, with the newer one listed first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("PTM", title(list, 0));
        assertEquals("Fee reminder", title(list, 1));
        // Opened from the drawer without a push extra, the pushed-text view stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.txt_pushmessage).getVisibility());
    }

    @Test
    public void broadcastPushOpensTheAlertWhoseButtonOpensNotifications() {
        loginAs("parent2");
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast reaches its receiver through the main looper, so the looper is idled
        // before the started activity is read.
        app.sendBroadcast(push("Picnic bus leaves at 8 am", null));
        shadowOf(Looper.getMainLooper()).idle();
        // The alert screen is started from the application context, so it is read from the
        // application's shadow and not from an activity's.
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(MyAlertDialog.class.getName(), alert.getComponent().getClassName());
        MyAlertDialog dialogScreen = start(MyAlertDialog.class, alert);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Picnic bus leaves at 8 am", ((TextView) dialog.findViewById(R.id.txttitle)).getText().toString());
        dialog.findViewById(R.id.txt_yes).performClick();
        Notification_Activity screen = follow(dialogScreen, Notification_Activity.class);
        // After the Yes button the notification list for parent2 opens, with "Picnic" in the top
        // row.
        assertEquals("Picnic", title(loaded(screen), 0));
    }

    @Test
    public void servicePushPostsANotificationOpeningThePushedTextAndCountsTheBadge() {
        loginAs("parent1");
        List<Notification> posted = delivered(push("School closes at noon today", null));
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("School closes at noon today", n.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent gives the intent the PendingIntent would launch; starting the screen with
        // it checks what a tap on the notification shows.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        Notification_Activity screen = start(Notification_Activity.class, open);
        TextView pushed = screen.findViewById(R.id.txt_pushmessage);
        assertEquals(View.VISIBLE, pushed.getVisibility());
        assertEquals("School closes at noon today", pushed.getText().toString());
        // The pushed text is shown above a list that still loads the parent's two rows.
        assertEquals(2, loaded(screen).getAdapter().getCount());

        // An image push shows the "google.c.a.c_l" text with the picture the stand-in serves,
        // and the badge counts on from the stored counter.
        String picture = server.baseUrl() + "/files/gallery1.png";
        // ShadowMediaPlayer needs MediaInfo registered for any data source it is asked to prepare;
        // this registers the picture URL with a 1000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(picture), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // (a push within the same second replaces the earlier one: the id is the second)
        Notification image = delivered(push(picture, "Sports day photos")).stream()
                .filter(x -> "Sports day photos".equals(x.extras.getString(Notification.EXTRA_TEXT)))
                .findFirst().orElseThrow(AssertionError::new);
        // EXTRA_PICTURE is set only when the picture was fetched and attached to the
        // notification's big-picture style.
        assertNotNull(image.extras.get(NotificationCompat.EXTRA_PICTURE));
        List<Intent> badges = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, badges.get(0).getIntExtra("badge_count", 0));
        // The first push broadcast a badge of 1 and the image push 2, counting on from the stored
        // counter.
        assertEquals(2, badges.get(badges.size() - 1).getIntExtra("badge_count", 0));
        // The counter in "your_prefs" keeps the last badge value, 2, for the next push.
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("your_prefs", 0).getInt("counter", 0));
    }

    @Test
    public void aLaterPushsNotificationOpensItsOwnText() {
        loginAs("parent1");
        delivered(push("School closes at noon today", null));
        Notification later = delivered(push("Bus leaves at 8 am", null)).stream()
                .filter(x -> "Bus leaves at 8 am".equals(x.extras.getString(Notification.EXTRA_TEXT)))
                .findFirst().orElseThrow(AssertionError::new);
        // The later notification's saved intent must carry its own text under "Notif", not the
        // earlier push's.
        assertEquals("Bus leaves at 8 am", shadowOf(later.contentIntent).getSavedIntent().getStringExtra("Notif"));
    }
}
