// Stand-in of the school's server for local runs and tests: school news and messages.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Calls of the stand-in of the school's server (local runs and tests) for messages, notifications,
 * the notice board, events and holidays, media and gallery, library and complaints.
 * Tables (seed-news.json): messages, message_replies, parent_messages, notifications,
 * notices, events, media, gallery, library_issues,
 * complaint_types, complaints; and students, parents (seed.json).
 */
final class NewsCalls {
    private NewsCalls() {
    }

    static void register(SchoolServer s) {
        s.legacy("message.php", "viewmessage", NewsCalls::messages);
        s.legacy("message.php", "reply_message", NewsCalls::replyMessage);
        s.api("parenttouch/sendmsg", NewsCalls::sendMessage);
        s.api("parenttouch/notificationlist", NewsCalls::notifications);
        s.legacy("dashboard_parent.php", "dashboard", NewsCalls::noticeBoard);
        s.legacy("event.php", "allevent", r -> events(r, "event"));
        s.legacy("event.php", "allholiday", r -> events(r, "holiday"));
        s.api("parenttouch/medialist", NewsCalls::media);
        s.legacy("media.php", "gallery", NewsCalls::gallery);
        s.legacy("library.php", "history", r -> books(r, false));
        s.api("parenttouch/librarycurrent", NewsCalls::currentBooks);
        s.api("parenttouch/get_gen_value", NewsCalls::complaintTypes);
        s.api("parenttouch/complaint_request", NewsCalls::complaint);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static Map<String, String> row(String... keyValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** Body {"service":"viewmessage","userid":..}: the parent's messages; reply_msg holds the replies as HTML lines. */
    static JsonArray messages(Request r) {
        JsonArray out = new JsonArray();
        for (Map<String, String> m : r.store().filter("messages", "parentID", r.get("userid"))) {
            JsonObject o = Json.pick(m, "messageID", "teachername", "subject", "message_box", "file_name", "create_date");
            o.addProperty("file_path", r.fileUrl(m.get("file_name")));
            StringBuilder replies = new StringBuilder();
            for (Map<String, String> rep : r.store().filter("message_replies", "messageID", m.get("messageID"))) {
                replies.append(replies.length() == 0 ? "" : "<br>").append("<b>").append(rep.get("sender"))
                        .append("</b> (").append(rep.get("date")).append("): ").append(rep.get("message"));
            }
            o.addProperty("reply_msg", replies.toString());
            out.add(o);
        }
        return out;
    }

    private static JsonArray status(boolean ok, String message) {
        return Json.one(Json.obj("status", String.valueOf(ok), "message", message));
    }

    /** Body {"service":"reply_message","messageID":..,"message":..}: stored as a reply of the message's parent. */
    static JsonArray replyMessage(Request r) {
        if (!r.has("message")) {
            return status(false, "Please enter your message");
        }
        Map<String, String> m = r.store().find("messages", "messageID", r.get("messageID"));
        if (m == null) {
            return status(false, "No such message");
        }
        Map<String, String> parent = r.store().find("parents", "userid", m.get("parentID"));
        r.store().insert("message_replies", row("messageID", m.get("messageID"), "sender",
                parent == null ? "Parent" : parent.get("name"), "message", r.get("message"), "date", today()));
        return status(true, "Reply sent");
    }

    /** Fields service, userid, subject, message: a message of the parent to the school. */
    static JsonObject sendMessage(Request r) {
        if (r.store().find("parents", "userid", r.get("userid", "")) == null) {
            return Json.fail("Unknown parent");
        }
        if (!r.has("subject") || !r.has("message")) {
            return Json.fail("Subject and message are required");
        }
        String id = r.store().nextId("parent_messages", "messageID");
        r.store().insert("parent_messages", row("messageID", id, "parentID", r.get("userid"),
                "subject", r.get("subject"), "message", r.get("message"), "create_date", today()));
        return Json.ok("Message sent to the school", Json.one(Json.obj("messageID", id)));
    }

    /** Fields service, userid: the parent's notifications, newest first. */
    static JsonObject notifications(Request r) {
        List<Map<String, String>> found = r.store().filter("notifications", "parentID", r.get("userid", ""));
        if (found.isEmpty()) {
            return Json.fail("No notification found");
        }
        found.sort((a, b) -> b.get("date").compareTo(a.get("date")));
        JsonArray data = new JsonArray();
        for (Map<String, String> n : found) {
            data.add(Json.pick(n, "title", "message", "date"));
        }
        return Json.ok("Notification list", data);
    }

    /**
     * Query services=dashboard&userid=..., no body: the parent's board: the children's marks on
     * the latest school day up to today, each child's attendance and invoices with a balance, and
     * the school's notices.
     */
    static JsonArray noticeBoard(Request r) {
        List<Map<String, String>> children = r.store().filter("students", "parentID", r.get("userid"));
        List<TreeMap<String, Character>> marks = new ArrayList<>();
        String day = "";
        for (Map<String, String> st : children) {
            TreeMap<String, Character> m = RecordsCalls.marks(r.store(), st.get("studentID"));
            marks.add(m);
            day = m.isEmpty() || m.lastKey().compareTo(day) < 0 ? day : m.lastKey();
        }
        JsonObject o = Json.obj("status", "true", "message", "Dashboard");
        for (String[] c : new String[][] {{"present_count", "P"}, {"absent_count", "A"}, {"leave_count", "L"}}) {
            int count = 0;
            for (TreeMap<String, Character> m : marks) {
                count += c[1].equals(String.valueOf(m.get(day))) ? 1 : 0;
            }
            o.addProperty(c[0], String.valueOf(count));
        }
        JsonArray attendance = new JsonArray();
        JsonArray fees = new JsonArray();
        for (int i = 0; i < children.size(); i++) {
            Map<String, String> st = children.get(i);
            JsonObject a = Json.pick(st, "student_name");
            RecordsCalls.addPercentages(a, marks.get(i));
            a.addProperty("status", "true");
            attendance.add(a);
            for (JsonObject invoice : FeeCalls.unpaid(r.store(), st.get("studentID"))) {
                fees.add(Json.obj("status", "true", "student_name", st.get("student_name"),
                        "due_amount", invoice.get("balanceamount").getAsString(), "due_date", invoice.get("due_date").getAsString()));
            }
        }
        JsonArray notices = new JsonArray();
        for (Map<String, String> n : r.store().rows("notices")) {
            JsonObject x = Json.pick(n, "notice_title", "notice_desc");
            x.addProperty("status", "true");
            notices.add(x);
        }
        o.add("attendance_arr", attendance);
        o.add("invoice_array", fees);
        o.add("notice_array", notices);
        return Json.one(o);
    }

    /** Body {"service":"allevent"} or {"service":"allholiday"}. */
    static JsonArray events(Request r, String type) {
        JsonArray out = new JsonArray();
        for (Map<String, String> e : r.store().filter("events", "type", type)) {
            out.add(Json.pick(e, "fdate", "tdate", "title", "details"));
        }
        return out;
    }

    /** Fields service: the school's media. */
    static JsonObject media(Request r) {
        JsonArray data = new JsonArray();
        for (Map<String, String> m : r.store().rows("media")) {
            data.add(Json.pick(m, "mediaID", "title", "date", "details"));
        }
        return data.size() == 0 ? Json.fail("No media found") : Json.ok("Media list", data);
    }

    /** Body {"service":"gallery"}: the images, as file URLs. */
    static JsonArray gallery(Request r) {
        JsonArray out = new JsonArray();
        for (Map<String, String> g : r.store().rows("gallery")) {
            out.add(Json.obj("mediaID", g.get("mediaID"), "file_path", r.fileUrl(g.get("file"))));
        }
        return out;
    }

    /** The student's books: returned ones (history) or the ones still out (current). */
    static JsonArray books(Request r, boolean current) {
        JsonArray out = new JsonArray();
        for (Map<String, String> b : r.store().filter("library_issues", "studentID", r.get("studentID", ""))) {
            if (b.get("return_date").isEmpty() == current) {
                out.add(Json.pick(b, "book", "author", "issue_date", "due_date"));
            }
        }
        return out;
    }

    /** Fields service, studentID: the books the student has now. */
    static JsonObject currentBooks(Request r) {
        JsonArray data = books(r, true);
        return data.size() == 0 ? Json.fail("No book issued") : Json.ok("Current books", data);
    }

    /** Fields service="complaint_type": the kinds of complaint. */
    static JsonObject complaintTypes(Request r) {
        JsonArray data = new JsonArray();
        for (Map<String, String> t : r.store().rows("complaint_types")) {
            data.add(Json.pick(t, "id", "name"));
        }
        return Json.ok("Complaint types", data);
    }

    /** Fields service, parentID, typeID, complaint: stored; the answer names its number. */
    static JsonObject complaint(Request r) {
        if (r.store().find("parents", "userid", r.get("parentID", "")) == null) {
            return Json.fail("Unknown parent");
        }
        if (r.store().find("complaint_types", "id", r.get("typeID", "")) == null) {
            return Json.fail("Please select a complaint type");
        }
        if (!r.has("complaint")) {
            return Json.fail("Please write your complaint");
        }
        String id = r.store().nextId("complaints", "complaintID");
        r.store().insert("complaints", row("complaintID", id, "parentID", r.get("parentID"),
                "typeID", r.get("typeID"), "complaint", r.get("complaint"), "date", today(), "status", "Open"));
        return Json.ok("Your complaint is registered as number " + id, Json.one(Json.obj("complaintID", id)));
    }
}
