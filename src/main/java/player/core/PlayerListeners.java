/*
 * Registry of listener lists, one per event kind, plus the Handler whose thread delivers most
 * callbacks. The lists are CopyOnWriteArrayList, so listeners can be added or removed while a
 * notify loop iterates. Each notify method checks its list for emptiness first. It then loops
 * inline when on the handler's thread or posts the loop to the handler; the paused, resumed and
 * position methods always post. The offline flag folds repeated connectivity lost or gained calls
 * into a single warning per change.
 */
package player.core;

import android.os.Handler;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import app.drm.DownloadCallback;
import app.log.Logger2;
import app.playback.Metrics;
import app.playback.MetricsSink;
import drm.today.track.VideoTrack;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerListeners {
    /**
     * True after a lost notice and until the next gained notice; the connectivity methods change
     * it only on the handler thread.
     */
    public boolean offline;
    public final Handler handler;
    public final List<PlayerEventListener2> playerListeners;
    public final List<DownloadListener> analyticsListeners;
    public final List<PlaybackEventListener> renderListeners;
    public final List<DownloadCallback> readyListeners;
    public final List<CuesListener> streamEventListeners;
    public final List<PlayerStateListener> lifecycleListeners;
    public final List<DrmEventListener> playbackStateListeners;
    public final List<DownloadEventListener> qualityListeners;
    public final List<FormatChangeListener> formatListeners;
    public final List<h.g.a.b.c1.u> metadataListeners;
    public final List<VideoRendererListener> videoListeners;
    public final List<PlayerEventListener> bandwidthListeners;

    public PlayerListeners(Handler handler) {
        this.handler = handler;
        this.playerListeners = new CopyOnWriteArrayList<>();
        this.analyticsListeners = new CopyOnWriteArrayList<>();
        this.renderListeners = new CopyOnWriteArrayList<>();
        this.readyListeners = new CopyOnWriteArrayList<>();
        this.streamEventListeners = new CopyOnWriteArrayList<>();
        this.lifecycleListeners = new CopyOnWriteArrayList<>();
        this.playbackStateListeners = new CopyOnWriteArrayList<>();
        this.qualityListeners = new CopyOnWriteArrayList<>();
        this.formatListeners = new CopyOnWriteArrayList<>();
        this.metadataListeners = new CopyOnWriteArrayList<>();
        this.videoListeners = new CopyOnWriteArrayList<>();
        this.bandwidthListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Logs a non-null error and reports it to Metrics when PlayerSDK.fastBitrateSwitchMode is
     * non-negative and at least the error's severity. With a value of 2, severity 1 is reported;
     * with -1, nothing is. Listeners are called on the caller's thread, not through the handler.
     */
    public void notifyError(BranovexPlayerException error) {
        if (error != null) {
            error.log();
            int reportSeverity = PlayerSDK.fastBitrateSwitchMode;
            if (reportSeverity >= 0 && reportSeverity >= error.getSeverity()) {
                Metrics.logError(error);
            }
        }

        // For a null error, the warning about it is logged only when player listeners exist.
        if (this.playerListeners.isEmpty()) {
            return;
        }
        if (error != null) {
            for (PlayerEventListener2 playerEventListener : this.playerListeners) {
                playerEventListener.onWarning(error);
            }
        } else {
            Logger2.warning("PlayerListeners", "Unable to delegate NULL error");
        }
    }

    public void notifyPlaybackPaused() {
        if (this.readyListeners.isEmpty()) {
            return;
        }
        // Always posted, even on the handler thread. DownloadCallback.onCompleted stands for the
        // paused event here, and onStarted for resumed below.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadCallback downloadCallback : PlayerListeners.this.readyListeners) {
                    downloadCallback.onCompleted();
                }
            }
        });
    }

    public void notifyPlaybackResumed() {
        if (this.readyListeners.isEmpty()) {
            return;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadCallback downloadCallback : PlayerListeners.this.readyListeners) {
                    downloadCallback.onStarted();
                }
            }
        });
    }

    public void notifyPlayerCreated(final PlayerController player) {
        if (this.lifecycleListeners.isEmpty()) {
            return;
        }
        // Delivers inline on the handler thread, else posts; notifyPlayerReleased below follows
        // the same pattern.
        if (this.handler.getLooper().getThread() != Thread.currentThread()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerStateListener playerStateListener : PlayerListeners.this.lifecycleListeners) {
                        playerStateListener.onPlayerAttached(player);
                    }
                }
            });
        } else {
            for (PlayerStateListener playerStateListener : this.lifecycleListeners) {
                playerStateListener.onPlayerAttached(player);
            }
        }
    }

    public void notifyPlayerReleased(final PlayerController player) {
        if (this.lifecycleListeners.isEmpty()) {
            return;
        }
        if (this.handler.getLooper().getThread() != Thread.currentThread()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerStateListener playerStateListener : PlayerListeners.this.lifecycleListeners) {
                        playerStateListener.onPlayerDetached(player);
                    }
                }
            });
        } else {
            for (PlayerStateListener playerStateListener : this.lifecycleListeners) {
                playerStateListener.onPlayerDetached(player);
            }
        }
    }

    public void notifyTimelineChanged(final h.g.a.b.p0.b metadata) {
        if (this.renderListeners.isEmpty()) {
            return;
        }
        Runnable metadataNotifier = new Runnable() {
            @Override
            public void run() {
                for (PlaybackEventListener playbackEventListener : PlayerListeners.this.renderListeners) {
                    playbackEventListener.onMetadata(metadata);
                }
            }
        };
        if (this.handler.getLooper().getThread() != Thread.currentThread()) {
            this.handler.post(metadataNotifier);
        } else {
            metadataNotifier.run();
        }
    }

    public void notifyPositionChanged(final long positionMs) {
        // The position is sent to every metrics sink before the listener check, so it is recorded
        // even with no player listeners.
        double position = positionMs;
        for (MetricsSink aSink : Metrics.sinks) {
            aSink.logDouble("CL-Playback-PositionMS", position);
        }
        if (this.playerListeners.isEmpty()) {
            return;
        }

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener2 listener : PlayerListeners.this.playerListeners) {
                    // The position is delivered through onSeekStarted, always by posting.
                    listener.onSeekStarted(positionMs);
                }
            }
        });
    }

    public void notifyQualityChanged(PlayerController playerController, int index, final int eventType, final String log, final long timeMs, final long durationMs) {
        // Quality events are suppressed while an ad is playing.
        if (!this.qualityListeners.isEmpty() && !playerController.adReadyChecker.isPlayingAd()) {
            List<VideoTrack> qualities = playerController.getVideoTracks();
            // The index must fall inside the current video track list. With 3 tracks, index 3
            // falls through to the error log.
            if (index >= 0 && index < qualities.size()) {
                final VideoTrack quality = qualities.get(index);
                if (this.handler.getLooper().getThread() != Thread.currentThread()) {
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (DownloadEventListener qualityListener : PlayerListeners.this.qualityListeners) {
                                qualityListener.onEvent(quality, eventType, log, timeMs, durationMs);
                            }
                        }
                    });
                } else {
                    for (DownloadEventListener qualityListener : this.qualityListeners) {
                        qualityListener.onEvent(quality, eventType, log, timeMs, durationMs);
                    }
                }
                return;
            }
            Logger2.error("PlayerListeners", "Unable to find the quality by index");
        }
    }

    /**
     * Returns a read-only view: later changes to renderListeners still show through it.
     */
    public List<PlaybackEventListener> getRendererListeners() {
        return Collections.unmodifiableList(this.renderListeners);
    }

    public void notifyConnectivityGained() {
        if (this.playerListeners.isEmpty()) {
            return;
        }
        // Off the handler thread the method posts itself, so the offline check and change happen
        // on the handler thread, and the emptiness check runs again then.
        if (this.handler.getLooper().getThread() != Thread.currentThread()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    PlayerListeners.this.notifyConnectivityGained();
                }
            });
        } else {
            // Only an offline-to-online change produces a warning. The sequence lost, lost, gained
            // yields one lost warning and one gained warning.
            if (!this.offline) {
                return;
            }
            this.offline = false;
            // Sent through notifyError, so it is logged, may be reported to Metrics, and reaches
            // listeners as a warning.
            notifyError(new BranovexPlayerException(0, 21, "Connectivity gained", (Throwable) null));
        }
    }

    public void notifyConnectivityLost() {
        if (this.playerListeners.isEmpty()) {
            return;
        }
        if (this.handler.getLooper().getThread() != Thread.currentThread()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    PlayerListeners.this.notifyConnectivityLost();
                }
            });
        } else {
            if (this.offline) {
                return;
            }
            this.offline = true;
            notifyError(new BranovexPlayerException(1, 20, "No Internet connectivity available", (Throwable) null));
        }
    }

}
