/*
 * Renderer factory for Wiseplay-protected audio and video. With a DrmTodayConfiguration it builds
 * one DrmSessionManager with DRM_SCHEME_ID_2 and returns it for every later call; with any other
 * configuration or null it builds a new manager on each call. The drmSession field holds the last
 * manager built.
 */
package player.core;

import android.os.Build;

import app.config.PlaybackConstants;
import app.drm.DrmConfiguration;
import app.drm.DrmTodayConfiguration;
import app.drm.DrmType;
import app.drm.DrmUtils;
import app.license.log.Logger;
import player.core.RendererFactoryProvider.TrackType;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import java.util.List;
import java.util.Objects;

public class WiseplayTrackBuilder extends BaseRendererFactory {

    /**
     * Once set for a DrmTodayConfiguration, it is reused for the life of this builder, even if
     * later calls pass another DrmTodayConfiguration.
     */
    public h.g.a.b.t0.d drmSession;

    @Override
    public h.g.a.b.t0.d createTrackSelector(PlayerController pParentController, DrmConfiguration pConfiguration
        , TrackType pTrackType) throws BranovexPlayerException {
        checkApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2);
        try {
            DrmTodayConfiguration dtConf = null;
            if (pConfiguration != null && pConfiguration instanceof DrmTodayConfiguration) {
                dtConf = (DrmTodayConfiguration) pConfiguration;
            }
            // instanceof is false for null, so a null configuration also means a new session per
            // call.
            boolean multipleSessions = dtConf == null;

            List<RendererFactoryProvider> stakeholders = PlayerSDK.rendererPlugins;

            // one session per track, unless a DRMtoday configuration is used
            Objects.requireNonNull(pParentController);
            if (multipleSessions || drmSession == null) {
                // The shared session is created with TrackType.Other rather than the type of the
                // first track that asked.
                if (!multipleSessions) {
                    pTrackType = TrackType.Other;
                }
                drmSession = new DrmSessionManager(PlaybackConstants.DRM_SCHEME_ID_2, pParentController, pConfiguration,
                    null, pTrackType);
                if (multipleSessions) {
                    Logger.info("WiseplayTrackBuilder", "Using multiple DRM Sessions. One for each track.");
                } else {
                    Logger.info("WiseplayTrackBuilder", "Using a single DRM Sessions for all tracks.");
                }
            }
            return drmSession;
        } catch (UnsupportedDrmException e) {
            throw new BranovexPlayerException(2, 13, null, e);
        }
    }

    @Override
    public boolean supportsTrack(TrackType pTrackType, DrmConfiguration pConfiguration) {

        if (pTrackType != TrackType.Audio && pTrackType != TrackType.Video) {
            return false;
        }

        // do not claim support for unsupported schemes
        if (!DrmUtils.isSchemeSupported(DrmType.Wiseplay)) {
            return false;
        }

        if (pConfiguration == null) {
            return false;
        }

        // Unlike the Playready builder, this reads the drm and fallbackDrm fields directly instead
        // of the resolve methods.
        if (pTrackType == TrackType.Audio) {
            return pConfiguration.fallbackDrm == DrmType.Wiseplay;
        } else {
            return pConfiguration.drm == DrmType.Wiseplay;
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
