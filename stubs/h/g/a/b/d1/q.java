// Plain stand-in for the ExoPlayer fork's class ParsableByteArray (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.d1;

public class q {

    public byte[] a;
    public int b;
    public int c;

    public q() {
        this.a = new byte[0];
    }

    public q(byte[] data) {
        this.a = data;
        this.c = data.length;
    }
}
