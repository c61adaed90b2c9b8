/*
 * Stand-in for the call SDK's call server ("jserver" over ZeroC Ice), which can't be had here: an
 * Ice object on loopback that answers the SDK's JSON commands (login, handshake, statusreport,
 * logout, callout, release, checkStatus, synclocalcall) from its sessions and calls, and plays the
 * far end of each call through the connection the SDK serves its "Client" object on: the peer's
 * phone rings (alert) and answers (accept), and may hang up (release). A callout is admitted only
 * with a token the call back end (VoipBackEnd) granted for that number; a number that is no phone
 * number is not found, and one already in a call is busy. Its address ("127.0.0.1:port") is the
 * setting starknight.voip.server.
 */
package backend;

import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.Current;
import com.zeroc.Ice.InputStream;
import com.zeroc.Ice.ObjectAdapter;
import com.zeroc.Ice.ObjectPrx;
import com.zeroc.Ice.OperationMode;
import com.zeroc.Ice.OutputStream;
import com.zeroc.Ice.Util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class VoipCallServer implements com.zeroc.Ice.BlobjectAsync {
    public static final String SETTING = "starknight.voip.server";
    /** How long the peer's phone takes to ring, and to be answered, in ms. */
    static final int ALERT_DELAY = 100;
    static final int ACCEPT_DELAY = 300;

    private static Communicator communicator;
    private static final ScheduledExecutorService PEER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "voip-peer");
        t.setDaemon(true);
        return t;
    });
    static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    static final Map<String, CallState> CALLS = new ConcurrentHashMap<>();

    static final class Session {
        final String id = UUID.randomUUID().toString();
        final String user;
        final ObjectPrx client;

        Session(String user, ObjectPrx client) {
            this.user = user;
            this.client = client;
        }
    }

    static final class CallState {
        final String callId;
        final String called;
        final Session session;
        volatile String state = "calling";

        CallState(String callId, String called, Session session) {
            this.callId = callId;
            this.called = called;
            this.session = session;
        }
    }

    private VoipCallServer() {
    }

    static synchronized void start() {
        if (communicator != null) return;
        com.zeroc.Ice.InitializationData init = new com.zeroc.Ice.InitializationData();
        init.properties = Util.createProperties();
        init.properties.setProperty("Ice.Default.EncodingVersion", "1.0");
        init.properties.setProperty("Ice.ACM.Server.Timeout", "0");
        communicator = Util.initialize(init);
        ObjectAdapter adapter = communicator.createObjectAdapterWithEndpoints("VoipCallServer", "tcp -h 127.0.0.1 -p 0");
        adapter.add(new VoipCallServer(), Util.stringToIdentity("jserver"));
        adapter.activate();
        int port = ((com.zeroc.Ice.TCPEndpointInfo) adapter.getEndpoints()[0].getInfo()).port;
        System.setProperty(SETTING, "127.0.0.1:" + port);
    }

    @Override
    public CompletionStage<com.zeroc.Ice.Object.Ice_invokeResult> ice_invokeAsync(byte[] in, Current current) {
        InputStream is = new InputStream(communicator, in);
        is.startEncapsulation();
        String para = is.readString();
        is.endEncapsulation();
        JsonObject answer;
        try {
            answer = answer(JsonParser.parseString(para).getAsJsonObject(), current);
        } catch (Exception e) {
            answer = obj("result", -1, "reason", "Fail");
        }
        return CompletableFuture.completedFuture(new com.zeroc.Ice.Object.Ice_invokeResult(true, encode(answer.toString(), current)));
    }

    private static byte[] encode(String s, Current current) {
        OutputStream out = new OutputStream(communicator, current.encoding);
        out.startEncapsulation(current.encoding, com.zeroc.Ice.FormatType.DefaultFormat);
        out.writeString(s);
        out.endEncapsulation();
        return out.finished();
    }

    private JsonObject answer(JsonObject cmd, Current current) {
        String name = str(cmd, "cmd");
        JsonObject ok = obj("result", 0);
        if ("login".equals(name)) {
            ObjectPrx client = current.con.createProxy(Util.stringToIdentity("Client"));
            Session session = new Session(str(cmd, "sdk_userid"), client);
            SESSIONS.put(session.id, session);
            ok.addProperty("sessionID", session.id);
            return ok;
        }
        Session session = SESSIONS.get(str(cmd, "sessionID"));
        if (session == null) {
            return obj("result", -1, "reason", "AuthFail", "errDesc", "no session");
        }
        ok.addProperty("sessionID", session.id);
        switch (name) {
            case "logout":
                SESSIONS.remove(session.id);
                return ok;
            case "callout":
                return callout(cmd, session);
            case "release":
                CALLS.remove(str(cmd, "callID"));
                return ok;
            default:
                return ok;
        }
    }

    private JsonObject callout(JsonObject cmd, Session session) {
        String callId = str(cmd, "callID");
        String called = str(cmd, "called_num");
        VoipBackEnd.Grant grant = VoipBackEnd.GRANTS.get(str(cmd, "token"));
        if (grant == null || !grant.called.equals(str(cmd, "original_called_num"))) {
            return refuse("AuthFail");
        }
        if (!called.matches("1[3-9][0-9]{9}|0[1-9][0-9]{8,10}")) {
            return refuse("NotFound");
        }
        for (CallState c : CALLS.values()) {
            if (c.called.equals(called)) return refuse("Busy");
        }
        VoipBackEnd.GRANTS.remove(grant.token);
        CallState call = new CallState(callId, called, session);
        CALLS.put(callId, call);
        PEER.schedule(() -> peer(call, "calling", "ringing", "alert"), ALERT_DELAY, TimeUnit.MILLISECONDS);
        PEER.schedule(() -> peer(call, "ringing", "talking", "accept"), ACCEPT_DELAY, TimeUnit.MILLISECONDS);
        return obj("result", 0, "sessionID", session.id, "callID", callId, "sdp", peerSdp(called));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof Number) o.addProperty((String) keyValues[i], (Number) v);
            else o.addProperty((String) keyValues[i], String.valueOf(v));
        }
        return o;
    }

    private static JsonObject refuse(String reason) {
        return obj("result", -1, "reason", reason);
    }

    private static String peerSdp(String number) {
        return "v=0\r\no=" + number + " 1 1 IN IP4 127.0.0.1\r\ns=-\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\nm=audio 30000 RTP/AVP 0\r\n";
    }

    /** The peer moves its call from one state to the next and tells the SDK, if the call is still there. */
    private static void peer(CallState call, String from, String to, String cmd) {
        if (CALLS.get(call.callId) != call || !from.equals(call.state)) return;
        call.state = to;
        push(call, obj("module", "call", "cmd", cmd, "callID", call.callId, "sdp", peerSdp(call.called)));
    }

    /** The far end of the call to number hangs up; false when there is no such call. */
    static boolean peerHangUp(String number) {
        for (CallState call : CALLS.values()) {
            if (call.called.equals(number) && CALLS.remove(call.callId) != null) {
                push(call, obj("module", "call", "cmd", "release", "callID", call.callId, "reason", "Normal"));
                return true;
            }
        }
        return false;
    }

    private static void push(CallState call, JsonObject cmd) {
        ObjectPrx client = call.session.client;
        OutputStream out = new OutputStream(communicator, client.ice_getEncodingVersion());
        out.startEncapsulation();
        out.writeString(cmd.toString());
        out.endEncapsulation();
        client.ice_invokeAsync("sendCmd", OperationMode.Normal, out.finished());
    }
}
