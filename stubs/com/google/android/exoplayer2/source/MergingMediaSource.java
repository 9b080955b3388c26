// Plain stand-in for the ExoPlayer fork's class MergingMediaSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.source;

import h.g.a.b.y0.m_2;
import h.g.a.b.y0.x;

public final class MergingMediaSource extends m_2 {

    public final x[] mediaSources;

    public MergingMediaSource(x... mediaSources) {
        this.mediaSources = mediaSources;
    }
}
