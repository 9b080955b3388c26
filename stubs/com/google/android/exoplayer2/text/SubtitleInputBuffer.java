// Plain stand-in for the ExoPlayer fork's class SubtitleInputBuffer (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.text;

import h.g.a.b.s0.e;
import java.nio.ByteBuffer;

public class SubtitleInputBuffer extends e {

    public ByteBuffer data;
    public long timeUs;
    public long subsampleOffsetUs;
    /** Fork: lengths of the sub-samples in data. */
    public int[] e;

    public SubtitleInputBuffer() {
    }
}
