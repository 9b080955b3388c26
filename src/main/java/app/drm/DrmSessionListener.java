package app.drm;

import com.google.android.exoplayer2.drm.DrmSession;

import player.core.DrmSessionManager;
import player.core.PlayerController;

/**
 * A component told of the DRM session managers' life: registered with the SDK and called by every
 * {@link DrmSessionManager} when it is created and when its sessions are acquired, closed and
 * released.
 */
public interface DrmSessionListener {

    void onCreated(DrmSessionManager manager, DrmConfiguration configuration, PlayerController player);

    void onSessionAcquired(h.g.a.b.t0.c_2 scheme);

    void onSessionClosed();

    void onSessionReleased(DrmSession<h.g.a.b.t0.l_2> session);
}
