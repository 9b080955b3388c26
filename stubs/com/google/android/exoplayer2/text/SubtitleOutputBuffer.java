// Plain stand-in for the ExoPlayer fork's class SubtitleOutputBuffer (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.text;

import java.util.Collections;
import java.util.List;

public abstract class SubtitleOutputBuffer {

    public long timeUs;

    public List<Cue> getCues(long timeUs) {
        return Collections.emptyList();
    }

    public void release() {
    }
}
