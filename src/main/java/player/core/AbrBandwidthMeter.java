/*
 * Turns network byte counts from segment loads into samples for the native bandwidth estimator.
 * PlayerController download callbacks add a TransferState to activeTransfers when a load starts
 * and remove it when the load completes, is canceled or fails. The data-source callbacks b
 * (transfer start), g (bytes read) and a (transfer end) look up that entry with a key built from
 * the same DataSpec, add up its bytes and push timed samples. Each push also notifies
 * eventListeners with the new estimate. Nothing is measured until attach has added the download
 * listener; dispose removes it and forgets open transfers.
 */
package player.core;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.branovex.abr.gen.Configuration;
import com.branovex.abr.gen.DefaultBandwidthMeter;
import com.branovex.abr.gen.abrJNI;
import com.branovex.android.player.exceptions.DownloadException;

import java.util.HashMap;
import java.util.Map;

import support.Disposable;

/**
 * Feeds network byte counts of tracked segment loads to the native bandwidth estimator. Only loads
 * that onDownloadStarted registered with reason 0 and type 1 are measured.
 */
public final class AbrBandwidthMeter extends DefaultBandwidthMeter implements h.g.a.b.c1.d, h.g.a.b.c1.u, Disposable {

    /**
     * Called after each pushed sample with the ms since the transfer started, the bytes read so
     * far in that transfer, and its trackId.
     */
    public interface BandwidthListener {
        void onTransferProgress(long elapsedMs, long bytes, long trackId);
    }

    /**
     * Serves as both key and value in activeTransfers. Equality uses only uri, streamId and
     * trackId, so a fresh instance built from a DataSpec finds the stored instance and its timing
     * state.
     */
    public static class TransferState {

        public final Uri uri;

        public final long streamId;

        public final long trackId;

        /**
         * Bytes read since the last pushed sample; g sets it back to zero after each push.
         */
        public long sampleBytes;

        /**
         * Bytes read over the whole transfer; reported to bandwidthListener and never reset.
         */
        public long totalBytes;

        public long startTimeMs;

        /**
         * Start of the current sample window, in SystemClock.elapsedRealtime milliseconds.
         */
        public long lastTickMs;

        public TransferState(h.g.a.b.c1.h_2 dataSpec)
        {
            this.uri = dataSpec.a_4;
            this.streamId = dataSpec.f;
            this.trackId = dataSpec.g;
        }

        /**
         * trackType and trackSelectionReason are not stored, so this key equals the one the
         * single-argument constructor builds for the same DataSpec.
         */
        public TransferState(h.g.a.b.c1.h_2 dataSpec, int trackType, int trackSelectionReason)
        {
            this.uri = dataSpec.a_4;
            this.streamId = dataSpec.f;
            this.trackId = dataSpec.g;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || TransferState.class != other.getClass()) {
                return false;
            }
            TransferState that = (TransferState) other;
            return this.streamId == that.streamId && this.trackId == that.trackId && this.uri.equals(that.uri);
        }

