// Plain stand-in for the ExoPlayer fork's class SsManifest (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.p0.e;

import android.net.Uri;
import java.util.UUID;

public class a implements h.g.a.b.x0.a {

    /** ProtectionElement. */
    public static final class a_2 {
        public final UUID a;
        public final byte[] b;

        public a_2(UUID uuid, byte[] data) {
            this.a = uuid;
            this.b = data;
        }
    }

    /** StreamElement. */
    public static final class b {
        public final String a;

        public b(String baseUri) {
            this.a = baseUri;
        }

        /** buildRequestUri: the base URI; no chunk URLs are known here. */
        public Uri a(int track, int chunkIndex) {
            return Uri.parse(a);
        }
    }

    public final a_2 e;
    public final b[] f;

    public a(a_2 protectionElement, b[] streamElements) {
        this.e = protectionElement;
        this.f = streamElements;
    }
}
