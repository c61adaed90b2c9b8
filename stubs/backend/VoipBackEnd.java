/*
 * Stand-in for the app's call back end (applyCallOut), which can't be had here: it grants call-outs
 * to accounts with balance left (one unit a call), remembering each grant (sn, token, caller,
 * called) for the call server (VoipCallServer), which admits only granted calls. Routes under
 * "/voip/"; also "/voip/peer/hangup" ({"number": ...}), where the far end of a call hangs up.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class VoipBackEnd {
    /** Call-outs an account may make. */
    static final int START_BALANCE = 100;
    static final Map<String, Integer> BALANCES = new ConcurrentHashMap<>();
    /** Grants by token. */
    static final Map<String, Grant> GRANTS = new ConcurrentHashMap<>();

    static final class Grant {
        final String sn;
        final String token;
        final String caller;
        final String called;

        Grant(String sn, String token, String caller, String called) {
            this.sn = sn;
            this.token = token;
            this.caller = caller;
            this.called = called;
        }
    }

    private VoipBackEnd() {
    }

    static void start() {
        BackEnd.route("/voip/app/applyCallOut/", VoipBackEnd::applyCallOut);
        BackEnd.route("/voip/bu/app/applyCallOut/", VoipBackEnd::applyCallOut);
        BackEnd.route("/voip/peer/hangup", exchange -> {
            String number = JsonParser.parseString(BackEnd.body(exchange)).getAsJsonObject().get("number").getAsString();
            BackEnd.reply(exchange, 200, "{\"released\":" + VoipCallServer.peerHangUp(number) + "}");
        });
        VoipCallServer.start();
    }

    private static void applyCallOut(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(BackEnd.body(exchange)).getAsJsonObject();
        JsonObject data = request.has("data") && request.get("data").isJsonObject() ? request.getAsJsonObject("data") : new JsonObject();
        String caller = string(data, "caller");
        String called = string(data, "called");
        if (caller.isEmpty() || called.isEmpty()) {
            BackEnd.reply(exchange, 200, result(false, "ZTO_A0400", "主叫或被叫号码为空", null));
            return;
        }
        String account = string(request, "userCode").isEmpty() ? caller : string(request, "userCode");
        int balance = BALANCES.getOrDefault(account, START_BALANCE);
        if (balance <= 0) {
            BackEnd.reply(exchange, 200, result(false, "ZTO_A0601", "余额不足", null));
            return;
        }
        BALANCES.put(account, balance - 1);
        Grant grant = new Grant(UUID.randomUUID().toString(), UUID.randomUUID().toString().replace("-", ""), caller, called);
        GRANTS.put(grant.token, grant);
        JsonObject result = new JsonObject();
        result.addProperty("caller", caller);
        result.addProperty("called", called);
        result.addProperty("callType", data.has("callType") ? data.get("callType").getAsString() : "1");
        result.addProperty("sn", grant.sn);
        result.addProperty("token", grant.token);
        result.addProperty("supportEscapeCall", false);
        BackEnd.reply(exchange, 200, result(true, "SYS000", "", result));
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String result(boolean status, String code, String message, JsonObject result) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("statusCode", code);
        body.addProperty("message", message);
        body.add("result", result);
        return body.toString();
    }
}
