/*
 * Bridges ExoPlayer subtitle samples to a native parser instance: the public setFormat,
 * enqueueInputBuffer, updatePlayerPosition, flush and disposeWhenReady calls post messages to a
 * Handler on the parser looper, and handleMessage runs them there in posting order. A format
 * message picks one SubtitleHelper per mime type and tells the native side the matching type code.
 * Samples, position updates and flushes then go to that helper, which passes text or bytes to the
 * native parse methods or, for DVB, registers decoded bitmaps in the ImagePool. Callers take an
 * empty buffer from dequeueInputBuffer on their own thread, fill it, and hand it back through
 * enqueueInputBuffer.
 */
package com.branovex.sdk.subtitles;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.exoplayer2.text.dvb.DvbDecoder;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import subtitle.image.SubtitleImageEntry;
import app.log.Logger2;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

/**
 * NOTE! This class is a JNI interface for the native subtitles library, so please do not rename
 * it.
 */
public class SubtitleParserHelper implements Handler.Callback {

    /**
     * Edge styles that SubtitlesRenderContext.drawTextFragment matches against
     * FontContext.edgeType to choose how text edges are drawn.
     */
    public static final int EDGE_TYPE_NONE = 0;
    public static final int EDGE_TYPE_OUTLINE = 1;
    public static final int EDGE_TYPE_DROP_SHADOW = 2;
    public static final int EDGE_TYPE_RAISED = 3;
    public static final int EDGE_TYPE_DEPRESSED = 4;

    /**
     * Values for setImageScalingMode.
     */
    public static final int IMAGE_SCALE_FILL = 0;
    public static final int IMAGE_SCALE_WIDTH_BOTTOM = 1;
    public static final int IMAGE_SCALE_WIDTH_TOP = 2;
    public static final int IMAGE_SCALE_FIT = 3;
    /**
     * Type codes passed to setType; handleFormat chooses one per mime type, and each helper's
     * flush sends its own code again after clearing the native pool.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_WEBVTT = 0;
    public static final int TYPE_SRT = 1;
    public static final int TYPE_TTML = 2;
    public static final int TYPE_CEA608 = 3;
    public static final int TYPE_MP4_WEBVTT = 4;
    public static final int TYPE_IMAGE_POOL = 5;

    /**
     * Passed to the native render call through imagePool(); DvbSubsHelper adds bitmaps to it under
     * keys from a running counter and clears it on flush.
     */
    private final ImagePool imagePool;
    /**
     * Current per-format helper, replaced by handleFormat on the parser thread; dequeueInputBuffer
     * also reads it on the caller's thread, and null means no format has been accepted.
     */
    private SubtitleHelper helper;
    private long handle;

    private static final String TAG = "SubtitleParserHelper";
    /**
     * Message codes for handleMessage; a MSG_SAMPLE message also carries the render flag in arg1
     * as 1 or 0.
     */
    private static final int MSG_FORMAT = 0;
    private static final int MSG_SAMPLE = 1;
    private static final int MSG_DISPOSE = 2;
    private static final int MSG_POSITION = 3;
    private static final int MSG_FLUSH = 4;
    private final Handler rendererHandler;
    private final Handler parserHandler;

    /**
     * Written on the caller's thread by enqueueInputBuffer before the sample is posted, then read
     * on the parser thread when a text helper calls parseString.
     */
    private String baseUrl;

    static {
        // Runs once when the class loads, before any instance calls createInstance.
        nativeInit();
    }

    /**
     * Every helper call made by handleMessage runs on parserLooper's thread; createInstance runs
     * last, after the handler and the image pool exist.
     */
    public SubtitleParserHelper(Looper parserLooper, Handler rendererHandler) {
        this.rendererHandler = rendererHandler;
        parserHandler = new Handler(parserLooper, this);
        imagePool = new ImagePool();
        createInstance();
    }

    private void handleFlush() {
        if (helper != null) {
            helper.flush();
        }
    }

