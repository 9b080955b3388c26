/*
 * Charts the bitrate, divided by one million, of each track reported to it through a download
 * event. The metric is itself the listener, so start registers this object. The flag methods
 * return true, so each sample follows a repeat of the previous value and the chart draws steps.
 */
package player.metrics;

import h.f.a.a.d.i_2;
import player.core.DownloadEventListener;
import player.core.PlayerController;
import drm.today.track.VideoTrack;

public class SelectedQualityMetric extends MetricSeries implements DownloadEventListener {

    public SelectedQualityMetric(int type, i_2.a axis) {
        super(type, axis);
        chart.u = false;
        chart.v = false;
    }


    @Override
    public void start(PlayerController playerController) {
        // The listener is this object, so adding it twice would deliver each event twice.
        playerController.addDownloadListener(this);
    }

    @Override
    public void onEvent(VideoTrack node, int eventType, String lang, long aux, long timestamp) {
        // Every event type is sampled the same way. For example, a bitrate of 2,500,000 is plotted
        // as 2.5.
        addSample(node.bitrate / 1000000f);
    }

    @Override
    public void stop(PlayerController session) {
        session.listeners.qualityListeners.remove(this);
    }

    /**
     * Called from the base constructor before this class's fields are set, which is why it returns
     * a constant.
     */
    @Override
    public boolean isBandwidthMetric() {
        return true;
    }

    @Override
    public String getLabel() {
        return "Selected quality";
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
