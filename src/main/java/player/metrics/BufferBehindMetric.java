/*
 * Polls every interval ms on a Handler and charts the session position minus player.i() scaled by
 * 1000. start schedules the first poll, which re-posts itself, and stop cancels it. session must
 * be set before polling starts.
 */
package player.metrics;

import android.os.Handler;

import h.f.a.a.d.i_2;
import h.g.a.b.i0;
import player.core.PlayerController;

public class BufferBehindMetric extends MetricSeries {


    public Handler handler = new Handler();

    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            long currentPosition = session.getPosition();
            long bufferedPosition = 0;
            i0 player = session.exoPlayer.get();
            if (player != null)
                bufferedPosition = player.i() * 1000;
            // For example, a position of 8,000,000 and i() of 5,000 give 8,000,000 − 5,000,000 =
            // 3,000,000, plotted as 3.0.
            long left = currentPosition - bufferedPosition;
            addSample(left / 1000000f);
            handler.postDelayed(this, interval);
        }
    };

    public long interval = 100L;

    public BufferBehindMetric(int type, i_2.a axis) {
        super(type, axis);
    }

    @Override
    public void start(PlayerController session) {
        if (interval != -1)
            handler.postDelayed(pollTask, interval);
    }


    @Override
    public void stop(PlayerController session) {
        handler.removeCallbacks(pollTask);
    }

    @Override
    public String getLabel() {
        return "Buffer behind";
    }
}