    private void handleFormat(Format format) {
        // The old helper is released first, so a format change drops its pending state; a null or
        // unrecognized format leaves no helper, later messages are then ignored, and setType is
        // not called.
        releaseHelper();
        if (format != null) {
            if (MimeTypes.TEXT_VTT.equals(format.sampleMimeType)) {
                helper = new WebVttHelper();
                setType(TYPE_WEBVTT);
            } else if (MimeTypes.APPLICATION_MP4VTT.equals(format.sampleMimeType)) {
                helper = new Mp4WebVttHelper();
                setType(TYPE_MP4_WEBVTT);
            } else if (MimeTypes.APPLICATION_TTML.equals(format.sampleMimeType)) {
                helper = new TtmlHelper();
                setType(TYPE_TTML);
            } else if ("text/plain".equals(format.sampleMimeType)) {
                helper = new PlainTextHelper();
                setType(TYPE_SRT);
            } else if (MimeTypes.APPLICATION_CEA608.equals(format.sampleMimeType)) {
                helper = new Cea608Helper();
                setType(TYPE_CEA608);
            } else if (MimeTypes.APPLICATION_DVBSUBS.equals(format.sampleMimeType)) {
                // The format's initialization data goes to the DvbDecoder, which needs it to
                // decode the stream.
                helper = new DvbSubsHelper(format.initializationData);
                setType(TYPE_IMAGE_POOL);
            } else {
                Logger2.warn(TAG, "Unknown mime type for subtitle track: " + format.sampleMimeType);
            }
        }
    }

    private void handlePosition(long positionUs) {
        if (helper != null) {
            helper.updatePosition(positionUs);
        }
    }

    private void handleSample(SubtitleInputBuffer inputBuffer, boolean render) {
        if (helper != null) {
            helper.queueInputBuffer(inputBuffer, render);
        }
    }

    private void releaseHelper() {
        if (helper != null) {
            helper.release();
            helper = null;
        }
    }

    public native void addImageSubtitle(String imageKey, float x, float y, float width, float height,
                                        int sizeX, int sizeY, long timeUs) throws Exception;

    public native void clearPool();

    /**
     * Called directly on the caller's thread rather than through the handler, which is why each
     * helper's dequeueInputBuffer is synchronized.
     */
    public SubtitleInputBuffer dequeueInputBuffer() {
        return helper != null ? helper.dequeueInputBuffer() : null;
    }

    private native void disposeInstance();

    /**
     * Posted rather than run at once, so samples and flushes already in the queue are handled
     * before the helper and native instance are released.
     */
    public synchronized void disposeWhenReady() {
        this.parserHandler.obtainMessage(MSG_DISPOSE).sendToTarget();
    }

    public native void enableDebugRendering(boolean enable);

    public native void enableRenderAutoFlowText(boolean enable);

    public native void enableRenderDrawOnCanvasArea(boolean draw);

    /**
     * The render flag travels in arg1 as 1 or 0; baseUrl is stored immediately, not with the
     * message.
     */
    public void enqueueInputBuffer(SubtitleInputBuffer inputBuffer, String baseUrl, boolean render) {
        this.baseUrl = baseUrl;
        parserHandler.obtainMessage(MSG_SAMPLE, render ? 1 : 0, 0, inputBuffer).sendToTarget();
    }

    /**
     * Disposes the native instance on garbage collection as well as through the MSG_DISPOSE path.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        disposeInstance();
    }

    public void flush() {
        parserHandler.obtainMessage(MSG_FLUSH).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message message) {

        // Codes not listed fall through and are still reported as handled by returning true.
        switch (message.what) {
            case MSG_DISPOSE:
                releaseHelper();
                disposeInstance();
                break;
            case MSG_FLUSH:
                handleFlush();
                break;
            case MSG_FORMAT:
                handleFormat((Format) message.obj);
                break;
            case MSG_POSITION:
                // updatePlayerPosition posts the position as a boxed Long, which is unboxed here.
                handlePosition((Long) message.obj);
                break;
            case MSG_SAMPLE:
                handleSample((SubtitleInputBuffer) message.obj, message.arg1 == 1);
                break;
        }

        return true;
    }

    public ImagePool imagePool() {
        return imagePool;
    }

    private static native void nativeInit();

    public native void parseByteArray(byte[] bytes, long startTimeUs) throws Exception;

    public native void parseString(String string, String baseUrl, long startTimeUs) throws Exception;

    public native void parseStringSubsamples(byte[] bytes, int[] subsampleLengths, long startTimeUs) throws Exception;

    public native void render(SubtitlesRenderContext renderContext, ImagePool imagePool);

    private native void createInstance();

    public void setFormat(Format format) {
        this.parserHandler.obtainMessage(MSG_FORMAT, format).sendToTarget();
    }

    public native void setImageScalingMode(int imageScaling);

    public native void setRenderBackgroundColor(int color, boolean overrideStyles);

    public native void setRenderBottomMargin(int marginPx);

    public native void setRenderEdgeBlurRadius(int radius, boolean overrideStyles);

    public native void setRenderEdgeColor(int color, boolean overrideStyles);

    public native void setRenderEdgeThickness(int thickness, boolean overrideStyles);

    public native void setRenderEdgeType(int damping);

    public native void setRenderFontScale(float fontScale);

    public native void setRenderFontSize(int fontSize, boolean overrideStyles);

    public native void setRenderForegroundColor(int color, boolean overrideStyles);

    public native void setRenderLeftMargin(int marginPx);

    public native void setRenderRegionColor(int color, boolean overrideStyles);

    public native void setRenderRightMargin(int marginPx);

    public native void setRenderTopMargin(int marginPx);

    public native void setRenderWindowColor(int color, boolean overrideStyles);

    public native void setType(int type);

    public void updatePlayerPosition(long timeUs) {
        this.parserHandler.obtainMessage(MSG_POSITION, timeUs).sendToTarget();
    }

    public native boolean updateRenderModel(long renderTimeUs);

    /**
     * Input buffer that Cea608Helper keeps in a PriorityQueue; the sequence number fixes the order
     * of samples that share a timestamp.
     */
    public static final class QueuedSample extends SubtitleInputBuffer implements Comparable {

