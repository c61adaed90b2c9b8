/*
 * Stand-in for the app's config centre and its monitor, crash and log collectors, which can't be
 * had: routes under "/health/". GET /health/config/<appId>/<namespace> answers the namespace's
 * stored config as {"version":{"content":"<json>"}} (404 when none is stored; a PUT or POST there
 * stores one); POST /health/upload/<kind> keeps each body with its headers, and answers
 * {"status":true}; a GET there lists them. POST /health/file/<name> keeps an uploaded file and
 * answers its address in "result"; a GET there returns it. Also starts the activation server's
 * stand-in.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HealthBackEnd {
    /** Config per "appId/namespace", as JSON text. */
    public static final Map<String, String> configs = new ConcurrentHashMap<>();
    /** Uploads per kind, each the body with its request headers. */
    public static final Map<String, List<Upload>> uploads = new ConcurrentHashMap<>();
    /** Uploaded files by name. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static final class Upload {
        public final Map<String, List<String>> headers;
        public final String body;

        Upload(Map<String, List<String>> headers, String body) {
            this.headers = headers;
            this.body = body;
        }
    }

    private HealthBackEnd() {
    }

    public static List<Upload> uploads(String kind) {
        return uploads.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
    }

    static void start() {
        ActivationBackEnd.start();
        BackEnd.route("/health/config/", exchange -> {
            String key = exchange.getRequestURI().getPath().substring("/health/config/".length());
            if ("GET".equals(exchange.getRequestMethod())) {
                String content = configs.get(key);
                if (content == null) {
                    BackEnd.reply(exchange, 404, "{\"message\":\"no config for " + key + "\"}");
                    return;
                }
                BackEnd.reply(exchange, 200, BackEnd.GSON.toJson(Map.of("version", Map.of("content", content))));
            } else {
                configs.put(key, BackEnd.body(exchange));
                BackEnd.reply(exchange, 200, "{\"status\":true}");
            }
        });
        BackEnd.route("/health/upload/", exchange -> {
            String kind = exchange.getRequestURI().getPath().substring("/health/upload/".length());
            if ("GET".equals(exchange.getRequestMethod())) {
                BackEnd.reply(exchange, 200, BackEnd.GSON.toJson(uploads(kind)));
                return;
            }
            uploads(kind).add(new Upload(Map.copyOf(exchange.getRequestHeaders()), BackEnd.body(exchange)));
            BackEnd.reply(exchange, 200, "{\"status\":true,\"result\":\"ok\"}");
        });
        BackEnd.route("/health/file/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring("/health/file/".length());
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] file = files.get(name);
                if (file == null) {
                    BackEnd.reply(exchange, 404, "{\"message\":\"no file " + name + "\"}");
                } else {
                    BackEnd.reply(exchange, 200, "application/octet-stream", file);
                }
                return;
            }
            try (java.io.InputStream in = exchange.getRequestBody()) {
                files.put(name, in.readAllBytes());
            }
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + path;
            BackEnd.reply(exchange, 200, BackEnd.GSON.toJson(Map.of("status", true, "result", url)));
        });
    }
}
