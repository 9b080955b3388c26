/*
 * Polls the session every interval ms on a Handler and charts duration minus position. start
 * schedules the first poll, which re-posts itself, and stop cancels the pending poll. session is
 * read without a null check, so it must be set before polling starts.
 */
package player.metrics;

import android.os.Handler;

import h.f.a.a.d.i_2;
import player.core.PlayerController;

public class BufferAheadMetric extends MetricSeries {


    public Handler handler = new Handler();

    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            long duration = session.getDuration();
            long currentPosition = session.getPosition();
            // For example, a duration of 10,000,000 and a position of 4,000,000 leave 6,000,000,
            // which is plotted as 6.0.
            long left = duration - currentPosition;
            addSample(left / 1000000f);
            handler.postDelayed(this, interval);
        }
    };

    public long interval = 100L;

    public BufferAheadMetric(int type, i_2.a axis) {
        super(type, axis);
    }

    @Override
    public void start(PlayerController session) {
        // -1 turns polling off, so this series then gets no samples.
        if (interval != -1)
            handler.postDelayed(pollTask, interval);
    }


    @Override
    public void stop(PlayerController session) {
        handler.removeCallbacks(pollTask);
    }

    @Override
    public String getLabel() {
        return "Buffer ahead";
    }
}
