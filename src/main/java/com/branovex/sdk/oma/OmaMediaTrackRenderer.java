/*
 * Drives a platform decoder through native codec calls for an ExoPlayer renderer: p() obtains a
 * format, maybeInitCodec picks and starts a decoder, then drainOutputBuffer and feedInputBuffer
 * run in turn until output ends. Subclasses judge format support and consume decoded buffers in
 * processOutputBuffer. A format change either rewrites codec-specific data into the running codec
 * via csdState, or drains the codec with an end-of-stream buffer via eosState and rebuilds it in
 * handleEndOfStream. Encrypted samples are held back until the DRM session state permits queueing.
 * releaseCodec resets the shared state, and F flushes or rebuilds the codec on a position reset.
 */
package com.branovex.sdk.oma;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.branovex.android.drm.DrmTodayException;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import app.player.core.CryptoErrorNotifier;
import app.player.core.DecoderInitErrorNotifier;
import player.format.FormatUtils;
import app.log.Logger2;
import player.core.DecoderErrorListener;
import h.g.a.b.a0;
import h.g.a.b.b0;
import h.g.a.b.b1.b;
import h.g.a.b.d1.o_2;
import h.g.a.b.d1.z;
import h.g.a.b.e1.i_2;
import h.g.a.b.s0.d;
import h.g.a.b.s0.e;
import h.g.a.b.t0.c_2;
import h.g.a.b.t0.l_2;
import h.g.a.b.v0.f_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.List;

/**
 * Base renderer that feeds samples from a media track to a native codec.
 */
@TargetApi(16)
public abstract class OmaMediaTrackRenderer extends BaseRenderer {

    /**
     * Values of csdState: WRITE_PENDING means codec-specific data must be written at the front of
     * the next input buffer, QUEUE_PENDING means it is written and waits to go out with a sample,
     * and NONE follows once a sample is queued.
     */
    protected static final int RECONFIGURATION_STATE_NONE    = 0;
    protected static final int RECONFIGURATION_STATE_WRITE_PENDING    = 1;
    protected static final int RECONFIGURATION_STATE_QUEUE_PENDING    = 2;

    /**
     * Values of eosState: SIGNAL_END_OF_STREAM asks feedInputBuffer to queue an end-of-stream
     * buffer, and WAIT_END_OF_STREAM stops input until that end reaches the output, where
     * handleEndOfStream releases and reinitializes the codec.
     */
    protected static final int REINITIALIZATION_STATE_NONE = 0;
    protected static final int REINITIALIZATION_STATE_SIGNAL_END_OF_STREAM = 1;
    protected static final int REINITIALIZATION_STATE_WAIT_END_OF_STREAM   = 2;

    /**
     * Fixed bytes queued as a standalone input buffer when pendingHeader is set; assigned in the
     * static initializer after nativeInit runs.
     */
    public static final byte[] paddingData;
    // Used by the native code.
    private long handle;

    public a0 inputFormat;
    public c_2 drmInitData;
    public f_2 codecSelector;
    /**
     * Timestamps of queued decode-only samples; drainOutputBuffer passes shouldSkip for an output
     * whose timestamp matches, and removes the first match once that output is consumed.
     */
    public List<Long> decodeOnlyTimestamps;


    /**
     * maybeInitCodec stores this manager itself as drmSession, so both fields refer to the same
     * object until drmSession is released and cleared.
     */
    public OmaDrmSessionManager drmSessionManager;
    public boolean codecSecure;
    public DrmSession<l_2> drmSession;
    public boolean waitingForKeys;
    public boolean pendingHeader;
    public boolean skipDummyOutput;
    /**
     * Index of the codec input buffer currently held, or -1 when none is; the buffer stays held
     * across calls while waiting for keys, after a format is read, or when a sample is dropped by
     * the H.264 workaround.
     */
    public int inputBufferIndex;
    public e inputBuffer;
    /**
     * Index of a dequeued output buffer not yet consumed, or -1; a buffer that processOutputBuffer
     * declines stays held and is offered again on the next drain instead of a new one being
     * dequeued.
     */
    public int outputBufferIndex;

    public int csdState;
    public int eosState;

    public boolean inputQueued;
    public boolean inputEosQueued;

    public Handler eventHandler;

    public boolean formatChangePending;
    /**
     * Deadline in elapsedRealtime milliseconds that keeps c() reporting ready after a codec
     * starts; -9223372036854775807L is the value c() treats as no deadline.
     */
    public long renderDeadline;
    /**
     * Decoder quirk flags, set in maybeInitCodec for each candidate from its name and values from
     * z, and all cleared by releaseCodec.
     */
    public boolean needsReinitOnReset;
    public boolean vorbisDecoder;
    public boolean mtkMp3Decoder;
    public boolean needsH264Workaround;
    public boolean nvidiaH264Decoder;
    public boolean rkVideoDecoder;
    public DecoderErrorListener errorListener;



