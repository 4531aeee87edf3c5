// Stand-in of the school's server for local runs and tests: builders of its JSON replies.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/** Reply builders of the stand-in of the school's server (local runs and tests). */
public final class Json {
    private Json() {
    }

    /** A Retrofit reply: {"status":"true"|"false","message":..,"data":[..]}. */
    public static JsonObject api(boolean ok, String message, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok ? "true" : "false");
        o.addProperty("message", message);
        o.add("data", data == null ? new JsonArray() : data);
        return o;
    }

    public static JsonObject ok(String message, JsonArray data) {
        return api(true, message, data);
    }

    /** status "false", the message, and an empty data array. */
    public static JsonObject fail(String message) {
        return api(false, message, new JsonArray());
    }

    /** An object of string values from key, value, key, value, ... */
    public static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], text(keyValues[i + 1]));
        }
        return o;
    }

    /** An object of the given columns of a store row ("" for a column the row lacks). */
    public static JsonObject pick(Map<String, String> row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, text(row.get(k)));
        }
        return o;
    }

    /** The value, or "" for null (the app reads every field with getString). */
    public static String text(String value) {
        return value == null ? "" : value;
    }

    /** A one-element array, for legacy replies that carry a single status element. */
    public static JsonArray one(JsonObject element) {
        JsonArray a = new JsonArray();
        a.add(element);
        return a;
    }
}
