// Stand-in of the school's server for local runs and tests: a child's records.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Calls of the stand-in of the school's server (local runs and tests) for a child's records:
 * homework ({@code homework.php}), notebook checks ({@code session_monthyear.php},
 * {@code notebookList.php}), attendance ({@code parenttouch/attendance}), class tests
 * ({@code testsheet.php}), the routine ({@code parenttouch/routinelist}), leaves
 * ({@code leave.php} "leave_list", "leave_apply") and the bus stops ({@code tracking.php}).
 * Tables in seed-records.json: homework, notebook_entries, attendance_days, class_tests,
 * routine_periods, leaves, bus_stops.
 */
final class RecordsCalls {
    private static final String[] NOTEBOOK_STATES = {"Complete and Checked", "Checked but incomplete",
            "Did not Bring", "Absent", "Not Checked Yet"};
    /** Letters of an attendance register (seed) and the marks they stand for. */
    private static final String REGISTER_LETTERS = "PAL";
    private static final String[] MARKS = {"Present", "Absent", "Leave"};

    private RecordsCalls() {
    }

    static void register(SchoolServer s) {
        s.legacy("homework.php", "showhomework", RecordsCalls::homework);
        s.legacy("session_monthyear.php", "monthyear_list", RecordsCalls::notebookMonthsAndSubjects);
        s.legacy("notebookList.php", "notebook", RecordsCalls::notebook);
        s.api("parenttouch/attendance", RecordsCalls::attendance);
        s.legacy("testsheet.php", "testsheet", r -> rowsOf(r, "class_tests", true,
                "TestDate", "Subject", "Chapter", "Mark", "Maxmark"));
        s.api("parenttouch/routinelist", RecordsCalls::routine);
        s.legacy("leave.php", "leave_list", r -> rowsOf(r, "leaves", true,
                "leaveID", "fdate", "tdate", "title", "details", "leave_status", "reason"));
        s.legacy("leave.php", "leave_apply", RecordsCalls::applyLeave);
        s.legacy("tracking.php", "student_tracking", r -> rowsOf(r, "bus_stops", false,
                "route_name", "departure_time", "route_time", "arrival_time"));
    }

    /** The given columns of the rows of the child asked for (studentID), with status "true" if asked. */
    static JsonArray rowsOf(Request r, String table, boolean withStatus, String... columns) {
        JsonArray out = new JsonArray();
        for (Map<String, String> row : r.store().filter(table, "studentID", r.get("studentID"))) {
            JsonObject o = Json.pick(row, columns);
            if (withStatus) {
                o.addProperty("status", "true");
            }
            out.add(o);
        }
        return out;
    }

    /** Body {"service":"showhomework","userid":..,"studentID":..}; attachments as file URLs. */
    static JsonArray homework(Request r) {
        JsonArray out = new JsonArray();
        for (Map<String, String> row : r.store().filter("homework", "studentID", r.get("studentID"))) {
            JsonObject o = Json.pick(row, "subject", "description", "mediaID", "file_name_display", "date");
            o.addProperty("file_path", r.fileUrl(row.get("file_path")));
            out.add(o);
        }
        return out;
    }

    /**
     * The day a row with months_ago and day stands for (the month's last day if it has fewer),
     * or null when that is after today: the school has no records of days to come.
     */
    static Calendar dayOf(String monthsAgo, int day) {
        Calendar c = monthOf(monthsAgo);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c.after(Calendar.getInstance()) ? null : c;
    }

