package app.download.info;

import drm.today.track.TrackIdentity;
import player.core.TrackOverride;

import java.util.ArrayList;
import java.util.List;

/**
 * The download info of a content URL: the tracks a download kept (video track groups, audio and text
 * tracks as {group, track} pairs) and the side-loaded tracks it saved. A field is null when the
 * download info does not restrict it. This build holds no downloader, so no content URL has download
 * info and {@link #parse(String)} returns an info with every field null.
 */
public final class DownloadInfoParser {

    public List<TrackIdentity> sideloadedTracks;

    public int[] videoTrackGroups;

    public int[][] audioTracks;

    public int[][] textTracks;

    public static DownloadInfoParser parse(String contentUrl) {
        return new DownloadInfoParser();
    }

    /** The {group, track} pairs as track overrides; null stays null. */
    public List<TrackOverride> toTrackOverrides(int[][] tracks) {
        if (tracks == null) {
            return null;
        }
        List<TrackOverride> overrides = new ArrayList<>();
        for (int[] track : tracks) {
            overrides.add(new TrackOverride(track[0], track[1]));
        }
        return overrides;
    }
}
