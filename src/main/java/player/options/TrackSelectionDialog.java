/*
 * Builds and applies a picker over the player's audio tracks. newInstance gathers the tracks,
 * optionally keeping only those whose isSupported check passes. It stores the labels, the selected
 * index and the filter flag in the argument bundle. getOptions reads that flag back, so it
 * rebuilds the same list the labels came from. apply writes an audio override into the renderer
 * session's selector and records the choice as currentAudioTrack, which newInstance later marks as
 * selected.
 */
package player.options;

import android.os.Bundle;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import app.util.Converter;
import drm.today.track.AudioTrackInfo;
import player.core.ExtendedTrackSelector;
import player.core.PlayerController;
import player.core.PlayerHost;

import java.util.ArrayList;
import java.util.List;

public class TrackSelectionDialog extends OptionPage<AudioTrackInfo> {
    /**
     * Two instances are created because arguments are only set on the returned one. The first has
     * none, so only forceAll decides whether the list is filtered. The entry marked as selected is
     * whatever pt.currentAudioTrack holds.
     */
    public static TrackSelectionDialog newInstance(PlayerHost pl, String title, boolean suppres,
                                                   boolean forceAll, Converter<AudioTrackInfo, String> converter) throws MediaCodecUtil.DecoderQueryException {
        AudioTrackInfo checked;
        TrackSelectionDialog origTS = new TrackSelectionDialog();
        List<AudioTrackInfo> textTracks = origTS.getSelectableTracks(
                pl, forceAll
        );
        PlayerController pt = pl.getPlayerController();
        checked = pt.currentAudioTrack;

        TrackSelectionDialog ts = new TrackSelectionDialog();
        DialogOptions<AudioTrackInfo> list = ts.buildOptions(checked, textTracks, converter, suppres);
        ts.setPlayerView(pl);
        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putBoolean("allowDisable", suppres);
        arg.putStringArray("items", list.items);
        arg.putInt("selected", list.selected);
        // Stored under "show_selected" so that getOptions filters the same way newInstance did,
        // keeping each position in items matched to the same track.
        arg.putBoolean("show_selected", forceAll);
        ts.setArguments(arg);
        return ts;
    }


    @Override
    public void apply(PlayerHost host, AudioTrackInfo item) {
        PlayerController pt = host.getPlayerController();
        ExtendedTrackSelector trackSelector = pt.rendererSession.get();
        if (trackSelector != null) {
            // Skipped when there is no selector or an ad is playing, in which case
            // currentAudioTrack is left as it was.
            if (!pt.adReadyChecker.isPlayingAd()) {
                trackSelector.pendingVideoGroup = pt.trackCollection;
                trackSelector.audioOverrideTrack = item;
                trackSelector.audioOverride = null;
                // A null item means no audio track, so selection is disabled instead of
                // overridden.
                trackSelector.audioSelectionDisabled = item == null;
                trackSelector.d();
                pt.currentAudioTrack = item;
            }
        }
    }

    @Override
    public List<AudioTrackInfo> getOptions(PlayerHost host) {
        Bundle arguments = getArguments();
        // Relies on the bundle that newInstance set; a missing "show_selected" means the list is
        // not filtered.
        boolean selected = arguments.getBoolean("show_selected", false);
        return getSelectableTracks(host, selected);
    }

    public List<AudioTrackInfo> getSelectableTracks(PlayerHost host, boolean forceAll) {
        PlayerController pl = host.getPlayerController();
        List<AudioTrackInfo> textTracks = pl.getAudioTracks();
        Bundle arguments = getArguments();
        // a freshly created dialog has no arguments yet
        if (forceAll || (arguments != null && arguments.getBoolean("show_selected", false))) {
            List<AudioTrackInfo> supported = new ArrayList<>();
            for (AudioTrackInfo trackInfo : textTracks) {
                try {
                    // A track whose support check throws is dropped like an unsupported one. With
                    // three tracks, where one throws and one is unsupported, one track remains.
                    if (trackInfo.isSupported()) {
                        supported.add(trackInfo);
                    }
                } catch (MediaCodecUtil.DecoderQueryException e) {
                    // skip this track
                }
            }
            return supported;
        } else {
            return textTracks;
        }


    }
}
