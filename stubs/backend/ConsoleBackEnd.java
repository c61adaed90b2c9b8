/*
 * Stand-in for the print console's server (routes under /console/): it holds, for the ISV codes it
 * knows (console/console.json beside this file), the config (log upload on or off, fonts) and the
 * print templates, serves them and the font files (console/fonts), refuses every other ISV code,
 * and keeps the print logs it is sent (the v2 form AES-encrypted with the log key it holds).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ConsoleBackEnd {
    private static final Path DATA = Paths.get("stubs", "backend", "console");
    private static JsonObject data;
    private static final List<JsonObject> logs = Collections.synchronizedList(new ArrayList<>());

    private ConsoleBackEnd() {
    }

    static void register() throws IOException {
        data = JsonParser.parseString(Files.readString(DATA.resolve("console.json"))).getAsJsonObject();
        BackEnd.route("/console/", ConsoleBackEnd::handle);
    }

    /** The print logs uploaded so far, oldest first, as JSON text. */
    public static List<String> logs() {
        List<String> texts = new ArrayList<>();
        synchronized (logs) {
            logs.forEach(log -> texts.add(log.toString()));
        }
        return texts;
    }

    /** Adds or replaces a template of a known ISV, as the console's users do on the server. */
    public static synchronized void putTemplate(String isvCode, String templateCode, String version, String content) {
        JsonArray templates = data.getAsJsonObject("isvs").getAsJsonObject(isvCode).getAsJsonArray("templates");
        for (int i = templates.size() - 1; i >= 0; i--) {
            if (templates.get(i).getAsJsonObject().get("templateCode").getAsString().equals(templateCode)) templates.remove(i);
        }
        JsonObject template = new JsonObject();
        template.addProperty("templateCode", templateCode);
        template.addProperty("templateName", templateCode);
        template.addProperty("version", version);
        template.add("content", JsonParser.parseString(content));
        templates.add(template);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/console/".length());
        if (path.startsWith("fonts/")) {
            Path font = DATA.resolve("fonts").resolve(Paths.get(path).getFileName());
            if (Files.isRegularFile(font)) BackEnd.reply(exchange, 200, "font/ttf", Files.readAllBytes(font));
            else BackEnd.reply(exchange, 404, "{}");
            return;
        }
        JsonObject request = JsonParser.parseString(BackEnd.body(exchange)).getAsJsonObject();
        String isvCode = request.has("isvCode") ? request.get("isvCode").getAsString() : "";
        JsonObject isv = data.getAsJsonObject("isvs").getAsJsonObject(isvCode);
        if (isv == null) {
            BackEnd.reply(exchange, 200, result(1001, "ISV编码无效: " + isvCode, null));
            return;
        }
        switch (path) {
            case "initData": {
                String root = System.getProperty(BackEnd.SETTING) + "console/fonts/";
                JsonObject config = new JsonObject();
                config.addProperty("openUpload", isv.get("openUpload").getAsBoolean());
                config.addProperty("fontAddress", root + isv.get("font").getAsString());
                config.addProperty("boldFontAddress", root + isv.get("boldFont").getAsString());
                BackEnd.reply(exchange, 200, result(200, "ok", config));
                break;
            }
            case "template/getContent": {
                List<String> codes = new ArrayList<>();
                if (request.has("templateCodes")) request.getAsJsonArray("templateCodes").forEach(c -> codes.add(c.getAsString()));
                JsonArray answer = new JsonArray();
                for (JsonElement element : isv.getAsJsonArray("templates")) {
                    JsonObject template = element.getAsJsonObject().deepCopy();
                    if (!codes.isEmpty() && !codes.contains(template.get("templateCode").getAsString())) continue;
                    template.addProperty("content", template.get("content").toString());
                    answer.add(template);
                }
                if (!codes.isEmpty() && answer.isEmpty()) BackEnd.reply(exchange, 200, result(2001, "模板不存在: " + codes, null));
                else BackEnd.reply(exchange, 200, result(200, "ok", answer));
                break;
            }
            case "template/versionUpgrade": {
                JsonArray answer = new JsonArray();
                List<String> held = new ArrayList<>();
                for (JsonElement element : isv.getAsJsonArray("templates")) {
                    JsonObject version = new JsonObject();
                    version.add("templateCode", element.getAsJsonObject().get("templateCode"));
                    version.add("version", element.getAsJsonObject().get("version"));
                    held.add(version.get("templateCode").getAsString());
                    answer.add(version);
                }
                for (JsonElement element : request.getAsJsonArray("templates")) {
                    if (held.contains(element.getAsJsonObject().get("templateCode").getAsString())) continue;
                    JsonObject deleted = element.getAsJsonObject().deepCopy();
                    deleted.addProperty("deleted", true);
                    answer.add(deleted);
                }
                BackEnd.reply(exchange, 200, result(200, "ok", answer));
                break;
            }
            case "idxPrintLog":
            case "idxPrintLog/v2": {
                JsonArray sent = path.endsWith("v2")
                        ? JsonParser.parseString(decrypt(request.get("data").getAsString())).getAsJsonArray()
                        : request.getAsJsonArray("logs");
                sent.forEach(log -> logs.add(log.getAsJsonObject()));
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 200);
                answer.addProperty("msg", "ok");
                answer.addProperty("count", sent.size());
                BackEnd.reply(exchange, 200, answer.toString());
                break;
            }
            default:
                BackEnd.reply(exchange, 404, result(404, "no such call: " + path, null));
        }
    }

    private static String decrypt(String base64) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(data.get("logKey").getAsString().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(data.get("logIv").getAsString().getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("log decryption", e);
        }
    }

    private static String result(int code, String msg, JsonElement payload) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", payload);
        return result.toString();
    }
}
