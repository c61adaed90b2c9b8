/*
 * Stand-in for the app's back ends, which can't be had here (print console, push, upgrade, feedback
 * and logs, config centre, calls): one small HTTP server on loopback, on a free port. Each part adds
 * its back end as a class in this package with its routes under its own prefix, and one line in
 * start(). The app finds it through the setting SETTING (a JVM system property holding the root
 * URL, e.g. http://127.0.0.1:40123/), which the start command and the tests set by starting it.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BackEnd {
    /** The setting the app reads for the back ends' root URL; each part appends its prefix. */
    public static final String SETTING = "starknight.backend";
    public static final Gson GSON = new Gson();
    private static HttpServer server;

    private BackEnd() {
    }

    /** Starts the server once per JVM (a running one is kept) and returns the root URL. */
    public static synchronized String start() throws IOException {
        String running = System.getProperty(SETTING);
        if (running != null) return running;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // each part's back end registers its routes here
        VoipBackEnd.start();
        PushBackEnd.register();
        UpgradeBackEnd.register();
        HealthBackEnd.start();
        ConsoleBackEnd.register();
        ZmasBackEnd.register();
        FeedbackBackEnd.register();
        server.start();
        String root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(SETTING, root);
        return root;
    }

    /** Adds a route: every request whose path starts with prefix goes to handler. */
    public static void route(String prefix, HttpHandler handler) {
        server.createContext(prefix, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                reply(exchange, 500, "{\"error\":\"" + e + "\"}");
            }
        });
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }

    /** The query string's (or a form body's) parameters. */
    public static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void reply(HttpExchange exchange, int code, String json) throws IOException {
        reply(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
