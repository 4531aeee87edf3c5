// Stand-in of the school's server for local runs and tests: login and a parent's children.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Calls of the stand-in of the school's server (local runs and tests) for the start of the app:
 * the login ({@code parenttouch/login}) and the lists of a parent's children
 * ({@code /parent/student.php} services "student" and "student_details",
 * {@code parenttouch/studentlistbyparent}). Tables: parents, students (seed.json).
 */
final class CoreCalls {
    private CoreCalls() {
    }

    static void register(SchoolServer s) {
        s.api("parenttouch/login", CoreCalls::login);
        s.api("parenttouch/studentlistbyparent", CoreCalls::studentListByParent);
        s.legacy("student.php", "student", CoreCalls::students);
        s.legacy("student.php", "student_details", CoreCalls::studentDetails);
    }

    /** Fields username, password, checked against the parents table. */
    static JsonObject login(Request r) {
        if (!r.has("username") || !r.has("password")) {
            return Json.fail("Username and password are required");
        }
        Map<String, String> parent = r.store().find("parents", "username", r.get("username"));
        if (parent == null || !parent.get("password").equals(r.get("password"))) {
            return Json.fail("Invalid username or password");
        }
        return Json.ok("Login successful", Json.one(parentInfo(parent, r)));
    }

    /**
     * What the app keeps of a parent (UserSessionManager.createUserLoginSession), photo as an
     * absolute file URL. Also for replies that rewrite the session (profile). The app shows the
     * session's "username" as the parent's name (title, drawer, profile name field), so it carries
     * the name; the login id is only checked.
     */
    static JsonObject parentInfo(Map<String, String> parent, Request r) {
        JsonObject o = Json.pick(parent, "name", "email", "class", "section", "pin", "phone",
                "address", "mother_profession", "father_profession", "mother_name",
                "priority1", "priority2", "priority3", "priority4");
        o.addProperty("user_id", Json.text(parent.get("userid")));
        o.addProperty("username", Json.text(parent.get("name")));
        o.addProperty("photo", r.fileUrl(parent.get("photo")));
        return o;
    }

    /** Body {"service":"student","userid":..}: the parent's children for the pickers. */
    static JsonArray students(Request r) {
        JsonArray out = new JsonArray();
        for (Map<String, String> st : r.store().filter("students", "parentID", r.get("userid"))) {
            out.add(Json.pick(st, "studentID", "student_name"));
        }
        return out;
    }

    /** Body {"service":"student_details","userid":..}: one card per child. */
    static JsonArray studentDetails(Request r) {
        JsonArray out = new JsonArray();
        for (Map<String, String> st : r.store().filter("students", "parentID", r.get("userid"))) {
            JsonObject o = Json.pick(st, "studentID", "student_name", "id_card_number", "student_roll",
                    "student_phone", "total_msg_count", "class", "section");
            RecordsCalls.addPercentages(o, RecordsCalls.marks(r.store(), st.get("studentID")));
            o.addProperty("fee_status", FeeCalls.unpaid(r.store(), st.get("studentID")).isEmpty() ? "Paid" : "Unpaid");
            o.addProperty("status", "true");
            o.addProperty("image_path", r.fileUrl(st.get("image")));
            out.add(o);
        }
        return out;
    }

    /** Fields service="student", parentID: the children with their class and section ids. */
    static JsonObject studentListByParent(Request r) {
        if (!r.has("parentID")) {
            return Json.fail("parentID is required");
        }
        List<Map<String, String>> found = r.store().filter("students", "parentID", r.get("parentID"));
        if (found.isEmpty()) {
            return Json.fail("No student found");
        }
        JsonArray data = new JsonArray();
        for (Map<String, String> st : found) {
            JsonObject o = Json.pick(st, "studentID", "student_name", "classesID", "sectionID");
            o.addProperty("student_class", Json.text(st.get("class")));
            o.addProperty("student_section", Json.text(st.get("section")));
            data.add(o);
        }
        return Json.ok("Student list", data);
    }
}
