package player.core;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.BaseRenderer;

import app.drm.DrmConfiguration;

/**
 * Renderer factory provider.
 */
public interface RendererFactoryProvider {

    /**
     * Entry point that yields the RendererFactory for this provider.
     */
    RendererFactory create();

    /**
     * DtsAudio is a separate value from Audio, so a factory can support one without the other.
     */
    enum TrackType {
        Video,
        Audio,
        Subtitle,
        DtsAudio,
        Other
    }

    interface RendererFactory {

        boolean isEnabled();

        /**
         * Checks whether this factory supports a given track type.
         *
         * @param type which type the track is for example Video
         * @param drmConfiguration the {@link DrmConfiguration} of the track
         * @return true if it can handle such a track
         */
        boolean supportsTrack(TrackType type, DrmConfiguration drmConfiguration);

        /**
         * Throws BranovexPlayerException when no renderer can be created for the given type and
         * DRM configuration.
         */
        RendererHolder createRenderer(TrackType type, PlayerController playerController, DrmConfiguration drmConfiguration) throws BranovexPlayerException;
    }

    /**
     * Pairs a created renderer with its id. rendererId is a boxed Integer, and the constructor
     * does not reject null.
     */
    final class RendererHolder {
        public final BaseRenderer renderer;
        /**
         * Id of the created renderer.
         */
        public final Integer rendererId;

        public RendererHolder(BaseRenderer renderer, Integer rendererId) {
            this.renderer = renderer;
            this.rendererId = rendererId;
        }
    }
}
