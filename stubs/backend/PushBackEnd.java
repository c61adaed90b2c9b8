/*
 * Stand-in for the push server (ZPush), which can't be had here: routes under /push/ that register
 * devices, keep their messages, read marks and badges, take receipts and issue MQTT tokens, plus an
 * MQTT broker (moquette) on loopback that delivers each new message to the device's topic
 * "push/<registrationId>". POST /push/send {registrationId, title, content, extras, type} is the
 * back office's send: it stores the message, raises the badge and publishes it; GET /push/receipts,
 * /push/online and /push/devices list the receipts taken, the MQTT clients connected and the
 * devices registered (each id's last register body).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class PushBackEnd {
    /** registrationId to device; a device re-registering (same appKey and deviceId) keeps its id. */
    private static final Map<String, Device> devices = Collections.synchronizedMap(new LinkedHashMap<>());
    /** MQTT token to the client id it was issued for: the broker lets only these in. */
    private static final Map<String, String> tokens = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final List<JsonObject> receipts = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicLong ids = new AtomicLong(1000);
    private static Server broker;
    private static int brokerPort;

    static final class Device {
        final String registrationId;
        JsonObject register;
        int badge;
        final List<JsonObject> messages = new ArrayList<>();

        Device(String registrationId) {
            this.registrationId = registrationId;
        }
    }

    private PushBackEnd() {
    }

    static void register() throws IOException {
        startBroker();
        BackEnd.route("/push/", PushBackEnd::handle);
    }

    private static void startBroker() throws IOException {
        int wsPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            wsPort = socket.getLocalPort();
        }
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", "disabled");
        props.setProperty("websocket_port", String.valueOf(wsPort));
        props.setProperty("websocket_path", "/mqtt");
        props.setProperty("allow_anonymous", "false");
        props.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(props), Collections.emptyList(), null,
                (clientId, username, password) -> password != null
                        && clientId.equals(tokens.get(new String(password, StandardCharsets.UTF_8))),
                null);
        startFront(wsPort);
    }

    /**
     * The broker's web socket answers on the exact path /mqtt, while the app asks for
     * /mqtt?appKey=..&isPush=true: a front on brokerPort drops the query of the request line and
     * passes the bytes through both ways.
     */
    private static void startFront(int wsPort) throws IOException {
        ServerSocket front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        brokerPort = front.getLocalPort();
        Thread acceptor = new Thread(() -> {
            while (true) {
                Socket client;
                try {
                    client = front.accept();
                } catch (IOException e) {
                    return;
                }
                Thread connection = new Thread(() -> {
                    try {
                        Socket broker = new Socket(InetAddress.getLoopbackAddress(), wsPort);
                        InputStream in = client.getInputStream();
                        ByteArrayOutputStream line = new ByteArrayOutputStream();
                        for (int b; (b = in.read()) >= 0; ) {
                            line.write(b);
                            if (b == '\n') break;
                        }
                        String first = line.toString("ISO-8859-1").replaceFirst("\\?[^ ]*", "");
                        broker.getOutputStream().write(first.getBytes(StandardCharsets.ISO_8859_1));
                        pipe(in, broker.getOutputStream(), broker);
                        pipe(broker.getInputStream(), client.getOutputStream(), client);
                    } catch (IOException e) {
                        try {
                            client.close();
                        } catch (IOException ignored) {
                        }
                    }
                }, "push-mqtt-front-connection");
                connection.setDaemon(true);
                connection.start();
            }
        }, "push-mqtt-front");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static void pipe(InputStream in, OutputStream out, Socket close) {
        Thread t = new Thread(() -> {
            try {
                in.transferTo(out);
            } catch (IOException ignored) {
            }
            try {
                close.close();
            } catch (IOException ignored) {
            }
        }, "push-mqtt-pipe");
        t.setDaemon(true);
        t.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/push/".length());
        String method = exchange.getRequestMethod();
        if (path.startsWith("callback/")) {
            JsonObject receipt = BackEnd.GSON.fromJson(BackEnd.body(exchange), JsonObject.class);
            receipt.addProperty("channel", path.substring("callback/".length()));
            receipts.add(receipt);
            ok(exchange, true);
            return;
        }
        if (path.equals("online")) {
            List<String> online = new ArrayList<>();
            broker.listConnectedClients().forEach(c -> online.add(c.getClientID()));
            ok(exchange, online);
            return;
        }
        if (path.equals("devices")) {
            JsonObject registered = new JsonObject();
            synchronized (devices) {
                devices.values().forEach(d -> registered.add(d.registrationId, d.register));
            }
            ok(exchange, registered);
            return;
        }
        if (path.equals("receipts")) {
            synchronized (receipts) {
                ok(exchange, BackEnd.GSON.toJsonTree(receipts));
            }
            return;
        }
        // every other call of the app is signed
        if (!path.equals("send") && exchange.getRequestHeaders().getFirst("sign") == null) {
            BackEnd.reply(exchange, 401, "{\"status\":false,\"errorMsg\":\"unsigned\"}");
            return;
        }
        if (path.equals("badge") && method.equals("GET")) {
            Device device = devices.get(BackEnd.params(exchange.getRequestURI().getRawQuery()).get("registrationId"));
            if (device == null) {
                fail(exchange, "unknown registrationId");
                return;
            }
            ok(exchange, device.badge);
            return;
        }
        JsonObject body = BackEnd.GSON.fromJson(BackEnd.body(exchange), JsonObject.class);
        switch (path) {
            case "register": {
                String key = string(body, "appName") + "/" + string(body, "deviceId");
                Device device = null;
                synchronized (devices) {
                    for (Device d : devices.values()) {
                        if (key.equals(string(d.register, "appName") + "/" + string(d.register, "deviceId"))) device = d;
                    }
                    if (device == null) {
                        device = new Device("reg" + ids.incrementAndGet());
                        devices.put(device.registrationId, device);
                    }
                }
                device.register = body;
                ok(exchange, device.registrationId);
                return;
            }
            case "unregister":
                if (devices.remove(string(body, "registrationId")) == null) fail(exchange, "unknown registrationId");
                else ok(exchange, true);
                return;
            case "zpush/getToken": {
                String clientId = string(body, "clientId");
                if (clientId == null) clientId = UUID.randomUUID().toString();
                String token = UUID.randomUUID().toString();
                tokens.put(token, clientId);
                JsonObject resp = new JsonObject();
                resp.addProperty("status", true);
                resp.addProperty("ip", "127.0.0.1");
                resp.addProperty("port", brokerPort);
                resp.addProperty("clientId", clientId);
                resp.addProperty("userId", string(body, "partnerUserId"));
                resp.addProperty("token", token);
                BackEnd.reply(exchange, 200, resp.toString());
                return;
            }
            case "send":
                send(exchange, body);
                return;
            default:
                break;
        }
        Device device = devices.get(string(body, "registrationId"));
        if (device == null) {
            fail(exchange, "unknown registrationId");
            return;
        }
        synchronized (device) {
            switch (path) {
                case "badge":
                    device.badge = body.get("badge").getAsInt();
                    ok(exchange, true);
                    return;
                case "message": {
                    boolean read = body.has("isRead") && body.get("isRead").getAsBoolean();
                    Long lastId = body.has("lastId") && !body.get("lastId").isJsonNull() ? body.get("lastId").getAsLong() : null;
                    JsonArray list = new JsonArray();
                    for (int i = device.messages.size() - 1; i >= 0; i--) {
                        JsonObject m = device.messages.get(i);
                        if (m.get("isRead").getAsBoolean() == read && (lastId == null || m.get("id").getAsLong() < lastId)) list.add(m);
                    }
                    ok(exchange, list);
                    return;
                }
                case "message/read": {
                    List<Long> msgIds = new ArrayList<>();
                    for (JsonElement e : body.getAsJsonArray("msgIds")) msgIds.add(e.getAsLong());
                    for (JsonObject m : device.messages) {
                        if (msgIds.contains(m.get("id").getAsLong()) && !m.get("isRead").getAsBoolean()) {
                            m.addProperty("isRead", true);
                            device.badge = Math.max(0, device.badge - 1);
                        }
                    }
                    ok(exchange, true);
                    return;
                }
                default:
                    BackEnd.reply(exchange, 404, "{\"status\":false}");
            }
        }
    }

    /** Stores the message for the device, raises its badge and publishes it on the device's topic. */
    private static void send(HttpExchange exchange, JsonObject body) throws IOException {
        Device device = devices.get(string(body, "registrationId"));
        if (device == null) {
            fail(exchange, "unknown registrationId");
            return;
        }
        JsonObject message = new JsonObject();
        long id = ids.incrementAndGet();
        message.addProperty("id", id);
        message.addProperty("title", string(body, "title"));
        message.addProperty("content", string(body, "content"));
        message.addProperty("extras", string(body, "extras"));
        message.addProperty("isRead", false);
        message.addProperty("createTime", System.currentTimeMillis());
        synchronized (device) {
            device.messages.add(message);
            device.badge++;
        }
        JsonObject mqtt = new JsonObject();
        mqtt.addProperty("msgId", String.valueOf(id));
        mqtt.addProperty("notificationTitle", string(body, "title"));
        mqtt.addProperty("notificationContent", string(body, "content"));
        mqtt.addProperty("data", string(body, "extras"));
        mqtt.addProperty("brandTraceId", "trace" + id);
        mqtt.addProperty("messageType", body.has("type") ? body.get("type").getAsInt() : 1);
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName("push/" + device.registrationId)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(mqtt.toString(), StandardCharsets.UTF_8))
                .build(), "push-server");
        ok(exchange, String.valueOf(id));
    }

    private static String string(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static void ok(HttpExchange exchange, Object result) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.add("result", result instanceof JsonElement ? (JsonElement) result : BackEnd.GSON.toJsonTree(result));
        BackEnd.reply(exchange, 200, reply.toString());
    }

    private static void fail(HttpExchange exchange, String message) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.addProperty("message", message);
        BackEnd.reply(exchange, 200, reply.toString());
    }
}
