/*
 * Renderer factory for audio and video tracks whose configuration resolves to the Playready DRM
 * type. supportsTrack decides whether a track qualifies, and createTrackSelector then builds a
 * fresh DrmSessionManager with DRM_SCHEME_ID_3 on every call, with no caching.
 */
package player.core;

import android.os.Build;

import app.config.PlaybackConstants;
import app.drm.DrmConfiguration;
import app.drm.DrmType;
import app.drm.DrmUtils;
import player.core.RendererFactoryProvider.TrackType;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

public class PlayreadyTrackBuilder extends BaseRendererFactory {

    @Override
    public h.g.a.b.t0.d createTrackSelector(PlayerController pParentController, DrmConfiguration pConfiguration, TrackType pTrackType) throws BranovexPlayerException {
        checkApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2);
        try {
            return new DrmSessionManager(PlaybackConstants.DRM_SCHEME_ID_3, pParentController, pConfiguration, null, pTrackType);
        } catch (UnsupportedDrmException e) {
            // An unsupported DRM scheme surfaces as BranovexPlayerException with codes 2 and 13.
            throw new BranovexPlayerException(2, 13, null, e);
        }
    }

    @Override
    public boolean supportsTrack(TrackType pTrackType, DrmConfiguration pConfiguration) {
        // Text and other track types are never claimed, whatever the configuration.
        if (pTrackType != TrackType.Audio && pTrackType != TrackType.Video) {
            return false;
        }

        // do not claim support for unsupported schemes
        if (!DrmUtils.isSchemeSupported(DrmType.Playready)) {
            return false;
        }

        if (pConfiguration == null) {
            return false;
        }

        // Audio is matched against the resolved fallback DRM, video against the resolved primary
        // DRM.
        if (pTrackType == TrackType.Audio) {
            return pConfiguration.resolveFallbackDrm() == DrmType.Playready;
        } else {
            return pConfiguration.resolveDrm() == DrmType.Playready;
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
