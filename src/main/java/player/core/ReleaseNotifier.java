package player.core;

public class ReleaseNotifier implements Runnable {
    public final PlayerListeners listeners;

    public ReleaseNotifier(PlayerListeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public void run() {
        // Calls onStopped on each entry of listeners.playerListeners; nothing happens when the list
        // is empty.
        for (PlayerEventListener2 listener : listeners.playerListeners) {
            listener.onStopped();
        }
    }
}
