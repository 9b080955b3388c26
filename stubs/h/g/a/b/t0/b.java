// Plain stand-in for the ExoPlayer fork's class FrameworkMediaDrm event forwarder (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.t0;

public final class b implements android.media.MediaDrm.OnEventListener {
    public final m_2 a;
    public final i_2<l_2> b;

    public b(m_2 drm, i_2<l_2> listener) {
        this.a = drm;
        this.b = listener;
    }

    @Override
    public void onEvent(android.media.MediaDrm md, byte[] sessionId, int event, int extra, byte[] data) {
    }
}
