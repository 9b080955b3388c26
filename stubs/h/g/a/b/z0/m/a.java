// Plain stand-in for the ExoPlayer fork's class DvbDecoder (under its obfuscated name; the class is com.google.android.exoplayer2.text.dvb.DvbDecoder) (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.z0.m;

import com.google.android.exoplayer2.text.dvb.DvbDecoder;
import h.g.a.b.z0.f_2;
import java.util.List;

public final class a extends DvbDecoder implements f_2 {

    public a(List<byte[]> initializationData) {
        super(initializationData);
    }
}
