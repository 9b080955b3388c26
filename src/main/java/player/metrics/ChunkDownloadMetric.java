/*
 * Charts the bytes of each completed download for one track kind chosen by type. Type 1 keeps
 * formats whose i string contains "video", and type 2 keeps those containing "audio". start
 * registers a load listener that filters and samples, and stop removes it. Each kept sample also
 * redraws chartView, which must be a PlayerMetricChart.
 */
package player.metrics;

import com.branovex.sdk.debug.view.PlayerMetricChart;

import h.f.a.a.d.i_2;
import h.g.a.b.a0;
import h.g.a.b.c1.h_2;
import player.core.MediaLoadListenerAdapter;
import player.core.PlayerController;

public class ChunkDownloadMetric extends MetricSeries {

    /**
     * The track type: 1 for video, 2 for audio
     */
    public final int type;
    /**
     * A new listener is made on each start and removed by stop, so calls to start and stop must
     * come in pairs.
     */
    public ChunkListener listener;

    public ChunkDownloadMetric(int resource, i_2.a axis, int type) {
        super(resource, axis);
        this.type = type;
        // The base constructor labelled the chart before type was set.
        chart.setLabel(getLabel());
    }

    @Override
    public String getLabel() {
        // Any type other than 1 is labelled (A), even though only 2 ever gets samples.
        return "Chunk dl. time " + (type == 1 ? "(V)" : "(A)");
    }

    @Override
    public void start(PlayerController session) {
        listener = new ChunkListener();
        session.addLoadListener(listener);
    }

    @Override
    public void stop(PlayerController session) {
        session.removeLoadListener(listener);
        listener = null;
    }

    public class ChunkListener extends MediaLoadListenerAdapter {

        @Override
        public void onDownloadCompleted(h_2 dataSpec, int dataType, int trackType,
                                        int trackSelectionReason, a0 trackFormat,
                                        long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                                        long loadDurationMs, long bytesLoaded, int requestedBytes,
                                        int rangeExpectedLength) {
            // A null format or a null i string is ignored.
            String contentType = trackFormat != null ? trackFormat.i : null;
            if (contentType != null) {
                // With a type other than 1 or 2, nothing matches and no samples are ever added.
                boolean process = (type == 1 && contentType.contains("video")
                        || type == 2 && contentType.contains("audio"));
                if (process) {
                    // For example, 250,000 bytes are plotted as 250.0. chartView must be set to a
                    // PlayerMetricChart, or the cast or the call fails.
                    addSample(((float) bytesLoaded) / 1000f);
                    ((PlayerMetricChart) chartView).invalidate();
                }
            }
        }
    }
}
