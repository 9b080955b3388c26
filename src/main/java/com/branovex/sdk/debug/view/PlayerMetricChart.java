/*
 * Plots live player metrics as lines over a sliding window that ends at x 0, the current time.
 * setPlayerController stops the previous series and bandwidth binding, creates one MetricSeries
 * per set bit in flags, starts each on the controller, installs fresh chart data and posts
 * renderTask. renderTask drops samples older than the window and moves every point to its age in
 * seconds. It then keeps non-empty data sets on the chart, removes empty ones, redraws and reposts
 * itself every renderIntervalMs. Window attach and detach resume and cancel that loop.
 */
package com.branovex.sdk.debug.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;

import h.f.a.a.d.g_2;
import h.f.a.a.e.i_2;
import h.f.a.a.e.j_2;
import h.f.a.a.e.k_2;
import player.core.PlayerController;
import player.core.PlayerEventAdapter;
import drm.today.track.VideoTrack;
import player.metrics.BandwidthEstimate;
import player.metrics.BufferAheadMetric;
import player.metrics.BufferBehindMetric;
import player.metrics.ChunkDownloadMetric;
import player.metrics.MetricSeries;
import player.metrics.PlayingQualityMetric;
import player.metrics.RateLimitMetric;
import player.metrics.SelectedQualityMetric;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PlayerMetricChart extends LineChart implements MetricSeries.DataAgeLimit {
    /**
     * Length of the visible window; renderTask reads it through each series' chartView, so with
     * 30_000 the points span x from -30 to 0 seconds.
     */
    public long maximumDataAgeMs = 30_000;
    public long renderIntervalMs = (long) (1000 / 30); // Render at 30FPS
    /**
     * Bitmask read by setPlayerController: 1 buffer ahead, 2 buffer behind, 4 and 8 chunk
     * downloads, 16 bandwidth estimate, 32 playing quality, 64 selected quality, 128 rate limit.
     * For example 17 adds BufferAheadMetric and BandwidthEstimate, and 0 adds no series.
     */
    public int flags = 0;
    public h.f.a.a.d.i_2.a axisSide = null;
    public List<MetricSeries> seriesList = new ArrayList<>();
    public k_2 chartData;
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the view, and renderTask runs on that thread.
     */
    public Handler handler = new Handler();
    public BandwidthLimitLines bandwidthBinding;
    public final Runnable renderTask = new Runnable() {
        @Override
        public void run() {
            // This is the same list object as chartData.i, not a copy, so a data set added for one
            // series is seen by contains for the following ones.
            final List<h.f.a.a.h.b.e> oldSets = chartData.i;
            for (final MetricSeries series : seriesList) {
                final long now = System.currentTimeMillis();
                // Remove samples older than the maximum data age
                final long oldestTime = now - series.chartView.getMaximumDataAgeMs();
                final Iterator<MetricSeries.Sample> iterator = series.samples.iterator();
                MetricSeries.Sample lastRemoved = null;
                while (iterator.hasNext()) {
                    final MetricSeries.Sample sample = iterator.next();
                    // Samples are dropped from the front only up to the first one inside the
                    // window, so they must be in timestamp order. Example: now 100000 and age
                    // 30000 give oldestTime 70000; samples at 65000, 69000 and 72000 lose the
                    // first two, and lastRemoved is the 69000 one.
                    if (sample.timestamp >= oldestTime) {
                        break;
                    }
                    iterator.remove();
                    series.chart.k0();
                    lastRemoved = sample;
                }
                if (series.samples.size() > 0) {
                    series.chart.k0();
                    final MetricSeries.Sample first = series.samples.get(0);
                    series.chart.m0(new j_2((first.timestamp - now) / 1000f, first.value));
                }
                // The rated branch set active on an earlier run after it passed an x-0 entry to
                // l0. Here the data set's last entry is passed to s0 before the flag clears, and
                // the rated branch may set it again on this run.
                if (series.active) {
                    final i_2 dataSet = series.chart;
                    if (dataSet.Z() > 0) {
                        dataSet.s0(dataSet.A(dataSet.Z() - 1));
                    }
                    series.active = false;
                }
                // points and samples are paired by index, so points needs at least as many entries
                // as samples; a sample 2500 ms before now gets x -2.5.
                for (int i = 0; i < series.samples.size(); i++) {
                    j_2 entry = series.points.get(i);
                    MetricSeries.Sample sample = series.samples.get(i);

                    // Adjust the data
                    float xTime = (sample.timestamp - now) / 1000f;
                    entry.d(xTime);
                    entry.a_4 = sample.value;
                }
                // For a pointed series that lost samples on this run, a sample placed exactly at
                // the window's left edge carries the last removed value, at x -30 with the default
                // age. Once the clock moves on, the next run removes that sample and reinserts it,
                // so the edge value carries forward.
                if (series.pointed && lastRemoved != null) {
                    series.samples.add(0,
                            new MetricSeries.Sample(now - series.chartView.getMaximumDataAgeMs(),
                                    lastRemoved.value));
                    series.chart.m0(
                            new j_2(-series.chartView.getMaximumDataAgeMs() / 1000f, lastRemoved.value));
                }
                if (series.samples.size() > 0 && series.rated) {
                    series.chart.l0(
                            new j_2(0, series.samples.get(series.samples.size() - 1).value));
                    series.active = true;
                }

                final i_2 dataSet = series.chart;
                // Each series' data set joins chartData only when it is not already there and has
                // entries; the loop below takes empty sets out, and a later run can add them back.
                if (!oldSets.contains(dataSet) && dataSet.Z() > 0) {
                    chartData.b(dataSet);
                    chartData.i.add(dataSet);
                }
            }
            // Remove data sets that are empty:
            for (int i = 0; i < chartData.i.size(); i++) {
                h.f.a.a.h.b.e dataSet = chartData.i.get(i);
                // i-- undoes the increment because removeDataSet shifts the next set into index i;
                // without it, when the sets at 1 and 2 are both empty, the one at 2 would be
                // skipped.
                if (dataSet.Z() == 0) {
                    chartData.removeDataSet(i);
                    i--;
                }
            }
            chartData.a();
            PlayerMetricChart.this.notifyDataSetChanged();
            invalidate();
            // Reschedules itself on the handler's looper until setPlayerController or detaching
            // the view removes it.
            handler.postDelayed(this, renderIntervalMs);
        }
    };

    public PlayerMetricChart(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(Color.parseColor("#88000000"));
        getAxisLeft().d = Color.GRAY;
        getAxisRight().d = Color.GRAY;
        getXAxis().d = Color.GRAY;
        getLegend().d = Color.WHITE;
        setDescription(null);
    }

    @Override
    public long getMaximumDataAgeMs() {
        return maximumDataAgeMs;
    }

    public void setMaximumDataAgeMs(long maximumDataAgeMs) {
        this.maximumDataAgeMs = maximumDataAgeMs;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the loop only after setPlayerController has created chartData; removing first
        // keeps a reattach from queuing a second copy of renderTask, which would double the render
        // rate.
        if (chartData != null) {
            handler.removeCallbacks(renderTask);
            handler.postDelayed(renderTask, renderIntervalMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(renderTask);
        super.onDetachedFromWindow();
    }

    /**
     * Rebuilds everything for a new controller: pending renders are cancelled, the old bandwidth
     * binding is unhooked, and every old series is stopped on its session before the list is
     * cleared. controller is dereferenced directly when axisSide is set, and flags and axisSide
     * take effect only here.
     */
    public void setPlayerController(final PlayerController controller) {
        handler.removeCallbacks(renderTask);
        if (this.bandwidthBinding != null) {
            this.bandwidthBinding.player.removePlayerListener(this.bandwidthBinding);
        }
        for (MetricSeries series : this.seriesList) {
            series.stop(series.session);
            series.session = null;
            series.chartView = null;
        }
        this.seriesList.clear();

        if (axisSide != null) {
            final BandwidthLimitLines binding = new BandwidthLimitLines(
                    axisSide == h.f.a.a.d.i_2.a.LEFT ? getAxisLeft() : getAxisRight()
            );
            this.bandwidthBinding = binding;
            final PlayerController previous = binding.player;
            if (previous != null) {
                previous.removePlayerListener(binding);
            }
            binding.player = controller;
            binding.limitLines.clear();
            controller.addPlayerListener(binding);
        }

        if (hasFlag(1)) {
            seriesList.add(new BufferAheadMetric(Color.BLUE, h.f.a.a.d.i_2.a.RIGHT));
        }
        if (hasFlag(2)) {
            seriesList.add(new BufferBehindMetric(Color.RED, h.f.a.a.d.i_2.a.RIGHT));
        }
        if (hasFlag(4)) {
            seriesList.add(new ChunkDownloadMetric(Color.GREEN, h.f.a.a.d.i_2.a.RIGHT, 1));
        }
        if (hasFlag(8)) {
            seriesList.add(new ChunkDownloadMetric(Color.MAGENTA, h.f.a.a.d.i_2.a.RIGHT, 2));
        }
        if (hasFlag(16)) {
            seriesList.add(new BandwidthEstimate(Color.YELLOW, h.f.a.a.d.i_2.a.LEFT));
        }
        if (hasFlag(128)) {
            seriesList.add(new RateLimitMetric(Color.RED, h.f.a.a.d.i_2.a.LEFT));
        }
        if (hasFlag(32)) {
            seriesList.add(new PlayingQualityMetric(Color.CYAN, h.f.a.a.d.i_2.a.LEFT));
        }
        if (hasFlag(64)) {
            seriesList.add(new SelectedQualityMetric(Color.parseColor("#ffb347"), h.f.a.a.d.i_2.a.LEFT));
        }

        for (final MetricSeries series : this.seriesList) {
            series.chartView = this;
            final PlayerController previous = series.session;
            if (previous != null) {
                series.stop(previous);
                series.session = null;
                series.chartView = null;
            }
            series.session = controller;
            series.lastValue = -1.0F;
            series.start(controller);
        }

        // A new data object per call leaves no data sets from previous series on the chart, and
        // its non-null value lets onAttachedToWindow restart the loop.
        this.chartData = new k_2();
        setData(this.chartData);
        handler.postDelayed(renderTask, renderIntervalMs);
    }

    public void setRenderUpdateInterval(int millis) {
        this.renderIntervalMs = millis;
    }

    /**
     * Every bit of flag must be set in flags: with flags 5, hasFlag(4) is true and hasFlag(2) is
     * false, and hasFlag(0) is true for any flags.
     */
    public boolean hasFlag(final int flag) {
        return (flag & flags) == flag;
    }

    /**
     * Listens to player events and, each time playback stops, replaces the entries it put in
     * axis.s with one per video track, labeled with that track's bitrate in Mbps.
     */
    public class BandwidthLimitLines extends PlayerEventAdapter {
        public final h.f.a.a.d.i_2 axis;
        public final int limitColor;
        public List<g_2> limitLines;
        public PlayerController player;

        public BandwidthLimitLines(final h.f.a.a.d.i_2 axis) {
            this.limitColor = Color.parseColor("#ff6961");
            this.axis = axis;
            this.limitLines = new LinkedList<>();
        }

        @Override
        public void onStopped() {
            for (g_2 l : limitLines) {
                axis.s.remove(l);
            }
            limitLines.clear();

            float max = 0;
            // One limit line per available video bitrate
            for (VideoTrack track : this.player.getVideoTracks()) {
                // Example: bitrate 2500000 gives 2.5 and the label 2.50Mbps; Locale.US keeps a dot
                // as the decimal separator whatever the device locale.
                final float mbps = ((float) track.bitrate) / 1000000f;
                max = Math.max(max, mbps);
                final g_2 line = new g_2(mbps, String.format(Locale.US, "%.2fMbps", mbps));
                line.d = Color.WHITE;
                line.g = limitColor;
                line.f = h.f.a.a.k.h_2.d(0.4f);
                limitLines.add(line);
                axis.s.add(line);
                // The warning does not cap the list: each further track is still added and logs
                // once more.
                if (axis.s.size() > 6) {
                    Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");
                }
            }
        }
    }
}
