/*
 * Stand-in for the game's ad config server (ApiUrls: ads/game_ads_lists and gameAds/updateDataV2), run on this
 * machine on 127.0.0.1 only. Plain JDK: it answers each app id from a JSON data file it is given
 * ({"<appid>": {"version": N, "data": [...], "init_data": {...}}}) and keeps the uploaded ad records, one upload a
 * line, in a records file.
 *
 * Run: java adserver.AdConfigServer PORT(0 = any free) DATA_FILE RECORDS_FILE  (first stdout line: "listening 127.0.0.1:PORT")
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdConfigServer {
    private final HttpServer server;
    private final Map<String, Map<String, String>> apps;   // appid -> member name -> raw JSON text
    private final File records;
    private final AtomicInteger recordCount = new AtomicInteger();
    private final AtomicInteger requestCount = new AtomicInteger();

    private AdConfigServer(int port, File data, File records) throws IOException {
        String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        apps = new HashMap<>();
        for (Map.Entry<String, String> app : members(text).entrySet()) {
            Map<String, String> fields = new HashMap<>();
            members(app.getValue()).forEach((k, v) -> fields.put(k, compact(v)));
            apps.put(app.getKey(), fields);
        }
        this.records = records;
        File dir = records.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AdConfigServer start(int port, File data, File records) throws IOException {
        return new AdConfigServer(port, data, records);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int recordCount() {
        return recordCount.get();
    }

    /** Requests answered so far (any path). */
    public int requestCount() {
        return requestCount.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int code = 200;
            String answer;
            if (!"POST".equals(ex.getRequestMethod())) {
                code = 405;
                answer = "{\"code\":405,\"message\":\"POST only\"}";
            } else if (path.equals("/ads/game_ads_lists")) {
                answer = gameAdsList(form(ex));
            } else if (path.equals("/gameAds/updateDataV2")) {
                answer = updateData(form(ex));
            } else {
                code = 404;
                answer = "{\"code\":404,\"message\":\"no such path\"}";
            }
            System.out.println("[adserver] " + ex.getRequestMethod() + " " + path + " -> "
                    + (answer.length() > 100 ? answer.substring(0, 100) + "...(" + answer.length() + " chars)" : answer));
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
            requestCount.incrementAndGet();
        } finally {
            ex.close();
        }
    }

    private String gameAdsList(Map<String, String> form) {
        Map<String, String> app = apps.get(form.get("appid"));
        if (app == null) return "{\"code\":404,\"message\":\"unknown app\"}";
        return "{\"code\":200,\"message\":\"ok\",\"version\":" + app.getOrDefault("version", "0")
                + ",\"data\":" + app.getOrDefault("data", "[]")
                + ",\"init_data\":" + app.getOrDefault("init_data", "{}") + "}";
    }

    private String updateData(Map<String, String> form) throws IOException {
        String json = form.get("json");
        if (json == null || !isJsonObject(json)) return "{\"code\":400,\"message\":\"bad records\"}";
        String line = json.trim().replace('\r', ' ').replace('\n', ' ') + "\n";
        synchronized (this) {
            Files.write(records.toPath(), line.getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            recordCount.incrementAndGet();
        }
        return "{\"code\":200,\"message\":\"ok\"}";
    }

    /** The form fields of the body and the query (application/x-www-form-urlencoded, UTF-8). */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        for (String part : ((query == null ? "" : query) + "&" + new String(body, StandardCharsets.UTF_8)).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException ignored) {
                // a malformed escape drops that field
            }
        }
        return map;
    }

    // ---- minimal JSON: validate, and split an object into its members' raw texts ----

    static boolean isJsonObject(String s) {
        try {
            Json p = new Json(s);
            p.ws();
            if (p.peek() != '{') return false;
            p.value();
            p.ws();
            return p.i == s.length();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The JSON text without the white space outside strings. */
    static String compact(String s) {
        StringBuilder b = new StringBuilder();
        boolean inString = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (inString) {
                b.append(c);
                if (c == '\\') b.append(s.charAt(++i));
                else if (c == '"') inString = false;
            } else if (!Character.isWhitespace(c)) {
                b.append(c);
                inString = c == '"';
            }
        }
        return b.toString();
    }

    /** The members of a JSON object: name -> raw value text (strings keep their quotes). */
    static Map<String, String> members(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        Json p = new Json(s);
        p.ws();
        p.expect('{');
        p.ws();
        if (p.peek() == '}') return map;
        while (true) {
            p.ws();
            String name = p.string();
            p.ws();
            p.expect(':');
            p.ws();
            int start = p.i;
            p.value();
            map.put(name, s.substring(start, p.i));
            p.ws();
            if (p.peek() == ',') { p.i++; continue; }
            p.expect('}');
            return map;
        }
    }

    private static final class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        char peek() {
            if (i >= s.length()) throw new IllegalArgumentException("end of JSON");
            return s.charAt(i);
        }

        void expect(char c) {
            if (peek() != c) throw new IllegalArgumentException("expected " + c + " at " + i);
            i++;
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (peek() != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    char e = peek();
                    i++;
                    if (e == 'u') {
                        b.append((char) Integer.parseInt(s.substring(i, Math.min(i + 4, s.length())), 16));
                        i += 4;
                    } else {
                        int k = "\"\\/bfnrt".indexOf(e);
                        if (k < 0) throw new IllegalArgumentException("bad escape at " + i);
                        b.append("\"\\/\b\f\n\r\t".charAt(k));
                    }
                } else if (c < 0x20) {
                    throw new IllegalArgumentException("control character in string at " + i);
                } else {
                    b.append(c);
                }
            }
            i++;
            return b.toString();
        }

        void value() {
            char c = peek();
            if (c == '{') {
                i++;
                ws();
                if (peek() == '}') { i++; return; }
                do { ws(); string(); ws(); expect(':'); ws(); value(); ws(); } while (peek() == ',' && ++i > 0);
                expect('}');
            } else if (c == '[') {
                i++;
                ws();
                if (peek() == ']') { i++; return; }
                do { ws(); value(); ws(); } while (peek() == ',' && ++i > 0);
                expect(']');
            } else if (c == '"') {
                string();
            } else if (s.startsWith("true", i) || s.startsWith("null", i)) {
                i += 4;
            } else if (s.startsWith("false", i)) {
                i += 5;
            } else {
                int start = i;
                while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
                try {
                    Double.parseDouble(s.substring(start, i));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("bad value at " + start);
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: java adserver.AdConfigServer PORT DATA_FILE RECORDS_FILE");
            System.exit(2);
        }
        AdConfigServer s = start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("listening 127.0.0.1:" + s.port());
        System.out.flush();
    }
}
