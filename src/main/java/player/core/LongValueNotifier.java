/*
 * Runnable that, when run, passes one fixed buffered-position value to each listener in the given
 * PlayerListeners' playerListeners, in iteration order.
 */
package player.core;

public class LongValueNotifier implements Runnable {

    public final PlayerListeners listeners;
    public final long value;

    public LongValueNotifier(PlayerListeners notifier, final long aValue) {
        listeners = notifier;
        value = aValue;
    }

    @Override
    public void run() {
        for (final PlayerEventListener2 listener: listeners.playerListeners) {
            listener.onBufferedPosition(value);
        }
    }
}
