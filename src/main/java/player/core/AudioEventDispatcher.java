/*
 * Passes decoder callbacks on to the player's listeners. Each of the six callbacks a to f hands
 * its arguments to one method on every PlayerEventListener in player.bandwidthListeners. On the
 * thread of player.handler's looper it loops the listeners inline; from any other thread it posts
 * a task object carrying the same arguments to that handler. When the listener set is empty
 * nothing is built or posted. The two error callbacks wrap the decoder exception in a
 * BranovexPlayerException and pass it to player.notifyError.
 */
package player.core;

import android.media.MediaCodec;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;

import h.g.a.b.a0;
import h.g.a.b.q0.l_2;
import h.g.a.b.s0.d;

/**
 * Listens to audio decoder events and dispatches them to the player.
 */
public class AudioEventDispatcher implements l_2, DecoderErrorListener {

    /**
     * Shared listener registry; this class uses only its handler, its bandwidthListeners set and
     * notifyError.
     */
    public final PlayerListeners player;

    public AudioEventDispatcher(PlayerListeners player) {
        this.player = player;
    }

    @Override
    public void a(final int audioSessionId) {
        if (!player.bandwidthListeners.isEmpty()) {
            // The thread comparison picks the path: calls from a foreign thread are moved onto the
            // handler thread, while calls already on it skip the queue.
            if (player.handler.getLooper().getThread() != Thread.currentThread()) {
                player.handler.post(new NotifyIndexTask(player, audioSessionId));
            } else {
                for (PlayerEventListener listener : player.bandwidthListeners) {
                    listener.onIndexChanged(audioSessionId);
                }
            }
        }
    }

    @Override
    public void b(final d counters) {
        if (!player.bandwidthListeners.isEmpty()) {
            if (player.handler.getLooper().getThread() != Thread.currentThread()) {
                player.handler.post(new DataAvailableTask(player, counters));
            } else {
                for (PlayerEventListener listener : player.bandwidthListeners) {
                    listener.onDecoderInitialized(counters);
                }
            }
        }
    }

    @Override
    public void c(final d counters) {
        if (!player.bandwidthListeners.isEmpty()) {
            if (player.handler.getLooper().getThread() != Thread.currentThread()) {
                player.handler.post(new AudioDisabledNotifier(player, counters));
            } else {
                for (PlayerEventListener listener : player.bandwidthListeners) {
                    listener.onDecoderReleased(counters);
                }
            }
        }
    }

    @Override
    public void d(String decoderName, long initializedTimestamp, long initializationDuration) {
        if (!player.bandwidthListeners.isEmpty()) {
            if (player.handler.getLooper().getThread() != Thread.currentThread()) {
                player.handler.post(new BytesLoadedTask(player, decoderName, initializedTimestamp, initializationDuration));
            } else {
                for (PlayerEventListener listener : player.bandwidthListeners) {
                    listener.onBytesLoaded(decoderName, initializedTimestamp, initializationDuration);
                }
            }
        }
    }

    @Override
    public void e(a0 format) {
        if (!player.bandwidthListeners.isEmpty()) {
            if (player.handler.getLooper().getThread() != Thread.currentThread()) {
                player.handler.post(new NotifyFormatTask(player, format));
            } else {
                for (PlayerEventListener listener : player.bandwidthListeners) {
                    listener.onFormatChanged(format);
                }
            }
        }
    }

    @Override
    public void f(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        if (!player.bandwidthListeners.isEmpty()) {
            if (player.handler.getLooper().getThread() != Thread.currentThread()) {
                // VideoDecoderInitNotifier takes the three values in the same order and, when run,
                // calls onPositionChanged on each bandwidth listener, as the inline branch does.
                player.handler.post(new VideoDecoderInitNotifier(player, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs));
            } else {
                for (PlayerEventListener listener : player.bandwidthListeners) {
                    listener.onPositionChanged(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
                }
            }
        }
    }

    @Override
    public void onDecoderInitializationError(MediaCodecRenderer.DecoderInitializationException e) {
        // Both error paths use 2 as the first code; only the second differs, 2 here against 4 for
        // crypto errors, and the decoder exception becomes the cause.
        BranovexPlayerException exception = new BranovexPlayerException(2, 2, "Error while initializing the audio decoder", e);
        player.notifyError(exception);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        // The detail joins message and error code with a space, e.g. message "key missing" with
        // code 3 gives "key missing 3"; a null message gives a null detail instead.
        BranovexPlayerException exception = new BranovexPlayerException(2, 4,
                "Error decrypting audio data",
                e, e.getMessage() != null ? e.getMessage() + " " + e.getErrorCode() : null);
        player.notifyError(exception);
    }

}
