// Plain stand-in for the ExoPlayer fork's class C (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

import java.util.UUID;

public final class u {

    public static final UUID a = new UUID(0L, 0L);
    public static final UUID b = new UUID(0x1077EFECC0B24D02L, 0xACE33C1E52E2FB4BL);
    public static final UUID c = new UUID(0xE2719D58A985B3C9L, 0x781AB030AF78D30EL);
    public static final UUID d = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    public static final UUID e = new UUID(0x9A04F07998404286L, 0xAB92E65BE0885F95L);
}
