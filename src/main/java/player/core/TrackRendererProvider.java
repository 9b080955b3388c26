/*
 * Contract for a provider that reports whether a track type is enabled for a DRM configuration and
 * creates source factories, a track output from a PlayerConfig, and the renderer holders for a
 * controller.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import app.drm.DrmConfiguration;
import app.drm.DrmSessionPair;
import app.http.HttpDataSourceConfig;

import java.util.List;

/**
 * Provider of source factories, track outputs and renderer holders.
 */
public interface TrackRendererProvider {
    boolean isTrackEnabled(int type, DrmConfiguration configuration);

    /**
     * Subclasses implement prepare; the no-argument constructor leaves sessionManager null, as
     * Mp4ProbeSource gets through its implicit super() call.
     */
    abstract static class BaseSourceFactory<T extends h.g.a.b.x0.a> {

        public abstract DrmSessionPair prepare(String nextUri, boolean tryNext, HttpDataSourceConfig httpDataSourceConfig, h.g.a.b.c1.n_2.a formatCallback) throws Exception;

        public final Transformer<T> sessionManager;

        public BaseSourceFactory(Transformer<T> sessionManager) {
            this.sessionManager = sessionManager;
        }

        public BaseSourceFactory() {
            this.sessionManager = null;
        }
    }

    BaseSourceFactory createDrmSession(Transformer drmConfiguration);

    h.g.a.b.y0.x createTrackOutput(PlayerConfig configuration, PlayerController controller);

    /**
     * Creates the renderer holders for the given controller.
     */
    List<RendererFactoryProvider.RendererHolder> getRendererHolders(PlayerController controller, DrmConfiguration drmConfiguration) throws BranovexPlayerException;
}
