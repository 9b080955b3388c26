// Plain stand-in for the ExoPlayer fork's class Metadata (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.w0;

import android.os.Parcelable;
import h.g.a.b.a0;
import java.util.List;

public final class a {

    /** Metadata.Entry. */
    public interface b extends Parcelable {
        default a0 t() {
            return null;
        }

        default byte[] q0() {
            return null;
        }
    }

    public final b[] a_4;

    public a(b... entries) {
        this.a_4 = entries;
    }

    public a(List<? extends b> entries) {
        this.a_4 = entries.toArray(new b[0]);
    }
}
