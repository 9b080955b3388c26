// Plain stand-in for the ExoPlayer fork's class FrameworkMediaDrm key-status forwarder (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.t0;

public final class a implements android.media.MediaDrm.OnKeyStatusChangeListener {
    public final m_2 a;
    public final j_2<l_2> b;

    public a(m_2 drm, j_2<l_2> listener) {
        this.a = drm;
        this.b = listener;
    }

    @Override
    public void onKeyStatusChange(android.media.MediaDrm md, byte[] sessionId, java.util.List<android.media.MediaDrm.KeyStatus> keyInformation, boolean hasNewUsableKey) {
    }
}
