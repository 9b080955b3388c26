/*
 * Unlike the completed, canceled and error notifiers it carries no elapsed time, load duration or
 * byte count. run passes the values in constructor order, with trackIndex and priority after the
 * two times.
 */
package player.core;

/**
 * Runnable that sends one load-started event, through onDownloadStarted, to each listener in
 * owner.analyticsListeners. It uses values fixed at construction.
 */
public class LoadStartedNotifier implements Runnable {
    public final PlayerListeners owner;
    public final h.g.a.b.c1.h_2 dataSpec;
    public final int dataType;
    public final int trackType;
    public final h.g.a.b.a0 format;
    public final int trackIndex;
    public final long startTimeUs;
    public final long endTimeUs;
    public final int trackGroup;
    public final int priority;

    /**
     * Three ints follow dataSpec and the two times are adjacent longs, so swapped arguments
     * compile; keep this order at call sites.
     */
    public LoadStartedNotifier(PlayerListeners owner,
                               h.g.a.b.c1.h_2 dataSpec, int dataType, int trackType, int trackGroup, h.g.a.b.a0 format, long startTimeUs, long endTimeUs, int trackIndex, int priority) {
        this.owner = owner;
        this.dataSpec = dataSpec;
        this.trackType = trackType;
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
        this.format = format;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.dataType = dataType;
        this.priority = priority;
    }

    @Override
    public void run() {
        // The list is read when run executes; an empty list sends nothing.
        for (DownloadListener listener : owner.analyticsListeners) {
            listener.onDownloadStarted(dataSpec, dataType, trackType, trackGroup, format, startTimeUs, endTimeUs, trackIndex, priority);
        }
    }
}
