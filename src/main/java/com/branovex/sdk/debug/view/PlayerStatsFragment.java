/*
 * Collects playback statistics from the player controller and shows them as name and value rows.
 * onStart builds the rows and their name index, registers videoListener, playerListener and
 * loadListener, and starts pollRunnable; onStop undoes this. Format changes open a new
 * RenditionSegment, and state changes move the newest segment between playing and buffering and
 * keep buffering totals. updateScores folds segments, download events and track bitrates into four
 * scores and their mean. Every update goes through updateMetric, so the rows must exist before any
 * listener fires.
 */
package com.branovex.sdk.debug.view;

import app.ui.controls.CommonUtils;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import player.core.PlayerController;
import player.core.PlayerEventAdapter;
import player.core.VideoListenerAdapter;
import player.listing.PlayerListHost;
import player.core.PlayerEventListener2;
import player.core.DownloadEventListener;
import player.core.BranovexLoadControl;
import player.core.PlayerHost;
import player.listing.PlayerListFragment;
import h.g.a.b.a0;
import h.g.a.b.c1.i_2;
import h.g.a.b.d1.Clock;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lists playback metrics in the fixed order set in onStart. Listeners and polling update the
 * values by name.
 */
public class PlayerStatsFragment extends PlayerListFragment<PlayerStatsFragment.Metric> {

    /**
     * One row: a fixed name and its display text, which onStart sets to "-".
     */
    public class Metric {
        public final String name;
        public String value;
        /**
         * The position in items, assigned in onStart and passed to adapter.notifyItemChanged when
         * the value changes.
         */
        public int index;

        public Metric(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Shows a Metric's name in the format view and its value in the time view.
     */
    public class MetricViewHolder extends ItemViewHolder {

        public final TextView formatView;
        public final TextView timeView;

        public MetricViewHolder(View view) {
            super(view);
            this.formatView = (TextView) view.findViewById(jp.symetix.viewerapp.R.id.format);
            this.timeView = (TextView) view.findViewById(jp.symetix.viewerapp.R.id.time);
        }

        @Override
        public void bind(Object object) {
            Metric value = (Metric) object;
            formatView.setText(value.name);
            timeView.setText(value.value);
        }
    }

    public static final int DEFAULT_INDEX = 0;

    public PlayerHost playerHost;

    /**
     * pollRunnable reposts only while this is true; onStop clears it so a run already in progress
     * does not queue another.
     */
    public boolean isPolling;
    public Handler handler;

    /**
     * All timing in this fragment comes from this clock's elapsedRealtime, so durations share one
     * time base.
     */
    public final Clock clock = Clock.DEFAULT;

    public VideoListenerAdapter videoListener = new VideoListenerAdapter() {
        @Override
        public void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            updateMetric("Video Codec", decoderName);
            updateMetric("Codec Init Time", CommonUtils.formatTime(initializationDurationMs, false, true));
        }

        @Override
        public void onVideoInputFormatChanged(a0 format) {
            // A format equal to the current one is not a switch. The field e decides up or down
            // and is stored as the new segment's bitrate.
            if (!format.equals(currentFormat)) {
                int switchCount = ++PlayerStatsFragment.this.switchCount;

                if (currentFormat != null) {
                    if (format.e > currentFormat.e) {
                        upSwitchCount++;
                    } else if (format.e < currentFormat.e) {
                        downSwitchCount++;
                    }
                }
                currentFormat = format;

                // The first format is not a switch, hence switchCount - 1. Example: formats whose
                // e is 500, 1000, then 700 give "2 (1 up / 1 down)".
                String text = CommonUtils.formatString(Locale.ENGLISH, "%d (%d up / %d down)",
                        switchCount - 1, upSwitchCount, downSwitchCount);
                // A null result leaves the row as it was.
                if (text != null) updateMetric("Rendition Switches", text);

                if (firstFormatTime == 0) {
                    firstFormatTime = clock.elapsedRealtime();
                }

                RenditionSegment segment = new RenditionSegment(
                        format.e, firstFormatTime);

                // Credits the time since the previous segment's last tick to that segment before
                // the new one takes over.
                if (segments.size() > 0) {
                    segments.get(segments.size() - 1).refresh();
                }

                segments.add(segment);

                // The first segment gets no start call and begins in playing mode from its
                // constructor's lastTick; later ones take the player's current mode.
                if (segments.size() > 1) {
                    if (playerHost.getPlayerController().playbackState == PlayerController.PlayerState.Buffering) {
                        segment.startBuffering();
                    } else {
                        segment.startPlaying();
                    }
                }

                updateScores();
            }
        }
    };

