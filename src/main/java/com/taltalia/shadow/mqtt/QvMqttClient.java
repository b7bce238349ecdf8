package com.taltalia.shadow.mqtt;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvlib.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The MQTT connection of the push channel, on the Paho asynchronous client. Configure it, call
 * {@link #init()}, register topics with {@link #subscribe}, then {@link #connect()}. Every
 * successful connect subscribes to all registered topics again (the session is clean) and only
 * then reports {@link ConnectStatusListener#onConnectSuccess()}. It never reconnects by itself.
 * The listeners hear only the current Paho client: events of one that was released are dropped.
 */
public class QvMqttClient {

    public interface ConnectStatusListener {
        void onConnectSuccess();

        void onConnectFail(Throwable e);

        void onConnectionLost(Throwable e);
    }

    public interface MessageListener {
        void onMessage(String topic, MqttMessage message);

        void onDeliveryComplete();
    }

    private static final long DISCONNECT_TIMEOUT_MS = 1000;

    private final Map<String, Integer> topics = new LinkedHashMap<>();
    private volatile MqttAsyncClient client;
    private String clientId;
    private String serviceUrl;
    private SSLSocketFactory sslSocketFactory;
    private volatile String password;
    private volatile ConnectStatusListener connectStatusListener;
    private volatile MessageListener messageListener;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /** The factory for an {@code ssl://} URL; null for {@code tcp://}. */
    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    /** {@code tcp://host:port} or {@code ssl://host:port}. */
    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setConnectStatusListener(ConnectStatusListener listener) {
        this.connectStatusListener = listener;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public String getPassword() {
        return password;
    }

    /** The password of the next {@link #connect()}; the user name is the account id. */
    public void setPassword(String password) {
        this.password = password;
    }

    /** Creates the Paho client for the URL and client id set; call {@link #release()} first if one exists. */
    public void init() throws MqttException {
        MqttAsyncClient c = new MqttAsyncClient(serviceUrl, clientId, new MemoryPersistence());
        c.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                ConnectStatusListener l = connectStatusListener;
                if (c == client && l != null) l.onConnectionLost(cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                MessageListener l = messageListener;
                if (c == client && l != null) l.onMessage(topic, message);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                MessageListener l = messageListener;
                if (c == client && l != null) l.onDeliveryComplete();
            }
        });
        client = c;
    }

    /** Registers a topic filter, subscribed on every connect. */
    public void subscribe(String topic, int qos) {
        synchronized (topics) {
            topics.put(topic, qos);
        }
    }

    /** Starts connecting; the outcome goes to the {@link ConnectStatusListener}. */
    public void connect() {
        MqttAsyncClient c = client;
        if (c == null) {
            connectFailed(null, new IllegalStateException("MQTT client not initialised"));
            return;
        }
        MqttConnectOptions options = new MqttConnectOptions();
        // Paho sends a password only together with a user name.
        options.setUserName(SDKVariates.ACCOUNT_ID);
        String pwd = password;
        if (pwd != null) options.setPassword(pwd.toCharArray());
        if (sslSocketFactory != null) options.setSocketFactory(sslSocketFactory);
        try {
            c.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    subscribeAll(c);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    connectFailed(c, e);
                }
            });
        } catch (MqttException e) {
            connectFailed(c, e);
        }
    }

    private void subscribeAll(MqttAsyncClient c) {
        if (c != client) {
            // Released while connecting: end this connection too.
            close(c);
            return;
        }
        String[] filters;
        int[] qos;
        synchronized (topics) {
            filters = topics.keySet().toArray(new String[0]);
            qos = new int[filters.length];
            for (int i = 0; i < filters.length; i++) qos[i] = topics.get(filters[i]);
        }
        if (filters.length == 0) {
            connectSucceeded(c);
            return;
        }
        try {
            c.subscribe(filters, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    connectSucceeded(c);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    connectFailed(c, e);
                }
            });
        } catch (MqttException e) {
            connectFailed(c, e);
        }
    }

    private void connectSucceeded(MqttAsyncClient c) {
        ConnectStatusListener l = connectStatusListener;
        if (c == client && l != null) l.onConnectSuccess();
    }

    private void connectFailed(MqttAsyncClient c, Throwable e) {
        ConnectStatusListener l = connectStatusListener;
        if (c == client && l != null) l.onConnectFail(e);
    }

    /** Ends the connection if there is one; does nothing otherwise. */
    public void disconnect() {
        MqttAsyncClient c = client;
        if (c == null || !c.isConnected()) return;
        try {
            c.disconnect(0).waitForCompletion(DISCONNECT_TIMEOUT_MS);
        } catch (MqttException e) {
            LogUtil.printStackTrace(e);
        }
    }

    public boolean connectIsOk() {
        MqttAsyncClient c = client;
        return c != null && c.isConnected();
    }

    /** Disconnects and drops the Paho client and the registered topics; safe before {@link #init()}. */
    public void release() {
        MqttAsyncClient c = client;
        client = null;
        synchronized (topics) {
            topics.clear();
        }
        if (c != null) close(c);
    }

    private static void close(MqttAsyncClient c) {
        try {
            // Closing while the disconnect is under way closes the client once it is done.
            if (c.isConnected()) c.disconnect(0);
            c.close();
        } catch (MqttException e) {
            // A connect still in progress cannot be closed now; subscribeAll ends it when it completes.
            LogUtil.printStackTrace(e);
        }
    }
}
