/*
 * Robolectric tests of the parent's e-library for "parent1" and the two children Asha (class V-A)
 * and Kabir (class VIII-B). Each flow opens a student grid from the drawer or from a dashboard
 * tile, taps a child, and reaches ELibararyDashBoard_Activity. Its tiles open the video,
 * e-content, study-material, syllabus and online-class screens. The chosen child travels in the
 * "LSM" SharedPreferences and the "SALL" intent extra, both checked here. The syllabus helper
 * picks the subject before the chapter, because the chapter spinner is filled only after a subject
 * is chosen. Other tests cover failed calls and the server's messages for empty results.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The e-library: student list, its dashboard, videos, e-content, study material, syllabus, online class and exam. */
public class LearningTest extends AppTestSupport {

    /** The drawer's student list, as the app opens it, with its children shown. */
    private StudentlClassandSection_Activity studentList(String parent) {
        loginAs(parent);
        Navigation_Drawar home = start(Navigation_Drawar.class);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer handler is called directly with the e-library menu item.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_lsm));
        StudentlClassandSection_Activity list = follow(home, StudentlClassandSection_Activity.class);
        GridView grid = list.findViewById(R.id.recycler_view);
        // The grid's adapter is set only once the children have arrived from the server.
        waitFor(() -> grid.getAdapter() != null);
        return list;
    }

    private static void tapChild(StudentlClassandSection_Activity list, int child) {
        GridView grid = list.findViewById(R.id.recycler_view);
        // getView builds a fresh row with no recycled view, and the click goes to the handler on
        // its linearitem, so the grid does not need to be laid out.
        grid.getAdapter().getView(child, null, grid).findViewById(R.id.linearitem).performClick();
    }

    /** Parent1's e-library for child 0 (Asha, class V-A) or 1 (Kabir, class VIII-B). */
    private ELibararyDashBoard_Activity eLibraryOf(int child) {
        StudentlClassandSection_Activity list = studentList("parent1");
        tapChild(list, child);
        return follow(list, ELibararyDashBoard_Activity.class);
    }

    private static ListView shownList(android.app.Activity screen) {
        ListView list = screen.findViewById(R.id.listView_lms);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tapRow(ListView list, int position) {
        // The adapter's row view is passed in, with the position used both as the position and as
        // the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void studentListFromTheDrawerKeepsTheChosenChildAndOpensItsELibrary() {
        StudentlClassandSection_Activity list = studentList("parent1");
        GridView grid = list.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Kabir Sharma", text(grid.getAdapter().getView(1, null, grid), R.id.txt_title));
        tapChild(list, 1);
        ELibararyDashBoard_Activity eLibrary = follow(list, ELibararyDashBoard_Activity.class);
        SharedPreferences lsm = eLibrary.getSharedPreferences("LSM", Context.MODE_PRIVATE);
        // The saved ids 8, 4 and 102 are Kabir's class, section and student id, and they are
        // stored as strings.
        assertEquals("8", lsm.getString("ClassID", ""));
        assertEquals("4", lsm.getString("SectionID", ""));
        assertEquals("102", lsm.getString("SID", ""));
        assertEquals("Kabir Sharma (VIII-B)", text(eLibrary.getWindow().getDecorView(), R.id.txt_view));
    }

    @Test
    public void studentListAndSyllabusReportAFailedCall() throws Exception {
        loginAs("parent1");
        Navigation_Drawar home = start(Navigation_Drawar.class);
        // The server goes down only after home has started, so just the student list's call fails.
        serverUnreachable();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_lsm));
        follow(home, StudentlClassandSection_Activity.class);
        errorShown();

        serverReachable();
        ELibararyDashBoard_Activity eLibrary = eLibraryOf(0);
        // The server goes down only after the dashboard is shown, so it is the syllabus screen's
        // load that fails.
        serverUnreachable();
        ShadowToast.reset();
        eLibrary.findViewById(R.id.image_addsyllabus).performClick();
        follow(eLibrary, AddSyllabusActivity.class);
        errorShown();
    }

    @Test
    public void eLibraryTilesOpenTheirScreensForTheChosenChild() {
        ELibararyDashBoard_Activity eLibrary = eLibraryOf(0);
        assertEquals("Asha Sharma (V-A)", text(eLibrary.getWindow().getDecorView(), R.id.txt_view));
        // The tile ids do not name their screens: image_event opens E_Content_Activity, and
        // image_routine opens StudymaterialClass_Activity. The two arrays are matched by index.
        int[] tiles = {R.id.image_media, R.id.image_event, R.id.image_routine, R.id.image_addsyllabus, R.id.image_onlineclass};
        Class<?>[] screens = {VedioListTab_Activity.class, E_Content_Activity.class, StudymaterialClass_Activity.class,
                AddSyllabusActivity.class, OnlineClass_Activity.class};
        for (int i = 0; i < tiles.length; i++) {
            eLibrary.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // its own click started.
            Intent next = shadowOf(eLibrary).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each screen receives the child's label, "Asha Sharma (V-A)", in the SALL extra.
            assertEquals("Asha Sharma (V-A)", next.getStringExtra("SALL"));
        }
        // After a tile click the dashboard has finished itself.
        assertTrue(eLibrary.isFinishing());
    }

    @Test
    public void videosOfTheClassOpenThePlayerWhoseBackShowsTheListAgain() {
        ELibararyDashBoard_Activity eLibrary = eLibraryOf(1);
        eLibrary.findViewById(R.id.image_media).performClick();
        VedioListTab_Activity videos = follow(eLibrary, VedioListTab_Activity.class);
        ListView list = shownList(videos);
        // Kabir's class VIII-B has a single video.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Speed and velocity", text(row, R.id.txt_title));
        assertEquals("Physics - Motion", text(row, R.id.txt_description));

        tapRow(list, 0);
        YoutubePlayer player = follow(videos, YoutubePlayer.class);
        assertEquals("Physics", text(player.getWindow().getDecorView(), R.id.txt_subject));
        assertEquals("Distance, time and speed", text(player.getWindow().getDecorView(), R.id.txt_description));
        YouTubePlayerFragment youTube = (YouTubePlayerFragment) player.getFragmentManager().findFragmentById(R.id.youtube_fragment);
        // The player must cue this video id, not just load it.
        assertEquals("motionPhy8B", youTube.getCuedVideoId());

        player.onBackPressed();
        // Back from the player opens ListVideo_Activity, which is a different class from the
        // VedioListTab_Activity that started it.
        ListVideo_Activity again = follow(player, ListVideo_Activity.class);
        assertEquals("Speed and velocity", text(shownList(again).getAdapter().getView(0, null, list), R.id.txt_title));
    }

    @Test
    public void eContentOfTheClassOpensItsFile() {
        ELibararyDashBoard_Activity eLibrary = eLibraryOf(0);
        eLibrary.findViewById(R.id.image_event).performClick();
        E_Content_Activity eContent = follow(eLibrary, E_Content_Activity.class);
        ListView list = shownList(eContent);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Fractions chart", text(list.getAdapter().getView(0, null, list), R.id.txt_title));
        tapRow(list, 0);
        Intent open = shadowOf(eContent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The row opens a VIEW intent on the file's URL on the test server.
        assertEquals(server.baseUrl() + "/files/lesson_notes.pdf", open.getDataString());
    }

    @Test
    public void studyMaterialSubjectsWithCountsOpenTheirMaterialAndItsDetail() {
        ELibararyDashBoard_Activity eLibrary = eLibraryOf(0);
        eLibrary.findViewById(R.id.image_routine).performClick();
        StudymaterialClass_Activity subjects = follow(eLibrary, StudymaterialClass_Activity.class);
        GridView grid = subjects.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter() != null);
        View maths = grid.getAdapter().getView(0, null, grid);
        assertEquals("Mathematics", text(maths, R.id.txt_title));
        // The count "Post: 2" matches the two materials listed for Mathematics.
        assertEquals("Post: 2", text(maths, R.id.txt_totalcount));

        maths.findViewById(R.id.linearitem).performClick();
        ListStudyMaterialActivity materials = follow(subjects, ListStudyMaterialActivity.class);
        ListView list = shownList(materials);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Fractions worksheet", text(list.getAdapter().getView(0, null, list), R.id.txt_title));
        tapRow(list, 0);
        AlertDialog dialog = shownDialog();
        String detail = shadowOf(dialog).getMessage().toString();
        assertTrue(detail.contains("Subject: Mathematics"));
        assertTrue(detail.contains("Ten sums on adding and subtracting fractions."));
        // The positive button is clicked on the detail dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the dialog click, so the started activity is there when
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.baseUrl() + "/files/worksheet.pdf", shadowOf(materials).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSubjectWithoutStudyMaterialShowsTheServersMessage() {
        ELibararyDashBoard_Activity eLibrary = eLibraryOf(1);
        eLibrary.findViewById(R.id.image_routine).performClick();
        StudymaterialClass_Activity subjects = follow(eLibrary, StudymaterialClass_Activity.class);
        GridView grid = subjects.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter() != null);
        View hindi = grid.getAdapter().getView(1, null, grid);
        // Hindi, at index 1 in Kabir's grid, has no posts, but it still opens its list screen.
        assertEquals("Post: 0", text(hindi, R.id.txt_totalcount));
        hindi.findViewById(R.id.linearitem).performClick();
        follow(subjects, ListStudyMaterialActivity.class);
        // The toast shows only after the server's empty answer arrives.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No study material found", ShadowToast.getTextOfLatestToast());
    }

    /** The syllabus screen of the child with the given subject and chapter picked. */
    private AddSyllabusActivity syllabus(int child, int subject, int chapter) {
        ELibararyDashBoard_Activity eLibrary = eLibraryOf(child);
        eLibrary.findViewById(R.id.image_addsyllabus).performClick();
        AddSyllabusActivity screen = follow(eLibrary, AddSyllabusActivity.class);
        Spinner subjects = screen.findViewById(R.id.spinner_homeworksubject);
        // Subjects load from the server, so the selection waits for the adapter.
        waitFor(() -> subjects.getAdapter() != null);
        // setSelection(int) of Robolectric's spinner calls the listener itself as well as the
        // spinner's own layout; the two-argument one picks as a tap in its list does: once.
        subjects.setSelection(subject, false);
        Spinner chapters = screen.findViewById(R.id.spinner_chapter);
        // The count must exceed the chapter index, so the index is valid before it is selected.
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() > chapter);
        chapters.setSelection(chapter, false);
        return screen;
    }

    @Test
    public void syllabusShowsTheChaptersTopicsWhichAreCompleteAndTheBanner() {
        AddSyllabusActivity screen = syllabus(0, 1, 1);
        ListView topics = screen.findViewById(R.id.recycler_view);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2);
        // A completed chapter shows its completion date in txt_date.
        assertEquals("Chapter Completed on:2024-07-15", text(screen.getWindow().getDecorView(), R.id.txt_date));
        View first = topics.getAdapter().getView(0, null, topics);
        assertEquals("What is a fraction", text(first, R.id.txt_title));
        assertEquals("2024-07-08", text(first, R.id.txt_date));
        // txt_cpl marks a finished topic; it is GONE for the topic of the unfinished chapter
        // below.
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_cpl).getVisibility());

        ((Spinner) screen.findViewById(R.id.spinner_chapter)).setSelection(2, false);
        TextView banner = screen.findViewById(R.id.txt_comptpled);
        // Waiting on the banner text confirms that chapter 2's topics have replaced those of
        // chapter 1.
        waitFor(() -> "Not Finished Yet".equals(banner.getText().toString()));
        View open = topics.getAdapter().getView(0, null, topics);
        assertEquals("Place value of decimals", text(open, R.id.txt_title));
        assertEquals(View.GONE, open.findViewById(R.id.txt_cpl).getVisibility());
    }

    @Test
    public void syllabusOfAChapterWithoutTopicsShowsTheServersMessage() {
        syllabus(1, 1, 2);
        // For Kabir's subject 1, chapter 2 has no topics, so the server's message shows in a
        // dialog.
        assertEquals("No topic found", shadowOf(shownDialog()).getMessage().toString());
    }

    @Test
    public void syllabusListEmptiedByAChapterWithoutTopicsStillLaysOut() {
        AddSyllabusActivity screen = syllabus(0, 1, 1);
        ListView topics = screen.findViewById(R.id.recycler_view);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2);
        // Blanking chapterID on the topics of chapter 502 leaves the chapter at index 2 with no
        // topics, as the dialog below confirms.
        server.store().update("lms_topics", "chapterID", "502", Collections.singletonMap("chapterID", ""));
        ((Spinner) screen.findViewById(R.id.spinner_chapter)).setSelection(2, false);
        assertEquals("No topic found", shadowOf(shownDialog()).getMessage().toString());
        // A forced layout at 480x800 checks that the emptied list lays out with no rows and no
        // error.
        topics.layout(0, 0, 480, 800);
        assertEquals(0, topics.getChildCount());
    }

    @Test
    public void onlineClassAndOnlineExamShowTheChosenChild() {
        ELibararyDashBoard_Activity eLibrary = eLibraryOf(1);
        eLibrary.findViewById(R.id.image_onlineclass).performClick();
        OnlineClass_Activity onlineClass = follow(eLibrary, OnlineClass_Activity.class);
        assertEquals("Kabir Sharma (VIII-B)", text(onlineClass.getWindow().getDecorView(), R.id.txt_view));
        assertEquals("No online class is available yet.", text(onlineClass.getWindow().getDecorView(), R.id.txt_message));

        Navigation_Drawar home = start(Navigation_Drawar.class);
        GridView tiles = home.findViewById(R.id.dashboard_grid);
        // The dashboard's last tile must be "Online Exam"; it is clicked with no view.
        int tile = tiles.getAdapter().getCount() - 1;
        assertEquals("Online Exam", tiles.getAdapter().getItem(tile));
        tiles.performItemClick(null, tile, tile);
        StudentlClassandSection_Activity list = follow(home, StudentlClassandSection_Activity.class);
        GridView grid = list.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter() != null);
        tapChild(list, 1);
        OnlineExam_Activity exam = follow(list, OnlineExam_Activity.class);
        assertEquals("Kabir Sharma (VIII-B)", text(exam.getWindow().getDecorView(), R.id.txt_view));
        // The exam screen stores the class id of the chosen child, Kabir, in LSM, just as the
        // e-library dashboard does.
        assertEquals("8", exam.getSharedPreferences("LSM", Context.MODE_PRIVATE).getString("ClassID", ""));
    }
}
