/*
 * Relays media source load events from the player engine to the PlayerController's listener
 * registry. The load callbacks copy fields out of the event info and load data into a notifier
 * Runnable. That Runnable runs inline when already on the registry handler's thread and is posted
 * to the handler otherwise. Notifiers are built only when analyticsListeners is non-empty. The
 * format-change callback i routes by raw track type: audio formats are logged, metered and posted
 * to the format listeners, and video formats go to PlayerController.onVideoFormatChanged. Muxed
 * formats are first trimmed to their video codecs.
 */
package player.core;

import com.branovex.android.network.ConnectivityRegainedException;
import com.branovex.android.player.exceptions.DownloadException;

import app.config.PlaybackConstants;
import app.log.Logger2;
import app.media.PlayerUtils;
import app.playback.Metrics;

import java.io.IOException;

public class MediaSourceEventForwarder implements h.g.a.b.y0.y {
    public final PlayerController playerController;

    public MediaSourceEventForwarder(PlayerController playerController) {
        this.playerController = playerController;
    }

    /**
     * Builds a LoadCompletedNotifier carrying the data spec, media range, timing, byte count,
     * priority and retry count.
     */
    @Override
    public void a(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId, h.g.a.b.y0.y.b loadEventInfo, h.g.a.b.y0.y.c_2 mediaLoadData) {
        PlayerListeners listeners = this.playerController.listeners;
        h.g.a.b.c1.h_2 dataSpec = loadEventInfo.a;
        // The notifiers receive the value mapped by PlayerUtils.mapValueToIndex, whereas callback
        // i switches on the raw mediaLoadData.b.
        int trackType = PlayerUtils.mapValueToIndex(mediaLoadData.b);
        int dataType = mediaLoadData.a;
        long bytesLoaded = loadEventInfo.e;
        int trigger = mediaLoadData.d;
        h.g.a.b.a0 mediaTrack = mediaLoadData.c;
        long mediaStartTimeMs = mediaLoadData.f;
        long mediaEndTimeMs = mediaLoadData.g;
        long elapsedRealtimeMs = loadEventInfo.c;
        long loadDurationMs = loadEventInfo.d;
        int priority = loadEventInfo.f;
        int retryCount = loadEventInfo.g;
        // With no analytics listeners nothing is allocated or posted.
        if (!listeners.analyticsListeners.isEmpty()) {
            LoadCompletedNotifier notifier = new LoadCompletedNotifier(listeners, dataSpec, dataType, trackType, trigger, mediaTrack, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, bytesLoaded, loadDurationMs, priority, retryCount);
            // Running inline on the handler thread keeps the events in order with other work
            // already on that thread; other threads must hand off by posting.
            if (listeners.handler.getLooper().getThread() != Thread.currentThread()) {
                listeners.handler.post(notifier);
            } else {
                notifier.run();
            }
        }
    }

    /**
     * Callbacks b, g and h carry no load data and are ignored.
     */
    @Override
    public void b(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId) {
    }

    /**
     * Same pattern as a, but with a LoadCanceledNotifier.
     */
    @Override
    public void c(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId, h.g.a.b.y0.y.b eventInfo, h.g.a.b.y0.y.c_2 mediaLoadData) {
        PlayerListeners listeners = this.playerController.listeners;
        h.g.a.b.c1.h_2 dataSpec = eventInfo.a;
        int trackType = PlayerUtils.mapValueToIndex(mediaLoadData.b);
        int dataType = mediaLoadData.a;
        long bytesLoaded = eventInfo.e;
        int trigger = mediaLoadData.d;
        h.g.a.b.a0 mediaTrack = mediaLoadData.c;
        long mediaStartTimeMs = mediaLoadData.f;
        long mediaEndTimeMs = mediaLoadData.g;
        long elapsedRealtimeMs = eventInfo.c;
        long loadDurationMs = eventInfo.d;
        int priority = eventInfo.f;
        int retryCount = eventInfo.g;
        if (!listeners.analyticsListeners.isEmpty()) {
            LoadCanceledNotifier notifier = new LoadCanceledNotifier(listeners, dataSpec, dataType, trackType, trigger, mediaTrack, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, bytesLoaded, loadDurationMs, priority, retryCount);
            if (listeners.handler.getLooper().getThread() != Thread.currentThread()) {
                listeners.handler.post(notifier);
            } else {
                notifier.run();
            }
        }
    }

    /**
     * Only the track type and the media time range are forwarded to the UpstreamDiscardNotifier.
     */
    @Override
    public void d(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId, h.g.a.b.y0.y.c_2 mediaLoadData) {
        PlayerListeners listeners = this.playerController.listeners;
        int trackType = PlayerUtils.mapValueToIndex(mediaLoadData.b);
        long mediaStartTimeMs = mediaLoadData.f;
        long mediaEndTimeMs = mediaLoadData.g;
        if (!listeners.analyticsListeners.isEmpty()) {
            UpstreamDiscardNotifier notifier = new UpstreamDiscardNotifier(listeners, trackType, mediaStartTimeMs, mediaEndTimeMs);
            if (listeners.handler.getLooper().getThread() != Thread.currentThread()) {
                listeners.handler.post(notifier);
            } else {
                notifier.run();
            }
        }
    }

