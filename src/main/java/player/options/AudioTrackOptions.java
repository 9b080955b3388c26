/*
 * Lists the player's subtitle tracks as options. A chosen track is applied by writing a text
 * override into the renderer session's selector and recording it as currentTextTrack. A null
 * choice turns text selection off.
 */
package player.options;

import drm.today.track.TextTrack;
import player.core.ExtendedTrackSelector;
import player.core.PlayerController;
import player.core.PlayerHost;

import java.util.List;

public class AudioTrackOptions extends OptionPage<TextTrack> {

    @Override
    public void apply(PlayerHost host, TextTrack item) {
        PlayerController pt = host.getPlayerController();
        ExtendedTrackSelector trackSelector = pt.rendererSession.get();
        // Nothing changes when no selector is available or an ad is playing, so currentTextTrack
        // only moves when an override was actually written.
        if (trackSelector != null) {
            if (!pt.adReadyChecker.isPlayingAd()) {
                trackSelector.pendingVideoGroup = pt.trackCollection;
                trackSelector.textOverrideTrack = item;
                trackSelector.textOverride = null;
                trackSelector.textSelectionDisabled = item == null;
                trackSelector.d();
                pt.currentTextTrack = item;
            }
        }
    }

    @Override
    public List<TextTrack> getOptions(PlayerHost host) {
        PlayerController pt = host.getPlayerController();
        return pt.getSubtitleTracks();
    }
}