    public b0 formatHolder;
    /**
     * Scratch buffer used only to read formats or detect end of stream when no codec is running;
     * samples for the codec are read into inputBuffer instead.
     */
    public e probeBuffer;
    /**
     * When true, unencrypted samples may be queued before the DRM session reaches the state that
     * permits encrypted ones.
     */
    public boolean clearSamplesAllowed;
    /**
     * Byte count of codec-specific data written ahead of the sample in the held input buffer;
     * reused as the clear-byte offset when a sample is retried after waiting for keys.
     */
    private int csdBytesBeforeSample;

    public MediaCodec.BufferInfo outputBufferInfo;
    /**
     * Decoder candidates in trial order; maybeInitCodec keeps the working decoder at the head and
     * drops failed ones.
     */
    public ArrayDeque<h.g.a.b.v0.e> availableDecoders;
    public boolean inputEnded;
    public boolean outputEnded;
    public boolean codecInitialized;

    public d decoderCounters;

    protected OmaMediaTrackRenderer() {
        super(0);
    }

    /**
     * Reports format support through supportsFormatInternal with the current selector, wrapping a
     * decoder query failure in an ExoPlaybackException built with d_3.
     */
    @Override
    public final int a(a0 format) throws ExoPlaybackException {
        try {
            return supportsFormatInternal(codecSelector, format);
        } catch (MediaCodecUtil.DecoderQueryException e) {
            throw ExoPlaybackException.a(e, d_3, null, 4);
        }
    }

    public abstract int supportsFormatInternal(f_2 codecSelector, a0 format)
            throws MediaCodecUtil.DecoderQueryException;

    /**
     * Candidate list for maybeInitCodec, asked of the selector with the format and the
     * secure-decoder requirement; being public and non-final, a subclass can replace it.
     */
    public List<h.g.a.b.v0.e> getDecoderInfos(f_2 codecSelector, a0 format,
                                              boolean requiresSecureDecoder) throws MediaCodecUtil.DecoderQueryException {
        return codecSelector.b(format.i, format, requiresSecureDecoder, false);
    }

    /**
     * Disables the renderer: forgets the format and the candidate list, releases the codec, and in
     * the finally block releases the DRM session even if releaseCodec throws.
     */
    @Override
    public void D() {
        inputFormat = null;
        drmInitData = null;
        availableDecoders = null;
        try {
            releaseCodec();
        } finally {
            if (drmSession != null) {
                drmSession.release();
                drmSession = null;
            }

        }
    }

    @Override
    public void E(boolean joining) throws ExoPlaybackException {
    }

    @Override
    public void H() {
    }

    @Override
    public void I() {
    }

    /**
     * Clears the input and output end flags on a position reset, then, if a codec runs, drops held
     * buffer indices and pending decode-only timestamps before flushing or rebuilding it.
     */
    @Override
    public void F(long positionUs, boolean joining) throws ExoPlaybackException {
        inputEnded = false;
        outputEnded = false;

        if (codecInitialized) {
            renderDeadline = -1L;
            inputBufferIndex = -1;
            outputBufferIndex = -1;
            waitingForKeys = false;
            pendingHeader = false;
            skipDummyOutput = false;
            decodeOnlyTimestamps.clear();

            // A rebuild is chosen when needsReinitOnReset is set, when the vorbisDecoder flag is
            // set after an end-of-stream buffer was queued, or when an eosState drain is
            // unfinished, since a flush would leave that drain half done.
            if (needsReinitOnReset || (vorbisDecoder && inputEosQueued)) {
                releaseCodec();
                maybeInitCodec();
            } else if (eosState != 0) {
                releaseCodec();
                maybeInitCodec();
            } else {
                // Otherwise the codec is kept; clearing inputQueued means an end of stream reached
                // before new input ends output at once, and a format change before new input
                // rebuilds immediately instead of draining.
                codec_flush();
                inputQueued = false;
            }
            if (formatChangePending && inputFormat != null) {
                // We received one or more formats since the start of the seek. Now that
                // the input buffers have been flushed, reinitialize with the latest one.
                csdState = RECONFIGURATION_STATE_WRITE_PENDING;
            }
        }

    }

    @Override
    public boolean f() {
        return outputEnded;
    }

    /**
     * Ready when a format is known and keys are not awaited, and either the i()/j/f.c() check
     * passes, an output buffer is held, or the render deadline has not passed, which keeps c()
     * true for a second after a start even with no output yet.
     */
    @Override
    public boolean c() {
        return inputFormat != null
                && !waitingForKeys
                && ((i() ? j : f.c())
                || outputBufferIndex >= 0
                || renderDeadline != -9223372036854775807L
                && SystemClock.elapsedRealtime() < renderDeadline);
    }

    /**
     * Returning false here sends every format change in onInputFormatChanged down the rebuild or
     * drain path unless a subclass overrides it.
     */
    public boolean canReuseCodec(boolean codecSecure, a0 oldFormat, a0 newFormat) {
        return false;
    }

    /**
     * maybeInitCodec returns at once when this is false, so a running codec is never replaced
     * there.
     */
    public boolean canInitCodec() {
        return !codecInitialized && inputFormat != null;
    }

