// Plain stand-in for the ExoPlayer fork's class AudioAttributes (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.q0;

public final class i_2 {

    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public i_2(int contentType, int flags, int usage, int allowedCapturePolicy, Object reserved) {
        this.a = contentType;
        this.b = flags;
        this.c = usage;
        this.d = allowedCapturePolicy;
    }
}
