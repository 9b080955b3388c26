// Plain stand-in for the ExoPlayer fork's class PlaybackParameters (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

public final class h0 {

    public final float a;
    public final float b;
    public final boolean c;
    public final boolean d;
    public final boolean e;

    public h0(float speed, float pitch, boolean skipSilence, boolean adSpeedUp, boolean restoreSpeed) {
        this.a = speed;
        this.b = pitch;
        this.c = skipSilence;
        this.d = adSpeedUp;
        this.e = restoreSpeed;
    }
}
