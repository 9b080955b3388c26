/*
 * Runnable that calls onPrepared on each listener in the owner's playerListeners every time it
 * runs.
 */
package player.core;

public class StatusNotifier implements Runnable {

    public final PlayerListeners owner;

    public StatusNotifier(PlayerListeners owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        for (PlayerEventListener2 e : owner.playerListeners) {
            e.onPrepared();
        }
    }
}
