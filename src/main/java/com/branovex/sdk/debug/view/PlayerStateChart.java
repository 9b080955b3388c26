/*
 * Draws the player's recent state history as one stacked bar spanning the last 30 seconds, with
 * one colored segment per state. setPlayerController creates an empty stateHistory and then
 * registers the chart, so every state callback finds the list. onStateChanged appends timestamped
 * samples and prunes old ones. refreshRunnable, reposted every refreshIntervalMs, turns the
 * history into stack values and colors.
 */
package com.branovex.sdk.debug.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;

import com.branovex.android.player.exceptions.BranovexPlayerException;

import player.core.PlayerController;
import player.core.DisplayInfo;
import player.core.PlayerEventListener2;
import h.f.a.a.c.BarChart;
import h.f.a.a.d.LegendEntry;
import h.f.a.a.e.BarData;
import h.f.a.a.e.BarDataSet;
import h.f.a.a.e.BarEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PlayerStateChart extends BarChart implements PlayerEventListener2 {

    public static final int IDLE_COLOR = Color.parseColor("#bae1ff");
    public static final int PREPARING_COLOR = Color.parseColor("#ffb3ba");
    public static final int BUFFERING_COLOR = Color.parseColor("#ffdfba");
    public static final int PAUSING_COLOR = Color.parseColor("#ffffba");
    public static final int PLAYING_COLOR = Color.parseColor("#baffc9");
    public static final int FINISHED_COLOR = Color.parseColor("#dbe0c9");
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so
     * refreshRunnable runs on that thread and can change the chart directly.
     */
    public final Handler handler = new Handler();

    /**
     * One entry in stateHistory: the state entered and the wall-clock milliseconds when it
     * arrived. Its state lasts until the next sample's timestamp.
     */
    public static class StateSample {

        public final PlayerController.PlayerState state;
        public final long timestamp;

        public StateSample(PlayerController.PlayerState state, long timestamp) {
            this.state = state;
            this.timestamp = timestamp;
        }
    }

    public PlayerController playerController;

    /**
     * Integer division gives 33 ms, about 30 refreshes a second. A value of -1 keeps
     * setPlayerController and onAttachedToWindow from starting the refresh loop.
     */
    public long refreshIntervalMs = 1000 / 30;

    // How long to display samples?
    private static final long PLOT_LENGTH_MS = 30 * 1000;

    /**
     * Kept in arrival order, oldest first; both pruning and drawing rely on timestamps rising
     * along the list.
     */
    public List<StateSample> stateHistory;

    public ArrayList<Float> barValues;
    public ArrayList<Integer> barColors;
    /**
     * The single bar at x = 0. Each refresh gives it new stack values, but it stays the same
     * object.
     */
    public BarEntry durationSet;
    public BarData chartData;

    public PlayerStateChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.parseColor("#88000000"));


        ArrayList<LegendEntry> entries = new ArrayList<>();
        entries.add(new LegendEntry("Idle", 3, Float.NaN, Float.NaN, null, IDLE_COLOR));
        entries.add(new LegendEntry("Preparing", 3, Float.NaN, Float.NaN, null, PREPARING_COLOR));
        entries.add(new LegendEntry("Buffering", 3, Float.NaN, Float.NaN, null, BUFFERING_COLOR));
        entries.add(new LegendEntry("Playing", 3, Float.NaN, Float.NaN, null, PLAYING_COLOR));
        entries.add(new LegendEntry("Pausing", 3, Float.NaN, Float.NaN, null, PAUSING_COLOR));
        entries.add(new LegendEntry("Finished", 3, Float.NaN, Float.NaN, null, FINISHED_COLOR));
        getLegend().setCustom(entries);

        getLegend().setTextColor(Color.WHITE);
        setDrawGridBackground(false);
        setDrawValueAboveBar(true);
        setDescription(null);
        setDrawBorders(false);

        getAxisRight().setDrawLabels(false);
        getAxisRight().setDrawAxisLine(false);
        getAxisRight().setDrawGridLines(false);
        getAxisLeft().setTextColor(Color.WHITE);
        getAxisLeft().setDrawLabels(true);
        getAxisLeft().setDrawAxisLine(true);
        getAxisLeft().setDrawGridLines(false);
        getXAxis().setDrawLabels(false);
        getXAxis().setDrawAxisLine(false);
        getXAxis().setDrawGridLines(false);

        setTouchEnabled(false);

        // Starts with an empty stack so the chart has data before the first refresh; the local
        // BarDataSet below shadows this field's name.
        durationSet = new BarEntry(0, new float[0]);
        BarDataSet durationSet = new BarDataSet(Collections.singletonList(this.durationSet), null);
        durationSet.setDrawValues(false);
        chartData = new BarData(durationSet);
        setData(chartData);

        // Create empty array lists
        barValues = new ArrayList<>();
        barColors = new ArrayList<>();
    }

    /**
     * Prunes from the front and stops at the first sample inside the window, but keeps the last
     * older sample because its state still covers the window's start. Example: with limit 70000
     * and samples at 30000, 50000, 65000 and 80000, the first two are removed and 65000 stays,
     * since its successor is inside the window.
     */
    @Override
    public void onStateChanged(PlayerController.PlayerState newState) {
        long now = System.currentTimeMillis();
        stateHistory.add(new StateSample(newState, now));

        long limit = now - PLOT_LENGTH_MS;

        List<StateSample> remove = null;
        for (int i = 0; i < stateHistory.size(); ++i) {
            StateSample sample = stateHistory.get(i);
            if (sample.timestamp < limit) {
                if (i + 1 >= stateHistory.size() || stateHistory.get(i + 1).timestamp >= limit) {
                    // Keep the last sample to maintain length
                    break;
                }
                if (remove == null) {
                    remove = new LinkedList<>();
                }
                remove.add(sample);
            } else {
                break;
            }
        }

        if (remove != null) {
            stateHistory.removeAll(remove);
        }
        invalidate();

    }

    /**
     * Detaches from the old controller and cancels its pending refresh so only one refresh chain
     * runs, then starts with empty history. The argument must be non-null, since it is registered
     * at once.
     */
    public void setPlayerController(PlayerController playerController) {
        if (this.playerController != null) {
            // Unregister from the previous controller's listener set
            this.playerController.removePlayerListener(this);
            handler.removeCallbacks(refreshRunnable);
        }
        this.playerController = playerController;
        this.stateHistory = new ArrayList<>();
        this.playerController.addPlayerListener(this);

        if (this.refreshIntervalMs != -1) {
            handler.postDelayed(refreshRunnable, this.refreshIntervalMs);
        }

        invalidate();
    }

    /**
     * Restarts the loop that onDetachedFromWindow cancelled; removing first keeps a second chain
     * from being queued.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playerController != null && refreshIntervalMs != -1) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, refreshIntervalMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Only state changes feed the chart; the remaining callbacks do nothing.
     */
    @Override
    public void onVolumeChanged(float value) {}

    @Override
    public void onSeekCompleted(long value) {}

    @Override
    public void onPrepared() {}

    @Override
    public void onPlayingChanged(DisplayInfo info, boolean flag) {}

    @Override
    public void onVideoSizeChanged(int first, int second, float value) {}

    @Override
    public void onStopped() {}

    @Override
    public void onSeekStarted(long value) {}

    @Override
    public void onWarning(BranovexPlayerException error) {}

    @Override
    public void onBufferedPosition(long value) {}

    @Override
    public void onError(BranovexPlayerException error) {}

    @Override
    public void onTracksChanged() {}

    @Override
    public void onProgress(long first, long second) {}

    /**
     * Walks from newest to oldest; since totalDuration holds the newer part, each segment becomes
     * the time until the next newer sample. Example: at now 100000 with Idle 60000, Playing 90000
     * and Buffering 95000, Buffering gets 5000 and Playing 10000 - 5000 = 5000. Idle is clamped to
     * 30000 - 10000 = 20000. The stack reads -20, -5, -5 seconds from oldest to newest.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (stateHistory != null) {
                long now = System.currentTimeMillis();
                barValues.clear();
                barColors.clear();

                // Populate
                long totalDuration = 0;
                for (int i = stateHistory.size() - 1; i >= 0; i--) {
                    StateSample sample = stateHistory.get(i);
                    int color;
                    PlayerController.PlayerState state = sample.state;
                    if (state == PlayerController.PlayerState.Idle) {
                        color = IDLE_COLOR;
                    } else if (state == PlayerController.PlayerState.Preparing) {
                        color = PREPARING_COLOR;
                    } else if (state == PlayerController.PlayerState.Buffering) {
                        color = BUFFERING_COLOR;
                    } else if (state == PlayerController.PlayerState.Pausing) {
                        color = PAUSING_COLOR;
                    } else if (state == PlayerController.PlayerState.Playing) {
                        color = PLAYING_COLOR;
                    } else if (state == PlayerController.PlayerState.Finished) {
                        color = FINISHED_COLOR;
                    } else {
                        // States other than the six listed are drawn white and have no legend
                        // entry.
                        color = Color.WHITE;
                    }
                    barColors.add(color);

                    long dur = now - sample.timestamp;
                    long clampedDur = Math.min(PLOT_LENGTH_MS, dur) - totalDuration;
                    totalDuration += clampedDur;
                    barValues.add(-clampedDur / 1000f);
                    // A sample that started before the window fills the rest of it, so older
                    // samples are skipped.
                    if (dur > PLOT_LENGTH_MS) {
                        // Also keep the last sample to maintain plot width
                        break;
                    }
                }
                // A transparent segment pads short history; after the reversal it sits at the
                // oldest end, so the bar always spans 30 seconds. Example: 12 seconds of history
                // adds -18.
                if (totalDuration < PLOT_LENGTH_MS) {
                    // No history yet, add one
                    barValues.add(-(PLOT_LENGTH_MS - totalDuration) / 1000f);
                    barColors.add(Color.TRANSPARENT);
                }

                // Both lists were filled newest first; reversing both keeps colors aligned with
                // values by index.
                Collections.reverse(barColors);
                float[] data = new float[barValues.size()];
                for (int i = barValues.size() - 1, j = 0; i >= 0; i--, j++) {
                    data[j] = barValues.get(i);
                }

                durationSet.setVals(data);
                BarDataSet xSet = new BarDataSet(Collections.singletonList(durationSet), null);

                xSet.setColors(barColors);
                xSet.setDrawValues(false);
                // A new data set around the same entry carries this tick's colors and replaces the
                // only one at index 0.
                chartData.removeDataSet(0);
                chartData.addDataSet(xSet);
            }

            // Makes the chart recompute from the swapped data set before the redraw.
            notifyDataSetChanged();
            PlayerStateChart.this.invalidate();
            handler.postDelayed(this, refreshIntervalMs);
        }
    };
}
