package app.iot2;

import c.u.b.l_2;

/**
 * Forwards every message from its subscription, whatever the topic, to onPrivateKeySaved. The
 * message is dropped when that is unset.
 */
public final class TopicDataListener implements h.a.c.a.e {
    public TopicDataListener(IotManager manager) {this.manager = manager;}
    public final IotManager manager;
    @Override
    public final void a(String topic, byte[] data) {
        l_2 onPrivateKeySaved = this.manager.onPrivateKeySaved;
        if (onPrivateKeySaved != null) {
            onPrivateKeySaved.h(data);
        }

    }
}
