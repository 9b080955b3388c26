/*
 * Arguments travel unchanged: run forwards them to onDownloadCanceled in the same order the
 * constructor takes them after owner. Nothing is sent at construction; listeners hear of the
 * cancel only when some caller invokes run, and each call sends it again.
 */
package player.core;

/**
 * Runnable holding one load's data spec, track, timing and byte values. They are fixed at
 * construction and delivered to every listener in owner.analyticsListeners when run executes.
 */
public class LoadCanceledNotifier implements Runnable {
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
     * Three ints follow dataSpec, five longs follow format and two ints close the list, so
     * arguments swapped within one of these runs still compile; call sites must keep this order.
     */
    public LoadCanceledNotifier(PlayerListeners owner,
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
        // owner.analyticsListeners is read here rather than at construction, so listeners added in
        // between are reached and an empty list sends nothing.
        for (DownloadListener listener : owner.analyticsListeners) {
            listener.onDownloadCanceled(dataSpec, dataType, trackType, trackGroup, format, startTimeUs, endTimeUs, elapsedRealtimeMs, loadDurationMs, bytesLoaded, trackIndex, priority);
        }
    }
}
