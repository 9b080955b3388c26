/*
 * Runnable that passes one fixed cue list to each listener in the events object's
 * streamEventListeners, in iteration order; the list is stored without copying.
 */
package player.core;

import java.util.List;

public class ListenerNotifier implements Runnable {

    public final PlayerListeners events;
    public final List cues;

    public ListenerNotifier(PlayerListeners events, List cues) {
        this.events = events;
        this.cues = cues;
    }

    @Override
    public void run() {
        for (CuesListener e : events.streamEventListeners) {
            e.onCuesChanged(cues);
        }
    }
}
