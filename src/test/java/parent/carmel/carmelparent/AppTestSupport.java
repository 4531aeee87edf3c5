package parent.carmel.carmelparent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import Retrofit.ApiClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import server.SchoolServer;
import util.UserSessionManager;
import util.WebService;

/**
 * Shared set-up of the screen tests: one stand-in server for the test JVM, its store reloaded
 * from the seed before each test, and the app pointed at it through the school.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    static SchoolServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = SchoolServer.start();
            System.setProperty("school.server", server.baseUrl());
        }
    }

    @Before
    public void resetStore() {
        server.reset();
        serverReachable();
    }

    /** Points the app's school server address and its Retrofit client back at the stand-in. */
    protected static void serverReachable() {
        WebService.baseUrl = server.baseUrl();
        retrofitClient(null);
    }

    /** Replaces the Retrofit client that ApiClient keeps; null makes it build its own again. */
    private static void retrofitClient(Retrofit client) {
        try {
            Field kept = ApiClient.class.getDeclaredField("retrofit");
            kept.setAccessible(true);
            kept.set(null, client);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Points the app's school server address and its Retrofit client at a closed port, so that their next calls fail to connect. */
    protected static void serverUnreachable() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            WebService.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        retrofitClient(new Retrofit.Builder().baseUrl(WebService.baseUrl + "/eapi/")
                .addConverterFactory(GsonConverterFactory.create()).build());
    }

    /** Waits for a failed call's "Error : ..." toast; by then no progress dialog may still be showing. */
    protected static void errorShown() {
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error"));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                throw new AssertionError("a progress dialog is still showing after the error");
            }
        }
    }

    /** Writes the session of a seed parent through UserSessionManager, as the login screen does. */
    protected static void loginAs(String username) {
        Map<String, String> p = server.store().find("parents", "username", username);
        new UserSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession(
                p.get("name"), p.get("userid"), p.get("email"), p.get("name"), p.get("class"),
                p.get("section"), p.get("pin"), p.get("phone"), server.baseUrl() + "/files/" + p.get("photo"),
                p.get("address"), p.get("mother_profession"), p.get("father_profession"),
                p.get("mother_name"), p.get("priority1"), p.get("priority2"), p.get("priority3"),
                p.get("priority4"));
    }

    /**
     * Gives the child these attendance registers (months ago, then the letters from the 1st; ...)
     * in place of the seed's, so that its figures do not depend on today's date.
     */
    protected static void registers(String studentID, String... monthsAgoAndRegister) {
        server.store().update("attendance_days", "studentID", studentID, Collections.singletonMap("register", ""));
        for (int i = 0; i < monthsAgoAndRegister.length; i += 2) {
            Map<String, String> row = new HashMap<>();
            row.put("studentID", studentID);
            row.put("months_ago", monthsAgoAndRegister[i]);
            row.put("register", monthsAgoAndRegister[i + 1]);
            server.store().insert("attendance_days", row);
        }
    }

    /** Runs the main looper until the condition holds: server replies arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog that is not a screen's "Please Wait.." progress dialog, once shown. */
    protected static AlertDialog shownDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Logs in as the seed parent, opens home and picks the drawer item; returns the screen it opens. */
    protected static <T extends Activity> T openFromDrawer(String username, int itemId, Class<T> expected) {
        loginAs(username);
        Navigation_Drawar home = start(Navigation_Drawar.class);
        com.google.android.material.navigation.NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        return follow(home, expected);
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return start(expected, next);
    }
}
