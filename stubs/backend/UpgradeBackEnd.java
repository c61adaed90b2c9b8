/*
 * Stand-in for the upgrade server, which can't be had here: it holds the released versions and
 * answers a check with the newest one for the app that is newer than the app's version and whose
 * gray-scale rules the check's tag meets; it serves each version's package and keeps the version
 * reports. Routes under /upgrade/. Its console (tests reach it over HTTP, as the app runs in another
 * class loader): POST /upgrade/versions?bundleId&version&versionDesc&mustUpdate&weakUpdate&allowMobile
 * &rule.KEY=VALUE with the package as the body releases a version; GET /upgrade/versions/checks
 * lists the checks received; DELETE /upgrade/versions forgets everything.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UpgradeBackEnd {
    /** The versions held, as released. */
    private static final List<Version> versions = new ArrayList<>();
    /** The bodies of the checks received, newest last. */
    private static final List<Map<String, Object>> checks = new ArrayList<>();
    /** The bodies of the version reports received. */
    private static final List<Map<String, Object>> reports = new ArrayList<>();

    private UpgradeBackEnd() {
    }

    public static void register() {
        BackEnd.route("/upgrade/version/check", UpgradeBackEnd::check);
        BackEnd.route("/upgrade/version/collect", exchange -> {
            synchronized (reports) {
                reports.add(BackEnd.GSON.fromJson(BackEnd.body(exchange), Map.class));
            }
            BackEnd.reply(exchange, 200, "true");
        });
        BackEnd.route("/upgrade/apk/", UpgradeBackEnd::apk);
        BackEnd.route("/upgrade/versions", UpgradeBackEnd::console);
    }

    private static synchronized void release(Version version) {
        versions.add(version);
    }

    private static synchronized void clear() {
        versions.clear();
        checks.clear();
        reports.clear();
    }

    private static void console(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if ("DELETE".equals(method)) {
            clear();
            BackEnd.reply(exchange, 200, "true");
        } else if ("GET".equals(method)) {
            synchronized (UpgradeBackEnd.class) {
                BackEnd.reply(exchange, 200, BackEnd.GSON.toJson(checks));
            }
        } else {
            Map<String, String> p = BackEnd.params(exchange.getRequestURI().getRawQuery());
            Map<String, String> rules = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (e.getKey().startsWith("rule.")) rules.put(e.getKey().substring(5), e.getValue());
            }
            byte[] apk;
            try (java.io.InputStream in = exchange.getRequestBody()) {
                apk = in.readAllBytes();
            }
            release(new Version(p.get("bundleId"), p.get("version"), p.get("versionDesc"), Boolean.parseBoolean(p.get("mustUpdate")),
                    Boolean.parseBoolean(p.get("weakUpdate")), Boolean.parseBoolean(p.get("allowMobile")), rules, apk));
            BackEnd.reply(exchange, 200, "true");
        }
    }

    @SuppressWarnings("unchecked")
    private static void check(HttpExchange exchange) throws IOException {
        Map<String, Object> request = BackEnd.GSON.fromJson(BackEnd.body(exchange), Map.class);
        if (request == null || request.get("version") == null || request.get("bundleId") == null) {
            BackEnd.reply(exchange, 400, "{\"message\":\"version and bundleId are required\"}");
            return;
        }
        Map<String, Object> tag = request.get("tag") instanceof Map ? (Map<String, Object>) request.get("tag") : new LinkedHashMap<>();
        Version newest = null;
        synchronized (UpgradeBackEnd.class) {
            checks.add(request);
            for (Version v : versions) {
                if (!v.bundleId.equals(request.get("bundleId")) || compare(v.version, (String) request.get("version")) <= 0) continue;
                if (!meets(v.grayRules, tag)) continue;
                if (newest == null || compare(v.version, newest.version) > 0) newest = v;
            }
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        if (newest != null) {
            bean.put("downloadUrl", System.getProperty(BackEnd.SETTING) + "upgrade/apk/" + newest.bundleId + "-" + newest.version + ".apk");
            bean.put("mustUpdate", newest.mustUpdate);
            bean.put("weakUpdate", newest.weakUpdate);
            bean.put("versionDesc", newest.versionDesc);
            bean.put("version", newest.version);
            bean.put("allowMobileBackgroundDownload", newest.allowMobile);
        }
        BackEnd.reply(exchange, 200, BackEnd.GSON.toJson(bean));
    }

    private static void apk(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/upgrade/apk/".length());
        Version found = null;
        synchronized (UpgradeBackEnd.class) {
            for (Version v : versions) {
                if (name.equals(v.bundleId + "-" + v.version + ".apk")) found = v;
            }
        }
        if (found == null) {
            BackEnd.reply(exchange, 404, "{\"message\":\"no such package\"}");
        } else {
            BackEnd.reply(exchange, 200, "application/vnd.android.package-archive", found.apk);
        }
    }

    /** Every rule's key must carry the rule's value in the check's tag. */
    private static boolean meets(Map<String, String> rules, Map<String, Object> tag) {
        for (Map.Entry<String, String> rule : rules.entrySet()) {
            Object value = tag.get(rule.getKey());
            if (value == null || !rule.getValue().equals(String.valueOf(value))) return false;
        }
        return true;
    }

    /** Compares dotted version names part by part as numbers: 1.10.0 is newer than 1.9.9. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** A released version: the app it is for, its notes, its flags, its gray-scale rules and its package. */
    private static final class Version {
        public final String bundleId;
        public final String version;
        public final String versionDesc;
        public final boolean mustUpdate;
        public final boolean weakUpdate;
        public final boolean allowMobile;
        public final Map<String, String> grayRules;
        public final byte[] apk;

        public Version(String bundleId, String version, String versionDesc, boolean mustUpdate, boolean weakUpdate,
                       boolean allowMobile, Map<String, String> grayRules, byte[] apk) {
            this.bundleId = bundleId;
            this.version = version;
            this.versionDesc = versionDesc;
            this.mustUpdate = mustUpdate;
            this.weakUpdate = weakUpdate;
            this.allowMobile = allowMobile;
            this.grayRules = grayRules;
            this.apk = apk;
        }
    }
}
