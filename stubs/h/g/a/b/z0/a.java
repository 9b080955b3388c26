// Plain stand-in for the ExoPlayer fork's class CaptionStyleCompat (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.z0;

import android.graphics.Typeface;

public final class a {

    public final int a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;
    public final Typeface f;

    public a(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor, Typeface typeface) {
        this.a = foregroundColor;
        this.b = backgroundColor;
        this.c = windowColor;
        this.d = edgeType;
        this.e = edgeColor;
        this.f = typeface;
    }
}
