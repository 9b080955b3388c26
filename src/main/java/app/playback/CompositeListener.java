/*
 * Fans out PlaybackListener callbacks to a list of listeners, calling each one in list order. Only
 * onBegin, onPosition, onEnd, onStateChanged and stop are passed on. The component hooks onAttach,
 * onRestore and onConfigure do nothing, and id returns null. If the list is null or empty, every
 * forwarding call returns at once. An exception thrown by one listener stops the loop, so the
 * listeners after it are not called.
 */
package app.playback;

import android.os.Bundle;

import app.sdk.player.core.PlayerConfig;
import player.core.PlayerController;

import java.util.List;

public class CompositeListener implements PlaybackListener
{
    /**
     * Holds the list passed to the constructor without copying it, so anything the caller later
     * adds or removes changes who receives calls.
     */
    public final List<PlaybackListener> listeners;

    public CompositeListener(List<PlaybackListener> listeners)
    {
        this.listeners = listeners;
    }

    @Override
    public void onBegin()
    {
        if (this.listeners == null || this.listeners.size() == 0) return;
        for (PlaybackListener listener : this.listeners)
        {
            listener.onBegin();
        }
    }

    @Override
    public void onPosition(long position) {
        if (this.listeners == null || this.listeners.size() == 0) return;
        for (PlaybackListener listener : this.listeners)
        {
            listener.onPosition(position);
        }
    }

    @Override
    public void onEnd()
    {
        if (this.listeners == null || this.listeners.size() == 0) return;
        for (PlaybackListener listener : this.listeners)
        {
            listener.onEnd();
        }
    }

    @Override
    public void onStateChanged(PlayerController ctrl, SavedState savedState)
    {
        if (this.listeners == null || this.listeners.size() == 0) return;
        for (PlaybackListener listener : this.listeners)
        {
            listener.onStateChanged(ctrl, savedState);
        }
    }

    @Override
    public void stop()
    {
        if (this.listeners == null || this.listeners.size() == 0) return;
        for (PlaybackListener listener : this.listeners)
        {
            listener.stop();
        }
    }

    /**
     * The three lifecycle hooks below are not forwarded to the listeners.
     */
    @Override
    public void onAttach(PlayerController ctrl)
    {

    }

    @Override
    public void onRestore(PlayerController ctrl, Bundle savedInstanceState)
    {

    }

    @Override
    public void onConfigure(PlayerController controller, PlayerConfig config)
    {

    }

    @Override
    public Class id()
    {
        return null;
    }
}
