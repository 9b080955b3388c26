// Plain stand-in for the ExoPlayer fork's class CryptoInfo (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.s0;

import android.media.MediaCodec;

public final class b {

    public final MediaCodec.CryptoInfo f = new MediaCodec.CryptoInfo();
}
