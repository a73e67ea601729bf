package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stubserver.Store.o;
import static stubserver.Store.s;

/**
 * A stand-in for the company's REST backend that app_dipendenti talks to, written from the app's
 * own calls (net/APIService and its callers): the same paths under /api/, HTTP Basic on every call
 * but "info" and the images the app loads without credentials, and JSON in the shapes the app's
 * models read. Its data lives in memory, seeded from stubs/server/data.json (system property
 * "stubserver.data" to use another file); what the app posts changes what it reads next.
 *
 * Users of the seed: mario.rossi / password (employee) and laura.bianchi / password (his manager,
 * who approves his leave and overtime). Refusals the app reads from the body come as HTTP 200 with
 * another "Status"; where it reads only the HTTP code they come as HTTP errors. cambiaPassword
 * takes "old:new" as the password part of its Basic credentials.
 *
 * Alone: {@code mvn -q -B test-compile exec:java -Dexec.mainClass=stubserver.BackendServer
 * -Dexec.classpathScope=test -Dexec.args=8080} serves http://127.0.0.1:8080/api/ until stopped.
 * In tests: {@code BackendServer s = BackendServer.start(0); ... s.apiUrl(); ... s.stop();}
 */
public final class BackendServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Ends a call with another HTTP status than 200. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply made of a file's bytes. */
    static final class Bin {
        final byte[] bytes;

        Bin(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    /** One call: the signed-in user, the query (names in lower case), the body, the API's base URL. */
    static final class Req {
        final JsonObject user;
        final Map<String, String> query;
        final JsonElement body;
        final String base;
        final String tail;
        String newPassword;

        Req(JsonObject user, Map<String, String> query, JsonElement body, String base, String tail) {
            this.user = user;
            this.query = query;
            this.body = body;
            this.base = base;
            this.tail = tail;
        }

        String me() {
            return s(user, "USERNAME");
        }

        JsonObject info() {
            return Store.info(user);
        }

        /** The first of the named query parameters that is present (any case), else "". */
        String q(String... names) {
            for (String n : names) {
                String v = query.get(n.toLowerCase());
                if (v != null) return v.trim();
            }
            return "";
        }

        /** The day a list is asked for: the first query value that reads as a date, else today. */
        LocalDate date() {
            for (String v : query.values()) {
                LocalDateTime t = Store.dt(v);
                if (t != null) return t.toLocalDate();
            }
            return LocalDate.now();
        }

        /** The body as an object; a JSON string holding an object is unwrapped. */
        JsonObject b() {
            if (body != null && body.isJsonObject()) return body.getAsJsonObject();
            if (body != null && body.isJsonPrimitive()) {
                try {
                    JsonElement e = new JsonParser().parse(body.getAsString());
                    if (e.isJsonObject()) return e.getAsJsonObject();
                } catch (JsonParseException ignored) {
                    // plain text: no object inside
                }
            }
            return new JsonObject();
        }
    }

    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();
    private boolean verbose;

    private BackendServer(Store store, int port) throws IOException {
        this.store = store;
        new Generali(this, store);
        new AgendaCheckIn(this, store);
        new Richieste(this, store);
        new Lavoro(this, store);
        new Servizi(this, store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts a server with a fresh copy of the seed; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(new Store(seed()), port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String seed() throws IOException {
        Path p = Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json"));
        if (Files.exists(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        try (InputStream in = BackendServer.class.getResourceAsStream("/data.json")) {
            if (in == null) throw new IOException("seed not found: " + p.toAbsolutePath());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** A table of the store as it is now, for tests that check what a job changed. */
    public com.google.gson.JsonArray table(String name) {
        return store.db.has(name) ? store.db.getAsJsonArray(name) : new com.google.gson.JsonArray();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.verbose = true;
        System.out.println("Backend stand-in listening on " + s.apiUrl());
        Thread.currentThread().join();
    }

    void get(String path, Handler h) {
        routes.put("GET " + path.toLowerCase(), h);
    }

    void post(String path, Handler h) {
        routes.put("POST " + path.toLowerCase(), h);
    }

    private Handler route(String method, String path) {
        String p = path.toLowerCase();
        Handler h = routes.get(method + " " + p);
        if (h == null && p.contains("/")) h = routes.get(method + " " + p.substring(0, p.lastIndexOf('/')) + "/*");
        // ODS screens are twins of the check-in ones: what ODS/ lacks is served as CheckIn/.
        if (h == null && p.startsWith("ods/")) h = routes.get(method + " checkin/" + p.substring(4));
        return h;
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String path = ex.getRequestURI().getPath().substring("/api/".length()).trim();
        try {
            Handler h = route(ex.getRequestMethod(), path);
            if (h == null) throw new Fail(404, "Risorsa non trovata: " + path);
            Map<String, String> query = new LinkedHashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8").toLowerCase(), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonElement body = null;
            if (!text.isEmpty()) {
                try {
                    body = new JsonParser().parse(text);
                } catch (JsonParseException e) {
                    body = new JsonPrimitive(text);
                }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? apiUrl() : "http://" + host + "/api/";
            Object result;
            synchronized (store) {
                Req r = new Req(authenticate(ex, path.toLowerCase()), query, body, base, path.substring(path.lastIndexOf('/') + 1));
                if (path.equalsIgnoreCase("cambiaPassword")) r.newPassword = newPassword(ex, r.user);
                result = h.handle(r);
                out = result instanceof Bin ? ((Bin) result).bytes
                        : Store.GSON.toJson(result == null ? o() : Store.j(result)).getBytes(StandardCharsets.UTF_8);
            }
            if (result instanceof Bin) type = Store.contentType(out);
        } catch (Fail f) {
            code = f.code;
            out = Store.GSON.toJson(Store.ko(f.code, f.getMessage())).getBytes(StandardCharsets.UTF_8);
            if (code == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"app_dipendenti\"");
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = Store.GSON.toJson(Store.ko(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        if (verbose) System.out.println(LocalDateTime.now() + " " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String[] credentials(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.trim().regionMatches(true, 0, "Basic ", 0, 6)) return null;
        try {
            String[] up = new String(Base64.getDecoder().decode(h.trim().substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            return up.length == 2 ? up : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The user of the Basic credentials, or 401. "info" and the images Picasso and Glide load
     * (ImageUser) need none; "passwordDimenticata" only a known user name; "cambiaPassword" also
     * takes "old:new" as the password part.
     */
    private JsonObject authenticate(HttpExchange ex, String path) {
        if (path.equals("info") || path.equals("imageuser")) return null;
        String[] up = credentials(ex);
        JsonObject user = up == null ? null : store.user(up[0]);
        // After a Google sign-in the app sends the account's e-mail and its Google id.
        boolean google = false;
        if (user == null && up != null) for (JsonObject u : store.list("UTENTI")) {
            if (s(Store.info(u), "EMAIL_ADDRESS").equalsIgnoreCase(up[0])) { user = u; google = true; }
        }
        if (user == null) throw new Fail(401, "Utente o password errati");
        String pw = s(user, google ? "GOOGLE_ID" : "PASSWORD");
        boolean ok = up[1].equals(pw) || path.equals("passworddimenticata")
                || path.equals("cambiapassword") && up[1].startsWith(pw + ":") && up[1].length() > pw.length() + 1;
        if (!ok) throw new Fail(401, "Utente o password errati");
        return user;
    }

    private static String newPassword(HttpExchange ex, JsonObject user) {
        String given = credentials(ex)[1], pw = s(user, "PASSWORD");
        return given.equals(pw) ? null : given.substring(pw.length() + 1);
    }
}
