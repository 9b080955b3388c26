// Plain stand-in for the ExoPlayer fork's class Format (under its real name; the class is h.g.a.b.a0) (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2;

import h.g.a.b.a0;
import java.util.List;

public final class Format extends a0 {

    /** a0.i under its readable name. */
    public final String sampleMimeType;
    /** a0.k under its readable name. */
    public final List<byte[]> initializationData;

    public Format(a0 format) {
        this.sampleMimeType = format.i;
        this.initializationData = format.k;
    }
}
