// Plain stand-in for the ExoPlayer fork's class FrameworkMediaCrypto (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.t0;

import android.media.MediaCrypto;
import java.util.UUID;

public final class l_2 implements f_2 {

    /** Whether the device needs keys before it can configure a secure codec. */
    public static final boolean a = false;

    public final UUID b;
    public final byte[] c;
    public final boolean d;
    public MediaCrypto crypto;

    public l_2(UUID uuid, byte[] sessionId, boolean forceAllowInsecureDecoderComponents) {
        this.b = uuid;
        this.c = sessionId;
        this.d = forceAllowInsecureDecoderComponents;
    }

    /** The MediaCrypto set on this session, or null. */
    public MediaCrypto a() {
        return crypto;
    }

    /** Drops the MediaCrypto. */
    public void b() {
        crypto = null;
    }

    /** Sets the MediaCrypto, as MediaCrypto.setMediaDrmSession may fail. */
    public void c(MediaCrypto mediaCrypto) throws android.media.MediaCryptoException {
        this.crypto = mediaCrypto;
    }
}
