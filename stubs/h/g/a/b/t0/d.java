// Plain stand-in for the ExoPlayer fork's class DrmSessionManager (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.t0;

import android.os.Looper;
import com.google.android.exoplayer2.drm.DrmSession;

public interface d {

    /** The manager for content without DRM: it supports nothing and gives no sessions. */
    d a_4 = new d() {
        @Override
        public Class<? extends f_2> a(c_2 drmInitData) {
            return null;
        }

        @Override
        public DrmSession d(Looper looper, int trackType) {
            return null;
        }

        @Override
        public DrmSession f(Looper playbackLooper, c_2 drmInitData) {
            return null;
        }

        @Override
        public boolean g(c_2 drmInitData) {
            return false;
        }
    };

    /** getExoMediaCryptoType. */
    Class<? extends f_2> a(c_2 drmInitData);

    /** prepare. */
    default void c() {
    }

    default void release() {
    }

    /** acquirePlaceholderSession. */
    DrmSession d(Looper looper, int trackType);

    /** acquireSession. */
    DrmSession f(Looper playbackLooper, c_2 drmInitData);

    /** canAcquireSession. */
    boolean g(c_2 drmInitData);
}
