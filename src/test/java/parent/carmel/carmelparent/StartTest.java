/*
 * Drives the entry flow: the launcher resolves to the login screen, credentials are submitted, and
 * an existing session skips the form. Also covered are the help link, the home drawer with its
 * dashboard fragment, logout, and the dashboard tiles. launch checks that the package's launch
 * intent names Login_Activity and starts it with that intent, and submit fills both fields and
 * clicks login. Session state is read through UserSessionManager's "userid" detail: a successful
 * login sets it, and after a refused login or a logout it is absent.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import Fragment.DashBoard_Fragment;
import util.UserSessionManager;

/** The start: login, the home screen with its drawer and dashboard, logout. */
public class StartTest extends AppTestSupport {

    private Login_Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest must route the launcher intent to the login screen.
        assertEquals(Login_Activity.class.getName(), launcher.getComponent().getClassName());
        return start(Login_Activity.class, launcher);
    }

    private void submit(Login_Activity login, String username, String password) {
        ((EditText) login.findViewById(R.id.edit_username)).setText(username);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        // The click reads the fields, so both are set first.
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginOpensHomeWithTheParentsName() {
        Login_Activity login = launch();
        submit(login, "parent1", "pass123");
        // The server answers asynchronously, so the test waits for the login screen to finish
        // before following it.
        waitFor(() -> login.isFinishing());
        Navigation_Drawar home = follow(login, Navigation_Drawar.class);
        assertEquals("Ravi Sharma", home.getTitle().toString());
        // A successful login stores userid "1" for parent1.
        assertEquals("1", new UserSessionManager(home).getUserDetails().get("userid"));
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() {
        Login_Activity login = launch();
        submit(login, "parent1", "wrong");
        // The refusal toast comes from the server's reply, so it is polled for rather than read at
        // once.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // A refused login must leave no session.
        assertNull(new UserSessionManager(login).getUserDetails().get("userid"));
    }

    @Test
    public void emptyFieldsAreRefused() {
        Login_Activity login = launch();
        submit(login, "", "pass123");
        // Empty fields are checked locally, so the toast is already there with no waiting.
        assertEquals("Please enter username", ShadowToast.getTextOfLatestToast());
        submit(login, "parent1", "");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        // Neither refusal may start another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void helpLinkOpensLoginHelp() {
        Login_Activity login = launch();
        login.findViewById(R.id.txt_help).performClick();
        Help_Activity help = follow(login, Help_Activity.class);
        assertTrue(((TextView) help.findViewById(R.id.webView)).getText().toString().contains("Login"));
    }

    @Test
    public void loggedInStartOpensHomeWithDrawerAndDashboard() {
        loginAs("parent2");
        Login_Activity login = launch();
        // With a session already stored, the login screen finishes during start without any click.
        assertTrue(login.isFinishing());
        Navigation_Drawar home = follow(login, Navigation_Drawar.class);
        assertEquals("Meena Iyer", home.getTitle().toString());
        assertEquals("Meena Iyer", ((TextView) home.findViewById(R.id.txt_usename)).getText().toString());
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("Attendance", nav.getMenu().getItem(0).getTitle().toString());
        // nav_camera must exist in the menu, since the logout test relies on it.
        assertNotNull(nav.getMenu().findItem(R.id.nav_camera));
        // The home screen shows the dashboard fragment in container1.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container1) instanceof DashBoard_Fragment);
    }

    @Test
    public void logoutReturnsToLogin() {
        loginAs("parent1");
        Navigation_Drawar home = start(Navigation_Drawar.class);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The menu handler is called directly with nav_camera, which brings up the logout
        // confirmation.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_camera));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Login is started from the application context, so it is read from the application's
        // shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
        // After logout the stored userid is gone.
        assertNull(new UserSessionManager(home).getUserDetails().get("userid"));
    }

    @Test
    public void dashboardTilesOpenTheDrawersScreensAndTheBusRoute() {
        loginAs("parent1");
        Navigation_Drawar home = start(Navigation_Drawar.class);
        GridView grid = home.findViewById(R.id.dashboard_grid);
        // The bus tile is second from last: with n tiles, its position is n - 2.
        int bus = grid.getAdapter().getCount() - 2;
        assertEquals("Bus Route", grid.getAdapter().getItem(bus));
        // performItemClick is given the position as both position and id.
        grid.performItemClick(null, bus, bus);
        follow(home, BusTrackingLive_Activity.class);
        grid.performItemClick(null, 1, 1);
        follow(home, HomeWork_Activity.class);
        // The home screen is finishing once the homework tile has been opened.
        assertTrue(home.isFinishing());
    }
}
