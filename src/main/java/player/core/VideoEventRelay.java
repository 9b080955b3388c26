/*
 * Relays video renderer events to the player's listeners and turns decoder and decryption failures
 * into player errors. Each renderer callback does nothing when there are no video listeners;
 * called off the handler's thread it posts a notifier task to that handler, and on the handler's
 * thread it calls each VideoRendererListener directly, so video listeners are called only on the
 * handler's thread. Video size changes go to playerListeners instead, without that thread check,
 * and are logged as a metrics event.
 */
package player.core;

import android.media.MediaCodec;
import android.view.Surface;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;

import app.playback.Metrics;

public class VideoEventRelay implements h.g.a.b.e1.o_2, DecoderErrorListener {

    public final PlayerListeners player;

    public VideoEventRelay(PlayerListeners playerListeners) {
        this.player = playerListeners;
    }

    /**
     * Off the handler thread the name and both timing values are packed into a BandwidthNotifier;
     * on it each listener gets onDecoderInitialized with them.
     */
    @Override
    public void a(String name, long timestamp, long duration) {

        if (!this.player.videoListeners.isEmpty()) {
            // Comparing the handler looper's thread with the current one is what decides between
            // posting and a direct call, here and in the callbacks below.
            if (this.player.handler.getLooper().getThread() != Thread.currentThread()) {
                this.player.handler.post(new BandwidthNotifier(this.player, name, timestamp, duration));
            } else {
                for (VideoRendererListener listener : this.player.videoListeners) {
                    listener.onDecoderInitialized(name, timestamp, duration);
                }
            }
        }
    }

    @Override
    public void b(Surface surface) {
        if (!this.player.videoListeners.isEmpty()) {
            if (this.player.handler.getLooper().getThread() != Thread.currentThread()) {
                this.player.handler.post(new VideoSurfaceNotifier(this.player, surface));
            } else {
                for (VideoRendererListener listener : this.player.videoListeners) {
                    listener.onVideoSurfaceChanged(surface);
                }
            }
        }
    }

    /**
     * Count and time pass through unchanged, so 5 dropped frames over 1000 reach listeners as
     * onDroppedFrames(5, 1000).
     */
    @Override
    public void c(int count, long time) {
        if (!this.player.videoListeners.isEmpty()) {
            if (this.player.handler.getLooper().getThread() != Thread.currentThread()) {
                this.player.handler.post(new TrackEventTask(this.player, count, time));
            } else {
                for (VideoRendererListener listener : this.player.videoListeners) {
                    listener.onDroppedFrames(count, time);
                }
            }
        }
    }

    @Override
    public void d(h.g.a.b.a0 format) {

        if (!this.player.videoListeners.isEmpty()) {
            if (this.player.handler.getLooper().getThread() != Thread.currentThread()) {
                this.player.handler.post(new FormatChangeTask(this.player, format));
            } else {
                for (VideoRendererListener listener : this.player.videoListeners) {
                    listener.onVideoInputFormatChanged(format);
                }
            }
        }
    }

    /**
     * Enabled and disabled events carry the same counters type but are wrapped in separate
     * notifier tasks so each reaches its own listener method.
     */
    @Override
    public void e(h.g.a.b.s0.d counters) {

        if (!this.player.videoListeners.isEmpty()) {
            if (this.player.handler.getLooper().getThread() != Thread.currentThread()) {
                this.player.handler.post(new VideoEnabledNotifier(this.player, counters));
            } else {
                for (VideoRendererListener listener : this.player.videoListeners) {
                    listener.onVideoEnabled(counters);
                }
            }
        }
    }

    @Override
    public void f(final h.g.a.b.s0.d counters) {
        if (!this.player.videoListeners.isEmpty()) {
            if (this.player.handler.getLooper().getThread() != Thread.currentThread()) {
                this.player.handler.post(new VideoDisabledNotifier(this.player, counters));
            } else {
                for (VideoRendererListener listener : this.player.videoListeners) {
                    listener.onVideoDisabled(counters);
                }
            }
        }
    }

    /**
     * Unlike the other callbacks this one logs a metrics event labelled like 1920x1080 and calls
     * playerListeners on whatever thread it runs on; rotation is not forwarded.
     */
    @Override
    public void g(int width, int height, int rotation, float pixelRatio) {
        Metrics.logEvent("CL-Playback-Video", width + "x" + height);
        if (!this.player.playerListeners.isEmpty()) {
            for (PlayerEventListener2 listener : this.player.playerListeners) {
                listener.onVideoSizeChanged(width, height, pixelRatio);
            }
        }
    }

    @Override
    public void onDecoderInitializationError(MediaCodecRenderer.DecoderInitializationException exception) {
        // The numbers 2 and 5 set this case apart from the decryption error below, which uses 2
        // and 6; the error is reported through notifyError, not thrown.
        BranovexPlayerException playerException = new BranovexPlayerException(2, 5, "Error while initializing the video decoder", exception);
        this.player.notifyError(playerException);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException cryptoException) {
        BranovexPlayerException playerException;
        String details = null;
        // Details are built only when the exception has a message, so message bad key with error
        // code 3 gives bad key 3, while a null message leaves details null.
        if (cryptoException.getMessage() != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(cryptoException.getMessage());
            builder.append(" ");
            builder.append(cryptoException.getErrorCode());
            details = builder.toString();
        }
        playerException = new BranovexPlayerException(2, 6, "Error decrypting video data", cryptoException, details);

        this.player.notifyError(playerException);
    }
}