    /**
     * Called by maybeInitCodec between createCodec and codec_start; this default passes no surface
     * and no crypto.
     */
    public void configureCodec(h.g.a.b.v0.e codecInfo, MediaFormat format) {
        codec_configure(format, null , null, 0);
    }

    public void onCodecInitialized(String name,
                                   long initializedTimestampMs, long initializationDurationMs) {
    }

    /**
     * Switches to a new format: keeps the codec only when canReuseCodec allows, and otherwise
     * rebuilds it now if nothing was queued, or drains it first via eosState.
     */
    public void onInputFormatChanged(a0 newFormat) throws ExoPlaybackException {
        a0 oldFormat = inputFormat;
        inputFormat = newFormat;
        drmInitData = inputFormat.l;

        if (codecInitialized && canReuseCodec(codecSecure, oldFormat, inputFormat)) {
            // We can keep the codec running by performing reconfiguration.
            formatChangePending = true;
            csdState = RECONFIGURATION_STATE_WRITE_PENDING;
            // The padding header is queued before the next sample only with the nvidiaH264Decoder
            // flag and unchanged fields o and p, which createMediaFormat writes as width and
            // height.
            pendingHeader = nvidiaH264Decoder
                    && inputFormat.o == oldFormat.o && inputFormat.p == oldFormat.p;
        } else {
            // A different value in field i, written as the MIME type by createMediaFormat,
            // discards the candidate list so the next init queries decoders again.
            if (oldFormat != null && !TextUtils.equals(oldFormat.i, inputFormat.i)) {
                availableDecoders = null;
            }
            if (inputQueued) {
                // We need to drain before reinitializing.
                eosState = REINITIALIZATION_STATE_SIGNAL_END_OF_STREAM;
            } else {
                releaseCodec();
                maybeInitCodec();
            }
        }
    }

