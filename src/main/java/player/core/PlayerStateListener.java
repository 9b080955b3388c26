/*
 * Callback pair that receives the PlayerController on attach and on detach.
 */
package player.core;

public interface PlayerStateListener {

    void onPlayerAttached(PlayerController playerController);

    void onPlayerDetached(PlayerController playerController);
}
