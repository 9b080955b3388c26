/*
 * Runnable that hands the stored counters to every listener in the player's bandwidthListeners
 * list through onDecoderReleased, in list order, each time it runs.
 */
package player.core;

import h.g.a.b.s0.d;

/**
 * Simple class to dispatch audio disabled events.
 */
public class AudioDisabledNotifier implements Runnable {

    public final PlayerListeners player;
    public final d counters;

    public AudioDisabledNotifier(PlayerListeners player, d counters) {
        this.player = player;
        this.counters = counters;
    }

    @Override
    public void run() {
        for (PlayerEventListener listener : player.bandwidthListeners) {
            listener.onDecoderReleased(counters);
        }
    }

}
