// Plain stand-in for the ExoPlayer fork's class Cue (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.text;

import android.graphics.Bitmap;

public class Cue {

    public final CharSequence text;
    public final Bitmap bitmap;
    public final float line;
    public final float position;
    public final float size;
    public final float bitmapHeight;

    public Cue(CharSequence text) {
        this(text, null, -3.4028235E38f, -3.4028235E38f, -3.4028235E38f, -3.4028235E38f);
    }

    public Cue(CharSequence text, Bitmap bitmap, float line, float position, float size, float bitmapHeight) {
        this.text = text;
        this.bitmap = bitmap;
        this.line = line;
        this.position = position;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
    }
}
