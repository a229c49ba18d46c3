/*
 * Stand-in for the app's content server, which can't be had. It runs on the JDK's own HttpServer,
 * listens on 127.0.0.1 only and answers the requests the app makes (wallpapers, DP and GIF images,
 * quotes, sticker pack lists and their files) from the data files under stubs/data, checking the
 * key of the POST requests. The app reaches it through the setting http://KEY@127.0.0.1:PORT/
 * (system property content.server or environment variable CONTENT_SERVER).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class ContentServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final String key;
    private final Path data;

    private ContentServer(int port, String key) throws IOException {
        this.key = key;
        this.data = findData();
        pool = Executors.newCachedThreadPool(r -> { // daemon threads: a test that forgets stop() still ends
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 at a free port. */
    public static ContentServer start(String key) {
        return start(0, key);
    }

    public static ContentServer start(int port, String key) {
        try {
            return new ContentServer(port, key);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The setting that points the app at this server: http://KEY@127.0.0.1:PORT/ */
    public String setting() {
        return "http://" + key + "@127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: port key (defaults 8089 and "standin"); prints the setting. */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                args.length > 1 ? args[1] : "standin").setting());
    }

    private static Path findData() {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            if (Files.isDirectory(dir.resolve("stubs/data"))) return dir.resolve("stubs/data");
        }
        java.net.URL copy = ContentServer.class.getResource("/stubdata/packs.json"); // the build's test-resource copy
        if (copy != null && copy.getProtocol().equals("file")) {
            try {
                return Paths.get(copy.toURI()).getParent();
            } catch (java.net.URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("stubs/data not found above " + Paths.get("").toAbsolutePath());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The app joins "<address>/" and "/uploads/...", so runs of slashes count as one.
            String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "")
                    .replaceAll("/+", "/").replaceFirst("^/", "");
            Map<String, String> p = params(ex);
            switch (path) {
                case "Wallpaper/getWallpaper.php" -> {
                    String base = "http://" + host(ex) + "/";
                    List<Object> items = list("wallpapers.json", p.get("category"));
                    for (Object o : items) {
                        @SuppressWarnings("unchecked") Map<String, Object> item = (Map<String, Object>) o;
                        String large = (String) item.get("wallpaper_large");
                        if (large != null && !large.startsWith("http")) item.put("wallpaper_large", base + large);
                    }
                    json(ex, 200, keyed(p, "data", items));
                }
                case "QuotesApi/get_allquotes_category1.php" ->
                        json(ex, 200, keyed(p, "statusData", list("quotes.json", p.get("category"))));
                case "WhatsappSticker/Result.php" -> json(ex, 200, keyed(p, "sticker_packs",
                        packs(p.containsKey("category") ? p.get("category") : p.get("main_category"), p.get("sub_category"))));
                default -> {
                    if (path.startsWith("stickers/")) json(ex, 200, list("packs.json", path.substring(9)));
                    else if (path.startsWith("uploads/") || path.startsWith("images/")) file(ex, path);
                    else json(ex, 404, Map.of("message", "Not found"));
                }
            }
        } catch (RuntimeException e) {
            json(ex, 500, Map.of("message", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** The key check: a wrong or missing key gets the message and no data. */
    private Map<String, Object> keyed(Map<String, String> p, String field, Object items) {
        boolean ok = key.equals(p.get("key"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(field, ok ? items : null);
        m.put("message", ok ? "Success" : "Invalid key");
        return m;
    }

    /**
     * Result.php's packs: category names a pack list (english1 ...), and so does main_category, or a
     * language (english: english1..3); sub_category keeps the packs of that cat_id.
     */
    private List<Object> packs(String main, String sub) throws IOException {
        List<Object> packs = new ArrayList<>();
        for (Map.Entry<String, Object> e : load("packs.json").entrySet()) {
            if (main == null || main.isBlank() || !norm(e.getKey()).matches(Pattern.quote(norm(main)) + "\\d?")) continue;
            for (Object pack : (List<?>) e.getValue()) {
                if (sub == null || norm(sub).equals(norm((String) ((Map<?, ?>) pack).get("cat_id")))) packs.add(pack);
            }
        }
        return packs;
    }

    /** The list that a data file holds under a name (matched ignoring case and runs of spaces); empty if none. */
    private List<Object> list(String file, String name) throws IOException {
        for (Map.Entry<String, Object> e : load(file).entrySet()) {
            if (name != null && norm(e.getKey()).equals(norm(name))) return new ArrayList<>((List<?>) e.getValue());
        }
        return new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> load(String file) throws IOException {
        return (Map<String, Object>) new Json(Files.readString(data.resolve(file))).read();
    }

    private static String norm(String s) {
        return s == null ? "" : s.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    private String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + http.getAddress().getPort();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private void file(HttpExchange ex, String path) throws IOException {
        Path f = data.resolve(path).normalize();
        if (!f.startsWith(data) || !Files.isRegularFile(f)) {
            json(ex, 404, Map.of("message", "Not found"));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".webp") ? "image/webp"
                : path.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private static void json(HttpExchange ex, int status, Object value) throws IOException {
        StringBuilder b = new StringBuilder();
        Json.write(value, b);
        send(ex, status, "application/json; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Just enough JSON for the data files: objects, arrays, strings, numbers, true, false, null. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        private char next() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i++);
        }

        Object read() {
            char c = next();
            if (c == '{' || c == '[') {
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                if (next() == (c == '{' ? '}' : ']')) return c == '{' ? map : list;
                i--;
                do {
                    if (c == '[') {
                        list.add(read());
                    } else {
                        String k = (String) read();
                        next(); // ':'
                        map.put(k, read());
                    }
                } while (next() == ',');
                return c == '{' ? map : list;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (char d; (d = s.charAt(i++)) != '"'; ) {
                    if (d == '\\') {
                        d = s.charAt(i++);
                        if (d == 'u') d = (char) Integer.parseInt(s.substring(i, i += 4), 16);
                        else if ("ntrbf".indexOf(d) >= 0) d = "\n\t\r\b\f".charAt("ntrbf".indexOf(d));
                    }
                    b.append(d);
                }
                return b.toString();
            }
            int start = i - 1;
            while (i < s.length() && ",]}".indexOf(s.charAt(i)) < 0 && !Character.isWhitespace(s.charAt(i))) i++;
            String t = s.substring(start, i);
            return t.equals("null") ? null : t.equals("true") || t.equals("false") ? Boolean.valueOf(t) : new BigDecimal(t);
        }

        static void write(Object o, StringBuilder b) {
            if (o instanceof Map<?, ?> || o instanceof List<?>) {
                boolean isMap = o instanceof Map<?, ?>;
                b.append(isMap ? '{' : '[');
                int n = 0;
                for (Object e : isMap ? ((Map<?, ?>) o).entrySet() : (List<?>) o) {
                    if (n++ > 0) b.append(',');
                    if (e instanceof Map.Entry<?, ?> entry) {
                        write(entry.getKey(), b);
                        b.append(':');
                        e = entry.getValue();
                    }
                    write(e, b);
                }
                b.append(isMap ? '}' : ']');
            } else if (o instanceof String str) {
                b.append('"');
                for (char c : str.toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(o); // numbers, booleans, null
            }
        }
    }
}
