/*
 * A series labelled Rate Limit. start fetches the PlayerMetricBase entry from the SDK's plugin map
 * by class. stop removes any pending pollTask from the handler.
 */
package player.metrics;

import android.os.Handler;

import com.branovex.android.PlayerSDK;

import h.f.a.a.d.i_2;
import player.core.PlayerController;
import player.format.PlayerMetricBase;

public class RateLimitMetric extends MetricSeries {

    /**
     * Built with new Handler(), so the constructing thread must have a looper.
     */
    public Handler handler = new Handler();

    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Time in ms to poll for metrics
     */
    public long interval = 100L;

    public RateLimitMetric(int resource, i_2.a axis) {
        super(resource, axis);
    }

    @Override
    public void start(PlayerController sess) {
        // The entry stored under PlayerMetricBase.class must be of that type, or the cast throws.
        // A missing entry gives null, which casts without error.
        PlayerMetricBase base = (PlayerMetricBase) PlayerSDK.pluginsByClass.get(PlayerMetricBase.class);
    }


    @Override
    public void stop(PlayerController session) {
        handler.removeCallbacks(pollTask);
    }

    @Override
    public String getLabel() {
        return "Rate Limit";
    }
}
