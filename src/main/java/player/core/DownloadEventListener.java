/*
 * One-method callback receiving a track, event type, URL and two longs.
 */
package player.core;

import drm.today.track.VideoTrack;

public interface DownloadEventListener {
    void onEvent(VideoTrack videoTrack, int type, String url, long position, long period);
}
