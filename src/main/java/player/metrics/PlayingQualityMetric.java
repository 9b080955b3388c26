package player.metrics;

import h.f.a.a.d.i_2;
import h.g.a.b.a0;
import player.core.FormatChangeListener;
import player.core.PlayerController;
import drm.today.track.VideoTrack;

/**
 * Charts the bitrate of each selected track as a step line, in millions.
 */
public class PlayingQualityMetric extends MetricSeries {

    public FormatChangeListener listener;

    public PlayingQualityMetric(int type, i_2.a axis) {
        super(type, axis);
        chart.u = false;
        chart.v = false;
    }

    @Override
    public void start(PlayerController playerController) {
        // A new listener is made on each start.
        listener = new QualityListener();
        playerController.addFormatListener(listener);
    }

    @Override
    public void stop(PlayerController playerController) {
        playerController.addFormatListener(listener);
        listener = null;
    }

    public final class QualityListener implements FormatChangeListener {
        @Override
        public void onTrackSelected(a0 format, int trackType, long time, VideoTrack track) {
            int bitrate = format.e;
            // Negative bitrates are skipped; 3,500,000 is charted as 3.5.
            if (bitrate >= 0)
                addSample(bitrate / 1000000f);
        }

        @Override
        public void onTrackDeselected(a0 format, int trackType, long time) {
        }
    }

    /**
     * These three overrides turn all flags on, so each new bitrate is drawn as a step from the
     * previous one.
     */
    @Override
    public boolean isBandwidthMetric() {
        return true;
    }

    @Override
    public String getLabel() {
        return "Playing quality";
    }

    @Override
    public boolean isAccumulating() {
        return true;
    }

    @Override
    public boolean isCumulative() {
        return true;
    }
}
