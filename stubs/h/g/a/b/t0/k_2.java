// Plain stand-in for the ExoPlayer fork's class ExoMediaDrm.ProvisionRequest (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.t0;

public final class k_2 {

    public final byte[] a;
    public final String b;

    public k_2(byte[] data, String defaultUrl) {
        this.a = data;
        this.b = defaultUrl;
    }
}