    /**
     * The started notifier gets no elapsed time, duration or byte count, since this callback does
     * not read them from loadEventInfo.
     */
    @Override
    public void e(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId, h.g.a.b.y0.y.b loadEventInfo, h.g.a.b.y0.y.c_2 mediaLoadData) {
        PlayerListeners listeners = this.playerController.listeners;
        h.g.a.b.c1.h_2 dataSpec = loadEventInfo.a;
        int trackType = PlayerUtils.mapValueToIndex(mediaLoadData.b);
        int dataType = mediaLoadData.a;
        int trigger = mediaLoadData.d;
        h.g.a.b.a0 mediaTrack = mediaLoadData.c;
        long mediaStartTimeMs = mediaLoadData.f;
        long mediaEndTimeMs = mediaLoadData.g;
        int priority = loadEventInfo.f;
        int retryCount = loadEventInfo.g;
        if (!listeners.analyticsListeners.isEmpty()) {
            LoadStartedNotifier notifier = new LoadStartedNotifier(listeners, dataSpec, dataType, trackType, trigger, mediaTrack, mediaStartTimeMs, mediaEndTimeMs, priority, retryCount);
            if (listeners.handler.getLooper().getThread() != Thread.currentThread()) {
                listeners.handler.post(notifier);
            } else {
                notifier.run();
            }
        }
    }

    @Override
    public void f(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId, h.g.a.b.y0.y.b loadEventInfo, h.g.a.b.y0.y.c_2 mediaLoadData, IOException exception, boolean wasCanceled) {
        // A ConnectivityRegainedException is dropped before any conversion, so no error notifier
        // is created for it.
        if ((exception instanceof ConnectivityRegainedException)) {
            return;
        }
        int trackType = PlayerUtils.mapValueToIndex(mediaLoadData.b);
        PlayerListeners listeners = this.playerController.listeners;
        h.g.a.b.c1.h_2 dataSpec = loadEventInfo.a;
        int dataType = mediaLoadData.a;
        long bytesLoaded = loadEventInfo.e;
        int trigger = mediaLoadData.d;
        h.g.a.b.a0 mediaTrack = mediaLoadData.c;
        long mediaStartTimeMs = mediaLoadData.f;
        long mediaEndTimeMs = mediaLoadData.g;
        long elapsedRealtimeMs = loadEventInfo.c;
        long loadDurationMs = loadEventInfo.d;
        int priority = loadEventInfo.f;
        int retryCount = loadEventInfo.g;
        // The conversion runs even when no analytics listener exists to receive the result.
        DownloadException error = DownloadException.fromThrowable(trackType, exception);
        if (!listeners.analyticsListeners.isEmpty()) {
            LoadErrorNotifier notifier = new LoadErrorNotifier(listeners, dataSpec, dataType, trackType, trigger, mediaTrack, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, bytesLoaded, loadDurationMs, priority, retryCount, error);
            if (listeners.handler.getLooper().getThread() != Thread.currentThread()) {
                listeners.handler.post(notifier);
            } else {
                notifier.run();
            }
        }
    }

    @Override
    public void g(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId) {
    }

    @Override
    public void h(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId) {
    }

    @Override
    public void i(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId, h.g.a.b.y0.y.c_2 mediaLoadData) {
        // Switches on the raw track type: 1 takes the audio path, 2 the direct video path, 0 the
        // muxed path below, and any other value is ignored.
        int trackType = mediaLoadData.b;
        if (trackType != 0) {
            if (trackType != 1) {
                if (trackType != 2) {
                    return;
                }
                this.playerController.onVideoFormatChanged(mediaLoadData.c, mediaLoadData.d, mediaLoadData.f);
                return;
            }
            PlayerController playerController = this.playerController;
            h.g.a.b.a0 mediaTrack = mediaLoadData.c;
            int trigger = mediaLoadData.d;
            long playheadTime = mediaLoadData.f;
            Logger2.d("PlayerController", "Audio format changed triggered: " + PlaybackConstants.describeAdaptation(trigger) + ". New format:" + mediaTrack.f + " " + mediaTrack.D + " " + mediaTrack.z_2 + " " + mediaTrack.e);
            PlayerListeners playerListeners = playerController.listeners;
            // The audio bitrate metric is logged whether or not any format listener is registered.
            Metrics.logInt("CL-Playback-Audio-Bitrate", mediaTrack.e);
            if (!playerListeners.formatListeners.isEmpty()) {
                // Unlike the load events, this is always posted, even on the handler thread, so
                // format listeners run later than this call.
                playerListeners.handler.post(new DecoderInitNotifier(playerListeners, mediaTrack, trigger, playheadTime));
                return;
            }
            return;
        }
        h.g.a.b.a0 mediaTrack = mediaLoadData.c;
        // A muxed event without a format is ignored.
        if (mediaTrack == null) {
            return;
        }
        PlayerController playerController = this.playerController;
        String codecs = mediaTrack.f;
        String modifiedCodecs = null;
        if (codecs != null) {
            // Keep only the video codecs of a muxed format
            String[] split = codecs.split("(\\s*,\\s*)|(\\s*$)");
            StringBuilder builder = new StringBuilder();
            for (String codec : split) {
                if (h.g.a.b.d1.n_2.f(h.g.a.b.d1.n_2.c(codec)) == 2) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(codec);
                }
            }
            modifiedCodecs = builder.toString();
        }
        // When codecs is null or no piece matched, the original format is passed on unchanged.
        if (modifiedCodecs != null && !modifiedCodecs.isEmpty()) {
            // Rebuilds the format with the trimmed codec list and its derived value, copying the
            // remaining fields from the original except for the -1 and -1.0f slots.
            mediaTrack = h.g.a.b.a0.x(mediaTrack.a_4, h.g.a.b.d1.n_2.c(modifiedCodecs), modifiedCodecs, mediaTrack.e, mediaTrack.j, mediaTrack.o, mediaTrack.p, mediaTrack.q, mediaTrack.k, -1, -1.0f, mediaTrack.l);
        }
        playerController.onVideoFormatChanged(mediaTrack, mediaLoadData.d, mediaLoadData.f);
    }
}
