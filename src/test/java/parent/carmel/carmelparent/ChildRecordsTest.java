/*
 * Checks each of a child's record screens by opening it the way the app does, usually from the
 * home drawer after a seed parent's session is written, then reading adapter rows, spinners,
 * calendar cells and toasts. Server replies come back asynchronously, so every check waits through
 * waitFor on adapter counts, adapter identity or a mark colour before it asserts. Failure cases
 * use serverUnreachable, and that address stays in place until the next test's set-up or
 * serverReachable restores it. The helpers at the top turn adapters, drawables and caldroid cells
 * into plain strings, counts and colours that the tests compare.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import DataBase.DataHelper;
import caldroid.CaldroidFragment;

/**
 * A child's records, each reached from the home screen as the app joins them: homework and its
 * attachment, notebook, attendance, marks, routine, leave (list, apply, refusals, offline),
 * student details and the bus route.
 */
public class ChildRecordsTest extends AppTestSupport {

    /**
     * This overload always logs in as parent1. follow throws if the drawer item started any screen
     * other than the expected one.
     */
    private static <T extends Activity> T openFromDrawer(int itemId, Class<T> screen) {
        loginAs("parent1");
        Navigation_Drawar home = start(Navigation_Drawar.class);
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        return follow(home, screen);
    }

