package player.core;

import app.drm.Expirable;

import java.util.List;
import java.util.UUID;

/**
 * DRM session manager that also lists its supported DRM schemes.
 */
public interface DrmCapableSource extends h.g.a.b.t0.n_2, Expirable {
    /**
     * Declared here in addition to the methods inherited from h.g.a.b.t0.n_2 and Expirable.
     */
    void release();

    /**
     * Returns the list of supported DRM schemes.
     *
     * @return List of supported DRM schemes.
     */
    List<UUID> getDrmSchemes();
}
