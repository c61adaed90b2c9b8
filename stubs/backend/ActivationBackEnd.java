/*
 * Stand-in for the device activation (licence) server, which can't be had: it always refuses.
 * "postgetstatus" for a serial it has not seen answers code 4 "无此SN记录"; "appinput" registers the
 * device; a registered device is answered code 1 with status 0 (not activated), never activated.
 */
package backend;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ActivationBackEnd {
    /** Serials registered through "appinput". */
    public static final Set<String> registered = ConcurrentHashMap.newKeySet();
    /** Serials asked about through "postgetstatus". */
    public static final Set<String> asked = ConcurrentHashMap.newKeySet();

    private ActivationBackEnd() {
    }

    @SuppressWarnings("unchecked")
    static void start() {
        BackEnd.route("/health/activation", exchange -> {
            if ("GET".equals(exchange.getRequestMethod())) {
                BackEnd.reply(exchange, 200, BackEnd.GSON.toJson(Map.of("asked", asked, "registered", registered)));
                return;
            }
            Map<String, Object> req = BackEnd.GSON.fromJson(BackEnd.body(exchange), Map.class);
            String api = req == null ? null : (String) req.get("api");
            if ("appinput".equals(api) && req.get("data") instanceof Map) {
                registered.add(String.valueOf(((Map<String, Object>) req.get("data")).get("sn")));
                BackEnd.reply(exchange, 200, "{\"code\": \"0\", \"msg\": \"OK\"}");
            } else if ("postgetstatus".equals(api)) {
                String sn = String.valueOf(req.get("sncode"));
                asked.add(sn);
                BackEnd.reply(exchange, 200, registered.contains(sn)
                        ? "{\"code\":\"1\",\"message\":\"未激活\",\"status\":\"0\"}"
                        : "{\"code\":\"4\",\"message\":\"无此SN记录\"}");
            } else {
                BackEnd.reply(exchange, 400, "{\"code\":\"2\",\"message\":\"bad request\"}");
            }
        });
    }
}
