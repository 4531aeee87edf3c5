// Stand-in of the school's server for local runs and tests: the parent's profile and password.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls of the stand-in of the school's server (local runs and tests) for the parent's account:
 * {@code /parent/profile.php} "editprofile" and {@code /parent/change_password.php}
 * "change password". Table: parents (seed.json).
 */
final class AccountCalls {
    private static final String[] PROFILE = {"name", "mother_name", "father_profession",
            "mother_profession", "email", "phone", "address", "priority1", "priority2", "priority3", "priority4"};

    private AccountCalls() {
    }

    static void register(SchoolServer s) {
        s.legacy("profile.php", "editprofile", r -> editProfile(s, r));
        s.legacy("change_password.php", "change password", AccountCalls::changePassword);
    }

    /**
     * Stores the fields sent that are not blank (the app always sends email
     * empty) and the photo in "images" (Base64 JPEG) as a served file; replies the parent as the
     * session keeps it, with status.
     */
    static JsonArray editProfile(SchoolServer s, Request r) {
        Map<String, String> parent = r.store().find("parents", "userid", r.get("userid"));
        if (parent == null) {
            JsonObject o = CoreCalls.parentInfo(new HashMap<>(), r);
            o.addProperty("status", "false");
            return Json.one(o);
        }
        Map<String, String> changes = new HashMap<>();
        for (String k : PROFILE) {
            if (r.has(k)) {
                changes.put(k, r.get(k).trim());
            }
        }
        if (r.has("images")) {
            byte[] photo = Base64.getMimeDecoder().decode(r.get("images"));
            String name = "parent" + parent.get("userid") + "-" + Integer.toHexString(Arrays.hashCode(photo)) + ".jpg";
            s.putFile(name, photo);
            changes.put("photo", name);
        }
        r.store().update("parents", "userid", parent.get("userid"), changes);
        JsonObject o = CoreCalls.parentInfo(r.store().find("parents", "userid", parent.get("userid")), r);
        o.addProperty("status", "true");
        return Json.one(o);
    }

    /** Body old_password, password, user_id: the new password replaces the old one if that matches. */
    static JsonArray changePassword(Request r) {
        Map<String, String> parent = r.store().find("parents", "userid", r.get("user_id"));
        if (parent == null || !parent.get("password").equals(r.get("old_password"))) {
            return Json.one(Json.obj("status", "false", "message", "Old password is wrong"));
        }
        if (!r.has("password")) {
            return Json.one(Json.obj("status", "false", "message", "New password is required"));
        }
        Map<String, String> changes = new HashMap<>();
        changes.put("password", r.get("password"));
        r.store().update("parents", "userid", parent.get("userid"), changes);
        return Json.one(Json.obj("status", "true", "message", "Password changed"));
    }
}
