package app.drm;

/**
 * The engine's DRM session manager with the SDK's offline licence handling: licences are
 * downloaded ahead of playback and removed again.
 *
 * @param <T> the media crypto type of the sessions
 */
public interface DrmSessionProvider<T extends h.g.a.b.t0.f_2> extends h.g.a.b.t0.d, OfflineSession<T> {

    void downloadLicense(h.g.a.b.t0.c_2 videoInitData, h.g.a.b.t0.c_2 audioInitData) throws Exception;
}
