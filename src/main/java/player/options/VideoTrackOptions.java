/*
 * Lists the controller's video tracks as options and hands the chosen one straight to
 * PlayerController.setVideoTrack.
 */
package player.options;

import drm.today.track.VideoTrack;
import player.core.PlayerController;
import player.core.PlayerHost;

import java.util.List;

public class VideoTrackOptions extends OptionPage<VideoTrack> {
    @Override
    public void apply(PlayerHost host, VideoTrack item) {
        PlayerController pt = host.getPlayerController();
        pt.setVideoTrack(item);
    }

    @Override
    public List<VideoTrack> getOptions(PlayerHost host) {
        return host.getPlayerController().getVideoTracks();
    }
}
