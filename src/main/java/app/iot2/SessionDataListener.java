package app.iot2;

import java.nio.charset.StandardCharsets;

import c.u.b.l_2;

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
        l_2 onCertificateSaved = this.manager.onMessageReceived;
        if (onCertificateSaved != null) {
            onCertificateSaved.h(new String(data, StandardCharsets.UTF_8));
        }

    }
}
