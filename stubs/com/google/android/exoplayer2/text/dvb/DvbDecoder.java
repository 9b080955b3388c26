// Plain stand-in for the ExoPlayer fork's class DvbDecoder (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.text.dvb;

import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import java.util.List;

public class DvbDecoder {

    public final List<byte[]> initializationData;
    public SubtitleInputBuffer pending;

    public DvbDecoder(List<byte[]> initializationData) {
        this.initializationData = initializationData;
    }

    public SubtitleInputBuffer dequeueInputBuffer() throws SubtitleDecoderException {
        if (pending == null) {
            pending = new SubtitleInputBuffer();
        }
        return pending;
    }

    /** The buffer is taken and dropped: nothing is decoded. */
    public void queueInputBuffer(SubtitleInputBuffer inputBuffer) throws SubtitleDecoderException {
        pending = null;
    }

    /** Nothing is decoded, so there is never output. */
    public SubtitleOutputBuffer dequeueOutputBuffer() throws SubtitleDecoderException {
        return null;
    }

    public void flush() {
        pending = null;
    }

    public void release() {
        pending = null;
    }
}
