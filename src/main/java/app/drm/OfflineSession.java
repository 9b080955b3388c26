package app.drm;

/**
 * A DRM session of a player whose licence can be stored offline and removed again.
 *
 * @param <T> the media crypto type of the session
 */
public interface OfflineSession<T> {

    void close();

    void remove() throws Exception;

    /** Fetches (and stores) the licences for the stream's video and audio init data before playback. */
    void downloadLicense(h.g.a.b.t0.c_2 videoInitData, h.g.a.b.t0.c_2 audioInitData) throws Exception;
}
