/*
 * Renderer factory for Clearkey-protected audio and video: supportsTrack decides per track whether
 * Clearkey applies, and createTrackSelector lazily builds one ClearkeySessionManager and returns
 * it for every later request, while isEnabled always reports false.
 */
package player.core;

import app.drm.DrmConfiguration;
import app.drm.DrmType;
import app.drm.DrmUtils;
import com.branovex.android.player.exceptions.BranovexPlayerException;

public class ClearkeyDrmProvider extends BaseRendererFactory {
    /**
     * Created on the first createTrackSelector call and reused afterwards, so the controller and
     * DRM configuration passed to later calls are ignored.
     */
    public h.g.a.b.t0.d clearkeyManager;

    @Override
    public h.g.a.b.t0.d createTrackSelector(PlayerController playerController, DrmConfiguration drmConfiguration, RendererFactoryProvider.TrackType trackType) throws BranovexPlayerException {
        if (this.clearkeyManager == null) {
            this.clearkeyManager = new ClearkeySessionManager(playerController, drmConfiguration);
        }
        return this.clearkeyManager;
    }

    @Override
    public boolean supportsTrack(RendererFactoryProvider.TrackType trackType, DrmConfiguration drmConfiguration) {
        boolean supported = false;
        // Only audio and video tracks can be Clearkey; subtitles and any other type are rejected
        // before any DRM check.
        if (!(trackType == RendererFactoryProvider.TrackType.Audio || trackType == RendererFactoryProvider.TrackType.Video)) {
            return false;
        }
        if (!DrmUtils.isSchemeSupported(DrmType.Clearkey)) {
            return false;
        }
        if (drmConfiguration == null) {
            return false;
        }
        // Audio is matched against the fallback DRM scheme and video against the primary one, so a
        // configuration whose fallback resolves to Clearkey but whose primary does not makes audio
        // supported and video unsupported.
        if (trackType == RendererFactoryProvider.TrackType.Audio) {
            if (drmConfiguration.resolveFallbackDrm() == DrmType.Clearkey) {
                supported = true;
            }
            return supported;
        }
        if (drmConfiguration.resolveDrm() == DrmType.Clearkey) {
            supported = true;
        }
        return supported;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
