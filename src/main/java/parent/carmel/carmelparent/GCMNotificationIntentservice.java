/*
 * Turns an incoming push intent into a status-bar notification, an audio playback attempt and a
 * launcher badge update, all on the IntentService worker thread. onHandleIntent splits the body
 * into a URL and an optional message, picks the notification text by the URL's extension and calls
 * sendNotification. sendNotification tries getBitmapfromUrl for a big-picture style, posts the
 * notification, calls playBeep and raises the stored unread counter. The notificationurl field
 * carries state between these steps: onHandleIntent writes it for audio and image URLs, and
 * playBeep reads it in place of its own argument.
 */
package parent.carmel.carmelparent;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import util.BadgeUtils;

@SuppressLint("NewApi")
public class GCMNotificationIntentservice extends IntentService {

    private static final String TAG = "RegIntentService";
    MediaPlayer m;
    TextToSpeech myTTS;
    private int MY_DATA_CHECK_CODE = 0;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    public static final int NOTIFICATION_ID = 1;
    String valuemesage;
    Bitmap bitmap;
    String notificationurl;
    Bitmap remote_picture;

    public GCMNotificationIntentservice() {
        super("RegIntentService");
    }

    /**
     * Runs on the worker thread, so the blocking token fetch, image download and media prepare
     * below stay off the main thread. Intents without a "gcm.notification.body" extra are ignored.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle data = intent.getExtras();

        String value = data.getString("gcm.notification.body");
        String mesage = data.getString("google.c.a.c_l");

        if (value != null) {
            FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
            String token = null;
            try {
                String url = null;
                String mess = null;
                // The body is "<url>#<message>", the message part is optional
                String s[] = value.split("#");
                url = s[0];
                mess = "Voice Message (Click here to play again..)";

                String UrlExtension = url.substring(url.lastIndexOf('.') + 1);

                token = instanceID.getToken();
                Log.d(TAG, "FCM Registration Token: " + token);
                if (s.length > 1) {
                    mess = s[1];
                }
                // Only these two exact cases match, so "clip.Mp3" falls through to the later
                // branches. Audio pushes show the text after "#", or the default voice text when
                // there is none.
                if (url.endsWith(".mp3") || url.endsWith(".MP3")) {
                    notificationurl = url;
                    sendNotification("" + mess, notificationurl);
                } else if (UrlExtension.equalsIgnoreCase("jpg") | UrlExtension.equalsIgnoreCase("png")) {
                    notificationurl = url;

                    sendNotification("" + mesage, notificationurl);
                } else {
                    // For a push that is neither audio nor image, the whole body, "#" part
                    // included, serves as both the text and the URL. notificationurl is not
                    // written in this branch.
                    sendNotification("" + value, value);
                }


                sendRegistrationToServer(token);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    private void sendRegistrationToServer(String token) {
    }

    /**
     * Plays the URL held in notificationurl, not val, on the music stream. prepare() is
     * synchronous and waits for the stream. A URL that is not audio, or a null field, ends in the
     * catch below.
     */
    public void playBeep(String val) {

        try {
            m = new MediaPlayer();
            if (m.isPlaying()) {
                m.stop();
                m.release();
                m = new MediaPlayer();
            }


            Uri uri = Uri.parse(notificationurl);
            m.reset();

            m.setDataSource(this, uri);
            m.setAudioStreamType(AudioManager.STREAM_MUSIC);
            m.prepare();
            m.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("deprecation")
    private void sendNotification(String value, String url) {

        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent in = new Intent(GCMNotificationIntentservice.this,
                Notification_Activity.class);

        in.putExtra("Notif", value);
        in.putExtra("push", "alexdoe");

        // A request code of its own per push, so each notification keeps its own extras.
        final PendingIntent contentIntent = PendingIntent.getActivity(this, (int) new Date().getTime(), in, 0);

        valuemesage = value;
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.mipmap.launcher)
                .setContentTitle("Maple Academy")
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setAutoCancel(true)
                .setContentText(value)
                .setNumber(1);

        // Both callers pass "" + text, so value is never null here (a null message arrives as the
        // string "null"), and the download below is always tried.
        if (value != null) {


            Bitmap mybitmap = getBitmapfromUrl(url);
            System.out.println("bitmat11:" + mybitmap);

            if (mybitmap != null) {
                System.out.println("bitmat:" + mybitmap);

                final NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(mybitmap);
                builder.setStyle(bigPictureStyle);
                builder.setLargeIcon(mybitmap);


            }

        }

        builder.setContentIntent(contentIntent);
        // The ID is the current time in seconds: 1,700,000,000,123 ms gives 1,700,000,000, which
        // is below Integer.MAX_VALUE, so the modulo leaves it unchanged. Pushes in different
        // seconds stack as separate entries; two in the same second share an ID, and the later one
        // replaces the earlier.
        mNotificationManager.notify(
                (int) (((new Date().getTime()) / 1000L) % Integer.MAX_VALUE), builder.build());
        playBeep(url);

        SharedPreferences sP = this.getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        // A missing counter reads as 0 and is stored as 1; a stored 3 becomes 4. commit() writes
        // the value before the badge is set.
        int counter = sP.getInt("counter", 0);

        // Update the unread counter and the launcher badge
        if (counter > 0) {
            int newCount = counter + 1;
            SharedPreferences.Editor edit = this
                    .getSharedPreferences("your_prefs", Context.MODE_PRIVATE)
                    .edit();
            edit.putInt("counter", newCount);
            edit.commit();
            BadgeUtils.setBadge(getApplicationContext(), newCount);
        } else {
            SharedPreferences.Editor edit = this
                    .getSharedPreferences("your_prefs", Context.MODE_PRIVATE)
                    .edit();
            edit.putInt("counter", 1);
            edit.commit();
            BadgeUtils.setBadge(getApplicationContext(), 1);
        }


    }

    /**
     * Downloads and decodes an image and returns null on any exception. decodeStream itself also
     * returns null for data that is not an image, such as an MP3.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            System.out.println("url" + imageUrl);
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

}
