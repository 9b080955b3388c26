/*
 * Forwards each cue update from the e callback to the CuesListeners of a PlayerController held
 * only weakly, so the adapter does not keep the controller alive. The entries of cues.a_4 are
 * copied into a new list and delivered on the listeners' handler thread.
 */
package player.core;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import h.g.a.b.w0.a;
import h.g.a.b.w0.a.b;
import h.g.a.b.w0.e;

public class CuesListenerAdapter implements e {
    public WeakReference<PlayerController> hostRef;

    public CuesListenerAdapter(PlayerController host) {
        this.hostRef = new WeakReference<>(host);
    }

    @Override
    public void a(final a cues) {
        PlayerController host = hostRef.get();
        // A collected controller or null cues drops the update without notice.
        if (host == null || cues == null) {
            return;
        }
        ArrayList<b> data = new ArrayList<>();
        int i = 0;
        while (true) {
            b[] entries = cues.a_4;
            if (i < entries.length) {
                data.add(entries[i]);
                i++;
            } else if (!data.isEmpty()) {
                PlayerListeners listeners = host.listeners;
                if (listeners.streamEventListeners.isEmpty()) {
                    return;
                }
                // Off the handler's thread the update is posted as a ListenerNotifier; on it,
                // listeners are called directly, so they always run on that looper.
                if (listeners.handler.getLooper().getThread() != Thread.currentThread()) {
                    listeners.handler.post(new ListenerNotifier(listeners, data));
                    return;
                }
                for (CuesListener listener : listeners.streamEventListeners) {
                    listener.onCuesChanged(data);
                }
                return;
            } else {
                return;
            }
        }
    }
}
