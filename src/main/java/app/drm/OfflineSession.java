package app.drm;

/**
 * A DRM session of a player whose licence can be stored offline and removed again.
 *
 * @param <T> the media crypto type of the session
 */
public interface OfflineSession<T> {

    void close();

    void remove() throws Exception;
}
