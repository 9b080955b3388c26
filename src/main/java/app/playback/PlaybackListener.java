/*
 * Playback lifecycle callbacks on top of ComponentListener; CompositeListener passes each of them
 * on to many implementations.
 */
package app.playback;

import player.core.PlayerComponent;
import player.core.PlayerController;

public interface PlaybackListener extends PlayerComponent.ComponentListener
{
    void onBegin();

    void onPosition(long position);

    void onEnd();

    void onStateChanged(PlayerController ctrl, SavedState savedState);

    void stop();
}
