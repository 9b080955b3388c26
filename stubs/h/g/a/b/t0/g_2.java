// Plain stand-in for the ExoPlayer fork's class ExoMediaDrm.KeyRequest (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.t0;

public final class g_2 {

    public final byte[] a;
    public final String b;

    public g_2(byte[] data, String licenseServerUrl) {
        this.a = data;
        this.b = licenseServerUrl;
    }
}
