/*
 * Runs one shared MQTT session: connect or tryConnect queue reconnectTask on a dedicated work
 * thread, which requests a token from the push API, builds a ws or wss URL from the response and
 * opens the connection. Failures and connection-level reconnect requests go through reconnect,
 * which re-queues the task after the configured interval until the configured maximum retry count
 * is reached. The volatile flags are shared by lambdas posted through ThreadUtils and by the task,
 * and initialize must run first or connect and tryConnect return early.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brivitro.framework.push.base.bean.mqtt.MqttTokenResp;
import com.brivitro.framework.push.base.bean.mqtt.RequestToken;

public class MqttManager {

    @SuppressLint("StaticFieldLeak")
    private static final MqttManager instance = new MqttManager();

    public static MqttManager getInstance() {
        return instance;
    }

    /**
     * reconnectTask is posted here, either at once or delayed, and is removed from it on success,
     * on failure and on disconnect.
     */
    private final WorkThread workThread = WorkThread.create("lego_push_work_thread");

    private final MqttConnection connection = new MqttConnection();

    private final TopicStore topicStore = new TopicStore();

    private Context context;
    private MqttListener listener;
    private boolean secure;

    /**
     * connecting blocks overlapping attempts, needRetry is set by connect and cleared only by
     * disconnect, and retryCount counts delayed retries since the last reset.
     */
    private volatile Boolean connecting = false;
    private volatile Boolean needRetry = true;
    private volatile Boolean connected = false;
    private volatile int retryCount = 0;

    {
        // Reconnect requests raised by the connection go through the same retry limit and delay as
        // failed attempts.
        connection.setReconnectListener(this::reconnect);
        connection.setMessageListener(message -> {
            if (listener != null) {
                listener.onMessage(message);
            }
        });
    }

    public boolean isSubscribed(String topic) {
        return topicStore.contains(topic);
    }

    public void setListener(MqttListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike connect, this leaves needRetry untouched, so after disconnect it does nothing until
     * connect is called.
     */
    public void tryConnect() {
        ThreadUtils.post(() -> {
            if (!isInitialized()) {
                MqttLog.logDebug("MqttManager, tryConnect called but not initialized");
                return;
            }

            if (!needRetry) {
                MqttLog.logDebug("MqttManager, tryConnect called but not need retry");
                return;
            }

            if (connecting) {
                MqttLog.logDebug("MqttManager, tryConnect called but isConnecting");
                return;
            }

            if (isConnected()) {
                MqttLog.logDebug("MqttManager, tryConnect called but isConnected");
                return;
            }

            MqttLog.logDebug("MqttManager, tryConnect called");
            retryCount = 0;
            workThread.post(reconnectTask);
        });
    }

    /**
     * Queues an attempt even while one is in flight, because reconnectTask itself drops a run
     * while connecting is true.
     */
    public void connect() {
        ThreadUtils.post(() -> {
            if (!isInitialized()) {
                MqttLog.logDebug("MqttManager, connect called but not initialized");
                return;
            }

            MqttLog.logDebug("MqttManager, connect called");
            needRetry = true;
            retryCount = 0;
            workThread.post(reconnectTask);
        });
    }

    /**
     * Clearing needRetry makes pending reconnectTask and reconnect calls return early, and
     * clearing connecting lets an attempt blocked on the token request see the disconnect.
     */
    public void disconnect() {
        ThreadUtils.post(() -> {
            MqttLog.logDebug("MqttManager, disconnect called");
            needRetry = false;
            connecting = false;
            connected = false;
            workThread.removeCallbacks(reconnectTask);
            connection.disconnect();
        });
    }

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // connected becomes true on every run, before any check, so hasConnected reports that
            // an attempt was started, not that one succeeded.
            if (!connected) {
                connected = true;
            }

            if (!needRetry) {
                MqttLog.logDebug("MqttManager, run connect but not need retry");
                return;
            }

            if (connecting) {
                MqttLog.logDebug("MqttManager, run connect but isConnecting");
                return;
            }

            if (!NetworkUtils.isNetworkAvailable()) {
                MqttLog.logDebug("MqttManager, run connect but no network");
                return;
            }

            MqttLog.logDebug("MqttManager, run connect");

            // Set before the blocking token request so that tryConnect, reconnect and further runs
            // are rejected until a callback or the catch block clears it.
            connecting = true;

            try {
                final RequestToken request = RequestToken.create();
                final MqttTokenResp response = AppHolder.getInstance().getPushApi().getToken(request);

                // disconnect cleared connecting while the token request was blocking, so drop this attempt.
                if (!connecting) {
                    MqttLog.logDebug("MqttManager, run connect but disconnected during token request");
                    return;
                }

                connection.connect(context, buildUrl(response),
                        response.getClientId(), response.getUserId(), response.getToken(),
                        new ConnectCallback() {
                            @Override
                            public void onSuccess(boolean success) {
                                MqttLog.logDebug("MqttManager, connect success");
                                workThread.removeCallbacks(reconnectTask);
                                connecting = false;
                                retryCount = 0;
                            }

                            @Override
                            public void onFailure(String message) {
                                MqttLog.logDebug("MqttManager, connect failure message=" + message);

                                // repeat callback
                                if (!connecting) {
                                    MqttLog.logDebug("MqttManager, connect failure but repeat callback");
                                    return;
                                }

                                workThread.removeCallbacks(reconnectTask);
                                connecting = false;
                                reconnect();
                            }
                        });
            } catch (Throwable e) {
                // Any failure in the token request or the connect setup, including a null response
                // reaching buildUrl, resets connecting and schedules a retry.
                e.printStackTrace();
                connecting = false;
                MqttLog.logDebug("MqttManager, connect failure message=" + e.getMessage());
                reconnect();
            }
        }
    };

    private String buildUrl(MqttTokenResp response) {
        String prefix = secure ? "wss://" : "ws://";
        return prefix
                + response.getIp() + ":" + response.getPort()
                + "/mqtt?appKey=" + AppHolder.appKey
                + "&isPush=true";
    }

    /**
     * Stores the application context rather than the given one, and a non-null context is exactly
     * what isInitialized checks.
     */
    public synchronized void initialize(Context context, boolean secure) {
        this.context = context.getApplicationContext();
        this.secure = secure;
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    public boolean hasConnected() {
        return connected;
    }

    public boolean isInitialized() {
        return this.context != null;
    }

    private void reconnect() {
        ThreadUtils.post(() -> {
            if (!needRetry) {
                MqttLog.logDebug("MqttManager, reConnect called but not need retry");
                return;
            }

            if (connecting) {
                MqttLog.logDebug("MqttManager, reConnect called but isConnecting");
                return;
            }

            // Example: with a maximum of 3, the fourth call finds retryCount 3, resets it to 0 and
            // schedules nothing, so retrying stops until another call starts a new cycle.
            final int retryMaxCount = AppHolder.getInstance().getMaxRetryCount();

            if (retryCount >= retryMaxCount) {
                MqttLog.logDebug("MqttManager, reConnect called but retryCount>" + retryMaxCount);
                retryCount = 0;
                return;
            }

            retryCount++;

            int seconds = AppHolder.getInstance().getReconnectInterval();
            MqttLog.logDebug("MqttManager, reConnect called reconnectInterval="
                    + seconds + " seconds retryCount=" + retryCount);
            // The interval is configured in seconds and multiplied here, so 5 seconds becomes a
            // delay of 5000.
            workThread.postDelayed(reconnectTask, seconds * 1000);
        });
    }

    /**
     * Only records the topic in topicStore, which is the same store isSubscribed reads.
     */
    public void subscribe(String topic) {
        topicStore.add(topic);
    }
}