    /**
     * Subclass hook that consumes one decoded buffer; true marks it consumed, false keeps
     * outputBufferIndex held so the same buffer is offered again; shouldSkip is true for
     * decode-only timestamps.
     */
    public abstract boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec.BufferInfo outputBufferInfo,
                                                int outputIndex, boolean shouldSkip) throws ExoPlaybackException;


    public void onInputBufferQueued() { }

    public void onOutputFormatChanged(MediaFormat format)
            throws ExoPlaybackException { }

    public void onOutputBufferRendered() { }

    public void onEndOfStream() throws ExoPlaybackException {
    }

    /**
     * Posts the failure to errorListener on eventHandler when both are set, then always throws, so
     * no caller continues past it.
     */
    public final void throwDecoderInitError(MediaCodecRenderer.DecoderInitializationException mediaDecoderException) throws ExoPlaybackException {
        if (eventHandler != null && errorListener != null) {
            eventHandler.post(new DecoderInitErrorNotifier(this, mediaDecoderException));
        }
        throw ExoPlaybackException.a(mediaDecoderException, d_3, null, 4);
    }

    /**
     * Builds a codec if none runs and a format is known: gets the DRM session ready, fills the
     * candidate list once, then tries candidates in order until one is created, configured and
     * started.
     */
    public final void maybeInitCodec() throws ExoPlaybackException {
        if (!canInitCodec()) {
            return;
        }

        boolean drmSessionRequiresSecureDecoder = false;
        if (drmInitData != null) {
            if (drmSessionManager == null) {
                throw new ExoPlaybackException(0,
                        new IOException("Media requires a DrmSessionManager"));
            } else {
                if (drmSession == null) {
                    // The manager itself becomes the session; after releaseCodec clears
                    // drmSession, the next init calls f again.
                    drmSessionManager.f(null, null);
                    drmSession = drmSessionManager;
                }
            }

            int drmSessionState = drmSessionManager.k();
            // State 1 is the error state; 2 and 4 allow the codec to be created.
            if (drmSessionState == 1) {
                throw ExoPlaybackException.a(drmSessionManager.h(), d_3, null, 4);
            } else if (drmSessionState != 2 && drmSessionState != 4) {
                // The drm session isn't ready yet.
                return;
            }

        }

        // The candidate list is built once and kept across codec releases. Only D() or a change of
        // MIME type clears it, so decoders that failed stay removed for later attempts.
        if (availableDecoders == null) {
            try {
                List<h.g.a.b.v0.e> decoderInfos =
                        getDecoderInfos(codecSelector, inputFormat, drmSessionRequiresSecureDecoder);
                availableDecoders = new ArrayDeque<>(decoderInfos);
            } catch (MediaCodecUtil.DecoderQueryException e) {
                // Error code -49998 keeps a failed decoder query apart from the empty-list code
                // -49999 below.
                throwDecoderInitError(new MediaCodecRenderer.DecoderInitializationException(inputFormat, e, drmSessionRequiresSecureDecoder,
                        -49998));
            }
        }

        // throwDecoderInitError always throws, so the loop below only runs with at least one
        // candidate.
        if (availableDecoders == null || availableDecoders.isEmpty()) {
            throwDecoderInitError(new MediaCodecRenderer.DecoderInitializationException(inputFormat, null,
                    drmSessionRequiresSecureDecoder, -49999));
        }

        // Only the first failure is reported once every candidate has failed, although each failed
        // candidate is removed.
        Exception firstException = null;
        while (!codecInitialized) {
            // On success the loop exits with this decoder still at the head, so a later rebuild
            // tries it first; on failure it is removed and the next one is peeked.
            h.g.a.b.v0.e decoderInfo = availableDecoders.peekFirst();

            String codecName = decoderInfo.a_4;
            long codecInitializingTimestamp;
            long codecInitializedTimestamp;
            Logger2.log("OmaMediaTrackRenderer", "Trying codec " + codecName);
            codecSecure = decoderInfo.e;


            // Device and decoder specific workarounds.
            this.needsH264Workaround = z.a_4 < 21
                    && this.inputFormat.k.isEmpty()
                    && "OMX.MTK.VIDEO.DECODER.AVC".equals(codecName);

            // Every flag is reassigned for each candidate before creation, so a failed candidate's
            // flags never outlive the next attempt.
            this.needsReinitOnReset = z.a_4 < 18
                    || z.a_4 == 18 && ("OMX.SEC.avc.dec".equals(codecName) || "OMX.SEC.avc.dec.secure".equals(codecName))
                    || z.a_4 == 19 && z.d.startsWith("SM-G800") && ("OMX.Exynos.avc.dec".equals(codecName) || "OMX.Exynos.avc.dec.secure".equals(codecName));

            this.nvidiaH264Decoder = z.a_4 < 24 && ("OMX.Nvidia.h264.decode".equals(codecName) || "OMX.Nvidia.h264.decode.secure".equals(codecName)) && ("flounder".equals(z.b_4) || "flounder_lte".equals(z.b_4) || "grouper".equals(z.b_4) || "tilapia".equals(z.b_4));

            this.rkVideoDecoder = z.a_4 <= 17 && "OMX.rk.video_decoder.avc".equals(codecName);

            this.vorbisDecoder = z.a_4 <= 23 && "OMX.google.vorbis.decoder".equals(codecName);

            this.mtkMp3Decoder = z.a_4 <= 18 && this.inputFormat.y == 1 && "OMX.MTK.AUDIO.DECODER.MP3".equals(codecName);

            // Each stage is enclosed in b.a and b.g calls naming it; any exception from create,
            // configure or start moves on to the next candidate.
            try {
                codecInitializingTimestamp = SystemClock.elapsedRealtime();
                {
                    String string1 = "createByCodecName(" + codecName + ")";
                    b.a(string1);
                }
                createCodec(codecName);
                b.g();
                b.a("configureCodec");

                configureCodec(decoderInfo, createMediaFormat(inputFormat));
                b.g();
                b.a("codec.start()");

                codec_start();
                b.g();
                codecInitializedTimestamp = SystemClock.elapsedRealtime();
                onCodecInitialized(codecName, codecInitializedTimestamp,
                        codecInitializedTimestamp - codecInitializingTimestamp
                );

                // Buffers are fetched after start and before codecInitialized is set, so a failure
                // here drops the candidate just like a failed start.
                this.codec_updateOutputBuffers();
                this.codec_updateInputBuffers();
                this.codecInitialized = true;
                // When e_3 is 2 the deadline is one second ahead, e.g. a start at 5000 ms sets
                // 6000 ms; otherwise no deadline is set.
                this.renderDeadline = this.e_3 == 2 ? SystemClock.elapsedRealtime() + 1000L : -9223372036854775807L;
                this.inputBufferIndex = -1;
                this.outputBufferIndex = -1;
                this.decoderCounters.a++;
            } catch (Exception e) {
                availableDecoders.removeFirst();
                if (firstException == null) {
                    firstException = e;
                }

                if (availableDecoders.isEmpty()) {
                    throwDecoderInitError(new MediaCodecRenderer.DecoderInitializationException(inputFormat, firstException,
                            drmSessionRequiresSecureDecoder, decoderInfo));
                }
            }
        }
    }

    /**
     * Translates format fields into MediaFormat keys; each entry of list k becomes csd-0, csd-1
     * and so on, so two entries yield csd-0 and csd-1.
     */
    public final MediaFormat createMediaFormat(a0 format) {
        MediaFormat mediaFormat = new MediaFormat();

        mediaFormat.setString("mime", format.i);
        if (format.D != null) {
            mediaFormat.setString("language", format.D);
        }

        FormatUtils.setIntegerIfSet(mediaFormat, "max-input-size", format.j);
        FormatUtils.setIntegerIfSet(mediaFormat, "width", format.o);
        FormatUtils.setIntegerIfSet(mediaFormat, "height", format.p);

        // A frame rate of -1.0F leaves the frame-rate key unwritten.
        if (format.q != -1.0F) {
            mediaFormat.setFloat("frame-rate", format.q);
        }

        FormatUtils.setIntegerIfSet(mediaFormat, "rotation-degrees", format.s);
        FormatUtils.setIntegerIfSet(mediaFormat, "channel-count", format.y);
        FormatUtils.setIntegerIfSet(mediaFormat, "sample-rate", format.z_2);
        for (int i = 0; i < format.k.size(); i++) {
            mediaFormat.setByteBuffer("csd-" + i, ByteBuffer.wrap(format.k.get(i)));
        }

        i_2 colorInfo = format.x;
        // Colour keys and HDR static info are written only when field x holds a value.
        if (colorInfo != null) {
            FormatUtils.setIntegerIfSet(mediaFormat, "color-transfer", colorInfo.c);
            FormatUtils.setIntegerIfSet(mediaFormat, "color-standard", colorInfo.a_4);
            FormatUtils.setIntegerIfSet(mediaFormat, "color-range", colorInfo.b);

            byte[] hdrStaticInfo = colorInfo.d;
            if (hdrStaticInfo != null) {
                mediaFormat.setByteBuffer("hdr-static-info", ByteBuffer.wrap(hdrStaticInfo));
            }
        }

        // autoFrcEnabled is read when the format is built, so a change only affects codecs
        // initialized afterwards.
        if (autoFrcEnabled) {
            mediaFormat.setInteger("auto-frc", 0);
        }

        return mediaFormat;
    }


    public boolean autoFrcEnabled;

    /**
     * Adds clearDataSize in place to the first clear-byte count of the CryptoInfo reached through
     * inputBuffer.a.f, creating a one-entry array if none exists, so codec-specific data before an
     * encrypted sample is passed as clear; e.g. 30 such bytes and a count of 10 give 40. Zero
     * returns it untouched, and each call adds again.
     */
    public static MediaCodec.CryptoInfo withClearBytes(e inputBuffer, int clearDataSize) {
        MediaCodec.CryptoInfo inputBufferCipherInfo = inputBuffer.a.f;
        if (clearDataSize == 0) {
            return inputBufferCipherInfo;
        } else {
            if (inputBufferCipherInfo.numBytesOfClearData == null) {
                inputBufferCipherInfo.numBytesOfClearData = new int[1];
            }

            inputBufferCipherInfo.numBytesOfClearData[0] += clearDataSize;
            return inputBufferCipherInfo;
        }
    }

    /**
     * Does nothing when no codec is initialized. Otherwise every per-codec flag, index and state
     * is reset before stopping, so they stay reset even if stop or release throws, and the nested
     * finally blocks still release the codec, release the DRM session and clear codecInitialized.
     */
    public void releaseCodec() {
        if (codecInitialized) {
            renderDeadline = -9223372036854775807L;
            inputBufferIndex = -1;
            outputBufferIndex = -1;
            waitingForKeys = false;
            decodeOnlyTimestamps.clear();
            formatChangePending = false;
            inputQueued = false;
            codecSecure = false;
            needsH264Workaround = false;
            needsReinitOnReset = false;
            rkVideoDecoder = false;
            vorbisDecoder = false;
            mtkMp3Decoder = false;
            inputEosQueued = false;

            pendingHeader = false;
            nvidiaH264Decoder = false;
            skipDummyOutput = false;

            csdState = RECONFIGURATION_STATE_NONE;
            eosState = REINITIALIZATION_STATE_NONE;

            decoderCounters.b++;

            try {
                codec_stop();
            } finally {
                try {
                    codec_release();
                } finally {
                    if (drmSession != null) {
                        drmSession.release();
                        drmSession = null;
                    }

                    codecInitialized = false;
                }
            }
        }
    }

    /**
     * Frees the native instance held through handle when this object is garbage collected.
     */
    @Override
    public void finalize() throws Throwable {
        disposeInstance();
        super.finalize();
    }


    /**
     * One rendering pass: get a format if none, try to start a codec, then drain all ready output
     * before feeding all possible input; without a codec, stream data is skipped while formats and
     * end of stream are still read.
     */
    @Override
    public void p(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        if (outputEnded) {
            return;
        }

        if (inputFormat == null) {
            // We don't have a format yet, so try and read one.
            inputBuffer.clear();

            int result = K(formatHolder, probeBuffer, true /*formatRequired*/);
            // Only -5 delivers a format through formatHolder; -4 with an end-of-stream probe ends
            // the stream before any format was seen.
            if (result != -5) {
                if (result == -4 && probeBuffer.isEndOfStream()) {
                    // End of stream read having not read a format.
                    inputEnded = true;
                    handleEndOfStream();
                }
                // We still don't have a format and can't make progress without one.
                return;
            }
            onInputFormatChanged(formatHolder.e);
        }

        // If we don't have a codec, try and initialize one.
        maybeInitCodec();
        if (codecInitialized) {
            // Drain output buffers, and then feed input buffers.
            b.a("drainAndFeed");
            // Each loop runs until its method returns false, so one pass consumes all ready output
            // before queueing all the input the codec accepts.
            while (drainOutputBuffer(positionUs, elapsedRealtimeUs)) {
                // Do nothing.
            }
            while (feedInputBuffer()) {
                // Do nothing.
            }
            b.g();
        } else if (inputFormat != null) {
            // Without a codec, skip the stream data but keep reading formats.
            f.r(positionUs - h_4);

            probeBuffer.clear();
            int result = K(formatHolder, probeBuffer, false /*formatRequired*/);
            if (result == -5) {
                onInputFormatChanged(formatHolder.e);
            } else if (result == -4 && probeBuffer.isEndOfStream()) {
                inputEnded = true;
                handleEndOfStream();
            }
        }

        // Acts as a memory barrier for the decoder counters.
        synchronized (decoderCounters) {
        }
    }

    /**
     * If an eosState drain is waiting, this end belongs to that drain, so the codec is rebuilt for
     * the new format instead of output ending.
     */
    public final void handleEndOfStream() throws ExoPlaybackException {
        if (eosState == REINITIALIZATION_STATE_WAIT_END_OF_STREAM) {
            releaseCodec();
            maybeInitCodec();
        } else {
            outputEnded = true;
            onEndOfStream();
        }
    }

    /**
     * Takes at most one output step per call and returns true when the caller should call again; a
     * dequeue failure rebuilds the codec and stops the loop.
     */
    private boolean drainOutputBuffer(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        if (! outputEnded) {
            // A held index skips dequeueing, so a buffer declined by processOutputBuffer is
            // offered again.
            if (outputBufferIndex < 0) {
                try {
                    outputBufferIndex = codec_dequeueOutputBuffer(outputBufferInfo, 0L);
                } catch (final Exception unused) {
                    // The codec died while attempting to 'dequeue' the output buffer.
                    releaseCodec();
                    maybeInitCodec();
                    return false;
                }
            }

            if (outputBufferIndex < 0) {
                if (outputBufferIndex == -2) {
                    // The output format changed.
                    MediaFormat format = codec_getOutputFormat();
                    // A 32 by 32 output format under the nvidiaH264Decoder flag is treated as a
                    // dummy: the next output buffer is released unrendered instead of the output
                    // format changing.
                    if (nvidiaH264Decoder && format.getInteger("width") == 32 && format.getInteger("height") == 32) {
                        skipDummyOutput = true;
                    } else {
                        // The mtkMp3Decoder flag is only set for an input channel count (field y)
                        // of 1, and the reported output channel count is forced to that same 1.
                        if (mtkMp3Decoder) {
                            format.setInteger("channel-count", 1);
                        }
                        onOutputFormatChanged(format);
                    }
                    return true;
                }
                if (outputBufferIndex == -3) {
                    // The output buffers changed.
                    codec_updateOutputBuffers();
                    return true;
                }
                // Under the rkVideoDecoder flag no end-of-stream buffer is queued, so the end is
                // detected here when no output is ready after input ended or while a drain waits.
                if (rkVideoDecoder && (inputEnded || eosState == REINITIALIZATION_STATE_WAIT_END_OF_STREAM))
                {
                    handleEndOfStream();
                }
                return false;
            }

            if (skipDummyOutput) {
                skipDummyOutput = false;
                codec_releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = -1;
                return true;
            }

            boolean endOfStream = (outputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            // Local copy passed to processOutputBuffer; the field is cleared only after the buffer
            // is consumed.
            int outputBufferIndex = this.outputBufferIndex;
            if (!endOfStream) {
                long presentationTimeUs = outputBufferInfo.presentationTimeUs;

                int decodeOnlyBufferIndex = -1;
                // Linear search for the first matching decode-only timestamp; duplicate timestamps
                // each have their own entry, one removed per consumed output.
                for (int i = 0, decodeOnlyTimestampsSize = decodeOnlyTimestamps.size(); i < decodeOnlyTimestampsSize; i++) {
                    if (decodeOnlyTimestamps.get(i) == presentationTimeUs) {
                        decodeOnlyBufferIndex = i;
                        break;
                    }
                }

                if (processOutputBuffer(positionUs, elapsedRealtimeUs,
                        outputBufferInfo, outputBufferIndex,
                        decodeOnlyBufferIndex != -1)) {

                    long presentationTimeUsTmp = outputBufferInfo.presentationTimeUs;

                    onOutputBufferRendered();
                    if (decodeOnlyBufferIndex != -1) {
                        decodeOnlyTimestamps.remove(decodeOnlyBufferIndex);
                    }
                    this.outputBufferIndex = -1;
                    return true;
                }
            } else {
                // An end-of-stream output ends output or, during a drain, rebuilds the codec;
                // false stops the drain loop either way.
                handleEndOfStream();
                this.outputBufferIndex = -1;
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Queues at most one input buffer per call and returns true when the caller may call again;
     * input stops while a drain waits for its end of stream or after input ended.
     */
    public final boolean feedInputBuffer() throws ExoPlaybackException {
        if (!codecInitialized || eosState == REINITIALIZATION_STATE_WAIT_END_OF_STREAM || inputEnded) {
            return false;
        }

        if (inputBufferIndex < 0) {
            try {
                inputBufferIndex = codec_dequeueInputBuffer(0L);
            }
            catch (Exception ex) {
                // The codec died while attempting to 'dequeue' the input buffer.
                releaseCodec();
                maybeInitCodec();
                return false;
            }

            if (inputBufferIndex < 0) {
                return false;
            }
            // The held codec buffer's size sets the capacity of inputBuffer's ByteBuffer b,
            // reallocating only when it differs, e.g. a 65536-byte codec buffer replaces a
            // 32768-byte b; b is cleared either way so writing starts at position 0.
            codec_setSampleHolderData(inputBufferIndex);

            int inputBufferSize = codec_getInputBufferSize(inputBufferIndex);
            if (inputBuffer.b == null || inputBuffer.b.capacity() != inputBufferSize) {
                inputBuffer.b = ByteBuffer.allocate(inputBufferSize);
            }
            codec_clearSampleHolderData();
            if (inputBuffer.b != null)
                inputBuffer.b.clear();
        }

        // During a drain the held buffer becomes an empty end-of-stream buffer unless the
        // rkVideoDecoder flag is set, and eosState moves to waiting either way so no more input is
        // fed.
        if (eosState == REINITIALIZATION_STATE_SIGNAL_END_OF_STREAM) {
            if (!rkVideoDecoder) {
                inputEosQueued = true;
                codec_queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                inputBufferIndex = -1;
            }
            eosState = REINITIALIZATION_STATE_WAIT_END_OF_STREAM;
            return false;
        }

        // The paddingData bytes are queued alone at time 0, ahead of the next sample, and count as
        // queued input.
        if (pendingHeader) {
            pendingHeader = false;
            inputBuffer.b.put(paddingData);
            codec_queueInputBuffer(inputBufferIndex, 0, paddingData.length, 0, 0);
            inputBufferIndex = -1;
            inputQueued = true;
            return true;
        }

        int result;
        int offset = 0;
        if (waitingForKeys) {
            // We've already read an encrypted sample into buffer, and are waiting for keys.
            result = -4;
            // The sample and any codec-specific data are already in the buffer, so the offset
            // saved when it was read is reused instead of the current position.
            offset = csdBytesBeforeSample;
        } else {
            if (csdState == RECONFIGURATION_STATE_WRITE_PENDING) {
                // Replay any CSD buffers.
                for (int i = 0; i < inputFormat.k.size(); i++) {
                    byte[] data = inputFormat.k.get(i);
                    inputBuffer.b.put(data);
                }
                csdState = RECONFIGURATION_STATE_QUEUE_PENDING;
            }

            // Position after any codec-specific data, e.g. entries of 20 and 8 bytes give 28;
            // later used as the clear-byte count for an encrypted sample.
            offset = inputBuffer.b.position();
            csdBytesBeforeSample = offset;
            result = K(formatHolder, inputBuffer, false);

            // The buffer is passed to native code right after each read, whatever the result.
            core_copySampleHolderData(inputBuffer.b);
        }

        if (result == -3) {
            // Nothing was read.
            return false;
        }

        // A format read here returns true with the input buffer still held, so the next call
        // writes into the same codec buffer.
        if (result == -5) {
            if (csdState == RECONFIGURATION_STATE_QUEUE_PENDING) {
                // Drop the reconfiguration data so it is written again for the new format.
                inputBuffer.clear();
                csdState = RECONFIGURATION_STATE_WRITE_PENDING;
            }
            onInputFormatChanged(formatHolder.e);
            return true;
        }

        if (inputBuffer.isEndOfStream()) {
            if (csdState == RECONFIGURATION_STATE_QUEUE_PENDING) {
                // We received a new format immediately before the end of the stream. We need to clear
                // the corresponding reconfiguration data from the current buffer, but re-write it into
                // a subsequent buffer if there are any (for example, if the user seeks backwards).
                inputBuffer.clear();
                csdState = RECONFIGURATION_STATE_WRITE_PENDING;
            }
            inputEnded = true;

            // If nothing was queued to this codec, output ends at once without sending an
            // end-of-stream buffer.
            if (!inputQueued) {
                handleEndOfStream();
                return false;
            }

            try {
                // Under the rkVideoDecoder flag no end-of-stream buffer is queued and the buffer
                // stays held; drainOutputBuffer detects the end instead.
                if (!rkVideoDecoder) {
                    inputEosQueued = true;
                    codec_queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputBufferIndex = -1;
                }
            } catch (MediaCodec.CryptoException e) {
                if (eventHandler != null && errorListener != null) {
                    eventHandler.post(new CryptoErrorNotifier(this, e));
                }

                throw ExoPlaybackException.a(e, d_3, null, 4);
            }

            return false;
        }

        // The result of A() selects secure queueing with CryptoInfo below and is part of the
        // wait-for-keys rule.
        boolean bufferEncrypted = inputBuffer.A();

        // Wait for keys unless the session has keys or clear samples may be played without them.
        boolean waitingForKeys = false;
        if (drmSession != null) {
            int drmSessionState = drmSessionManager.k();
            if (drmSessionState == 1) {
                throw ExoPlaybackException.a(drmSessionManager.h(), d_3, null, 4);
            }
            // For example, state 2 with a clear sample and clearSamplesAllowed true gives false
            // and the sample is queued, while the same sample with clearSamplesAllowed false
            // waits; without a session nothing waits.
            waitingForKeys = drmSessionState != 4 && (bufferEncrypted || !clearSamplesAllowed);
        }

        this.waitingForKeys = waitingForKeys;
        // Returning false keeps inputBufferIndex and the buffer contents, so the next call retries
        // this sample without reading a new one.
        if (waitingForKeys) {
            return false;
        }

        // For clear samples under needsH264Workaround, o_2.b processes the buffer; if position is
        // then 0 the sample is dropped and the held codec buffer reused, otherwise the flag is
        // cleared for the rest of this codec.
        if (needsH264Workaround && !bufferEncrypted) {
            o_2.b(inputBuffer.b);
            if (inputBuffer.b.position() == 0) {
                return true;
            }
            needsH264Workaround = false;
        }

        try {
            long presentationTimeUs = inputBuffer.d;
            // Decode-only timestamps are recorded before queueing so drainOutputBuffer can match
            // the resulting output.
            if (inputBuffer.isDecodeOnly()) {
                decodeOnlyTimestamps.add(presentationTimeUs);
            }

            inputBuffer.z();

            // Encrypted samples carry the codec-specific byte count as extra clear bytes; clear
            // samples are queued from offset 0 up to the buffer limit, codec-specific data
            // included.
            if (bufferEncrypted) {
                MediaCodec.CryptoInfo cryptoInfo = withClearBytes(inputBuffer, offset);
                codec_queueSecureInputBuffer(inputBufferIndex, 0, cryptoInfo, presentationTimeUs, 0);
            } else {
                int size = inputBuffer.b.limit();
                codec_queueInputBuffer(inputBufferIndex, 0, size, presentationTimeUs, 0);
            }
            inputBufferIndex = -1;
            inputQueued = true;
            // Queueing a sample completes any reconfiguration, since the codec-specific data went
            // out with it.
            csdState = RECONFIGURATION_STATE_NONE;
            decoderCounters.c++;

            onInputBufferQueued();
        } catch (InvalidPermissionsException e) {

            // Map license expiry and device time messages to DRM session errors.

            String message = e.getMessage();

            // Two known message texts become a DrmSessionException with KeysExpiredException; a
            // DeviceTimeError message keeps the text after its 17-character prefix, e.g.
            // "DeviceTimeError: clock ahead" yields "clock ahead"; any other message is wrapped
            // directly.
            if (message != null && (
                    message.contains("License Expired") ||
                            message.contains("Datetime: System time is before license time!")
            )) {
                throw ExoPlaybackException.a(new DrmSession.DrmSessionException(new KeysExpiredException()), d_3, null, 4);
            } else if (message != null && message.startsWith("DeviceTimeError: ")) {
                String msg = message.substring(17);
                throw ExoPlaybackException.a(new DrmSession.DrmSessionException(new DrmTodayException(msg, 7, (String) null)), d_3, null, 4);
            }
            throw ExoPlaybackException.a(e, d_3, null, 4);
        } catch (MediaCodec.CryptoException e) {
            if (eventHandler != null && errorListener != null) {
                eventHandler.post(new CryptoErrorNotifier(this, e));
            }

            throw ExoPlaybackException.a(e, d_3, null, 4);
        }

        return true;
    }

    /**
     * Called once from the static initializer, before paddingData is built.
     */
    public static native void nativeInit();
    public native void core_copySampleHolderData(ByteBuffer byteBuffer);
    /**
     * Both dequeue calls are made with timeout 0; a negative result means nothing is ready or, for
     * output, one of the -2 and -3 cases handled in drainOutputBuffer.
     */
    public native int codec_dequeueInputBuffer(long timeoutUs);
    public native int codec_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs);
    public native void codec_queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) throws MediaCodec.CryptoException;
    public native void codec_queueSecureInputBuffer(int index, int offset, MediaCodec.CryptoInfo info, long presentationTimeUs, int flags) throws MediaCodec.CryptoException;

    /**
     * Called from finalize.
     */
    public native void disposeInstance();

    public native void codec_flush();
    public native void codec_releaseOutputBuffer(int index, boolean render);
    public native void codec_start();
    public native void codec_stop();
    public native MediaFormat codec_getOutputFormat();
    public native void codec_release();

    public native void codec_updateOutputBuffers();

    public native int codec_getInputBufferSize(int inputBufferIndex);
    public native void codec_updateInputBuffers();
    public native void codec_configure(MediaFormat mediaFormat, Surface surface, MediaCrypto mediaCrypto, int flags);
    public native void codec_setSampleHolderData(int inputBufferIndex);
    public native void codec_clearSampleHolderData();
    /**
     * First step of the createCodec, codec_configure, codec_start order that maybeInitCodec
     * follows.
     */
    public native void createCodec(String name);

    static {
        // Runs once per class load, before paddingData is assigned.
        nativeInit();
        paddingData = z.m("0000016742C00BDA259000000168CE0F13200000016588840DCE7118A0002FBF1C31C3275D78");
    }
}
