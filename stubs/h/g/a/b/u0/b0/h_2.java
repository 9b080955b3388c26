// Plain stand-in for the ExoPlayer fork's class PsshAtomUtil.PsshAtom (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.u0.b0;

import java.util.UUID;

public final class h_2 {

    public final UUID a;
    public final int b;
    public final byte[] c;

    public h_2(UUID uuid, int version, byte[] schemeData) {
        this.a = uuid;
        this.b = version;
        this.c = schemeData;
    }
}
