/*
 * Shows or hides a progress bar in step with events from one attached player, which is held
 * through a weak reference so the bar does not stop the player from being garbage collected. The
 * listener registered on attach turns state changes, playing changes and certain warnings into
 * calls to applyVisibility, where the userVisible flag can force the bar hidden. attachPlayer must
 * get a non-null player, and it first removes the listener from any player attached before.
 */
package com.branovex.sdk.playerui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.branovex.android.player.exceptions.BranovexPlayerException;

import player.core.DisplayInfo;
import player.core.PlayerController;
import player.core.PlayerController.PlayerState;
import player.core.PlayerEventAdapter;
import player.core.PlayerEventListener2;

import java.lang.ref.WeakReference;

public class PlayerControllerProgressBar
        extends ProgressBar
{

    public static final int      DEFAULT_STATE  = 0;
    /**
     * Cleared on detach, and its referent may also be collected, so each read of get() has to be
     * null-checked.
     */
    public WeakReference<PlayerController> playerReference;
    public PlayerEventListener2 playerListener = new PlayerEventAdapter()
    {
        @Override
        public void onStateChanged (PlayerState playerState)
        {
            updateForState (playerState);
        }


        @Override
        public void onPlayingChanged (DisplayInfo displayInfo,
                                      boolean isPlaying)
        {
            // Hides the bar while playback runs and shows it when playback stops; this can
            // override the state-based choice until the next event arrives.
            applyVisibility (!isPlaying);
        }


        @Override
        public void onWarning (BranovexPlayerException branovexException)
        {
            // Only a severity of exactly 2 hides the bar; warnings of any other severity leave the
            // visibility unchanged.
            if (branovexException.getSeverity () == 2)
            {
                applyVisibility (false);
            }
        }
    };
    /**
     * Set by setVisible; while false, applyVisibility hides the bar whatever the player reports.
     */
    public boolean                userVisible    = true;


    public PlayerControllerProgressBar (Context context,
                                        AttributeSet attrs)
    {
        super (context, attrs);
    }


    /**
     * Attaches a player. If a player is already attached it is detached
     * before. Only a single player can be attached at the same time.
     * 
     * @param player the player whose state drives the visibility
     */
    public void attachPlayer (PlayerController player)
    {
        detachPlayer ();
        // The player must not be null, because get() on this new reference is dereferenced at once
        // below.
        this.playerReference = new WeakReference<PlayerController> (player);
        this.playerReference.get ().addPlayerListener (playerListener);
        // Syncs the bar with the player's current state straight away instead of waiting for the
        // next event.
        updateForState (player.playbackState);
    }


    public final void applyVisibility (boolean visible)
    {
        if (userVisible)
        {
            setVisibility (visible ? VISIBLE : GONE);
        }
        else
        {
            setVisibility (GONE);
        }

    }


    /**
     * Detaches the listener from the attached player. If no player is attached
     * this method will do nothing.
     * 
     */
    public void detachPlayer ()
    {
        if (this.playerReference != null)
        {
            // The player may already have been garbage collected, and then there is no listener
            // left to remove.
            if (playerReference.get () != null)
            {
                this.playerReference.get ().removePlayerListener (
                        playerListener);
            }
            // After clearing, later get() calls return null, so setVisible stops consulting this
            // player.
            this.playerReference.clear ();
        }
    }


    // The first three player states show the progress bar, the next three hide it
    public final void updateForState (PlayerState state)
    {
        // Ordinals outside 0 to 5 match no case and leave the visibility untouched.
        switch (state.ordinal ())
        {
            case 0 :
                applyVisibility (true);
                break;
            case 1 :
                applyVisibility (true);
                break;
            case 2 :
                applyVisibility (true);
                break;
            case 3 :
                applyVisibility (false);
                break;
            case 4 :
                applyVisibility (false);
                break;
            case 5 :
                applyVisibility (false);
                break;
        }
    }


    public void setVisible(boolean visible)
    {
        this.userVisible = visible;
        // With no attached or surviving player, the flag is only stored and takes effect on the
        // next player event.
        PlayerController playerController = playerReference != null ? playerReference.get () : null;
        if (playerController != null)
        {
            updateForState (playerController.playbackState);
        }
    }
}
