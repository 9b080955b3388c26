// Plain stand-in for the ExoPlayer fork's class DrmSession (a class in the fork) (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.drm;

import android.media.MediaCodec;
import h.g.a.b.t0.f_2;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DrmSession<T extends f_2> {

    public static final int STATE_RELEASED = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_OPENING = 2;
    public static final int STATE_OPENED = 3;
    public static final int STATE_OPENED_WITH_KEYS = 4;

    /** Told when the session gets new keys. */
    public interface a {
        void o() throws DrmSessionException;
    }

    public static class DrmSessionException extends Exception {
        public DrmSessionException(Throwable cause) {
            super(cause);
        }
    }

    public final CopyOnWriteArrayList<a> b = new CopyOnWriteArrayList<>();

    /** acquire. */
    public void e() {
    }

    public void release() {
    }

    /** getError. */
    public DrmSessionException h() {
        return null;
    }

    /** getMediaCrypto. */
    public T i() {
        return null;
    }

    /** getExoMediaCrypto for the renewal path. */
    public f_2 j() {
        return i();
    }

    /** getState. */
    public int k() {
        return STATE_RELEASED;
    }

    /** Key status for a key set id. */
    public int l(byte[] keySetId) {
        return 0;
    }

    /** Handles a crypto error; false when not handled. */
    public boolean m(MediaCodec.CryptoException e, byte[] sessionId) {
        return false;
    }

    /** playClearSamplesWithoutKeys. */
    public boolean n() {
        return false;
    }
}
