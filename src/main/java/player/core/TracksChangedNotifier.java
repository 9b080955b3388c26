package player.core;

public class TracksChangedNotifier implements Runnable {
    public final PlayerListeners listeners;

    public TracksChangedNotifier(PlayerListeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public void run() {
        // Calls onTracksChanged on each entry of listeners.playerListeners, in list order.
        for (PlayerEventListener2 listener : listeners.playerListeners) {
            listener.onTracksChanged();
        }
    }
}