    public a0 currentFormat;
    public int switchCount;
    public int upSwitchCount;
    public int downSwitchCount;
    /**
     * In format order; the last element is the segment now being credited, and updateScores pairs
     * neighbors by index.
     */
    public final List<RenditionSegment> segments = new CopyOnWriteArrayList<>();
    /**
     * Includes buffering after seeks; the Buffering Time row shows this minus seekingTime.
     */
    public long totalBufferingTime;
    public long seekingTime;
    public long lastBufferingTime = 0;

    /**
     * Length of the first completed buffering period; 0 means none has finished yet.
     */
    public long startTime = 0;

    /**
     * Splits the time spent on one format into playing and buffering. Each start call credits the
     * time since lastTick to the mode the segment was in, then enters the named mode. Example:
     * playing with lastTick 1000, startBuffering at 4000 adds 3000 to playTime; startPlaying at
     * 6000 then adds 2000 to bufferTime.
     */
    public class RenditionSegment {
        public long bitrate;
        public long playTime;
        public long bufferTime;
        public boolean isBuffering = false;
        public long lastTick;

        public RenditionSegment(long bitrate, long timestamp) {
            this.bitrate = bitrate;
            this.lastTick = clock.elapsedRealtime();
        }

        public void startBuffering() {
            long now = clock.elapsedRealtime();

            if (!isBuffering) {
                playTime += now - lastTick;
                isBuffering = true;
            } else {
                bufferTime += now - lastTick;
            }
            lastTick = now;
        }

        public void startPlaying() {
            long now = clock.elapsedRealtime();

            if (isBuffering) {
                bufferTime += now - lastTick;
                isBuffering = false;
            } else {
                playTime += now - lastTick;
            }
            lastTick = now;
        }

        /**
         * Credits elapsed time to the current mode without changing it.
         */
        public void refresh() {
            if (isBuffering) startBuffering();
            else startPlaying();
        }
    }

    public long firstFormatTime = 0;

    /**
     * Set on the first state change; updateScores measures totalTime from here.
     */
    public long firstStateTime = 0;

    public PlayerEventListener2 playerListener = new PlayerEventAdapter() {
        // -1 means no buffering period is open.
        public long bufferingStartTime = -1;
        // Set by onSeekStarted so the buffering that follows a seek counts as seeking time.
        public boolean seeking = false;

        @Override
        public void onStateChanged(PlayerController.PlayerState newState) {

            if (firstStateTime == 0) {
                firstStateTime = clock.elapsedRealtime();
            }

            updateMetric("State", newState.toString());
            boolean wasSeeking = seeking;
            // The non-short-circuit & keeps seeking only while the new state is Buffering.
            // wasSeeking keeps the old value to classify the period ending now. Example: seek,
            // then Buffering keeps it true, then Playing adds the period to seekingTime instead of
            // the rebuffer count.
            seeking = seeking & newState == PlayerController.PlayerState.Buffering;

            // Preparing counts as buffering too; entering either again while a period is open
            // restarts its start time.
            if (newState == PlayerController.PlayerState.Buffering || newState == PlayerController.PlayerState.Preparing) {
                bufferingStartTime = clock.elapsedRealtime();

                if (segments.size() >= 1) {
                    segments.get(segments.size() - 1).startBuffering();
                }
            } else {
                if (bufferingStartTime >= 0) {
                    // Buffering is done.
                    long time = clock.elapsedRealtime() - bufferingStartTime;
                    totalBufferingTime += time;

                    if (wasSeeking) {
                        seekingTime += time;
                    } else {
                        rebufferCount++;
                    }

                    long lastTime = lastBufferingTime;
                    // Only the first completed period sets startTime and the Start Time row.
                    if (startTime == 0) {
                        startTime = time;
                        updateMetric("Start Time", CommonUtils.formatTime(startTime, false, true));
                    }

                    updateMetric("Rebuffer Events", Integer.toString(rebufferCount));
                    lastBufferingTime = time;
                    updateMetric("Last Buffering Time", CommonUtils.formatTime(time, false, true));
                    updateMetric("Seeking Time", CommonUtils.formatTime(seekingTime, false, true));
                    updateMetric("Buffering Time", CommonUtils.formatTime(totalBufferingTime - seekingTime, false, true));
                    bufferingStartTime = -1;

                    if (segments.size() >= 1) {
                        segments.get(segments.size() - 1).startPlaying();
                    }
                } else {
                    // No period was open, so the newest segment only gets its elapsed time
                    // credited.
                    if (segments.size() >= 1) {
                        segments.get(segments.size() - 1).refresh();
                    }
                }
            }

            updateScores();
        }

        @Override
        public void onSeekCompleted(long seekPositionMs) {
            if (segments.size() >= 1) {
                segments.get(segments.size() - 1).refresh();
            }

            updateScores();
        }

        @Override
        public void onSeekStarted(long positionMs) {
            seeking = true;
        }
    };

