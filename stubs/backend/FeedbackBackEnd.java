/*
 * Stand-in for the SDK's feedback service and its file server: routes under /zmas/ (the ZMAS
 * servers' root). It grants upload tokens, stores the files uploaded with a granted token, and
 * stores the feedback whose attachments name stored files; each answer holds what it stored.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartReader;
import okio.Okio;

public final class FeedbackBackEnd {
    private static final Pattern FIELD = Pattern.compile("name=\"([^\"]*)\"");
    /** Upload tokens granted: token to its grant (appId, nonce, timeStamp, uploadToken). */
    private static final Map<String, Map<String, String>> GRANTS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Files stored, by the name given back to the uploader. */
    private static final Map<String, byte[]> FILES = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Feedback stored, in arrival order. */
    private static final List<Map<String, Object>> FEEDBACK = Collections.synchronizedList(new ArrayList<>());

    private FeedbackBackEnd() {
    }

    static void register() {
        BackEnd.route("/zmas/file/getUploadTokenAndParam", exchange -> {
            Map<String, String> grant = new LinkedHashMap<>();
            grant.put("appId", "zmas-feedback");
            grant.put("nonce", UUID.randomUUID().toString());
            grant.put("timeStamp", String.valueOf(System.currentTimeMillis()));
            grant.put("uploadToken", UUID.randomUUID().toString());
            GRANTS.put(grant.get("uploadToken"), grant);
            BackEnd.reply(exchange, 200, answer(true, null, grant));
        });
        // POST multipart (params ext, appid, signature, nonce, timestamp, upload_token; file part
        // uploadfile); GET lists the stored files' names and sizes
        BackEnd.route("/zmas/UploadFile", exchange -> {
            if ("GET".equals(exchange.getRequestMethod())) {
                Map<String, Integer> sizes = new LinkedHashMap<>();
                synchronized (FILES) {
                    FILES.forEach((name, bytes) -> sizes.put(name, bytes.length));
                }
                BackEnd.reply(exchange, 200, BackEnd.GSON.toJson(sizes));
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = type == null ? "" : type.replaceFirst(".*boundary=", "");
            Map<String, String> params = new LinkedHashMap<>();
            byte[] file = null;
            String fileName = null;
            try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())), boundary)) {
                for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                    Matcher name = FIELD.matcher(String.valueOf(part.headers().get("Content-Disposition")));
                    String field = name.find() ? name.group(1) : "";
                    if ("uploadfile".equals(field)) {
                        fileName = name.find() ? name.group(1) : "file";
                        file = part.body().readByteArray();
                    } else {
                        params.put(field, part.body().readUtf8());
                    }
                }
            }
            Map<String, String> grant = GRANTS.get(params.get("upload_token"));
            if (grant == null || !grant.get("nonce").equals(params.get("nonce"))
                    || !grant.get("timeStamp").equals(params.get("timestamp")) || params.getOrDefault("signature", "").isEmpty()) {
                BackEnd.reply(exchange, 200, answer(false, "upload token refused", null));
                return;
            }
            if (file == null) {
                BackEnd.reply(exchange, 200, answer(false, "no file", null));
                return;
            }
            String stored = FILES.size() + 1 + "-" + fileName + (params.getOrDefault("ext", "").isEmpty() ? "" : "." + params.get("ext"));
            FILES.put(stored, file);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("fileName", stored);
            result.put("size", file.length);
            BackEnd.reply(exchange, 200, answer(true, null, result));
        });
        // POST /zmas/feedback/submit {appKey, userCode, type, content, attachmentUrl}; GET lists
        // the feedback stored, each attachment with its size
        BackEnd.route("/zmas/feedback", exchange -> {
            if ("GET".equals(exchange.getRequestMethod())) {
                synchronized (FEEDBACK) {
                    BackEnd.reply(exchange, 200, BackEnd.GSON.toJson(FEEDBACK));
                }
                return;
            }
            Map<String, Object> feedback = BackEnd.GSON.fromJson(BackEnd.body(exchange), new TypeToken<Map<String, Object>>() { }.getType());
            Object content = feedback == null ? null : feedback.get("content");
            if (content == null || content.toString().isEmpty()) {
                BackEnd.reply(exchange, 200, answer(false, "content missing", null));
                return;
            }
            Map<String, Integer> attachments = new LinkedHashMap<>();
            Object url = feedback.remove("attachmentUrl");
            for (String name : url == null || url.toString().isEmpty() ? new String[0] : url.toString().split(",")) {
                byte[] file = FILES.get(name);
                if (file == null) {
                    BackEnd.reply(exchange, 200, answer(false, "unknown attachment " + name, null));
                    return;
                }
                attachments.put(name, file.length);
            }
            feedback.put("attachments", attachments);
            feedback.put("id", FEEDBACK.size() + 1);
            FEEDBACK.add(feedback);
            BackEnd.reply(exchange, 200, answer(true, null, feedback));
        });
    }

    private static String answer(boolean status, String message, Object result) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("message", message);
        body.put("result", result);
        return BackEnd.GSON.toJson(body);
    }
}
