/*
 * Runnable that captures one player state and, when run, reports it through onStateChanged to each
 * listener in playerListeners in iteration order.
 */
package player.core;

public class PlaybackStateNotifier implements Runnable {
    public final PlayerController.PlayerState state;
    public final PlayerListeners player;

    public PlaybackStateNotifier(PlayerListeners playerListeners, PlayerController.PlayerState playerState) {
        player = playerListeners;
        state = playerState;
    }

    @Override
    public void run() {
        for (PlayerEventListener2 listener : player.playerListeners) {
            listener.onStateChanged(this.state);
        }
    }
}
