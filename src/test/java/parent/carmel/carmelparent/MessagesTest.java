/*
 * Drives the parent's message screen under Robolectric: loading the list, opening a thread,
 * replying, downloading an attachment and composing a new message. Each test logs in as "parent1",
 * opens the screen from the drawer and then works the rows, dialogs and buttons. The reply-entry
 * dialog is a platform android.app.AlertDialog, while the confirmations and errors that follow are
 * androidx AlertDialogs, so the two kinds are read through different lookups. Results are checked
 * in three ways: on the screen after reloading it, in toasts and dialogs, and in the rows the
 * inherited server object stored.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import Model.Homework_Bean;

/** Messages: the parent's list, replies, a teacher's reply, attachments and compose. */
public class MessagesTest extends AppTestSupport {

    /**
     * Returns the list only once waitFor sees an adapter on it, so counts and rows read afterwards
     * come from loaded data rather than an empty view.
     */
    private static ListView loaded(Message_Activity messages) {
        ListView list = messages.findViewById(R.id.listView_composemessage);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Passing null as convertView makes the adapter build and bind a new row on each call, so a
     * row taken before a reload keeps the state it had when it was built.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The app's answer dialog (androidx) once it shows. */
    private static AlertDialog answer() {
        // The reply-entry dialog is an android.app.AlertDialog and fails this instanceof check, so
        // this waits past it for the androidx confirmation or error dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A missing id or a view that is not a TextView fails the test with an exception rather than
     * returning empty text.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void replyIsStoredAndShownOnReloadBesideTheTeachersReply() {
        Message_Activity messages = openFromDrawer("parent1", R.id.nav_message, Message_Activity.class);
        ListView list = loaded(messages);
        // The fixture gives this parent exactly two messages; row 0 already has a teacher's reply
        // and row 1 has none.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Science project", ((TextView) first.findViewById(R.id.txt_subject)).getText().toString());
        first.findViewById(R.id.btn_view).performClick();
        // The thread dialog lists its replies as "name (date): text" lines, so contains checks
        // that one entry is present.
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.listViewchild).contains("Ms. Priya Rao (2024-07-09): Dried leaves"));

        View second = row(list, 1);
        // With no replies, the view button is hidden; after replying it must turn VISIBLE, and
        // only on a reload.
        assertEquals(View.GONE, second.findViewById(R.id.btn_view).getVisibility());
        second.findViewById(R.id.btn_messagereplay).performClick();
        // The reply dialog is a platform AlertDialog, so it is fetched through ShadowAlertDialog
        // and not through answer().
        android.app.AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) reply.findViewById(R.id.dialogEditText)).setText("Thank you, noted.");
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog sent = answer();
        assertEquals("Reply sent", text(sent, android.R.id.message));
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets whatever the OK click posted run before follow looks for the
        // next started activity.
        shadowOf(Looper.getMainLooper()).idle();

        // The screen is rebuilt from server data, so the checks below prove the reply was stored
        // and not only drawn locally.
        Message_Activity reloaded = follow(messages, Message_Activity.class);
        View replied = row(loaded(reloaded), 1);
        assertEquals(View.VISIBLE, replied.findViewById(R.id.btn_view).getVisibility());
        replied.findViewById(R.id.btn_view).performClick();
        // The reloaded thread must hold the parent's own name beside the reply text that was
        // typed.
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.listViewchild).contains("Ravi Sharma"));
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.listViewchild).contains("Thank you, noted."));
    }

    @Test
    public void listAndReplyThatCannotReachTheServerShowTheError() throws Exception {
        loginAs("parent1");
        serverUnreachable();
        start(Message_Activity.class);
        // With the server down, the first list load must already report the error.
        errorShown();

        // The server comes back so that the list loads and row 1 exists; it is cut off again only
        // after the row is taken, so only the reply send fails.
        serverReachable();
        // Clears the toast from the first failure so the second check needs a fresh error from the
        // reply.
        ShadowToast.reset();
        View second = row(loaded(start(Message_Activity.class)), 1);
        serverUnreachable();
        second.findViewById(R.id.btn_messagereplay).performClick();
        android.app.AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) reply.findViewById(R.id.dialogEditText)).setText("Noted.");
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        errorShown();
    }

    @Test
    public void attachmentIsDownloadedOnceThenOpened() throws Exception {
        Message_Activity messages = openFromDrawer("parent1", R.id.nav_message, Message_Activity.class);
        View withFile = row(loaded(messages), 1);
        // Row 0 has no file, so its download button is hidden; only row 1 offers one.
        assertEquals(View.GONE, row(loaded(messages), 0).findViewById(R.id.btn_messagedownload).getVisibility());
        withFile.findViewById(R.id.btn_messagedownload).performClick();
        // The androidx dialog asks to confirm the download, and its positive button starts it.
        answer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download finishes off the main thread, so the test polls with peek, which leaves the
        // intent in place for getNextStartedActivity to take.
        waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The file is saved in a SchoolDocs folder under the name taken from the URL.
        assertTrue(open.getData().getPath().endsWith("/SchoolDocs/unit_test_timetable.pdf"));
        // A byte-for-byte comparison with the file the server serves shows the whole body was
        // written.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/unit_test_timetable.pdf")),
                Files.readAllBytes(new File(open.getData().getPath()).toPath()));

        // Saved already: the second tap opens the file without asking to download.
        Dialog asked = ShadowDialog.getLatestDialog();
        withFile.findViewById(R.id.btn_messagedownload).performClick();
        assertEquals(asked, ShadowDialog.getLatestDialog());
        // No waitFor here, so the view intent must be queued by the click itself, and its Uri must
        // equal the first one, meaning the saved file is reused.
        assertEquals(open.getData(), shadowOf(messages).getNextStartedActivity().getData());
    }

    @Test
    public void attachmentNamedWithSpacesOpensWhereSavedAndAMissingOneShowsTheError() throws Exception {
        Message_Activity messages = openFromDrawer("parent1", R.id.nav_message, Message_Activity.class);
        ListView list = loaded(messages);
        byte[] pdf = Files.readAllBytes(Paths.get("stubs/server/files/unit_test_timetable.pdf"));
        // Serves a copy of the same PDF under a name that contains spaces.
        server.putFile("unit test timetable.pdf", pdf);
        ((Homework_Bean) list.getAdapter().getItem(1)).setFilePath(server.baseUrl() + "/files/unit test timetable.pdf");
        // The row is built again after the change so that its button is bound to the bean's new
        // path.
        row(list, 1).findViewById(R.id.btn_messagedownload).performClick();
        answer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        // Matching bytes show the name with spaces was requested and saved, and was opened from
        // the same path it was saved to.
        assertArrayEquals(pdf, Files.readAllBytes(Paths.get(shadowOf(messages).getNextStartedActivity().getData().getPath())));

        ((Homework_Bean) list.getAdapter().getItem(1)).setFilePath(server.baseUrl() + "/files/missing.pdf");
        row(list, 1).findViewById(R.id.btn_messagedownload).performClick();
        answer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        errorShown();
        // A failed download must start no viewer.
        assertNull(shadowOf(messages).getNextStartedActivity());
    }

    @Test
    public void composeRefusesEmptyFieldsThenStoresTheMessage() {
        Message_Activity messages = openFromDrawer("parent1", R.id.nav_message, Message_Activity.class);
        messages.findViewById(R.id.btn_composemessage).performClick();
        Compose_Activity compose = follow(messages, Compose_Activity.class);
        View send = compose.findViewById(R.id.btn_composesend);
        // With both fields empty the subject is checked first, so its message wins.
        send.performClick();
        assertEquals("Please enter subject", ShadowToast.getTextOfLatestToast());
        ((EditText) compose.findViewById(R.id.edit_composesubject)).setText("Bus timing");
        send.performClick();
        assertEquals("Please enter your message", ShadowToast.getTextOfLatestToast());
        // A refused send must store nothing for this parent.
        assertNull(server.store().find("parent_messages", "parentID", "1"));

        ((EditText) compose.findViewById(R.id.edit_composemessage)).setText("Can the bus come at 7:30?");
        send.performClick();
        AlertDialog sent = answer();
        assertEquals("Message sent to the school", text(sent, android.R.id.message));
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the OK click's posted work run before the next screen is followed.
        shadowOf(Looper.getMainLooper()).idle();
        follow(compose, Message_Activity.class);
        // find returns the stored row whose "parentID" column equals "1", or null when there is
        // none.
        Map<String, String> stored = server.store().find("parent_messages", "parentID", "1");
        assertEquals("Bus timing", stored.get("subject"));
        assertEquals("Can the bus come at 7:30?", stored.get("message"));
    }
}
