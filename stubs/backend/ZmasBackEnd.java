/*
 * Stand-in for the ZMAS servers (the SDK base's log collector and its app version service): routes
 * under /zmas/. It stores the log records posted to it and the RN versions published to it, and
 * answers version queries from what it stores.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ZmasBackEnd {
    /** Log records received, in arrival order. */
    private static final List<Map<String, Object>> LOGS = Collections.synchronizedList(new ArrayList<>());
    /** RN versions published, by bundleId. */
    private static final Map<String, List<Map<String, Object>>> VERSIONS = new LinkedHashMap<>();

    private ZmasBackEnd() {
    }

    static void register() {
        // POST a JSON array of records; GET lists the records received
        BackEnd.route("/zmas/mobile/metricLog", exchange -> {
            if ("GET".equals(exchange.getRequestMethod())) {
                synchronized (LOGS) {
                    BackEnd.reply(exchange, 200, BackEnd.GSON.toJson(LOGS));
                }
                return;
            }
            List<Map<String, Object>> records = BackEnd.GSON.fromJson(BackEnd.body(exchange),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            if (records == null) {
                BackEnd.reply(exchange, 400, "{\"status\":false,\"message\":\"no records\"}");
                return;
            }
            LOGS.addAll(records);
            BackEnd.reply(exchange, 200, "{\"status\":true,\"result\":{\"count\":" + records.size() + "}}");
        });
        // POST {bundleId, appName, version, ...}: publishes an RN version of an app
        BackEnd.route("/zmas/version/rn/publish", exchange -> {
            Map<String, Object> version = BackEnd.GSON.fromJson(BackEnd.body(exchange), new TypeToken<Map<String, Object>>() { }.getType());
            synchronized (VERSIONS) {
                VERSIONS.computeIfAbsent(String.valueOf(version.get("bundleId")), k -> new ArrayList<>()).add(version);
            }
            BackEnd.reply(exchange, 200, "{\"status\":true}");
        });
        // POST {appKey, userCode, plateForm, bundleId, version}: the RN versions of that app
        BackEnd.route("/zmas/version/rn/query/app", exchange -> {
            Map<String, Object> query = BackEnd.GSON.fromJson(BackEnd.body(exchange), new TypeToken<Map<String, Object>>() { }.getType());
            Object bundleId = query == null ? null : query.get("bundleId");
            if (bundleId == null) {
                BackEnd.reply(exchange, 200, "{\"status\":false,\"message\":\"bundleId missing\"}");
                return;
            }
            List<Map<String, Object>> versions;
            synchronized (VERSIONS) {
                versions = new ArrayList<>(VERSIONS.getOrDefault(String.valueOf(bundleId), Collections.emptyList()));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("rnVersions", versions);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("status", true);
            body.put("result", result);
            BackEnd.reply(exchange, 200, BackEnd.GSON.toJson(body));
        });
    }
}
