// Plain stand-in for the ExoPlayer fork's class DrmInitData (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.t0;

import h.g.a.b.d1.z;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class c_2 {

    public static final class b {
        public final UUID b;
        public final String c;
        public final String d;
        public final byte[] e;
        public final UUID[] f;

        public b(UUID uuid, String mimeType, byte[] data) {
            this(uuid, null, mimeType, data, null);
        }

        public b(UUID uuid, String licenseServerUrl, String mimeType, byte[] data, UUID[] keyIds) {
            this.b = uuid;
            this.c = licenseServerUrl;
            this.d = mimeType;
            this.e = data;
            this.f = keyIds;
        }

        /** Whether this data is for the scheme (or is common to all, C.UUID_NIL). */
        public boolean c(UUID schemeUuid) {
            return h.g.a.b.u.a.equals(b) || schemeUuid.equals(b);
        }
    }

    public final b[] a_4;
    public final String c;
    public final int d;

    public c_2(String schemeType, boolean cloneSchemeDatas, b... schemeDatas) {
        this.c = schemeType;
        this.a_4 = cloneSchemeDatas ? schemeDatas.clone() : schemeDatas;
        this.d = a_4.length;
    }

    public c_2(List<b> schemeDatas) {
        this(null, false, schemeDatas.toArray(new b[0]));
    }

    /** The scheme data for the UUID, or null. */
    public b c(UUID uuid) {
        for (b schemeData : a_4) {
            if (schemeData.c(uuid)) {
                return schemeData;
            }
        }
        return null;
    }

    /** Whether both hold the same scheme type and scheme data. */
    public boolean d(c_2 other) {
        return other != null && z.a(c, other.c) && Arrays.equals(a_4, other.a_4);
    }
}
