// Plain stand-in for the ExoPlayer fork's class ColorInfo (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.e1;

public final class i_2 {

    public final int a_4;
    public final int b;
    public final int c;
    public final byte[] d;

    public i_2(int colorSpace, int colorRange, int colorTransfer, byte[] hdrStaticInfo) {
        this.a_4 = colorSpace;
        this.b = colorRange;
        this.c = colorTransfer;
        this.d = hdrStaticInfo;
    }
}
