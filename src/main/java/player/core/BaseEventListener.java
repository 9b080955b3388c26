/*
 * Gives PlayerStateListener subclasses an empty onPlayerAttached to inherit.
 */
package player.core;

public abstract class BaseEventListener implements PlayerStateListener {
    @Override
    public void onPlayerAttached(PlayerController pSource) {
    }
}