    /** The first day of the month months_ago months before this one. */
    static Calendar monthOf(String monthsAgo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, -Integer.parseInt(monthsAgo));
        return c;
    }

    static String format(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    /** The notebook entries of the child asked for up to today, each with its "date" (dd-MM-yyyy). */
    static List<Map<String, String>> notebookEntries(Request r) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : r.store().filter("notebook_entries", "studentID", r.get("studentID"))) {
            Calendar day = dayOf(row.get("months_ago"), Integer.parseInt(row.get("day")));
            if (day != null) {
                row.put("date", format("dd-MM-yyyy", day));
                out.add(row);
            }
        }
        return out;
    }

    /**
     * Body {"service":"monthyear_list","studentID":..}: one element holding the months with
     * entries (id MM-yyyy, label) and the subjects of the child's entries.
     */
    static JsonArray notebookMonthsAndSubjects(Request r) {
        Map<String, JsonObject> months = new TreeMap<>();
        Map<String, JsonObject> subjects = new LinkedHashMap<>();
        for (Map<String, String> row : notebookEntries(r)) {
            Calendar day = monthOf(row.get("months_ago"));
            months.put(format("yyyy-MM", day), Json.obj("status", "true", "message", "",
                    "monthyear", format("MM-yyyy", day), "monthyear1", format("MMMM yyyy", day)));
            subjects.put(row.get("subjectID"), Json.obj("status", "true", "message", "",
                    "subjectID", row.get("subjectID"), "subject", row.get("subject")));
        }
        JsonObject o = new JsonObject();
        o.add("monthyear_list", listOr(months.values(), "No month found"));
        o.add("subject_list", listOr(subjects.values(), "No subject found"));
        return Json.one(o);
    }

    private static JsonArray listOr(Iterable<JsonObject> items, String none) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        if (a.size() == 0) {
            a.add(Json.obj("status", "false", "message", none));
        }
        return a;
    }

    /**
     * Body {"service":"notebook","studentID":..,"monthyear":"MM-yyyy","subjectID":..}: the entries
     * of that month and subject, the count of each check state, and the calendar marks; the counts
     * and marks are null when there are no entries.
     */
    static JsonObject notebook(Request r) {
        JsonArray data = new JsonArray();
        JsonArray marks = new JsonArray();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, String> row : notebookEntries(r)) {
            if (!row.get("subjectID").equals(r.get("subjectID"))
                    || !row.get("date").substring(3).equals(r.get("monthyear"))) {
                continue;
            }
            data.add(Json.obj("status", "true", "Notebook", row.get("Notebook"),
                    "Chapter", row.get("Chapter"), "date", row.get("date")));
            marks.add(Json.obj("date", row.get("date"), "status", row.get("status")));
            counts.merge(row.get("status"), 1, Integer::sum);
        }
        JsonArray typeCount = new JsonArray();
        for (String state : NOTEBOOK_STATES) {
            typeCount.add(Json.obj("type", state, "count", String.valueOf(counts.getOrDefault(state, 0))));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("type_count", data.size() == 0 ? JsonNull.INSTANCE : typeCount);
        o.add("notebook_calender", data.size() == 0 ? JsonNull.INSTANCE : marks);
        return o;
    }

    /**
     * Fields service="attendance", parentID, studentID, month (1-12), year: the child's marked
     * days of that month up to today, each {dateStatus: yyyy-MM-dd, MarkStatus: Present, Absent
     * or Leave}.
     */
    static JsonObject attendance(Request r) {
        if (!r.has("studentID") || !r.has("month") || !r.has("year")) {
            return Json.fail("studentID, month and year are required");
        }
        if (r.store().find("students", "studentID", r.get("studentID"), "parentID", r.get("parentID")) == null) {
            return Json.fail("No student found");
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Character> day : marks(r.store(), r.get("studentID")).entrySet()) {
            String date = day.getKey();
            if ((Integer.parseInt(date.substring(5, 7)) + "-" + date.substring(0, 4)).equals(r.get("month") + "-" + r.get("year"))) {
                data.add(Json.obj("dateStatus", date, "MarkStatus", MARKS[REGISTER_LETTERS.indexOf(day.getValue())]));
            }
        }
        return data.size() == 0 ? Json.fail("No attendance found") : Json.ok("Attendance", data);
    }

    /** The child's marked days up to today, in date order: yyyy-MM-dd to P, A or L. */
    static TreeMap<String, Character> marks(Store store, String studentID) {
        TreeMap<String, Character> out = new TreeMap<>();
        for (Map<String, String> row : store.filter("attendance_days", "studentID", studentID)) {
            String register = row.get("register");
            int days = Math.min(register.length(), monthOf(row.get("months_ago")).getActualMaximum(Calendar.DAY_OF_MONTH));
            for (int d = 1; d <= days; d++) {
                Calendar day = dayOf(row.get("months_ago"), d);
                if (day == null) {
                    break;
                }
                if (REGISTER_LETTERS.indexOf(register.charAt(d - 1)) >= 0) {
                    out.put(format("yyyy-MM-dd", day), register.charAt(d - 1));
                }
            }
        }
        return out;
    }

    /**
     * current_month_percentage and total_percentage of a child's marks: present days over the
     * days marked (this month's, and all), as a whole number; 0 with no day marked.
     */
    static void addPercentages(JsonObject o, TreeMap<String, Character> marks) {
        String thisMonth = format("yyyy-MM", monthOf("0"));
        o.addProperty("current_month_percentage", percentage(marks.tailMap(thisMonth).values()));
        o.addProperty("total_percentage", percentage(marks.values()));
    }

    private static String percentage(Collection<Character> marks) {
        int present = Collections.frequency(marks, 'P');
        return String.valueOf(marks.isEmpty() ? 0 : Math.round(100f * present / marks.size()));
    }

    /**
     * Fields service="routine", parentID: the periods of each of the parent's children's class and
     * section, with the class (childclass) and Section they belong to.
     */
    static JsonObject routine(Request r) {
        JsonArray data = new JsonArray();
        for (Map<String, String> st : r.store().filter("students", "parentID", r.get("parentID"))) {
            for (Map<String, String> p : r.store().filter("routine_periods",
                    "classesID", st.get("classesID"), "sectionID", st.get("sectionID"))) {
                JsonObject o = Json.pick(p, "Day", "SubjectName", "StartTime", "EndTime", "TeacherName", "Room");
                o.addProperty("childclass", st.get("class"));
                o.addProperty("Section", st.get("section"));
                data.add(o);
            }
        }
        return data.size() == 0 ? Json.fail("No routine found") : Json.ok("Routine", data);
    }

    /** Body {"service":"leave_apply","fdate","tdate","title","details","studentID"}: a pending leave. */
    static JsonArray applyLeave(Request r) {
        for (String key : new String[]{"fdate", "tdate", "title", "details"}) {
            if (!r.has(key)) {
                return Json.one(Json.obj("status", "false", "message", key + " is required"));
            }
        }
        if (r.store().find("students", "studentID", r.get("studentID")) == null) {
            return Json.one(Json.obj("status", "false", "message", "No student found"));
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("leaveID", r.store().nextId("leaves", "leaveID"));
        for (String key : new String[]{"studentID", "fdate", "tdate", "title", "details"}) {
            row.put(key, r.get(key));
        }
        row.put("leave_status", "Pending");
        row.put("reason", "");
        r.store().insert("leaves", row);
        return Json.one(Json.obj("status", "true", "message", "Leave applied successfully"));
    }
}
