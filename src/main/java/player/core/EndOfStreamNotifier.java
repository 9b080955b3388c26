package player.core;

public class EndOfStreamNotifier implements Runnable {
    public final PlayerListeners listeners;

    public EndOfStreamNotifier(PlayerListeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public void run() {
        // Calls onCompleted on each entry of listeners.playerListeners, in list order.
        for (PlayerEventListener2 listener : listeners.playerListeners) {
            listener.onCompleted();
        }
    }
}
