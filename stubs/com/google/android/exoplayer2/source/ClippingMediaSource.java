// Plain stand-in for the ExoPlayer fork's class ClippingMediaSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.source;

import h.g.a.b.y0.m_2;
import h.g.a.b.y0.x;

public final class ClippingMediaSource extends m_2 {

    public final x mediaSource;
    public final long startPositionUs;
    public final long endPositionUs;

    public ClippingMediaSource(x mediaSource, long startPositionUs, long endPositionUs) {
        this.mediaSource = mediaSource;
        this.startPositionUs = startPositionUs;
        this.endPositionUs = endPositionUs;
    }
}