    /**
     * A fresh row is built from the adapter with no view to reuse, so its text can be read even
     * before the list has laid anything out.
     */
    private static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * -1 means no adapter is set yet, which keeps "not loaded" apart from a loaded empty list (0).
     */
    private static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /**
     * Items are matched with equals against the adapter's items; if no item matches, the test
     * fails with that item in the message.
     */
    private static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(item + " not in the spinner");
    }

    /**
     * A plain colour or a gradient's default colour is returned; any other background, null
     * included, gives 0, the same value markOf uses for an unmarked day.
     */
    private static int colorOf(Drawable background) {
        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        return background instanceof GradientDrawable ? ((GradientDrawable) background).getColor().getDefaultColor() : 0;
    }

    /**
     * The search is depth-first in child order and returns the first view whose tag equals the
     * date. Date.equals compares exact instants, so the date must be the midnight that day()
     * builds, or nothing is found.
     */
    private static View findDay(View calendar, Date day) {
        if (day.equals(calendar.getTag())) {
            return calendar;
        }
        for (int i = 0; calendar instanceof ViewGroup && i < ((ViewGroup) calendar).getChildCount(); i++) {
            View found = findDay(((ViewGroup) calendar).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The colour a caldroid calendar gives the day of the date (0 when unmarked or not shown). */
    private static int markOf(View calendar, Date day) {
        // A day that is not in the view tree counts as unmarked rather than failing.
        View cell = findDay(calendar, day);
        return cell == null ? 0 : colorOf(cell.getBackground());
    }

    /** Day d of the month months from now, at midnight, as the calendars tag their days. */
    private static Date day(int months, int d) {
        // The time is zeroed to the millisecond so that the result can equal a calendar cell's
        // tag. For example, day(-1, 2) on any date gives the 2nd of last month at 00:00:00.000.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        c.set(Calendar.DAY_OF_MONTH, d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Opens the date picker behind the icon, moves it on a month and picks day d, shown as the form shows it. */
    private static String pickNextMonthsDay(ApplyLeave_Activity apply, int icon, int d) {
        // The icon opens the caldroid picker as a dialog fragment, and idling commits that
        // transaction so the fragment can be found by its tag.
        apply.findViewById(icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The third child of the picker's first view group is clicked to move it on a month, which
        // makes day(1, d) one of the cells shown.
        DialogFragment picker = (DialogFragment) apply.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT");
        ((ViewGroup) ((ViewGroup) picker.getView()).getChildAt(0)).getChildAt(2).performClick();
        // If the cell for that day is not shown, findDay returns null and this click throws.
        findDay(picker.getView(), day(1, d)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The value uses two digits for the day, the short month name and a four-digit year, in
        // the default locale, so it can be compared with the form's text.
        return new SimpleDateFormat("dd-MMM-yyyy").format(day(1, d));
    }

    /** Runs the window's next frames; gives the rows the list then shows. */
    private static int rowsShown(ListView list) {
        // Advancing the looper clock by a second lets layout run, so getChildCount gives the rows
        // actually drawn, unlike count, which reads the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list.getChildCount();
    }

    /**
     * Opens the screen with the server unreachable, then again with it, and once its first child's
     * rows show, picks the second child with the server unreachable: each failed call shows its
     * error, and the list shows no row of the first child.
     */
    private static void eachFailedCallShowsItsError(Class<? extends Activity> type, int listId, int spinnerId, int rows) throws Exception {
        loginAs("parent1");
        // With the port closed, the screen's first load fails and must show its own error.
        serverUnreachable();
        start(type);
        errorShown();
        serverReachable();
        // The old toast is cleared so that the errorShown calls below wait for a new error and not
        // the first one.
        ShadowToast.reset();
        Activity screen = start(type);
        ListView list = screen.findViewById(listId);
        // Both the adapter count and the rows drawn must reach the expected number before the next
        // failure is tried.
        waitFor(() -> count(list) == rows && rowsShown(list) == rows);
        // Changing the spinner makes the screen reload for the second child against the closed
        // port.
        serverUnreachable();
        ((Spinner) screen.findViewById(spinnerId)).setSelection(1);
        errorShown();
        // After the failure no row of the first child may still be drawn.
        assertEquals(0, rowsShown(list));
    }

    @Test
    public void homeworkOfThePickedChildOpensItsDetailsAndAttachment() throws Exception {
        HomeWork_Activity homework = openFromDrawer(R.id.nav_homework, HomeWork_Activity.class);
        ListView list = homework.findViewById(R.id.listView_studenthomework);
        // parent1's first child has two homework entries and the second child has one, which is
        // how the spinner change is seen.
        waitFor(() -> count(list) == 2);
        assertEquals("Mathematics", text(row(list, 0), R.id.txt_homeworksubject));
        ((Spinner) homework.findViewById(R.id.spinner_sectionhome)).setSelection(1);
        waitFor(() -> count(list) == 1);
        assertEquals("Science", text(row(list, 0), R.id.txt_homeworksubject));

        // A null view is enough here; the screen's item listener gets only position 0.
        list.performItemClick(null, 0, 0);
        HomeworkDetails_Activity details = follow(homework, HomeworkDetails_Activity.class);
        assertEquals("Science", text(details.getWindow().getDecorView(), R.id.txt_subject));
        assertEquals("Read chapter 6 and draw the water cycle", text(details.getWindow().getDecorView(), R.id.txt_description));
        assertEquals("15-12-2026", text(details.getWindow().getDecorView(), R.id.txt_date));
        assertEquals("Attachment: Water cycle notes.txt", text(details.getWindow().getDecorView(), R.id.txt_attachment));

        details.findViewById(R.id.btn_attachement).performClick();
        // The attachment is downloaded off the main thread, so the viewer intent appears only
        // after looping.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("text/plain", viewer.getType());
        // The file the viewer gets must match the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/water-cycle-notes.txt").toPath()),
                Files.readAllBytes(new File(viewer.getData().getPath()).toPath()));
    }

    @Test
    public void homeworkShowsEachFailedCallsErrorAndEmptiesTheList() throws Exception {
        eachFailedCallShowsItsError(HomeWork_Activity.class, R.id.listView_studenthomework, R.id.spinner_sectionhome, 2);
    }

    /** Picks the month by its label, then Mathematics from the subjects that month's choice rebuilds. */
    private static void showMathematicsOf(Notebook_Activity notebook, String month) {
        // The current subject adapter is kept so the code can tell when picking a month has built
        // a new one.
        Spinner subjects = notebook.findViewById(R.id.spinner_selectsubject);
        Object before = subjects.getAdapter();
        Spinner months = notebook.findViewById(R.id.spinner_month);
        months.setSelection(indexOf(months, month));
        // Waiting for a different adapter instance stops Mathematics from being picked from the
        // old subject list.
        waitFor(() -> subjects.getAdapter() != before);
        subjects.setSelection(indexOf(subjects, "Mathematics"));
    }

    /** The background colour of the notebook calendar's cell for the day. */
    private static int colourOfDay(Notebook_Activity notebook, String day) {
        // The cell is found by the index of the day's label in the adapter's days, so leading
        // empty cells are skipped.
        GridView days = notebook.findViewById(R.id.gridview);
        return colorOf(row(days, Arrays.asList(notebook.adapter.days).indexOf(day)).getBackground());
    }

    @Test
    public void notebookShowsTheMonthsEntriesCalendarMarksAndCounts() {
        // An entry on 9 November of last year (never a seed month), which the calendar must show in that year.
        Map<String, String> lastYear = new HashMap<>();
        lastYear.put("studentID", "101");
        lastYear.put("subjectID", "1");
        lastYear.put("subject", "Mathematics");
        // MONTH is zero-based, so this always reaches November of last year. In March (2) it gives
        // 4 months ago; in January (0), 2; in December (11), 13.
        lastYear.put("months_ago", String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 2));
        lastYear.put("day", "9");
        lastYear.put("Notebook", "Home work");
        lastYear.put("Chapter", "Integers");
        lastYear.put("status", "Did not Bring");
        server.store().insert("notebook_entries", lastYear);
        Notebook_Activity notebook = openFromDrawer(R.id.notebook, Notebook_Activity.class);
        Spinner months = notebook.findViewById(R.id.spinner_month);
        Spinner subjects = notebook.findViewById(R.id.spinner_selectsubject);
        // The month spinner must have its four labels and the subject spinner an adapter before a
        // month is picked.
        waitFor(() -> count(months) == 4 && subjects.getAdapter() != null);
        // The label of the current month is built in English, as the spinner lists it.
        showMathematicsOf(notebook, new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(new Date()));
        ListView entries = notebook.findViewById(R.id.mainlistview);
        waitFor(() -> count(entries) == 1);

        View entry = row(entries, 0);
        assertEquals("Class work", text(entry, R.id.txt_homeworksubject));
        assertEquals("Fractions", text(entry, R.id.txt_chapter));
        // The current month's seed entry falls on its 1st.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(day(0, 1)), text(entry, R.id.txt_homeworkdate));
        // The counter buttons total the entries for each status: one complete and checked, none
        // not brought.
        assertEquals("1", ((Button) notebook.findViewById(R.id.btn_completeandcheccked)).getText().toString());
        assertEquals("0", ((Button) notebook.findViewById(R.id.btn_didnotbring)).getText().toString());
        // The calendar shows the month picked, whichever month today is.
        SimpleDateFormat monthYear = new SimpleDateFormat("MM-yyyy");
        // Only month and year are compared, since notebook.month's day is not fixed.
        assertEquals(monthYear.format(new Date()), monthYear.format(notebook.month.getTime()));
        assertEquals(Color.parseColor("#06905e"), colourOfDay(notebook, "1"));

        String november = "November " + (Calendar.getInstance().get(Calendar.YEAR) - 1);
        showMathematicsOf(notebook, november);
        // The row must show the inserted chapter, since the current month also had exactly one
        // entry and a count alone would pass too early.
        waitFor(() -> count(entries) == 1 && text(row(entries, 0), R.id.txt_chapter).equals("Integers"));
        assertEquals(november, new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(notebook.month.getTime()));
        // The inserted entry's status, "Did not Bring", marks its day 9 red.
        assertEquals(Color.RED, colourOfDay(notebook, "9"));
    }

    @Test
    public void notebookCallsThatCannotReachTheServerShowTheError() throws Exception {
        loginAs("parent1");
        serverUnreachable();
        start(Notebook_Activity.class);
        errorShown();

        // The first pass fails a reload caused by changing the child, the second a reload caused
        // by changing month and subject, each after the screen loaded fine.
        for (int call = 0; call < 2; call++) {
            serverReachable();
            ShadowToast.reset();
            Notebook_Activity notebook = start(Notebook_Activity.class);
            Spinner months = notebook.findViewById(R.id.spinner_month);
            // More than one month label means the months have loaded, so the spinner change below
            // has something to reload.
            waitFor(() -> count(months) > 1);
            serverUnreachable();
            if (call == 0) {
                ((Spinner) notebook.findViewById(R.id.spinner_sectionhome)).setSelection(1);
            } else {
                showMathematicsOf(notebook, new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(new Date()));
            }
            errorShown();
        }
    }

    @Test
    public void notebookCalendarDayCellReusedAfterAMarkLosesItsColours() {
        Notebook_Activity notebook = openFromDrawer(R.id.notebook, Notebook_Activity.class);
        Spinner months = notebook.findViewById(R.id.spinner_month);
        waitFor(() -> count(months) > 1 && ((Spinner) notebook.findViewById(R.id.spinner_selectsubject)).getAdapter() != null);
        showMathematicsOf(notebook, new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(new Date()));
        waitFor(() -> count((ListView) notebook.findViewById(R.id.mainlistview)) == 1);
        GridView days = notebook.findViewById(R.id.gridview);
        // The index of day "1" locates the cell marked by the current month's entry.
        int first = Arrays.asList(notebook.adapter.days).indexOf("1");
        // Passing the marked day-1 cell as the view to reuse makes the adapter draw day 2 into it,
        // and its date must return to the unmarked text colour.
        View second = days.getAdapter().getView(first + 1, row(days, first), days);
        assertEquals(Color.parseColor("#09a3a3"), ((TextView) second.findViewById(R.id.date)).getCurrentTextColor());
    }

    @Test
    public void attendanceMarksThePickedChildsDaysAndLoadsEachMonth() {
        Attendance_Monthwise attendance = openFromDrawer(R.id.nav_attendance, Attendance_Monthwise.class);
        CaldroidFragment calendar = (CaldroidFragment) attendance.getSupportFragmentManager().findFragmentById(R.id.calendar1);
        // The mark colours are read from the app's resources, so the test follows whatever they
        // are set to.
        int present = ContextCompat.getColor(attendance, R.color.attendance_present);
        int absent = ContextCompat.getColor(attendance, R.color.attendance_absent);
        int leave = ContextCompat.getColor(attendance, R.color.attendance_leave);
        // The first child is present on the 1st of this month.
        waitFor(() -> markOf(calendar.getView(), day(0, 1)) == present);

        Spinner child = attendance.findViewById(R.id.spinner_sectionhome);
        child.setSelection(1);
        // The second child is absent on that same day, so the marks are redrawn for the new pick.
        waitFor(() -> markOf(calendar.getView(), day(0, 1)) == absent);

        // The left arrow moves the calendar back a month, and choosing the first child again loads
        // that month.
        calendar.getLeftArrowButton().performClick();
        child.setSelection(0);
        waitFor(() -> markOf(calendar.getView(), day(-1, 2)) == leave);
        // Kabir has no attendance that month: the server says so and the marks are cleared.
        child.setSelection(1);
        // With no attendance for that month, the leave mark from before must be cleared, giving 0.
        waitFor(() -> markOf(calendar.getView(), day(-1, 2)) == 0);
    }

    @Test
    public void marksShowEachTestsMarkAndMaxMarkInTheirOwnViews() {
        MarksDashboard_Activity marks = openFromDrawer(R.id.nav_marksheet, MarksDashboard_Activity.class);
        ListView tests = marks.findViewById(R.id.listView_media);
        waitFor(() -> count(tests) == 2);
        View test = row(tests, 0);
        // Each row shows date, subject, chapter, mark and maximum mark in separate views.
        assertEquals("02-12-2026", text(test, R.id.txt_date));
        assertEquals("Mathematics", text(test, R.id.txt_marksheet));
        assertEquals("Fractions", text(test, R.id.txt_chapter));
        assertEquals("18", text(test, R.id.txt_mark));
        assertEquals("20", text(test, R.id.txt_maxmark));

        ((Spinner) marks.findViewById(R.id.spinner_sectionhome1)).setSelection(1);
        waitFor(() -> count(tests) == 1 && text(row(tests, 0), R.id.txt_marksheet).equals("Science"));
        // The back view must lead to the home screen; follow throws otherwise.
        marks.findViewById(R.id.back_view).performClick();
        follow(marks, Navigation_Drawar.class);
    }

    @Test
    public void marksShowAFailedCallsError() throws IOException {
        MarksDashboard_Activity marks = openFromDrawer(R.id.nav_marksheet, MarksDashboard_Activity.class);
        ListView tests = marks.findViewById(R.id.listView_media);
        waitFor(() -> count(tests) == 2);
        serverUnreachable();
        ((Spinner) marks.findViewById(R.id.spinner_sectionhome1)).setSelection(1);
        errorShown();
        // The first child's tests are gone, and the list is told so (else its next layout throws).
        assertEquals(0, tests.getCount());
        ShadowToast.reset();
        // The address set by serverUnreachable is still in place, so this new screen's first load
        // fails as well.
        openFromDrawer(R.id.nav_marksheet, MarksDashboard_Activity.class);
        errorShown();
    }

    @Test
    public void routineListsThePeriodsOfEachChildsClass() {
        Routine_Activity routine = openFromDrawer(R.id.nav_dailyroutine, Routine_Activity.class);
        ListView periods = routine.findViewById(R.id.listView_routine);
        // The four periods cover both children's classes: the first row is V-A and the last
        // VIII-B.
        waitFor(() -> count(periods) == 4);
        View first = row(periods, 0);
        assertEquals("Monday, 09:00 - 09:45", text(first, R.id.txt_day));
        assertEquals("Mathematics", text(first, R.id.txt_subject));
        assertEquals("Mrs. Rao, room 12", text(first, R.id.txt_teacher));
        assertEquals("Class V-A", text(first, R.id.txt_class));
        assertEquals("Class VIII-B", text(row(periods, 3), R.id.txt_class));
    }

    @Test
    public void leavesOfThePickedChildAndAnAppliedLeaveShowInTheList() {
        Leave_Activity leave = openFromDrawer(R.id.nav_leave, Leave_Activity.class);
        ListView leaves = leave.findViewById(R.id.listView_applyleave);
        waitFor(() -> count(leaves) == 2);
        // The rejected leave shows its reason, while the other row's rejection layout is hidden.
        View rejected = row(leaves, 1);
        assertEquals("Outing", text(rejected, R.id.st_rollnoleave));
        assertEquals("Rejected", text(rejected, R.id.st_monthattendanceleave));
        assertEquals("Unit test on that day", text(rejected, R.id.st_rejecttiondata));
        assertEquals(View.GONE, row(leaves, 0).findViewById(R.id.linearrejection).getVisibility());

        leave.findViewById(R.id.btn_applyleave).performClick();
        ApplyLeave_Activity apply = follow(leave, ApplyLeave_Activity.class);
        // Both children must be in the spinner before the dates are picked.
        waitFor(() -> count((Spinner) apply.findViewById(R.id.spinner_sectionhome)) == 2);
        // From falls on the 5th and to on the 7th of next month, so the range is valid.
        String from = pickNextMonthsDay(apply, R.id.image_applyleavefrom, 5);
        String to = pickNextMonthsDay(apply, R.id.image_applyleaveto, 7);
        assertEquals(from, text(apply.getWindow().getDecorView(), R.id.txt_applyleavefrom));
        assertEquals(to, text(apply.getWindow().getDecorView(), R.id.txt_applyleaveto));
        ((EditText) apply.findViewById(R.id.edit_applyTile)).setText("Dentist");
        ((EditText) apply.findViewById(R.id.edit_applymessage)).setText("Appointment in the morning");
        apply.findViewById(R.id.btn_applyleavebyteacher).performClick();
        // shownDialog skips the progress dialog and returns the result dialog.
        AlertDialog done = shownDialog();
        assertEquals("Leave applied successfully", shadowOf(done).getMessage().toString());
        // Confirming the dialog makes the form start the leave list again, which follow opens.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView after = follow(apply, Leave_Activity.class).findViewById(R.id.listView_applyleave);
        // The applied leave joins as a third row at index 2, with status Pending.
        waitFor(() -> count(after) == 3);
        View applied = row(after, 2);
        assertEquals("Dentist", text(applied, R.id.st_rollnoleave));
        assertEquals(from, text(applied, R.id.st_Mobilenoleave));
        assertEquals(to, text(applied, R.id.st_nameleave));
        assertEquals("Pending", text(applied, R.id.st_monthattendanceleave));
    }

    @Test
    public void leaveListShowsEachFailedCallsErrorAndEmptiesTheList() throws Exception {
        eachFailedCallShowsItsError(Leave_Activity.class, R.id.listView_applyleave, R.id.spinner_sectionhome, 2);
    }

    @Test
    public void applyLeaveRefusesEachEmptyFieldAndKeepsTheLeaveOffline() {
        loginAs("parent1");
        ApplyLeave_Activity apply = start(ApplyLeave_Activity.class);
        waitFor(() -> count((Spinner) apply.findViewById(R.id.spinner_sectionhome)) == 2);
        TextView from = apply.findViewById(R.id.txt_applyleavefrom);
        TextView to = apply.findViewById(R.id.txt_applyleaveto);
        EditText title = apply.findViewById(R.id.edit_applyTile);
        EditText message = apply.findViewById(R.id.edit_applymessage);
        // The from field already holds a date when the screen opens, and that text is reused as a
        // valid date.
        String today = from.getText().toString();
        // The latest dialog is kept so that the refusals can be shown to open no new one.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Each case empties one field in the form's checking order and gives the toast expected
        // for it.
        String[][] cases = {{"", today, "x", "x", "Please enter from date"}, {today, "", "x", "x", "Please enter to date"},
                {today, today, "", "x", "Please enter title"}, {today, today, "x", "", "Please enter message"}};
        for (String[] c : cases) {
            from.setText(c[0]);
            to.setText(c[1]);
            title.setText(c[2]);
            message.setText(c[3]);
            apply.findViewById(R.id.btn_applyleavebyteacher).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        // A null active network makes the screen save the leave on the device instead of sending
        // it.
        shadowOf((ConnectivityManager) apply.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        message.setText("Away for the day");
        apply.findViewById(R.id.btn_applyleavebyteacher).performClick();
        assertEquals("Leave Apply Successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        DataHelper db = new DataHelper(apply);
        db.open();
        // The leave is stored in the local database, and the server's leaves table keeps its 4
        // rows.
        assertEquals(1, db.getApplyLeaveListdata().size());
        assertEquals(4, server.store().rows("leaves").size());
    }

    @Test
    public void applyLeaveShowsFailedCallsAndRefusesNoStudentAndAFromAfterTo() throws Exception {
        loginAs("parent1");
        serverUnreachable();
        // The children fail to load, so the spinner stays empty and a submit is refused for having
        // no student.
        ApplyLeave_Activity apply = start(ApplyLeave_Activity.class);
        errorShown();
        serverReachable();
        ((EditText) apply.findViewById(R.id.edit_applyTile)).setText("Dentist");
        ((EditText) apply.findViewById(R.id.edit_applymessage)).setText("Appointment in the morning");
        apply.findViewById(R.id.btn_applyleavebyteacher).performClick();
        assertEquals("Please select student", ShadowToast.getTextOfLatestToast());

        ApplyLeave_Activity again = start(ApplyLeave_Activity.class);
        waitFor(() -> count((Spinner) again.findViewById(R.id.spinner_sectionhome)) == 2);
        // To is set to the 7th before from is set to the 9th, so from falls after to.
        pickNextMonthsDay(again, R.id.image_applyleaveto, 7);
        pickNextMonthsDay(again, R.id.image_applyleavefrom, 9);
        ((EditText) again.findViewById(R.id.edit_applyTile)).setText("Dentist");
        ((EditText) again.findViewById(R.id.edit_applymessage)).setText("Appointment in the morning");
        again.findViewById(R.id.btn_applyleavebyteacher).performClick();
        assertEquals("From date can not be after to date", ShadowToast.getTextOfLatestToast());
        // Moving to onto the 9th makes both dates equal, which passes the check, so the submit
        // reaches the closed port.
        pickNextMonthsDay(again, R.id.image_applyleaveto, 9);
        serverUnreachable();
        again.findViewById(R.id.btn_applyleavebyteacher).performClick();
        errorShown();
        // The failed submit adds no leave on the server.
        assertEquals(4, server.store().rows("leaves").size());
    }

    @Test
    public void studentCardsShowIdNumberAndTotalAttendanceApartMessagesAndTheFeeColour() {
        // One month ago the register reads P, P, A, L and this month P, so 3 of 5 days give the
        // total of 60 and 1 of 1 gives this month's 100.
        registers("101", "1", "PPAL", "0", "P");
        Student_Ativity students = openFromDrawer(R.id.nav_student, Student_Ativity.class);
        ListView cards = students.findViewById(R.id.listView_student);
        waitFor(() -> count(cards) == 2);
        View asha = row(cards, 0);
        assertEquals("Asha Sharma", text(asha, R.id.st_name));
        assertEquals("ID-2024-101", text(asha, R.id.st_idno));
        assertEquals("60", text(asha, R.id.st_totalattendance));
        assertEquals("100", text(asha, R.id.st_monthattendance));
        assertEquals("V(A)", text(asha, R.id.st_classname));
        assertEquals("2", text(asha, R.id.st_message));
        // The fee colour is green for the first child and red for the second.
        assertEquals(Color.parseColor("#06905e"), colorOf(asha.findViewById(R.id.st_FeeStatus).getBackground()));
        assertEquals(Color.parseColor("#E81427"), colorOf(row(cards, 1).findViewById(R.id.st_FeeStatus).getBackground()));
    }

    @Test
    public void studentCardsThatCannotReachTheServerShowTheError() throws Exception {
        loginAs("parent1");
        serverUnreachable();
        start(Student_Ativity.class);
        errorShown();
    }

    @Test
    public void busRouteFromTheDashboardShowsNotReachedStopsApart() {
        loginAs("parent1");
        Navigation_Drawar home = start(Navigation_Drawar.class);
        GridView tiles = home.findViewById(R.id.dashboard_grid);
        // The second tile from the end of the dashboard grid opens the bus route.
        tiles.performItemClick(null, tiles.getAdapter().getCount() - 2, 0);
        BusTrackingLive_Activity bus = follow(home, BusTrackingLive_Activity.class);
        ListView stops = bus.findViewById(R.id.listView_studenthomework1);
        waitFor(() -> count(stops) == 2);
        View reached = row(stops, 0);
        assertEquals("Lake Road", text(reached, R.id.txt_homeworksubject1));
        assertEquals("07:12", text(reached, R.id.txt_homeworkdate12));
        View notReached = row(stops, 1);
        assertEquals("Not Reached", text(notReached, R.id.txt_homeworkdate12));
        // A reached stop gets a light green background and a stop not yet reached a light red one,
        // with "Not Reached" shown instead of a time.
        assertEquals(Color.parseColor("#C8E6C9"), colorOf(reached.findViewById(R.id.linear).getBackground()));
        assertEquals(Color.parseColor("#FFCDD2"), colorOf(notReached.findViewById(R.id.linear).getBackground()));
    }

    @Test
    public void busRouteShowsEachFailedCallsErrorAndEmptiesTheList() throws Exception {
        eachFailedCallShowsItsError(BusTrackingLive_Activity.class, R.id.listView_studenthomework1, R.id.spinner_sectionhome1, 2);
    }
}
