// Plain stand-in for the ExoPlayer fork's class FrameworkMediaDrm (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.t0;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import h.g.a.b.d1.z;
import h.g.a.b.u;
import java.util.UUID;

public final class m_2 {

    public final UUID a;
    public final MediaDrm b_4;
    public boolean c;
    public int d = 1;

    private m_2(UUID uuid, MediaDrm mediaDrm) {
        this.a = uuid;
        this.b_4 = mediaDrm;
    }

    /** newInstance: the platform MediaDrm for the scheme. */
    public static m_2 b(UUID uuid, boolean multiSession) throws UnsupportedDrmException {
        try {
            return new m_2(uuid, new MediaDrm(a(uuid)));
        } catch (UnsupportedSchemeException e) {
            throw new UnsupportedDrmException(1, e);
        } catch (Exception e) {
            throw new UnsupportedDrmException(2, e);
        }
    }

    /** ClearKey is asked for under the common PSSH UUID before API 27. */
    public static UUID a(UUID uuid) {
        return z.a_4 < 27 && u.c.equals(uuid) ? u.b : uuid;
    }
}
