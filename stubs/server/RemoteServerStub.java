/*
 * Stand-in for the app's remote server (more-apps catalog, ad-unit config,
 * push-token web service), serving local files from a data folder.
 * Started by the README's start command and by tests.
 *
 *   GET  /apps.json                -> <dataDir>/apps.json (bare JSON array of apps)
 *   GET  /<name>.json              -> <dataDir>/<name>.json (e.g. ad configs), else 404
 *   POST /web-services/index.php   -> stores a flat JSON body with a non-empty "token"
 *
 * JDK only: no org.json here (that comes from android-all), flat bodies are read by regex.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RemoteServerStub {
    private static final Pattern JSON_FILE = Pattern.compile("^/([A-Za-z0-9_-]+)\\.json$");
    private static final Pattern FIELD =
            Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^,}\\s]+)");

    private final HttpServer http;
    private final File dataDir;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private RemoteServerStub(HttpServer http, File dataDir) {
        this.http = http;
        this.dataDir = dataDir;
    }

    public static RemoteServerStub start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        RemoteServerStub stub = new RemoteServerStub(http, dataDir);
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public List<String> received() {
        synchronized (received) { return new ArrayList<>(received); }
    }

    public void stop() { http.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int status;
        try {
            if (path.equals("/web-services/index.php")) {
                status = method.equals("POST") ? post(ex) : send(ex, 405, "text/plain", "method not allowed");
            } else {
                Matcher m = JSON_FILE.matcher(path);
                File f = m.matches() ? new File(dataDir, m.group(1) + ".json") : null;
                if (!method.equals("GET") && !method.equals("HEAD")) {
                    status = send(ex, 405, "text/plain", "method not allowed");
                } else if (f == null || !f.isFile()) {
                    status = send(ex, 404, "text/plain", "not found: " + path);
                } else {
                    status = send(ex, 200, "application/json", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            status = send(ex, 500, "text/plain", "error: " + e);
        }
        System.out.println("[server] " + method + " " + path + " -> " + status);
    }

    private int post(HttpExchange ex) throws IOException {
        String body = readAll(ex.getRequestBody()).trim();
        Map<String, String> fields = parseFlat(body);
        String token = fields.get("token");
        if (token == null || token.isEmpty() || token.equals("null")) {
            return send(ex, 400, "application/json", "{\"error\":\"token missing\"}");
        }
        received.add(body);
        String kind = fields.containsKey("appversion") ? "revert" : "token";
        System.out.println("[server] stored " + kind + ": " + body);
        StringBuilder names = new StringBuilder();
        for (String k : fields.keySet()) names.append(names.length() == 0 ? "" : ",").append(quote(k));
        String deviceId = fields.containsKey("deviceid") ? quote(fields.get("deviceid")) : "null";
        return send(ex, 200, "application/json",
                "{\"stored\":\"" + kind + "\",\"deviceid\":" + deviceId + ",\"fields\":[" + names + "]}");
    }

    /** Keys and values of a flat JSON object; string values are unescaped (simple escapes only). */
    static Map<String, String> parseFlat(String json) {
        Map<String, String> out = new LinkedHashMap<>();
        Matcher m = FIELD.matcher(json);
        while (m.find()) {
            String v = m.group(2);
            out.put(unescape(m.group(1)), v.startsWith("\"") ? unescape(v.substring(1, v.length() - 1)) : v);
        }
        return out;
    }

    private static String unescape(String s) {
        return s.replace("\\\"", "\"").replace("\\/", "/").replace("\\n", "\n").replace("\\\\", "\\");
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }

    private static int send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(bytes);
        }
        return status;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server-data");
        RemoteServerStub stub = start(port, dir);
        System.out.println("listening on " + stub.baseUrl());
    }
}
