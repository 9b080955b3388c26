/*
 * run forwards the stored values to onDownloadCompleted in exactly the constructor's parameter
 * order after owner. The event is sent only when a caller invokes run, and once more for every
 * further call.
 */
package player.core;

/**
 * Runnable that delivers one load-completed event to every listener in
 * owner.analyticsListeners. All event values are captured at construction, so they stay fixed
 * until run executes.
 */
public class LoadCompletedNotifier implements Runnable {
    public final PlayerListeners owner;
    public final h.g.a.b.c1.h_2 dataSpec;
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
     * Parameters of one type sit side by side (three ints, then five longs after format, then two
     * ints), so a swapped pair compiles silently; keep call sites in this order.
     */
    public LoadCompletedNotifier(PlayerListeners owner,
                                 h.g.a.b.c1.h_2 dataSpec, int dataType,
                                 int trackType, int trackGroup, h.g.a.b.a0 format,
                                 long startTimeUs, long endTimeUs,
                                 long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded,
                                 int trackIndex, int priority) {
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
    }

    @Override
    public void run() {
        // The listener list is taken at run time, so its contents when run executes decide who is
        // called; with no listeners nothing happens.
        for (DownloadListener listener : owner.analyticsListeners) {
            listener.onDownloadCompleted(dataSpec, dataType, trackType, trackGroup, format, startTimeUs, endTimeUs, elapsedRealtimeMs, loadDurationMs, bytesLoaded, trackIndex, priority);
        }
    }
}