    /**
     * Shows the controller's buffered duration, passed through CommonUtils.usToMs, and the value
     * from the load control's allocator. bufferSize stays -1 when metadataRef holds no load
     * control or it has no allocator, and formatSize then receives -1.
     */
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerHost != null) {
                PlayerController controller = playerHost.getPlayerController();

                long bufferTime;
                bufferTime = controller.getBufferedDuration();

                BranovexLoadControl loadControl = controller.metadataRef.get();

                int bufferSize = -1;
                if (loadControl != null) {
                    i_2 allocator = loadControl.allocator;
                    if (allocator != null) {
                        bufferSize = allocator.a();
                    }
                }

                updateMetric("Current Buffer (Time)", CommonUtils.formatTime(CommonUtils.usToMs(bufferTime), false, true));
                updateMetric("Current Buffer (Size)", CommonUtils.formatSize(bufferSize));
            }
            if (isPolling) {
                // Reposts every 500 ms until onStop clears isPolling.
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Starts at -1, so the first completed non-seek buffering period only raises it to 0.
     */
    public int rebufferCount = -1;

    @Override
    public void onStart() {
        super.onStart();
        // Flush any previous metrics
        items.clear();
        addMetric("Rendition Switches", "-");

        addMetric("QoE Score", "-");
        addMetric("Rebuffer Events", "-");
        addMetric("Rebuffer Percentage", "-");
        addMetric("Avg Bitrate", "-");
        addMetric("Avg Switch Magnitude", "-");

        addMetric("Bitrate Score", "-");
        addMetric("Rebuffer Score", "-");
        addMetric("Switch Score", "-");
        addMetric("Magnitude Score", "-");

        addMetric("Start Time", "-");
        addMetric("Current Buffer (Time)", "-");
        addMetric("Current Buffer (Size)", "-");
        addMetric("Buffering Time", "-");
        addMetric("Seeking Time", "-");
        addMetric("Last Buffering Time", "-");

        addMetric("State", "-");

        addMetric("Video Codec", "-");
        addMetric("Codec Init Time", "-");

        // Rebuilt from items so each index equals the row's position; index is the map size before
        // insertion, which matches only because every name is distinct.
        this.metricsByName.clear();

        for (Metric metric : items) {
            metric.index = this.metricsByName.size();
            this.metricsByName.put(metric.name, metric);
        }

        adapter.notifyDataSetChanged();

        FragmentActivity activity = getActivity();
        // The host activity must implement PlayerListHost, otherwise attaching fails with
        // RuntimeException.
        if (activity instanceof PlayerListHost) {
            playerHost = ((PlayerListHost) activity).getHolder();
            // Registered only after the rows exist, since each callback calls updateMetric.
            playerHost.getPlayerController().addCodecListener(videoListener);
            playerHost.getPlayerController().addPlayerListener(playerListener);
            playerHost.getPlayerController().addDownloadListener(loadListener);
            isPolling = true;
            // Bound to the main looper, so polling runs on the main thread together with the
            // adapter updates.
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(pollRunnable, 500);
        } else {
            throw new RuntimeException("Hosting activity must implement PlayerViewActivity!");
        }
    }

    /**
     * Reverses onStart; playerHost and handler are set there, so onStart must have run first.
     */
    @Override
    public void onStop() {
        super.onStop();
        playerHost.getPlayerController().removeCodecListener(videoListener);
        playerHost.getPlayerController().removePlayerListener(playerListener);
        playerHost.getPlayerController().removeDownloadListener(loadListener);
        isPolling = false;
        handler.removeCallbacks(pollRunnable);
    }

    @Override
    public String getEmptyLabel() {
        return "Stats";
    }

    @Override
    public ItemViewHolder<Metric> createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(jp.symetix.viewerapp.R.layout.cl_stats_list_item, parent, false);
        return new MetricViewHolder(itemView);
    }

    /**
     * Only appends to items; onStart builds the name index afterwards, which updateMetric needs.
     */
    private void addMetric(String name, String value) {
        Metric metric = new Metric(name, value);
        items.add(metric);
    }

    /**
     * The name must be one added in onStart, otherwise this throws NullPointerException.
     */
    public final void updateMetric(String name, String value) {
        Metric metric = this.metricsByName.get(name);
        if (metric == null) {
            throw new NullPointerException("Metric " + name + " not found!");
        }
        metric.value = value;
        adapter.notifyItemChanged(metric.index);
    }

    public final Map<String, Metric> metricsByName = new HashMap<>();

    /**
     * Counts every download event regardless of status; updateScores divides the switch count by
     * it.
     */
    public long loadEventCount = 0;

