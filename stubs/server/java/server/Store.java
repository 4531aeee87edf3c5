// Stand-in of the school's server for local runs and tests: its in-memory data store.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data of the stand-in of the school's server (local runs and tests): tables of rows, each
 * row a map of column to text, loaded from every seed*.json in the seed folder (a JSON object of
 * table name to an array of row objects; files in name order, rows of a table named in several
 * files are appended; keys starting with _ are comments). Reads hand out copies; writes go through insert/update.
 */
public final class Store {
    private final File seedDir;
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

    public Store(File seedDir) {
        this.seedDir = seedDir;
        reload();
    }

    /** Drops every change: the tables are as the seed files hold them. */
    public synchronized void reload() {
        tables.clear();
        File[] files = seedDir.listFiles((dir, name) -> name.startsWith("seed") && name.endsWith(".json"));
        if (files == null || files.length == 0) {
            throw new IllegalStateException("No seed*.json in " + seedDir.getAbsolutePath()
                    + " (set -Dschool.seed to the stubs/server folder)");
        }
        Arrays.sort(files);
        for (File f : files) {
            JsonObject root;
            try {
                root = new Gson().fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
                        JsonObject.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            for (Map.Entry<String, JsonElement> table : root.entrySet()) {
                if (table.getKey().startsWith("_")) {
                    continue; // a comment
                }
                List<Map<String, String>> rows = tableOf(table.getKey());
                for (JsonElement r : table.getValue().getAsJsonArray()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> col : r.getAsJsonObject().entrySet()) {
                        JsonElement v = col.getValue();
                        row.put(col.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                    rows.add(row);
                }
            }
        }
    }

    private List<Map<String, String>> tableOf(String table) {
        List<Map<String, String>> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    /** All rows of a table (empty for an unknown table). */
    public synchronized List<Map<String, String>> rows(String table) {
        return filter(table);
    }

    /** Rows whose columns equal the values given as key, value, key, value, ... (in table order). */
    public synchronized List<Map<String, String>> filter(String table, String... keyValues) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : tableOf(table)) {
            if (matches(row, keyValues)) {
                out.add(new LinkedHashMap<>(row));
            }
        }
        return out;
    }

    /** The first row matching key, value, ... or null. */
    public synchronized Map<String, String> find(String table, String... keyValues) {
        List<Map<String, String>> found = filter(table, keyValues);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a copy of the row at the end of the table; returns the copy. */
    public synchronized Map<String, String> insert(String table, Map<String, String> row) {
        Map<String, String> copy = new LinkedHashMap<>(row);
        tableOf(table).add(copy);
        return new LinkedHashMap<>(copy);
    }

    /** One more than the largest number in the column (1 for none), as text: an id for insert. */
    public synchronized String nextId(String table, String key) {
        long max = 0;
        for (Map<String, String> row : tableOf(table)) {
            try {
                max = Math.max(max, Long.parseLong(row.get(key)));
            } catch (NumberFormatException ignored) {
                // not a number: not an id
            }
        }
        return String.valueOf(max + 1);
    }

    /** Puts the changes into every row whose {@code key} equals {@code value}; returns how many. */
    public synchronized int update(String table, String key, String value, Map<String, String> changes) {
        int n = 0;
        for (Map<String, String> row : tableOf(table)) {
            if (matches(row, key, value)) {
                row.putAll(changes);
                n++;
            }
        }
        return n;
    }

    private static boolean matches(Map<String, String> row, String... keyValues) {
        if (keyValues.length % 2 != 0) {
            throw new IllegalArgumentException("key, value pairs expected");
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            String v = keyValues[i + 1];
            if (v == null || !v.equals(row.get(keyValues[i]))) {
                return false;
            }
        }
        return true;
    }
}
