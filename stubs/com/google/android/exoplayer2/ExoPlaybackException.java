// Plain stand-in for the ExoPlayer fork's class ExoPlaybackException (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2;

import h.g.a.b.a0;

public final class ExoPlaybackException extends Exception {

    public final int type;
    public final int rendererIndex;
    public final a0 rendererFormat;
    public final int rendererFormatSupport;

    public ExoPlaybackException(int type, Throwable cause) {
        this(type, cause, -1, null, 4);
    }

    private ExoPlaybackException(int type, Throwable cause, int rendererIndex, a0 rendererFormat, int rendererFormatSupport) {
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
        this.rendererFormat = rendererFormat;
        this.rendererFormatSupport = rendererFormatSupport;
    }

    /** createForRenderer. */
    public static ExoPlaybackException a(Exception cause, int rendererIndex, a0 format, int formatSupport) {
        return new ExoPlaybackException(1, cause, rendererIndex, format, formatSupport);
    }
}
