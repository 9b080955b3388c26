/*
 * Charts the session's bitrate estimate, divided by one million, from two sources. A Handler task
 * samples it every interval ms, and a load listener samples it after each completed download.
 * start registers the listener and schedules the first poll; stop removes both. The poll reads
 * session without a null check, so session must be set before the first poll runs.
 */
package player.metrics;

import android.os.Handler;

import h.f.a.a.d.i_2;
import h.g.a.b.a0;
import h.g.a.b.c1.h_2;
import player.core.MediaLoadListenerAdapter;
import player.core.PlayerController;

public class BandwidthEstimate extends MetricSeries {


    /**
     * new Handler() binds to the looper of the thread that builds this object, so polls run on
     * that thread and that thread must have a looper.
     */
    public Handler handler = new Handler();

    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself after each sample, so polling continues until stop removes it. An
            // estimate of 5,000,000 is plotted as 5.0.
            addSample(session.getBitrateEstimate() / 1000000f);
            handler.postDelayed(this, interval);
        }
    };

    /**
     * Time in ms to poll for metrics
     */
    public long interval = 100L;

    public BandwidthEstimate(int type, i_2.a axis) {
        super(type, axis);
    }

    @Override
    public void start(PlayerController sess) {
        listener = new BandwidthListener();
        sess.addLoadListener(listener);

        // An interval of -1 turns polling off, but samples from the listener still arrive.
        if (interval != -1) {
            handler.postDelayed(pollTask, interval);
        }
    }

    public BandwidthListener listener;

    @Override
    public void stop(PlayerController sess) {
        // stop must pass the same controller that start used, because the listener was registered
        // there.
        sess.removeLoadListener(listener);
        listener = null;

        handler.removeCallbacks(pollTask);
    }

    public class BandwidthListener extends MediaLoadListenerAdapter {
        @Override
        public void onDownloadCompleted(h_2 dataSpec, int dataType, int trackType,
                                        int trackSelectionReason, a0 trackFormat,
                                        long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                                        long loadDurationMs, long bytesLoaded, int requestedBytes,
                                        int rangeExpectedLength) {
            // Samples are skipped until session is set, so downloads that complete early add
            // nothing.
            if (session != null) {
                addSample(session.getBitrateEstimate() / 1000000f);
            }

        }
    }

    @Override
    public String getLabel() {
        return "Bandwidth est.";
    }
}
