package h.a.c.a;

import com.amazonaws.AmazonClientException;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for AWS IoT's AWSIotMqttManager (not served): an MQTT client over Eclipse Paho.
 * {@link #b} connects to the endpoint it was made with: a bare host (AWS IoT style) or host:port
 * is reached over TLS (port 8883) with the client certificate and key of the key store; an
 * endpoint with a scheme is used as it is ("tcp://127.0.0.1:1883" for a plain local broker,
 * "ssl://..." for TLS with the key store). Status changes go to the status callback, lost
 * connections are retried when {@link #w} is set, and messages on subscribed topics go to their
 * new-message callbacks. Callbacks run on the client's own threads.
 */
public class c {

    /** Keep-alive interval in seconds. */
    public int v = 300;

    /** Whether a lost (or failed) connection is retried. */
    public boolean w = true;

    /** Reconnect attempts before giving up; a negative value never gives up. */
    public int A = 10;

    /** First reconnect delay in seconds; each further attempt doubles it, up to {@link #y}. */
    public int x = 4;

    /** Longest reconnect delay in seconds. */
    public int y = 64;

    /** Most messages in flight at once. */
    public int C = 10;

    /** Whether the broker is asked for a clean session. */
    public boolean E = true;

    private final String clientId;

    private final String endpoint;

    /** Subscribed topic filters with their QoS and callbacks, taken again after a reconnect. */
    private final Map<String, Subscription> subscriptions = new LinkedHashMap<>();

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "iot-mqtt");
        thread.setDaemon(true);
        return thread;
    });

    private MqttAsyncClient client;

    private KeyStore keyStore;

    private b statusCallback;

    private int reconnectAttempts;

    private boolean userDisconnect;

    public c(String clientId, String endpoint) {
        this.clientId = clientId;
        this.endpoint = endpoint;
    }

    /** Connects with the client certificate of keyStore, telling statusCallback how it goes. */
    public synchronized void b(KeyStore keyStore, b statusCallback) {
        this.keyStore = keyStore;
        this.statusCallback = statusCallback;
        this.userDisconnect = false;
        this.reconnectAttempts = 0;
        closeClient();
        worker.execute(() -> connect(b.a.Connecting));
    }

    /** Subscribes to a topic filter; each message on it goes to callback. */
    public synchronized void h(String topic, int qos, e callback) {
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("The topic is null or empty.");
        }
        if (client == null || !client.isConnected()) {
            throw new AmazonClientException("Client is disconnected or not yet connected.");
        }
        subscriptions.put(topic, new Subscription(qos, callback));
        try {
            client.subscribe(topic, qos);
        } catch (MqttException | IllegalArgumentException ex) {
            subscriptions.remove(topic);
            throw new AmazonClientException("Error subscribing to " + topic + ".", ex);
        }
    }

    /** Unsubscribes from a topic filter. */
    public synchronized void i(String topic) {
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("The topic is null or empty.");
        }
        if (client == null || !client.isConnected()) {
            throw new AmazonClientException("Client is disconnected or not yet connected.");
        }
        subscriptions.remove(topic);
        try {
            client.unsubscribe(topic);
        } catch (MqttException ex) {
            throw new AmazonClientException("Error unsubscribing from " + topic + ".", ex);
        }
    }

    /** Disconnects and stops reconnecting; no status is reported for it. */
    public synchronized boolean disconnect() {
        userDisconnect = true;
        subscriptions.clear();
        return closeClient();
    }

    private boolean closeClient() {
        MqttAsyncClient old = client;
        client = null;
        if (old == null) {
            return false;
        }
        close(old);
        return true;
    }

    private static void close(MqttAsyncClient old) {
        try {
            if (old.isConnected()) {
                old.disconnect().waitForCompletion(TimeUnit.SECONDS.toMillis(5));
            }
            old.close();
        } catch (MqttException ex) {
            // Closing a client that is already gone: nothing left to do.
        }
    }

    /** One connection attempt on the worker thread, reported first as status unless null. */
    private void connect(b.a status) {
        MqttAsyncClient attempt;
        synchronized (this) {
            if (userDisconnect) {
                return;
            }
            if (status != null) {
                report(status, null);
            }
            closeClient();
            try {
                attempt = openClient();
                client = attempt;
            } catch (Exception ex) {
                connectionFailed(ex);
                return;
            }
        }
        try {
            attempt.connect(options()).waitForCompletion();
        } catch (Exception ex) {
            synchronized (this) {
                if (client == attempt) {
                    connectionFailed(ex);
                }
            }
            return;
        }
        synchronized (this) {
            if (client != attempt) {
                // Disconnected or replaced while it connected: the attempt is closed as well.
                close(attempt);
                return;
            }
            reconnectAttempts = 0;
            for (Map.Entry<String, Subscription> subscription : subscriptions.entrySet()) {
                try {
                    attempt.subscribe(subscription.getKey(), subscription.getValue().qos);
                } catch (MqttException ex) {
                    report(b.a.ConnectionLost, ex);
                }
            }
            report(b.a.Connected, null);
        }
    }

    private MqttAsyncClient openClient() throws MqttException {
        if (endpoint == null || endpoint.isEmpty()) {
            throw new IllegalArgumentException("The endpoint is null or empty.");
        }
        String uri = endpoint.contains("://") ? endpoint
                : "ssl://" + endpoint + (endpoint.contains(":") ? "" : ":8883");
        MqttAsyncClient created = new MqttAsyncClient(uri, clientId, new MemoryPersistence());
        created.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                synchronized (c.this) {
                    if (client == created) {
                        connectionFailed(cause);
                    }
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                deliver(topic, message.getPayload());
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        return created;
    }

    private MqttConnectOptions options() throws Exception {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setKeepAliveInterval(v);
        options.setCleanSession(E);
        options.setMaxInflight(C);
        options.setAutomaticReconnect(false);
        if (endpoint.startsWith("ssl://") || !endpoint.contains("://")) {
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, a.MEMORY_KEY_PASSWORD);
            TrustManagerFactory trustManagers =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init((KeyStore) null);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            options.setSocketFactory(context.getSocketFactory());
        }
        return options;
    }

    /** The connection failed or was lost: retry when asked to, else report it lost. */
    private void connectionFailed(Throwable cause) {
        if (userDisconnect) {
            return;
        }
        if (w && (A < 0 || reconnectAttempts < A)) {
            long delay = Math.min((long) x << Math.min(reconnectAttempts, 20), y);
            reconnectAttempts++;
            report(b.a.Reconnecting, cause);
            worker.schedule(() -> connect(null), Math.max(delay, 0), TimeUnit.SECONDS);
        } else {
            closeClient();
            report(b.a.ConnectionLost, cause);
        }
    }

    private void deliver(String topic, byte[] payload) {
        Map<String, Subscription> current;
        synchronized (this) {
            current = new LinkedHashMap<>(subscriptions);
        }
        for (Map.Entry<String, Subscription> subscription : current.entrySet()) {
            if (MqttTopic.isMatched(subscription.getKey(), topic) && subscription.getValue().callback != null) {
                subscription.getValue().callback.a(topic, payload);
            }
        }
    }

    private void report(b.a status, Throwable throwable) {
        if (statusCallback != null) {
            statusCallback.a(status, throwable);
        }
    }

    private static final class Subscription {
        final int qos;
        final e callback;

        Subscription(int qos, e callback) {
            this.qos = qos;
            this.callback = callback;
        }
    }
}
