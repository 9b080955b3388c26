/*
 * Runnable that, when run, passes one fixed volume to each listener in the given PlayerListeners'
 * playerListeners, in iteration order.
 */
package player.core;

public class VolumeNotifier implements Runnable {
    public final PlayerListeners listeners;
    public final float volume;

    public VolumeNotifier(PlayerListeners l, float aVolume) {
        listeners = l;
        volume = aVolume;
    }

    @Override
    public void run() {
        for (PlayerEventListener2 listener: listeners.playerListeners) {
            listener.onVolumeChanged(volume);
        }
    }
}
