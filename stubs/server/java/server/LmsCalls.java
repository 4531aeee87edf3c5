// Stand-in of the school's server for local runs and tests: the e-library (videos, e-content,
// study material, subjects, chapters and the syllabus tracker).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Calls of the stand-in of the school's server (local runs and tests) for the e-library screens:
 * {@code video/SearchList}, {@code lms/e_content_list}, {@code lms/subjectList},
 * {@code lms/study_material_list}, {@code lms/study_material_detail},
 * {@code commonapidata/getAllSubjectlist}, {@code lms/chapterlist},
 * {@code lms/syllabus_tracker_list}. Tables: lms_* (seed-lms.json).
 */
final class LmsCalls {
    private LmsCalls() {
    }

    static void register(SchoolServer s) {
        s.api("video/SearchList", r -> list(r, "lms_videos", "No video found", new String[] {"classesID", "sectionID"},
                "subject", "chapter", "lesson", "description", "date", "vediourl"));
        s.api("lms/e_content_list", r -> list(r, "lms_econtent", "No e-content found",
                new String[] {"classesID", "sectionID"}, "id", "content_desc", "created_date", "upload_file"));
        s.api("lms/study_material_list", r -> list(r, "lms_materials", "No study material found",
                new String[] {"classesID", "subjectID"}, "id", "content_desc", "created_date", "upload_file"));
        s.api("lms/study_material_detail", LmsCalls::materialDetail);
        s.api("lms/subjectList", LmsCalls::subjects);
        s.api("commonapidata/getAllSubjectlist", LmsCalls::subjectNames);
        s.api("lms/chapterlist", r -> list(r, "lms_chapters", "No chapter found",
                new String[] {"classesID", "subjectID"}, "id", "Name"));
        s.api("lms/syllabus_tracker_list", LmsCalls::syllabus);
    }

    /** The first of the fields that is absent or blank, or null. */
    private static String missing(Request r, String... keys) {
        for (String k : keys) {
            if (!r.has(k)) {
                return k;
            }
        }
        return null;
    }

    /**
     * The rows of the table whose {@code by} columns equal the fields of those names, as the
     * columns given; a row with an upload_file also gets its file_path (the file's URL).
     */
    private static JsonObject list(Request r, String table, String none, String[] by, String... columns) {
        String absent = missing(r, by);
        if (absent != null) {
            return Json.fail(absent + " is required");
        }
        String[] keyValues = new String[by.length * 2];
        for (int i = 0; i < by.length; i++) {
            keyValues[2 * i] = by[i];
            keyValues[2 * i + 1] = r.get(by[i]);
        }
        JsonArray data = new JsonArray();
        for (Map<String, String> row : r.store().filter(table, keyValues)) {
            JsonObject o = Json.pick(row, columns);
            if (row.containsKey("upload_file")) {
                o.addProperty("file_path", r.fileUrl(row.get("upload_file")));
            }
            data.add(o);
        }
        return data.size() == 0 ? Json.fail(none) : Json.ok("List", data);
    }

    /** Field id: one study material with its subject's name and its details. */
    static JsonObject materialDetail(Request r) {
        Map<String, String> m = r.store().find("lms_materials", "id", r.get("id"));
        if (m == null) {
            return Json.fail("No study material found");
        }
        JsonObject o = Json.pick(m, "id", "content_desc", "details", "created_date", "upload_file");
        o.addProperty("file_path", r.fileUrl(m.get("upload_file")));
        Map<String, String> subject = r.store().find("lms_subjects", "subjectID", m.get("subjectID"));
        o.addProperty("subject_name", subject == null ? "" : subject.get("subject_name"));
        return Json.ok("Study material", Json.one(o));
    }

    /** Field classesID: the class's subjects (id, Name) with the count of their study material. */
    static JsonObject subjects(Request r) {
        if (!r.has("classesID")) {
            return Json.fail("classesID is required");
        }
        JsonArray data = new JsonArray();
        for (Map<String, String> s : r.store().filter("lms_subjects", "classesID", r.get("classesID"))) {
            JsonObject o = Json.obj("id", s.get("subjectID"), "Name", s.get("subject_name"));
            o.addProperty("TotalContent", String.valueOf(r.store().filter("lms_materials",
                    "classesID", s.get("classesID"), "subjectID", s.get("subjectID")).size()));
            data.add(o);
        }
        return data.size() == 0 ? Json.fail("No subject found") : Json.ok("Subject list", data);
    }

    /** Field classesID: the class's subjects, in "subject_list" as subjectID, subject_name. */
    static JsonObject subjectNames(Request r) {
        if (!r.has("classesID")) {
            return Json.fail("classesID is required");
        }
        JsonArray list = new JsonArray();
        for (Map<String, String> s : r.store().filter("lms_subjects", "classesID", r.get("classesID"))) {
            list.add(Json.pick(s, "subjectID", "subject_name"));
        }
        JsonObject o = Json.obj("status", list.size() == 0 ? "false" : "true", "message", "Subject list");
        o.add("subject_list", list);
        return o;
    }

    /**
     * Fields classesID, sectionID, subjectID, chapterID: the chapter's topics, each complete (with
     * its date) when the section has done it; the chapter is complete (st_status "1", st_CDate the
     * last topic's date) when every topic is, else final_topic_status is "1" (not finished).
     */
    static JsonObject syllabus(Request r) {
        String absent = missing(r, "classesID", "sectionID", "subjectID", "chapterID");
        Map<String, String> chapter = absent != null ? null : r.store().find("lms_chapters", "id", r.get("chapterID"),
                "classesID", r.get("classesID"), "subjectID", r.get("subjectID"));
        List<Map<String, String>> topics = r.store().filter("lms_topics", "chapterID",
                chapter == null ? null : chapter.get("id"));
        Map<String, String> subject = r.store().find("lms_subjects", "subjectID", r.get("subjectID"));
        JsonArray array = new JsonArray();
        String last = "";
        int left = 0;
        for (Map<String, String> t : topics) {
            Map<String, String> done = r.store().find("lms_topic_done", "classesID", r.get("classesID"),
                    "sectionID", r.get("sectionID"), "topicID", t.get("id"));
            String date = done == null ? "" : done.get("st_CDate");
            left += done == null ? 1 : 0;
            last = date.compareTo(last) > 0 ? date : last;
            array.add(Json.obj("id", t.get("id"), "topic_name", t.get("topic_name"), "st_CDate", date,
                    "st_status", done == null ? "0" : "1", "subject_name", subject.get("subject_name")));
        }
        boolean complete = !topics.isEmpty() && left == 0;
        JsonObject o = Json.obj("status", topics.isEmpty() ? "false" : "true",
                "message", absent != null ? absent + " is required" : topics.isEmpty() ? "No topic found" : "Topic list",
                "st_CDate", complete ? last : "", "st_status", complete ? "1" : "0",
                "final_topic_status", left > 0 ? "1" : "0");
        o.add("Topic_Array", array);
        return o;
    }
}