        @Override
        public int hashCode() {
            // Consistent with equals; the long ids are cast down to int, which only affects bucket
            // spread, not lookups.
            return ((this.uri.hashCode() + 527) * 31 + (int) this.streamId) * 31 + (int) this.trackId;
        }
    }

    public final PlayerController playerController;

    public final h.g.a.b.d1.i_2<h.g.a.b.c1.d.a> eventListeners;

    public final BandwidthListener bandwidthListener;

    public final int minSampleBytes;

    public final int minSampleIntervalMs;

    /**
     * Keyed by the state itself so that a lookup key can return the stored instance that holds
     * totals and timestamps.
     */
    public final Map<TransferState, TransferState> activeTransfers = new HashMap<>();

    public final h.g.a.b.d1.e clock;

    /**
     * Set by a to the ms from transfer start to transfer end for the most recent tracked transfer.
     */
    public long transferStartOffset;

    public DownloadListener transferListener = new MediaLoadListenerAdapter() {
        @Override
        public void onDownloadStarted(h.g.a.b.c1.h_2 dataSpec, int trackType, int trackSelectionReason, int chunkIndex, h.g.a.b.a0 trackFormat, long startTimeUs, long endTimeUs, int segmentsRemaining, int periodIndex) {
            if (trackSelectionReason == 0 && trackType == 1) {
                TransferState state = new TransferState(dataSpec, trackType, trackSelectionReason);
                // Both timestamps start at registration; b moves them again when the data source
                // actually opens the transfer.
                state.lastTickMs = state.startTimeMs = SystemClock.elapsedRealtime();
                AbrBandwidthMeter.this.activeTransfers.put(state, state);
            }
        }

        @Override
        public void onDownloadCanceled(h.g.a.b.c1.h_2 dataSpec, int trackType, int trackSelectionReason, int chunkIndex, h.g.a.b.a0 trackFormat, long startTimeMs, long endTimeMs, long startTimeUs, long endTimeUs, long startTimeUs2, int segmentsRemaining, int periodIndex) {
            // A fresh key removes the stored entry; for a load that was never registered this is a
            // no-op.
            AbrBandwidthMeter.this.activeTransfers.remove(new TransferState(dataSpec, trackType, trackSelectionReason));
        }

        @Override
        public void onDownloadCompleted(h.g.a.b.c1.h_2 dataSpec, int trackType, int trackSelectionReason, int chunkIndex, h.g.a.b.a0 trackFormat, long startTimeMs, long endTimeMs, long startTimeUs, long endTimeUs, long periodReadyTimeUs, int segmentsRemaining, int periodIndex) {
            AbrBandwidthMeter.this.activeTransfers.remove(new TransferState(dataSpec, trackType, trackSelectionReason));
        }

        @Override
        public void onDownloadError(h.g.a.b.c1.h_2 dataSpec, int trackType, int trackSelectionReason, int chunkIndex, h.g.a.b.a0 trackFormat, long startTimeMs, long endTimeMs, long startTimeUs, long endTimeUs, long periodReadyTimeUs, int segmentsRemaining, int periodIndex, DownloadException exception) {
            AbrBandwidthMeter.this.activeTransfers.remove(new TransferState(dataSpec, trackType, trackSelectionReason));
        }
    };

    public AbrBandwidthMeter(
            Configuration configuration,
            final int minSampleBytes,
            final int minSampleIntervalMs,
            BandwidthListener listener,
            PlayerController controller)
    {
        super(configuration);

        this.bandwidthListener = listener;
        this.playerController = controller;
        this.eventListeners = new h.g.a.b.d1.i_2<>();
        this.minSampleBytes = minSampleBytes;
        this.minSampleIntervalMs = minSampleIntervalMs;
        this.clock = h.g.a.b.d1.e.a;
    }

    @Override
    public void attach() {
        // With a null controller no loads are registered, so g, a and b find no entry and measure
        // nothing.
        if (playerController != null) {
            playerController.addLoadListener(transferListener);
        }
    }

    @Override
    public void dispose() {
        if (playerController != null) {
            playerController.removeLoadListener(transferListener);
            activeTransfers.clear();
        }
    }

    @Override
    public h.g.a.b.c1.u d() {
        return this;
    }

    @Override
    public void e(h.g.a.b.c1.d.a listener) {
        eventListeners.c(listener);
    }

    @Override
    public synchronized long f() {
        return getEstimate();
    }

    @Override
    public synchronized void g(h.g.a.b.c1.f_2 source, h.g.a.b.c1.h_2 dataSpec, boolean isNetwork, int bytesTransferred) {
        // Non-network reads are not measured.
        if (!isNetwork) {
            return;
        }
        // Reads that belong to no registered load find no entry and are ignored.
        TransferState transferState = activeTransfers.get(new TransferState(dataSpec));
        if (transferState != null) {
            transferState.totalBytes += bytesTransferred;
            transferState.sampleBytes += bytesTransferred;

            long nowMs = SystemClock.elapsedRealtime();

            final long elapsedMs = nowMs - transferState.lastTickMs;
            // Either limit closes a sample. For example, with minSampleIntervalMs 500 and
            // minSampleBytes 65536: 30000 bytes after 200 ms push nothing; 40000 more bytes at 300
            // ms push one 70000-byte sample over 300 ms.
            if (elapsedMs >= minSampleIntervalMs || transferState.sampleBytes >= minSampleBytes) {
                pushSample(elapsedMs, transferState.sampleBytes, false);
                // Starts a new sample window, so the next sample counts only bytes and time after
                // this push.
                transferState.sampleBytes = 0L;
                transferState.lastTickMs = nowMs;
                if (bandwidthListener != null) {
                    // Elapsed time here runs from the transfer start, not from the last tick.
                    bandwidthListener.onTransferProgress(nowMs - transferState.startTimeMs, transferState.totalBytes, transferState.trackId);
                }
            }
        }
    }

    @Override
    public synchronized void a(h.g.a.b.c1.f_2 source, h.g.a.b.c1.h_2 dataSpec, boolean isNetwork) {
        if (!isNetwork) {
            return;
        }
        TransferState state = activeTransfers.get(new TransferState(dataSpec));
        if (state != null) {
            long nowMs = SystemClock.elapsedRealtime();
            long elapsedMs = nowMs - state.lastTickMs;
            // Flushes any bytes left in the last window; a zero-length window is skipped so no
            // sample has zero duration. The entry stays in the map until a download callback
            // removes it.
            if (elapsedMs > 0L && state.sampleBytes > 0L) {
                pushSample(elapsedMs, state.sampleBytes, false);
            }
            transferStartOffset = nowMs - state.startTimeMs;
        }
    }

    @Override
    public synchronized void b(h.g.a.b.c1.f_2 source, h.g.a.b.c1.h_2 dataSpec, boolean isNetwork) {
        if (!isNetwork) {
            return;
        }
        // Only loads that onDownloadStarted registered are reset here.
        TransferState state = activeTransfers.get(new TransferState(dataSpec));
        if (state != null) {
            // Reset the tick and start times to the moment the transfer starts
            state.lastTickMs = state.startTimeMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void i(h.g.a.b.c1.f_2 source, h.g.a.b.c1.h_2 dataSpec, boolean isNetwork) {
        // Nothing to do.
    }

    @Override
    public void h(Handler handler, h.g.a.b.c1.d.a eventListener) {
        eventListeners.a(handler, eventListener);
    }

    /**
     * Pushes the sample to the native meter, reads back the updated estimate, and sends it to
     * every registered event listener together with the sample's time and bytes. Callers in this
     * class always pass partial as false.
     */
    public final void pushSample(long elapsedMs, long sampleBytes, boolean partial) {
        abrJNI.DefaultBandwidthMeter_push(c, this, sampleBytes, elapsedMs, partial);
        long bitrate = getEstimate();
        eventListeners.b(new ChunkProgressListener(this, elapsedMs, sampleBytes, bitrate));
    }
}
