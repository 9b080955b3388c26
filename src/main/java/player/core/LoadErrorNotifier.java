/*
 * Same flow as the completed and canceled notifiers, with the DownloadException taken last by the
 * constructor and passed last to onDownloadError. The other values keep their constructor order,
 * and the event goes out each time run is called, never at construction.
 */
package player.core;

import com.branovex.android.player.exceptions.DownloadException;

/**
 * Runnable that delivers one failed load, including its DownloadException, to every listener in
 * owner.analyticsListeners through onDownloadError.
 */
public class LoadErrorNotifier implements Runnable {
    public final PlayerListeners owner;
    public final h.g.a.b.c1.h_2 dataSpec;
    public final DownloadException error;
    public final int dataType;
    public final int trackType;
    public final h.g.a.b.a0 format;
    public final int trackIndex;
    public final long elapsedRealtimeMs;
    public final long loadDurationMs;
    public final long bytesLoaded;
    public final long startTimeUs;
    public final long endTimeUs;
    public final int trackGroup;
    public final int priority;

    /**
     * Beyond the exception, three ints after dataSpec, five longs after format and two ints before
     * error share types with their neighbours, so swapped arguments compile; keep this order.
     */
    public LoadErrorNotifier(PlayerListeners owner,
                             h.g.a.b.c1.h_2 dataSpec, int dataType,
                             int trackType, int trackGroup, h.g.a.b.a0 format,
                             long startTimeUs, long endTimeUs,
                             long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded,
                             int trackIndex, int priority,
                             DownloadException error) {
        this.owner = owner;
        this.dataSpec = dataSpec;
        this.trackType = trackType;
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
        this.format = format;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.elapsedRealtimeMs = elapsedRealtimeMs;
        this.loadDurationMs = loadDurationMs;
        this.bytesLoaded = bytesLoaded;
        this.dataType = dataType;
        this.priority = priority;
        this.error = error;
    }

    @Override
    public void run() {
        // Listeners present in owner.analyticsListeners when run executes each receive the same
        // exception object.
        for (DownloadListener listener : owner.analyticsListeners) {
            listener.onDownloadError(dataSpec, dataType, trackType, trackGroup, format, startTimeUs, endTimeUs, elapsedRealtimeMs, loadDurationMs, bytesLoaded, trackIndex, priority, error);
        }
    }
}
