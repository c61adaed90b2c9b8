package unnamed;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * One MQTT session (Paho) with the push server's broker: it logs in with the user id and the token
 * the server issued, subscribes to the client's topic "push/<clientId>", hands each message's
 * text to the message listener and tells the reconnect listener when the connection drops. It is
 * connected once that topic is subscribed.
 */
public class MqttConnection {
    private volatile MqttAsyncClient client;
    private volatile boolean subscribed;
    private Runnable reconnectListener;
    private MqttListener messageListener;

    public void setReconnectListener(Runnable reconnectListener) {
        this.reconnectListener = reconnectListener;
    }

    public void setMessageListener(MqttListener messageListener) {
        this.messageListener = messageListener;
    }

    public void connect(Context context, String url, final String clientId, String userId, String token, final ConnectCallback callback) {
        disconnect();
        try {
            final MqttAsyncClient client = new MqttAsyncClient(url, clientId, new MemoryPersistence());
            this.client = client;
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    MqttLog.logDebug("MqttConnection, connectionLost " + cause);
                    if (reconnectListener != null) {
                        reconnectListener.run();
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    if (messageListener != null) {
                        messageListener.onMessage(new String(message.getPayload(), StandardCharsets.UTF_8));
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setUserName(userId == null ? "" : userId);
            options.setPassword(token == null ? new char[0] : token.toCharArray());
            options.setKeepAliveInterval(60);
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    try {
                        client.subscribe("push/" + clientId, 1, null, new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {
                                subscribed = true;
                                callback.onSuccess(true);
                            }

                            @Override
                            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                callback.onFailure(String.valueOf(exception));
                            }
                        });
                    } catch (Exception e) {
                        callback.onFailure(e.getMessage());
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    callback.onFailure(String.valueOf(exception));
                }
            });
        } catch (Exception e) {
            callback.onFailure(e.getMessage());
        }
    }

    public void disconnect() {
        MqttAsyncClient c = client;
        client = null;
        subscribed = false;
        if (c != null) {
            try {
                c.setCallback(null);
                if (c.isConnected()) {
                    c.disconnectForcibly(0, 1000);
                }
                c.close();
            } catch (Exception e) {
                MqttLog.logDebug("MqttConnection, disconnect " + e.getMessage());
            }
        }
    }

    public boolean isConnected() {
        MqttAsyncClient c = client;
        return c != null && subscribed && c.isConnected();
    }
}
