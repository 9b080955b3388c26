/*
 * Holds buffering thresholds and loading state for a load control, along with an allocator and a
 * PriorityTaskManager made in the constructor. The constructor sizes the allocator from the
 * configuration's segment size and then calls configure, which can be called again later to
 * replace every threshold. updatePriority clears the isLoading field and, when its argument is
 * true, may call c(0) on the allocator while holding its lock.
 */
package player.core;

import android.content.IntentFilter;
import android.os.Handler;

import com.google.android.exoplayer2.util.PriorityTaskManager;

public class BranovexLoadControl implements h.g.a.b.c0 {
    public boolean isLoading = false;
    public final h.g.a.b.c1.i_2 allocator;
    public final Handler handler;
    public final PriorityTaskManager priorityTaskManager;
    public long minBufferUs;
    public long maxBufferUs;
    public long bufferForPlaybackUs;
    public long bufferForPlaybackAfterRebufferUs;
    public int targetBufferBytes;
    public boolean prioritizeTimeOverSizeThresholds;
    public boolean isLowMemory;
    public final SpeedChangeListener speedChangeListener;
    public IntentFilter batteryIntentFilter;
    public long backBufferDurationUs;

    public BranovexLoadControl(BufferConfiguration configuration) {
        this.allocator = new h.g.a.b.c1.i_2(true, configuration.bufferSegmentSize);
        speedChangeListener = null;
        handler = null;
        priorityTaskManager = new PriorityTaskManager();
        configure(configuration);
    }

    /**
     * Calls priorityTaskManager.a(0) only when the field was already true; the field always ends
     * false, and the argument only decides whether the allocator step runs.
     */
    public final void updatePriority(boolean isLoading) {
        if (this.isLoading) {
            priorityTaskManager.a(0);
        }
        this.isLoading = false;
        if (isLoading) {
            synchronized (allocator) {
                if (allocator.a) {
                    allocator.c(0);
                }
            }
        }
    }

    public void configure(BufferConfiguration configuration) {
        targetBufferBytes = configuration.bufferSizeBytes;
        // Multiplying by 1000L keeps the arithmetic in long, so 15000 ms becomes 15,000,000 us;
        // the other times below convert the same way.
        minBufferUs = configuration.lowMediaTimeMs * 1000L;
        maxBufferUs = configuration.highMediaTimeMs * 1000L;
        bufferForPlaybackUs = configuration.minPlaybackStartMs * 1000L;
        bufferForPlaybackAfterRebufferUs = configuration.minRebufferStartMs * 1000L;
        prioritizeTimeOverSizeThresholds = configuration.prioritizeTimeOverSizeThresholds;
        isLowMemory = configuration.drainWhileCharging;
        backBufferDurationUs = configuration.backBufferDuration * 1000L;
    }

    public interface SpeedChangeListener {

        void onSpeedUpdate(boolean isFastEnough, boolean allowSeek, float speed);
    }
}
