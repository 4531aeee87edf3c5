// Stand-in of the school's server for local runs and tests: one request as a handler sees it.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A request to the stand-in of the school's server (local runs and tests): the JSON object body
 * of a legacy call, or the form fields of a Retrofit call, plus the query parameters, the store
 * and the server's base URL (for file URLs).
 */
public final class Request {
    private final String path;
    private final String body;
    private final JsonObject json;
    private final Map<String, String> form;
    private final Map<String, String> query;
    private final String baseUrl;
    private final Store store;

    Request(String path, String body, JsonObject json, Map<String, String> form,
            Map<String, String> query, String baseUrl, Store store) {
        this.path = path;
        this.body = body;
        this.json = json;
        this.form = form;
        this.query = query;
        this.baseUrl = baseUrl;
        this.store = store;
    }

    static Request read(HttpExchange ex, String baseUrl, Store store) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).contains("charset=")) {
            String name = contentType.substring(contentType.toLowerCase(Locale.ROOT).indexOf("charset=") + 8)
                    .split(";")[0].trim().replace("\"", "");
            if (Charset.isSupported(name)) {
                charset = Charset.forName(name);
            }
        }
        String body = new String(SchoolServer.readAll(ex.getRequestBody()), charset);
        JsonObject json = null;
        Map<String, String> form = Collections.emptyMap();
        if (body.trim().startsWith("{")) {
            try {
                JsonElement e = new Gson().fromJson(body, JsonElement.class);
                if (e != null && e.isJsonObject()) {
                    json = e.getAsJsonObject();
                }
            } catch (JsonParseException ignored) {
                // not JSON after all: the handler sees no fields
            }
        } else {
            form = parseForm(body);
        }
        return new Request(ex.getRequestURI().getPath(), body, json, form,
                parseForm(ex.getRequestURI().getRawQuery()), baseUrl, store);
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(key), decode(value));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * A field of the JSON body, else of the form, else of the query; null when absent (or JSON
     * null). JSON numbers and booleans come as text; nested JSON as its text.
     */
    public String get(String key) {
        if (json != null && json.has(key)) {
            JsonElement e = json.get(key);
            if (e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        if (form.containsKey(key)) {
            return form.get(key);
        }
        return query.get(key);
    }

    /** {@link #get}, or {@code fallback} when absent. */
    public String get(String key, String fallback) {
        String v = get(key);
        return v == null ? fallback : v;
    }

    /** True when the field is there and not blank. */
    public boolean has(String key) {
        String v = get(key);
        return v != null && !v.trim().isEmpty();
    }

    /** The "service" field, else query "services" (the dashboard call has no body), else "". */
    public String service() {
        if (json != null && json.has("service") && !json.get("service").isJsonNull()) {
            return json.get("service").getAsString();
        }
        if (form.containsKey("service")) {
            return form.get("service");
        }
        if (query.containsKey("services")) {
            return query.get("services");
        }
        return query.containsKey("service") ? query.get("service") : "";
    }

    /** Absolute URL of a file the server serves at /files/, "" for no file. */
    public String fileUrl(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        return baseUrl + "/files/" + name.replace(" ", "%20");
    }

    public String path() {
        return path;
    }

    /** The raw body text. */
    public String body() {
        return body;
    }

    /** The JSON object body, or null when the body was not a JSON object. */
    public JsonObject json() {
        return json;
    }

    public Map<String, String> form() {
        return Collections.unmodifiableMap(form);
    }

    public Map<String, String> query() {
        return Collections.unmodifiableMap(query);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }
}
