package player.core;

/**
 * Runnable that passes a track type and a microsecond time range to onDownloadProgress on every
 * listener in owner.analyticsListeners.
 */
public class UpstreamDiscardNotifier implements Runnable {
    public final PlayerListeners owner;
    public final int trackType;
    public final long startTimeUs;
    public final long endTimeUs;

    public UpstreamDiscardNotifier(PlayerListeners owner, int trackType, long startTimeUs, long endTimeUs) {
        this.owner = owner;
        this.trackType = trackType;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }

    @Override
    public void run() {
        for (DownloadListener listener : owner.analyticsListeners) {
            listener.onDownloadProgress(trackType, startTimeUs, endTimeUs);
        }
    }
}
