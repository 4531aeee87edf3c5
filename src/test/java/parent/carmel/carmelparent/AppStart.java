/*
 * Starts the app's launcher activity under Robolectric, pointed at the test server by the shared
 * set-up, and with the login system property set, logs in through the login form. It waits for the
 * screen that results, draws its window into a bitmap, writes that as a PNG under target and
 * prints the path.
 */
package parent.carmel.carmelparent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: the README's start command. Starts the stand-in server, then the launcher activity
 * as Android starts it; with -Dlogin=user:password it logs in. Saves the screen shown as a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        // The package manager's launch intent names the activity that a home-screen tap would
        // open.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by its name from the intent; the cast to Class<Activity> is
        // unchecked, hence the suppression.
        Activity shown = start((Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher);
        String login = System.getProperty("login");
        if (login != null) {
            // This copy is effectively final for the lambdas below, since shown is reassigned. The
            // password split keeps a limit of 2, so "user:a:b" gives the password "a:b".
            final Activity screen = shown;
            ((EditText) screen.findViewById(R.id.edit_username)).setText(login.split(":")[0]);
            ((EditText) screen.findViewById(R.id.edit_password)).setText(login.split(":", 2)[1]);
            screen.findViewById(R.id.btn_login).performClick();
            // A finished screen means the login succeeded; a toast means it was refused. If
            // neither happens within 15 seconds, waitFor throws.
            waitFor(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
            if (screen.isFinishing()) {
                // follow throws if the login screen asked for any activity other than the home
                // screen.
                shown = follow(screen, Navigation_Drawar.class);
            }
        }
        // The condition is already true, so this only idles the main looper once, which lets
        // pending layout and replies run before drawing.
        waitFor(() -> true);
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the screen's simple class name, so each screen that is reached
        // overwrites only its own PNG.
        File png = new File("target/" + shown.getClass().getSimpleName() + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen shown: " + shown.getClass().getSimpleName() + ", saved to " + png);
    }
}