    public DownloadEventListener loadListener = new DownloadEventListener() {
        @Override
        public void onEvent(drm.today.track.VideoTrack track, int status, String eventName, long time, long totalLength) {
            loadEventCount++;
        }
    };

    /**
     * Recomputes the derived rows from all segments. Example: segments A (bitrate 1000, play 4000,
     * buffer 1000) and B (2000, 4000, 0), totalTime 10000, 10 download events, tracks 500 to 2000.
     * This gives rebuffer 10.00% and average bitrate 12,000,000 / 8000 = 1500. The scores are
     * 1500/2000 = 0.750, 1 - 1000/5000 = 0.800, 1 - 1/10 = 0.900 and 1 - 1000/1500 = 0.333, for a
     * QoE of 0.70.
     */
    public final void updateScores() {

        long totalTime = clock.elapsedRealtime() - firstStateTime;

        long totalRebufferTime = 0;
        long totalBitratePlayed = 0;
        long totalBitrateDifference = 0;
        long totalPlayTime = 0;

        int i = 0;
        for (RenditionSegment segment : segments) {
            // bufferTime includes buffering after seeks, since segments don't tell the two apart.
            totalRebufferTime += segment.bufferTime;
            // Weighting by play time makes the average favor formats played longest.
            totalBitratePlayed += (segment.bitrate * segment.playTime);
            totalPlayTime += segment.playTime;
            if (i >= 1) {
                RenditionSegment prior = segments.get(i - 1);
                totalBitrateDifference += Math.abs(segment.bitrate - prior.bitrate);
            }
            i++;
        }

        String text = CommonUtils.formatString(Locale.ENGLISH, "%.2f%%",
                totalTime > 0 ? (100.0 * totalRebufferTime / totalTime) : 0.0);
        if (text != null) updateMetric("Rebuffer Percentage", text);

        long avgBitrate = (long) ((double) totalBitratePlayed / totalPlayTime);
        text = CommonUtils.formatString(Locale.ENGLISH, "%s",
                CommonUtils.formatBitrate(avgBitrate));
        if (text != null) updateMetric("Avg Bitrate", text);

        long avgMagnitude = 0;
        // With fewer than two segments, avgMagnitude stays 0 and the row keeps its previous text.
        if (segments.size() >= 2) {
            avgMagnitude = totalBitrateDifference / (segments.size() - 1);
            text = CommonUtils.formatString(Locale.ENGLISH, "%s",
                    CommonUtils.formatBitrate(avgMagnitude));
            if (text != null) updateMetric("Avg Switch Magnitude", text);
        }


        PlayerController playerController = playerHost.getPlayerController();


        // The extremes over the controller's video tracks scale the bitrate and magnitude scores.
        long maxBitrate = Long.MIN_VALUE;
        long minBitrate = Long.MAX_VALUE;

        for (drm.today.track.VideoTrack track : playerController.getVideoTracks()) {
            maxBitrate = Math.max(track.bitrate, maxBitrate);
            minBitrate = Math.min(track.bitrate, minBitrate);
        }

        double qualityScore = 1.0 * avgBitrate / maxBitrate;
        // Buffering for half of totalTime brings this to 0; more makes it negative.
        double rebufferScore = totalTime > 0 ? 1.0 - (totalRebufferTime / (totalTime / 2.0)) : 1.0;
        // Switches are segments minus one, measured against download events.
        double switchScore = loadEventCount > 0 ? 1.0 - ((segments.size() - 1) / (double) loadEventCount) : 1.0;
        // When every track has the same bitrate, the range is empty and the score is 1.0.
        double magnitudeScore = maxBitrate > minBitrate ? 1.0 - (avgMagnitude / (double) (maxBitrate - minBitrate)) : 1.0;

        text = CommonUtils.formatString(Locale.ENGLISH, "%.3f", qualityScore);
        if (text != null) updateMetric("Bitrate Score", text);

        text = CommonUtils.formatString(Locale.ENGLISH, "%.3f", rebufferScore);
        if (text != null) updateMetric("Rebuffer Score", text);

        text = CommonUtils.formatString(Locale.ENGLISH, "%.3f", switchScore);
        if (text != null) updateMetric("Switch Score", text);

        text = CommonUtils.formatString(Locale.ENGLISH, "%.3f", magnitudeScore);
        if (text != null) updateMetric("Magnitude Score", text);

        // Plain mean of the four scores, shown with two decimals.
        double avg = (qualityScore + rebufferScore + switchScore + magnitudeScore) / 4.0;
        text = CommonUtils.formatString(Locale.ENGLISH, "%.2f", avg);
        if (text != null) updateMetric("QoE Score", text);
    }
}
