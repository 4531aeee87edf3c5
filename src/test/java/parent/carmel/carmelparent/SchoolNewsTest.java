/*
 * Exercises the drawer screens for school news: the notice board, the event and holiday tabs,
 * media and gallery, the library, the complaint form, and the about and app-info pages. Tab
 * screens swap fragments inside one frame, so shown waits until the wanted fragment type sits in
 * the frame with an adapter on its list before any row is read, and the other helpers turn built
 * rows back into strings. clickTabsThenReply holds the tabs' background calls through
 * ShadowPausedAsyncTask's executor override while several clicks happen, then runs them all at
 * once, so replies arrive for fragments that are no longer shown. Failure tests cut the server off
 * after a first load and expect the error on each later call.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import Fragment.Current_Fragment;
import Fragment.Event_Fragment;
import Fragment.Gallary_Fragment;
import Fragment.History_Fragment;
import Fragment.Holiday_Fragment;
import Fragment.Media_Fragment;

/** Notice board, events and holidays, media and gallery, library, complaint, about and app info. */
public class SchoolNewsTest extends AppTestSupport {

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** The fragment of the given type shown in the frame, once its list has rows. */
    private static Fragment shown(AppCompatActivity screen, int frame, Class<? extends Fragment> type, int listId) {
        // The frame's fragment can be replaced at any moment, so the type, its view and its list
        // adapter are all checked in one poll.
        waitFor(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentById(frame);
            // Casting to AdapterView lets one helper serve ListView, GridView and Spinner ids; the
            // history fragment is found by its spinner.
            return type.isInstance(f) && f.getView() != null
                    && ((android.widget.AdapterView<?>) f.getView().findViewById(listId)).getAdapter() != null;
        });
        // Reads the fragment again from the manager once the condition holds, rather than keeping
        // the one seen inside the lambda.
        return screen.getSupportFragmentManager().findFragmentById(frame);
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // Each row is built with no convertView and its title read, in adapter order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list).findViewById(R.id.txt_eventtitle)));
        }
        return out;
    }

    /** Picasso hands loaded images to the main thread in batches 200 ms apart on the clock. */
    private static void waitForImage(ImageView view) {
        waitFor(() -> {
            // Each poll moves the paused main-looper clock 250 ms, which is past one 200 ms batch,
            // so the waited drawable can be delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return view.getDrawable() != null;
        });
    }

    /** The notice board's rows: name, amount and date, as shown. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            // Name, amount and date are joined with single spaces, so a row reads "name 10000
            // date"; the attendance list reuses the same view ids.
            out.add(text(row.findViewById(R.id.txtpendingfeename)) + " " + text(row.findViewById(R.id.txtpendingfeeamount))
                    + " " + text(row.findViewById(R.id.txtpendingfeedate)));
        }
        return out;
    }

    private static ListView list(Fragment f) {
        // Every list fragment checked here uses listView_event for its list.
        return f.getView().findViewById(R.id.listView_event);
    }

    /** Clicks the tabs in turn while their calls wait, then lets the calls run; the tabs left meanwhile get their replies too. */
    private static void clickTabsThenReply(AppCompatActivity screen, int... tabs) {
        List<Runnable> held = new ArrayList<>();
        // From here, AsyncTask work is added to held instead of being run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        for (int tab : tabs) {
            screen.findViewById(tab).performClick();
            // Idling after each click commits that tab's fragment, so every click starts its own
            // call before the next one replaces it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Clears older toasts so the next errorShown can pass only on a toast from the held
        // replies.
        ShadowToast.reset();
        // The held calls run in click order, and only the fragment from the last click is still
        // shown.
        held.forEach(Runnable::run);
    }

    @Test
    public void noticeBoardShowsCountsAttendanceFeesAndNotices() {
        // Last month, this month (the 1st is always past) and next month, which is still to come.
        registers("101", "1", "PPAL", "0", "P");
        // The arguments are passed to registers exactly as given; the counts and figures below are
        // what the board shows for them.
        registers("102", "1", "PPP", "0", "L", "-1", "AAAA");
        NoticeBoard_Activity board = openFromDrawer("parent1", R.id.nav_noticboard, NoticeBoard_Activity.class);
        ListView notices = board.findViewById(R.id.noticlistview);
        waitFor(() -> notices.getAdapter() != null);
        // The labels are padded with spaces, so the exact strings include that padding.
        assertEquals("Present        1", text(board.findViewById(R.id.txtpresent1)));
        assertEquals("Absent          0", text(board.findViewById(R.id.txtabsent1)));
        assertEquals("Leave            1", text(board.findViewById(R.id.txtleve1)));
        ListView attendance = board.findViewById(R.id.attendacelistview);
        // One row for each child, in the order the board lists them.
        assertEquals(Arrays.asList("Asha Sharma 100 60", "Kabir Sharma 0 75"), rows(attendance));
        // Kabir's two invoices with a balance (13000 due in all, as his invoices show); Asha's are paid.
        assertEquals(Arrays.asList("Kabir Sharma 10000 15-04-2024", "Kabir Sharma 3000 15-07-2024"),
                rows(board.findViewById(R.id.pendingfeelistview)));
        // The notice adapter's items are the notice strings themselves, newest first as given.
        assertEquals(Arrays.asList("School closed on 17 July", "Sports day entries open"),
                Arrays.asList(notices.getAdapter().getItem(0), notices.getAdapter().getItem(1)));
    }

    @Test
    public void noticeBoardThatCannotReachTheServerShowsTheError() throws Exception {
        loginAs("parent1");
        serverUnreachable();
        // With the server down, opening the board must show the error.
        start(NoticeBoard_Activity.class);
        errorShown();
    }

    @Test
    public void eventsAndHolidaysTabs() {
        EventHoliday_Activity screen = openFromDrawer("parent1", R.id.nav_eventholiday, EventHoliday_Activity.class);
        // The events tab is shown first when the screen opens.
        Fragment events = shown(screen, R.id.main_frame, Event_Fragment.class, R.id.listView_event);
        assertEquals(Arrays.asList("Annual Sports Day", "Science Fair"), titles(list(events)));
        // head2 replaces the events fragment with the holidays fragment in the same frame.
        screen.findViewById(R.id.head2).performClick();
        Fragment holidays = shown(screen, R.id.main_frame, Holiday_Fragment.class, R.id.listView_event);
        assertEquals(Arrays.asList("Independence Day", "Autumn break"), titles(list(holidays)));
    }

    @Test
    public void eventsAndHolidaysShowAFailedCallsErrorAndALeftTabsReplyIsDropped() throws IOException {
        EventHoliday_Activity screen = openFromDrawer("parent1", R.id.nav_eventholiday, EventHoliday_Activity.class);
        shown(screen, R.id.main_frame, Event_Fragment.class, R.id.listView_event);
        // The server is cut off only after events loaded, so the next tab's call is the first to
        // fail.
        serverUnreachable();
        screen.findViewById(R.id.head2).performClick();
        errorShown();
        ShadowToast.reset();
        // Going back to events makes a new call, which must fail as well.
        screen.findViewById(R.id.head1).performClick();
        errorShown();
        // Events, then holidays, are left before their replies come; the last events tab shows its error.
        clickTabsThenReply(screen, R.id.head1, R.id.head2, R.id.head1);
        errorShown();
    }

    @Test
    public void mediaListThenGalleryImageOpensFullImage() {
        Media_Activity screen = openFromDrawer("parent1", R.id.nav_media, Media_Activity.class);
        Fragment media = shown(screen, R.id.main_frame1, Media_Fragment.class, R.id.listView_event);
        // The media tab is shown first, with one row per media entry.
        assertEquals(Arrays.asList("Annual Day 2024", "Inter-school quiz win"), titles(list(media)));
        // head4 swaps in the gallery grid in the same frame.
        screen.findViewById(R.id.head4).performClick();
        GridView grid = shown(screen, R.id.main_frame1, Gallary_Fragment.class, R.id.gridView).getView().findViewById(R.id.gridView);
        // The gallery serves three images.
        assertEquals(3, grid.getAdapter().getCount());
        ImageView cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.gallary_imageview);
        // The cell is built outside the grid, yet Picasso still loads its image once the clock
        // moves.
        waitForImage(cell);

        // Clicking position 1 must pass the second image's URL in the "full" extra.
        grid.performItemClick(null, 1, 1);
        // peek keeps the intent in place so that follow can still start the full-image screen.
        Intent next = shadowOf(screen).peekNextStartedActivity();
        assertEquals(server.baseUrl() + "/files/gallery2.png", next.getStringExtra("full"));
        FullImage_Activity full = follow(screen, FullImage_Activity.class);
        ImageView image = full.findViewById(R.id.fullimage);
        // The full-size screen loads its image the same way as the gallery cells.
        waitForImage(image);
    }

    @Test
    public void galleryShowsAFailedCallsErrorAndALeftGridsReplyIsDropped() throws IOException {
        Media_Activity screen = openFromDrawer("parent1", R.id.nav_media, Media_Activity.class);
        shown(screen, R.id.main_frame1, Media_Fragment.class, R.id.listView_event);
        serverUnreachable();
        // The gallery call fails while the media list loaded earlier stays unaffected.
        screen.findViewById(R.id.head4).performClick();
        errorShown();
        // Two gallery clicks with their calls held; the last grid must show the error.
        clickTabsThenReply(screen, R.id.head4, R.id.head4);
        errorShown();
    }

    @Test
    public void libraryCurrentAndHistoryShowOnlyThePickedChildsBooks() {
        Libarary_Activity screen = openFromDrawer("parent1", R.id.nav_libarary, Libarary_Activity.class);
        // The current tab opens with the first child picked in its spinner.
        Fragment current = shown(screen, R.id.main_frame, Current_Fragment.class, R.id.listView_event);
        waitFor(() -> list(current).getAdapter() != null);
        assertEquals(Arrays.asList("Charlotte's Web"), titles(list(current)));
        android.view.View book = list(current).getAdapter().getView(0, null, list(current));
        // tx_eventTo shows the book's due date exactly as stored.
        assertEquals("2024-07-15", text(book.findViewById(R.id.tx_eventTo)));
        ((Spinner) current.getView().findViewById(R.id.spinner_sectionhome)).setSelection(1);
        // Picking the second child reloads the list asynchronously, so the test polls until the
        // titles change.
        waitFor(() -> titles(list(current)).equals(Arrays.asList("The Jungle Book")));

        screen.findViewById(R.id.head2).performClick();
        // History is found by its spinner's adapter, and its list adapter is awaited separately
        // afterwards.
        Fragment history = shown(screen, R.id.main_frame, History_Fragment.class, R.id.spinner_sectionhome);
        waitFor(() -> list(history).getAdapter() != null);
        assertEquals(Arrays.asList("Malgudi Days"), titles(list(history)));
        // The mend: the second child's history replaces the first child's rows.
        ((Spinner) history.getView().findViewById(R.id.spinner_sectionhome)).setSelection(1);
        // The second child's titles must fully replace the first child's, in this order.
        waitFor(() -> titles(list(history)).equals(Arrays.asList("Wings of Fire", "Swami and Friends")));
    }

    @Test
    public void libraryHistoryShowsAFailedCallsErrorAndALeftTabsReplyIsDropped() throws IOException {
        Libarary_Activity screen = openFromDrawer("parent1", R.id.nav_libarary, Libarary_Activity.class);
        shown(screen, R.id.main_frame, Current_Fragment.class, R.id.listView_event);
        screen.findViewById(R.id.head2).performClick();
        Fragment history = shown(screen, R.id.main_frame, History_Fragment.class, R.id.spinner_sectionhome);
        waitFor(() -> list(history).getAdapter() != null);
        // The server is cut off after the first child's history loaded, so the switch to the
        // second child is what fails.
        serverUnreachable();
        ((Spinner) history.getView().findViewById(R.id.spinner_sectionhome)).setSelection(1);
        errorShown();
        // The first child's rows are gone, and the list is told so (else its next layout throws).
        assertEquals(0, list(history).getCount());
        ShadowToast.reset();
        // Opening history again makes a new call, which must fail too.
        screen.findViewById(R.id.head2).performClick();
        errorShown();
        // Two history clicks with their calls held; the last one must still show the error.
        clickTabsThenReply(screen, R.id.head2, R.id.head2);
        errorShown();
    }

    @Test
    public void complaintRefusesEmptyTextThenShowsTheServersAnswer() {
        ComplaintRequestsubmit_Activity screen = openFromDrawer("parent1", R.id.nav_complaint, ComplaintRequestsubmit_Activity.class);
        Spinner types = screen.findViewById(R.id.spinner_complainttype);
        waitFor(() -> types.getAdapter() != null);
        // The complaint type spinner lists the three types the server returns.
        assertEquals(3, types.getAdapter().getCount());
        screen.findViewById(R.id.btn_complaintsubmit).performClick();
        // Empty text is refused before any call is made, so no complaint row exists yet.
        assertEquals("Please enter your complaint", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().rows("complaints").isEmpty());

        // Spinner position 2 is stored as typeID "3" in this data.
        types.setSelection(2);
        EditText complaint = screen.findViewById(R.id.edit_complaint);
        complaint.setText("Cold food was served on Monday.");
        screen.findViewById(R.id.btn_complaintsubmit).performClick();
        // The server's answer comes back in an androidx dialog after the call completes.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your complaint is registered as number 1", text(answer.findViewById(android.R.id.message)));
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Map<String, String> stored = server.store().find("complaints", "parentID", "1");
        assertEquals("3", stored.get("typeID"));
        assertEquals("Cold food was served on Monday.", stored.get("complaint"));
        // A successful submit empties the complaint field.
        assertEquals("", text(complaint));
    }

    @Test
    public void aboutAndAppInfoScreens() {
        About_Activity about = openFromDrawer("parent1", R.id.nav_about, About_Activity.class);
        // The view with id webView is a TextView here, so its text can be read directly.
        assertTrue(text(about.findViewById(R.id.webView)).startsWith("The Parent app connects you"));
        AppInfo_Activity info = openFromDrawer("parent1", R.id.nav_appinfo, AppInfo_Activity.class);
        assertTrue(text(info.findViewById(R.id.webView)).contains("Version: 1.0 (build 1)"));
    }
}
