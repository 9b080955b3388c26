// Plain stand-in for the ExoPlayer fork's class DataSpec (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.c1;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.DataSpec;

public final class h_2 extends DataSpec {

    public final Uri a_4;
    public final byte[] c;
    public final long e;
    public final long f;
    public final long g;
    public final String h_4;
    public final int i;

    public h_2(Uri uri, int flags) {
        this(uri, 0L, -1L, null, flags);
    }

    public h_2(Uri uri, long absoluteStreamPosition, long length, String key) {
        this(uri, absoluteStreamPosition, length, key, 0);
    }

    public h_2(Uri uri, long absoluteStreamPosition, long length, String key, int flags) {
        this(uri, null, absoluteStreamPosition, absoluteStreamPosition, length, key, flags);
    }

    /**
     * No checks, unlike the public class, which rejects negative positions and a length that is
     * neither positive nor unset.
     */
    public h_2(Uri uri, byte[] httpBody, long absoluteStreamPosition, long position, long length, String key, int flags) {
        super(uri);
        this.a_4 = uri;
        this.c = httpBody;
        this.e = absoluteStreamPosition;
        this.f = position;
        this.g = length;
        this.h_4 = key;
        this.i = flags;
    }

    /** The sub-range starting offset bytes in. */
    public h_2 b(long offset) {
        long length = g == -1L ? -1L : g - offset;
        return new h_2(a_4, c, e + offset, f + offset, length, h_4, i);
    }

    @Override
    public String toString() {
        return "DataSpec[" + a_4 + ", " + e + ", " + f + ", " + g + ", " + h_4 + ", " + i + "]";
    }
}
