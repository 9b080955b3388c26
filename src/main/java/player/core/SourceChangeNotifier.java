/*
 * Runnable that captures a DisplayInfo and a reset flag and, when run, passes both to
 * onPlayingChanged of every listener in player.playerListeners.
 */
package player.core;

/**
 * Notifies listeners of source changes.
 */
public class SourceChangeNotifier implements Runnable {

    public final PlayerListeners player;
    public final DisplayInfo info;
    public final boolean resetPosition;

    public SourceChangeNotifier(PlayerListeners player, DisplayInfo info, boolean resetPosition) {
        this.player = player;
        this.info = info;
        this.resetPosition = resetPosition;
    }

    @Override
    public void run() {
        // The listener set is read when the task runs, not when it is built.
        for (PlayerEventListener2 listener : player.playerListeners) {
            listener.onPlayingChanged(info, resetPosition);
        }
    }
}
