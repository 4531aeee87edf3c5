// Stand-in of the school's server for local runs and tests (the real server can't be had here).
package server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in of the school's server for local runs and tests: a small HTTP server on 127.0.0.1 at a
 * free port that answers the calls the app makes from an in-memory {@link Store} loaded from the
 * seed files in stubs/server (system property {@code school.seed}).
 *
 * <p>Routes: POST {@code /parent/<name>.php} (raw JSON body, its "service" key picks the call;
 * see {@link #legacy}), POST {@code /eapi/<path>} (form fields, Retrofit; see {@link #api}),
 * POST {@code /services/ccpayment/<name>.php} (see {@link #payment}), GET {@code /files/<name>}
 * (files of stubs/server/files, or ones stored with {@link #putFile}). Anything else is 404.
 *
 * <p>Each area class has a {@code static void register(SchoolServer s)} that registers its
 * handlers; the constructor calls them from the one list marked "CALL AREAS".
 */
public final class SchoolServer {

    /** One call: gets the request, returns a JsonElement, JSON text (String) or a {@link Reply}. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A reply that is not JSON, or not 200. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String html) {
            return text(200, "text/html; charset=utf-8", html);
        }
    }

    private static final String JSON = "application/json; charset=utf-8";

    private final Map<String, Handler> legacyCalls = new ConcurrentHashMap<>();
    private final Map<String, Handler> apiCalls = new ConcurrentHashMap<>();
    private final Map<String, Handler> paymentCalls = new ConcurrentHashMap<>();
    private final Map<String, byte[]> storedFiles = new ConcurrentHashMap<>();
    private final File seedDir;
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private volatile boolean verbose;

    private SchoolServer() throws IOException {
        seedDir = new File(System.getProperty("school.seed", "stubs/server"));
        store = new Store(seedDir);

        // ===== CALL AREAS: one line per area class, each with static register(SchoolServer) =====
        CoreCalls.register(this);
        LmsCalls.register(this);
        AccountCalls.register(this);
        FeeCalls.register(this);
        RecordsCalls.register(this);
        NewsCalls.register(this);
        // ===== end of CALL AREAS =====

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static SchoolServer start() {
        try {
            SchoolServer s = new SchoolServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** Back to the seed: reloads the store and drops files stored since. */
    public void reset() {
        store.reload();
        storedFiles.clear();
    }

    /** A call of {@code POST /parent/<file>} whose JSON body (or query "services") names {@code service}. */
    public void legacy(String file, String service, Handler handler) {
        add(legacyCalls, file + "#" + service, handler);
    }

    /** A Retrofit call of {@code POST /eapi/<path>}, path as in ApiInterface (e.g. "parenttouch/login"). */
    public void api(String path, Handler handler) {
        add(apiCalls, path, handler);
    }

    /** A call of {@code POST /services/ccpayment/<file>} (the payment gateway's pages). */
    public void payment(String file, Handler handler) {
        add(paymentCalls, file, handler);
    }

    /** Serves {@code bytes} at /files/{@code name} until the next reset (e.g. an uploaded photo). */
    public void putFile(String name, byte[] bytes) {
        storedFiles.put(name, bytes);
    }

    private static void add(Map<String, Handler> calls, String key, Handler handler) {
        if (calls.putIfAbsent(key, handler) != null) {
            throw new IllegalStateException("Call registered twice: " + key);
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (verbose) {
                System.err.println(method + " " + ex.getRequestURI());
            }
            if ((method.equals("GET") || method.equals("HEAD")) && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()), method.equals("HEAD"));
                return;
            }
            if (!method.equals("POST")) {
                send(ex, Reply.text(404, "text/plain; charset=utf-8", "No such route: " + method + " " + path));
                return;
            }
            Request request = Request.read(ex, baseUrl(), store);
            Handler handler = null;
            String what = path;
            if (path.startsWith("/parent/")) {
                what = path.substring("/parent/".length()) + "#" + request.service();
                handler = legacyCalls.get(what);
            } else if (path.startsWith("/eapi/")) {
                handler = apiCalls.get(path.substring("/eapi/".length()));
            } else if (path.startsWith("/services/ccpayment/")) {
                handler = paymentCalls.get(path.substring("/services/ccpayment/".length()));
            }
            if (handler == null) {
                send(ex, Reply.text(404, "text/plain; charset=utf-8", "No such call: POST " + what));
                return;
            }
            Object out = handler.handle(request);
            if (out instanceof Reply) {
                send(ex, (Reply) out);
            } else if (out instanceof JsonElement) {
                send(ex, Reply.text(200, JSON, out.toString()));
            } else {
                send(ex, Reply.text(200, JSON, String.valueOf(out)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, Reply.text(500, "text/plain; charset=utf-8", "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name, boolean head) throws IOException {
        byte[] bytes = storedFiles.get(name);
        if (bytes == null) {
            File f = new File(new File(seedDir, "files"), name);
            if (name.isEmpty() || name.contains("..") || !f.isFile()) {
                send(ex, Reply.text(404, "text/plain; charset=utf-8", "No such file: " + name));
                return;
            }
            bytes = Files.readAllBytes(f.toPath());
        }
        ex.getResponseHeaders().set("Content-Type", contentType(name));
        ex.sendResponseHeaders(200, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "pdf": return "application/pdf";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "txt": return "text/plain; charset=utf-8";
            case "html": case "htm": return "text/html; charset=utf-8";
            case "doc": return "application/msword";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            default: return "application/octet-stream";
        }
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    /** Starts the stand-in, prints its base URL and runs until killed (for manual runs). */
    public static void main(String[] args) throws InterruptedException {
        SchoolServer s = start();
        s.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
        System.out.flush();
        new CountDownLatch(1).await();
    }
}
