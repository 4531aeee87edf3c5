/*
 * Drives the profile and change-password screens under Robolectric as parent1, against the test
 * server that AppTestSupport provides. The tests check what a save leaves in three places: the
 * screens that follow, the stored session and the server's "parents" record. Failure paths cover
 * an unreadable picked image, an unreachable server and each refused password form. They also
 * check that a refused change leaves both the password and the session as they were.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import util.UserSessionManager;

/** The parent's account: the profile (fields, photo, first preference) and the password. */
public class AccountTest extends AppTestSupport {

    /**
     * Selects the drawer item as a tap would, and returns the screen that the selection started.
     */
    private static <T extends Activity> T fromDrawer(int item, Class<T> screen) {
        Navigation_Drawar home = start(Navigation_Drawar.class);
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return follow(home, screen);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void profileEditWithPhotoAndPreferenceRewritesTheSessionAndHome() throws Exception {
        loginAs("parent1");
        Profile_Activity profile = fromDrawer(R.id.nav_profile, Profile_Activity.class);
        // The form starts filled in: the name in edit_regName1, the address in edit_regcity1 and
        // the profession in edit_regAddress1.
        assertEquals("Ravi Sharma", ((EditText) profile.findViewById(R.id.edit_regName1)).getText().toString());
        assertEquals("12 Lake Road, New Delhi", ((EditText) profile.findViewById(R.id.edit_regcity1)).getText().toString());
        assertEquals("Engineer", ((EditText) profile.findViewById(R.id.edit_regAddress1)).getText().toString());
        Spinner preference = profile.findViewById(R.id.spinner_preferencefirst);
        assertEquals("SMS", preference.getSelectedItem());

        type(profile, R.id.edit_regName1, "Ravi K Sharma");
        type(profile, R.id.edit_regcity1, "7 Hill Road, Pune");
        // Position 3 of the first-preference picker is stored as "AOD": as Pro1 in the session and
        // as priority1 on the server.
        preference.setSelection(3);
        waitFor(() -> true);
        profile.findViewById(R.id.user_profile_photo1).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the photo chooser asks for a camera capture. The test answers with an 8x8
        // bitmap as the result's "data" extra.
        shadowOf(choose).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));

        profile.findViewById(R.id.btn_registration2).performClick();
        // Saving goes through the server, so the test waits for the profile screen to finish
        // before following it to home.
        waitFor(profile::isFinishing);
        Navigation_Drawar home = follow(profile, Navigation_Drawar.class);
        assertEquals("Ravi K Sharma", home.getTitle().toString());
        assertEquals("Ravi K Sharma", ((TextView) home.findViewById(R.id.txt_usename)).getText().toString());
        Map<String, String> session = new UserSessionManager(home).getUserDetails();
        assertEquals("7 Hill Road, Pune", session.get("address"));
        assertEquals("AOD", session.get("Pro1"));
        Map<String, String> stored = server.store().find("parents", "userid", "1");
        assertEquals("Ravi K Sharma", stored.get("name"));
        assertEquals("AOD", stored.get("priority1"));
        // The email was not edited, so it stays as it was.
        assertEquals("ravi.sharma@example.com", stored.get("email"));
        // The session keeps the photo as the server's file URL for the stored file name.
        assertEquals(server.baseUrl() + "/files/" + stored.get("photo"), session.get("photo"));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The served bytes must equal this thumbnail compressed as JPEG at quality 40, byte for
        // byte, so the upload must compress it the same way.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 40, jpeg);
        try (InputStream served = new URL(session.get("photo")).openStream()) {
            assertArrayEquals(jpeg.toByteArray(), served.readAllBytes());
        }
    }

    @Test
    public void aPickedImageWithNoFileAndASaveThatCannotReachTheServerAreReported() throws Exception {
        loginAs("parent1");
        Profile_Activity profile = start(Profile_Activity.class);
        // The gallery's row for the picked image has no file path; as on a device, nothing decodes from none.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The fake cursor has one row in which every column reads as null, so the picked image's
        // path comes back as null.
        shadowOf(profile.getContentResolver()).setCursor(new BaseCursor() {
            @Override public int getCount() { return 1; }
            @Override public void registerContentObserver(ContentObserver observer) { }
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return null; }
            @Override public void close() { }
        });
        // Calls onActivityResult directly, as if the gallery had returned this uri.
        profile.onActivityResult(Profile_Activity.SELECT_FILE, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.example/images/7")));
        assertEquals("The picked image could not be read", ShadowToast.getTextOfLatestToast());

        // The second half of the test saves with the server unreachable and expects the error to
        // be reported.
        serverUnreachable();
        profile.findViewById(R.id.btn_registration2).performClick();
        errorShown();
    }

    private static void submit(ChangePassword_Activity screen, String old, String fresh, String confirm) {
        type(screen, R.id.edit_username, old);
        type(screen, R.id.edit_password, fresh);
        type(screen, R.id.edit_confirmpassword, confirm);
        screen.findViewById(R.id.btn_login).performClick();
    }

    private static void login(Login_Activity login, String password) {
        type(login, R.id.edit_username, "parent1");
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void changedPasswordLogsOutAndOnlyTheNewOneLogsIn() {
        loginAs("parent1");
        ChangePassword_Activity screen = fromDrawer(R.id.change_password, ChangePassword_Activity.class);
        // The old password is parent1's own, and the new and confirmed passwords agree.
        submit(screen, "pass123", "newpass9", "newpass9");
        waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("Re-login"));
        // Pressing the dialog's positive button logs out: the screen finishes and the session's
        // userid is gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main thread, so the logout has finished before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertNull(new UserSessionManager(screen).getUserDetails().get("userid"));
        Login_Activity login = follow(screen, Login_Activity.class);

        // The old password must now be refused, and only the new one must reach home.
        login(login, "pass123");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        login(login, "newpass9");
        waitFor(login::isFinishing);
        assertEquals("Ravi Sharma", follow(login, Navigation_Drawar.class).getTitle().toString());
    }

    @Test
    public void aPasswordChangeThatCannotReachTheServerShowsItsError() throws Exception {
        loginAs("parent1");
        ChangePassword_Activity screen = start(ChangePassword_Activity.class);
        serverUnreachable();
        submit(screen, "pass123", "newpass9", "newpass9");
        errorShown();
    }

    @Test
    public void emptyFieldsMismatchAndAWrongOldPasswordAreRefused() {
        loginAs("parent1");
        ChangePassword_Activity screen = start(ChangePassword_Activity.class);
        // The first four refusals are asserted at once with no wait, so these checks happen on the
        // screen before any request. The order of the cases follows the order in which the fields
        // are checked.
        submit(screen, "", "a1", "a1");
        assertEquals("Please enter old Password", ShadowToast.getTextOfLatestToast());
        submit(screen, "pass123", "", "a1");
        assertEquals("Please enter new password", ShadowToast.getTextOfLatestToast());
        submit(screen, "pass123", "a1", "");
        assertEquals("Please enter confirmed password", ShadowToast.getTextOfLatestToast());
        submit(screen, "pass123", "a1", "a2");
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
        // Only a wrong old password needs the server's answer, hence the wait.
        submit(screen, "wrong", "a1", "a1");
        waitFor(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change leaves the stored password as it was and keeps the parent signed in.
        assertEquals("pass123", server.store().find("parents", "userid", "1").get("password"));
        assertEquals("1", new UserSessionManager(screen).getUserDetails().get("userid"));
    }
}
