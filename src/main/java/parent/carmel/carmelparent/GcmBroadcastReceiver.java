/*
 * Handles the push broadcast by opening MyAlertDialog in a new task rather than posting a
 * notification. The body is split at "#" into a URL and an optional message. The "KeyNotification"
 * extra carries the message (or the default voice text) for MP3 URLs, the URL itself for jpg or
 * png, and the whole body otherwise.
 */
package parent.carmel.carmelparent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public class GcmBroadcastReceiver extends BroadcastReceiver {

    String notificationurl;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("Broadcast", "----------------------- GCM Broad cast");
        Bundle data = intent.getExtras();
        String value = data.getString("gcm.notification.body");
        data.getString("google.c.a.c_l");

        if (value != null) {

            FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
            try {
                String url = null;
                String mess = null;
                // The body is "<url>#<message>", the message part is optional
                String s[] = value.split("#");
                url = s[0];
                mess = "Voice Message (Click here to play again..)";

                // Uses the same extension rule as the notification service: "a/b.png" gives "png",
                // and without a dot the whole URL is compared.
                String UrlExtension = url.substring(url.lastIndexOf('.') + 1);

                instanceID.getToken();


                if (s.length > 1) {
                    url = s[0];
                    mess = s[1];

                }


                if (url.endsWith(".mp3") || url.endsWith(".MP3")) {
                    notificationurl = url;
                    Intent intent1 = new Intent(context, MyAlertDialog.class);
                    // A receiver has no activity task of its own, so NEW_TASK is needed to start
                    // an activity from it. Adding MULTIPLE_TASK makes each push open a separate
                    // task instead of reusing one.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    intent1.putExtra("KeyNotification", mess);
                    context.startActivity(intent1);

                } else if (UrlExtension.equalsIgnoreCase("jpg") | UrlExtension.equalsIgnoreCase("png")) {
                    notificationurl = url;
                    Intent intent1 = new Intent(context, MyAlertDialog.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    intent1.putExtra("KeyNotification", notificationurl);
                    context.startActivity(intent1);
                } else {


                    Intent intent1 = new Intent(context, MyAlertDialog.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    intent1.putExtra("KeyNotification", value);
                    context.startActivity(intent1);


                }


            } catch (Exception e) {
                e.printStackTrace();

            }


        }

    }

}
