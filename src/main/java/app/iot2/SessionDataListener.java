package app.iot2;

import java.nio.charset.StandardCharsets;

import kotlin.jvm.functions.Function1;

/**
 * Forwards every message from its subscription, whatever the topic, to onMessageReceived as text. The
 * message is dropped when that is unset.
 */
public final class SessionDataListener implements h.a.c.a.e{
    public SessionDataListener(IotManager manager) {
        this.manager = manager;
    }
    public final IotManager manager;
    @Override
    public final void a(String topic, byte[] data) {
        Function1 onMessageReceived = this.manager.onMessageReceived;
        if (onMessageReceived != null) {
            onMessageReceived.invoke(new String(data, StandardCharsets.UTF_8));
        }

    }
}