        public long sequence;

        public QueuedSample() {

        }

        @Override
        public int compareTo(Object ottra) {
            QueuedSample other = (QueuedSample) ottra;

            // End-of-stream samples sort after every other sample, whatever their timestamps.
            if (isEndOfStream() != other.isEndOfStream()) {
                return this.isEndOfStream() ? 1 : -1;
            }

            // Order is by timeUs, and ties fall back to arrival sequence: two samples at 5000 µs
            // with sequences 3 and 4 give diff -1, so sequence 3 comes out first.
            long diff = this.timeUs - other.timeUs;
            if (diff == 0) {
                diff = this.sequence - other.sequence;
                if (diff == 0) {
                    return 0;
                }
            }

            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * Per-format strategy driven by SubtitleParserHelper; each implementation decides how many
     * buffers are out at once and when their content reaches the native parser.
     */
    public interface SubtitleHelper {

        SubtitleInputBuffer dequeueInputBuffer();

        void queueInputBuffer(SubtitleInputBuffer inputBuffer, boolean render);

        void updatePosition(long positionUs);

        void flush();

        void release();
    }

    /**
     * Keeps CEA-608 samples until the player position reaches their timestamps, then parses them
     * in time order through parseByteArray.
     */
    public class Cea608Helper implements SubtitleHelper {

        public final LinkedList<QueuedSample> freeSamples = new LinkedList<>();

        public final PriorityQueue<QueuedSample> pendingSamples = new PriorityQueue<>();
        /**
         * Stamped onto each queued sample and reset to 0 by flush.
         */
        public long sampleCounter = 0;

        public Cea608Helper() {
            // Fixed pool of 10 buffers; once all are pending, dequeueInputBuffer returns null
            // until updatePosition or flush returns some.
            for (int i = 0; i < 10; i++) {
                freeSamples.add(new QueuedSample());
            }
        }

        @Override
        public synchronized SubtitleInputBuffer dequeueInputBuffer() {
            if (freeSamples.isEmpty()) {
                return null;
            } else {
                return freeSamples.pollFirst();
            }
        }

        @Override
        public void queueInputBuffer(SubtitleInputBuffer inputBuffer, boolean render) {
            // Buffers that are not QueuedSample instances are ignored and never return to the free
            // list.
            if (inputBuffer instanceof QueuedSample) {
                QueuedSample queuedSample = (QueuedSample) inputBuffer;
                // Every sample gets a sequence, including those sent straight back to the free
                // list.
                queuedSample.sequence = sampleCounter++;
                // Only rendered, non-decode-only samples wait for playback; the rest go back to
                // the pool at once without being parsed.
                if (render && !inputBuffer.isDecodeOnly()) {
                    pendingSamples.add(queuedSample);
                } else {
                    synchronized (this) {
                        freeSamples.add(queuedSample);
                    }
                }
            }
        }

        @Override
        public void updatePosition(long positionUs) {
            // Drains each pending sample due by positionUs in queue order: with samples at 1000,
            // 2000 and 3000 µs and position 2500, the first two are parsed and the 3000 µs sample
            // stays queued.
            while (!pendingSamples.isEmpty() && pendingSamples.peek().timeUs <= positionUs) {
                QueuedSample polled = pendingSamples.poll();

                long timeUs = polled.timeUs;
                try {
                    // Only bytes up to data.limit() are copied; a parse failure is ignored, and
                    // the buffer returns to the pool either way.
                    parseByteArray(Arrays.copyOfRange(polled.data.array(), 0, polled.data.limit()), timeUs);
                } catch (Exception e) {
                    // fine
                }
                synchronized (this) {
                    freeSamples.add(polled);
                }
            }
        }

        @Override
        public synchronized void flush() {
            while (!pendingSamples.isEmpty()) {
                QueuedSample polled = pendingSamples.poll();
                freeSamples.add(polled);
            }
            sampleCounter = 0;
            clearPool();
            setType(TYPE_CEA608);
        }

        @Override
        public void release() {

        }

    }

    /**
     * Decodes DVB subtitles with ExoPlayer's DvbDecoder and turns bitmap cues into image-pool
     * entries that the native side places by key.
     */
    public class DvbSubsHelper implements SubtitleHelper {

        public final DvbDecoder decoder;
        /**
         * Source of image keys: the first cue is stored under "0", and the count restarts at 0 on
         * flush.
         */
        public int imageCount;
        /**
         * True from a successful dequeue until the buffer is queued back, so the caller holds at
         * most one decoder buffer at a time.
         */
        public boolean bufferPending;
        /**
         * startTimeUs and endTimeUs bound the stretch of output that updatePosition has already
         * taken from the decoder.
         */
        public long startTimeUs;
        public long endTimeUs;

        public DvbSubsHelper(List<byte[]> data) {
            this.decoder = new DvbDecoder(data);
        }

        @Override
        public synchronized SubtitleInputBuffer dequeueInputBuffer() {
            if (bufferPending) {
                return null;
            }
            try {
                SubtitleInputBuffer result = decoder.dequeueInputBuffer();
                if (result != null) {
                    bufferPending = true;
                }
                return result;
            } catch (SubtitleDecoderException e) {
                return null;
            }
        }

        @Override
        public void queueInputBuffer(SubtitleInputBuffer inputBuffer, boolean render) {
            // A buffer queued while none is outstanding is ignored; if the decoder throws, the
            // buffer stays pending and no further buffer can be dequeued.
            if (bufferPending) {
                try {
                    decoder.queueInputBuffer(inputBuffer);
                    bufferPending = false;
                } catch (SubtitleDecoderException e) {
                    // ignored
                }
            }
        }

        @Override
        public void updatePosition(long positionUs) {
            try {
                // Each call that reaches startTimeUs takes one output buffer: from 0/0 at position
                // 100 an output at 500 sets endTimeUs to 500; at position 200, startTimeUs becomes
                // 500 and the next output sets endTimeUs, so calls before 500 then do nothing.
                if (startTimeUs <= positionUs) {
                    startTimeUs = endTimeUs;
                    SubtitleOutputBuffer outputBuffer = decoder.dequeueOutputBuffer();

                    if (outputBuffer != null) {
                        endTimeUs = outputBuffer.timeUs;
                        // Only cues with a bitmap are used; each is stored in the pool before
                        // addImageSubtitle names its key, so the key already resolves when the
                        // native side receives it.
                        for (Cue cue : outputBuffer.getCues(positionUs)) {
                            if (cue.bitmap != null) {
                                String imageKey = String.valueOf(imageCount++);
                                imagePool.addImage(imageKey, new SubtitleImageEntry(cue.bitmap));
                                try {
                                    // The cue's position, line, size and bitmapHeight go in as x,
                                    // y, width and height, with the bitmap's pixel size and the
                                    // output time; a native failure is ignored.
                                    addImageSubtitle(imageKey, cue.position, cue.line, cue.size, cue.bitmapHeight, cue.bitmap.getWidth(), cue.bitmap.getHeight(), outputBuffer.timeUs);
                                } catch (Exception e) {
                                }
                            }
                        }

                        // Hands the output buffer back to the decoder so it can be reused.
                        outputBuffer.release();
                    }
                }
            } catch (SubtitleDecoderException e) {
                // ignored
            }

        }

        @Override
        public void flush() {
            decoder.flush();
            clearPool();
            imagePool.clear();
            imageCount = 0;
            bufferPending = false;
            startTimeUs = 0;
            endTimeUs = 0;
            setType(TYPE_IMAGE_POOL);
        }

        @Override
        public void release() {
            // Flushes first so the pools are cleared before the decoder is released.
            flush();
            decoder.release();
        }

    }

    /**
     * Shared logic for text formats whose samples go to the native parser as soon as they are
     * queued, using one reusable input buffer.
     */
    public abstract class BaseTextHelper implements SubtitleHelper {

        public final SubtitleInputBuffer inputBuffer;
        /**
         * True while the single buffer is with the caller; dequeueInputBuffer returns null until
         * queueInputBuffer clears it.
         */
        public boolean busy;
        public int type;

        public BaseTextHelper(int type) {
            this.inputBuffer = new SubtitleInputBuffer();
            this.type = type;
        }

        @Override
        public synchronized SubtitleInputBuffer dequeueInputBuffer() {
            if (busy) {
                return null;
            } else {
                busy = true;
                return inputBuffer;
            }
        }

        @Override
        public void queueInputBuffer(SubtitleInputBuffer inputBuffer, boolean render) {
            // A buffer queued while none is outstanding is ignored.
            if (busy) {
                if (render) {
                    // A subsampleOffsetUs of Long.MAX_VALUE is treated as unset, and the sample's
                    // own timeUs is used instead.
                    long timeUs = inputBuffer.subsampleOffsetUs;
                    if (timeUs == Long.MAX_VALUE) {
                        timeUs = inputBuffer.timeUs;
                    }

                    try {
                        // When e has more than one entry the whole backing array goes to
                        // parseStringSubsamples; otherwise the bytes up to limit() are decoded
                        // with the platform default charset and sent to parseString with the
                        // stored baseUrl.
                        if (inputBuffer.e != null && inputBuffer.e.length > 1) {
                            parseStringSubsamples(inputBuffer.data.array(), inputBuffer.e, timeUs);
                        } else {
                            parseString(
                                    new String(inputBuffer.data.array(), 0, inputBuffer.data.limit()),
                                    baseUrl,
                                    timeUs
                            );
                        }
                    } catch (Exception e) {
                        // fine
                    }
                }
                // Cleared whether or not the sample was rendered or parsed, so a failed parse does
                // not stall later samples.
                busy = false;
            }
        }

        @Override
        public void updatePosition(long positionUs) {

        }

        @Override
        public void flush() {
            clearPool();
            busy = false;
            setType(type);
        }

        @Override
        public void release() {

        }
    }

    /**
     * Converts MP4 embedded WebVTT samples to WebVTT text for the native parser.
     */
    public class Mp4WebVttHelper implements SubtitleHelper {

        /**
         * Four-character box types packed into ints, compared with the type field read from each
         * box header.
         */
        public final int payloadType = Util.getIntegerCodeForString("payl");
        public final int settingsType = Util.getIntegerCodeForString("sttg");
        public final int vttcType = Util.getIntegerCodeForString("vttc");

        public final ParsableByteArray boxReader;
        /**
         * The one buffer available to the caller; null while it is out, and set again by
         * queueInputBuffer or flush.
         */
        public SubtitleInputBuffer pendingBuffer;

        public Mp4WebVttHelper() {
            this.boxReader = new ParsableByteArray();
            pendingBuffer = new SubtitleInputBuffer();
        }

        @Override
        public synchronized SubtitleInputBuffer dequeueInputBuffer() {
            SubtitleInputBuffer result = pendingBuffer;
            pendingBuffer = null;
            return result;
        }

        @Override
        public void queueInputBuffer(SubtitleInputBuffer inputBuffer, boolean render) {
            // Samples that are not rendered are not converted, but their buffer still becomes
            // available again below.
            if (render) {
                try {
                    String text = convertToWebVtt(inputBuffer);
                    if (text != null) {
                        long timeUs = inputBuffer.subsampleOffsetUs;
                        if (timeUs == Long.MAX_VALUE) {
                            timeUs = inputBuffer.timeUs;
                        }

                        SubtitleParserHelper.this.parseString(text, baseUrl, timeUs);
                    }
                } catch (Exception e) {
                    // fine
                }
            }
            // Whichever buffer the caller queues becomes the next one that dequeueInputBuffer
            // hands out.
            synchronized (this) {
                pendingBuffer = inputBuffer;
            }
        }

        @Override
        public void updatePosition(long positionUs) {

        }

        /**
         * Rebuilds a WebVTT document from the sample's MP4 boxes, giving one cue per vttc box, and
         * returns null at the first malformed header or size.
         */
        public final String convertToWebVtt(SubtitleInputBuffer inputBuffer) {
            // Reads only the bytes up to data.limit().
            boxReader.reset(inputBuffer.data.array(), inputBuffer.data.limit());
            String result = "WEBVTT\n\n";
            while (boxReader.bytesLeft() > 0) {
                if (boxReader.bytesLeft() < 8) {
                    Logger2.warn(TAG, "Invalid Mp4 WebVTT Top Level box header");
                    return null;
                }
                int boxSize = boxReader.readInt();
                int boxType = boxReader.readInt();
                // A box size counts its 8-byte header, so a box of size 20 needs 12 more bytes to
                // be left.
                if (boxSize < 8 || boxSize - 8 > boxReader.bytesLeft()) {
                    Logger2.warn(TAG, "Invalid Mp4 WebVTT Top Level box size");
                    return null;
                }
                if (boxType == vttcType) {
                    int boxPayloadSize = boxSize - 8;
                    // Every cue gets the fixed range 00:00:00.000 --> 00:01:00.000; the sample's
                    // own time goes to parseString separately.
                    result = result + "00:00:00.000 --> 00:01:00.000";
                    while (boxPayloadSize > 0) {
                        if (boxPayloadSize < 8) {
                            Logger2.warn(TAG, "Invalid Mp4 WebVTT vtt cue box header");
                            return null;
                        }
                        int cueBoxSize = boxReader.readInt();
                        int cueBoxType = boxReader.readInt();
                        boxPayloadSize -= 8;
                        int cuePayloadSize = cueBoxSize - 8;
                        // Each child box must fit inside what is left of its vttc box; its payload
                        // is read as UTF-8 and skipped whatever its type.
                        if (cueBoxSize < 8 || cuePayloadSize > boxPayloadSize) {
                            Logger2.warn(TAG, "Invalid Mp4 WebVTT vtt cue box size");
                            return null;
                        }
                        String cueText = Util.fromUtf8Bytes(boxReader.data, boxReader.getPosition(), cuePayloadSize);
                        boxReader.skipBytes(cuePayloadSize);
                        boxPayloadSize -= cuePayloadSize;
                        // Settings text goes on the timing line after a space and payload text on
                        // a new line; other child types are read through and dropped.
                        if (cueBoxType == settingsType) {
                            result = result + " " + cueText.trim();
                        }

                        if (cueBoxType == payloadType) {
                            result = result + "\n" + cueText.trim();
                        }
                    }

                    // Makes every cue end with one blank line: "...\nHello" becomes
                    // "...\nHello\n\n".
                    if (!result.endsWith("\n\n")) {
                        if (!result.endsWith("\n")) {
                            result = result + "\n";
                        }
                        result = result + "\n";
                    }
                } else {
                    // Boxes other than vttc are skipped whole.
                    boxReader.skipBytes(boxSize - 8);
                }
            }

            return result;
        }

        @Override
        public void flush() {
            synchronized (this) {
                // Creates a new buffer only if the previous one is still with the caller, so a
                // buffer never returned does not block dequeueing after a flush.
                if (pendingBuffer == null) {
                    pendingBuffer = new SubtitleInputBuffer();
                }
            }
            clearPool();
            setType(TYPE_MP4_WEBVTT);
        }

        @Override
        public void release() {

        }
    }

    /**
     * SRT text is parsed by the BaseTextHelper logic under the SRT type code; TtmlHelper and
     * WebVttHelper differ only in their codes.
     */
    public class PlainTextHelper extends BaseTextHelper {
        public PlainTextHelper() {
            super(TYPE_SRT);
        }
    }

    public class TtmlHelper extends BaseTextHelper {
        public TtmlHelper() {
            super(TYPE_TTML);
        }

    }

    public class WebVttHelper extends BaseTextHelper {
        public WebVttHelper() {
            super(TYPE_WEBVTT);
        }

    }

}
