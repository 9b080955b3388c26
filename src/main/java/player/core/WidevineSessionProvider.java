/*
 * Supplies the DRM session manager for audio and video tracks when the configuration resolves to
 * DrmType.Widevine. supportsTrack decides whether it applies; createTrackSelector then returns
 * either a new DrmSessionManager per call or one stored in drmSession and shared by all later
 * calls, depending on whether the configuration gives an asset id.
 */
package player.core;

import android.os.Build;

import app.sdk.logging.Logger;
import app.config.PlaybackConstants;
import app.drm.DrmConfiguration;
import app.drm.DrmTodayConfiguration;
import app.drm.DrmType;
import app.drm.DrmUtils;
import com.branovex.android.PlayerSDK;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import java.util.List;

/**
 * Track Builder for the Widevine DRM plugin.
 */
public class WidevineSessionProvider extends BaseRendererFactory {

    private static final String TAG = "WidevineTrackBuilder";

    /**
     * Holds the last manager created; in single-session mode it is returned again instead of
     * building a new one, so it lives as long as this object.
     */
    public h.g.a.b.t0.d drmSession = null;

    @Override
    public h.g.a.b.t0.d createTrackSelector(PlayerController playerConfig, DrmConfiguration drmConfiguration,
            RendererFactoryProvider.TrackType trackType) throws BranovexPlayerException {
        checkApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2);
        try {
            // Multi-session is the default; only a DrmTodayConfiguration with a non-empty assetId
            // switches to a single session, and a null or other configuration type stays
            // multi-session.
            boolean useMulti = true;
            DrmTodayConfiguration widevineTodayConfiguration = null;
            if (drmConfiguration != null && drmConfiguration instanceof DrmTodayConfiguration) {
                widevineTodayConfiguration = (DrmTodayConfiguration) drmConfiguration;
            }
            if (widevineTodayConfiguration != null) {
                if (widevineTodayConfiguration.assetId == null || widevineTodayConfiguration.assetId.isEmpty()) {
                    // Multi-Session!
                    Logger.warn(TAG, "Please consider specifying the assetID also for Widevine playback. Only " +
                            "one Key request will be required in that case and you can mix multiple " +
                            "keys (SD/HD) in a representation set.");
                } else {
                    useMulti = false;
                }
            }
            List<RendererFactoryProvider> rendererPlugins = PlayerSDK.rendererPlugins;
            // In multi mode a new manager replaces drmSession on every call; in single mode any
            // manager already stored, even one created earlier in multi mode, is returned
            // unchanged.
            if (useMulti || drmSession == null) {
                // In Multi-Session a new manager is created for each track.
                // In Single Session reuse is a must, otherwise we'd open up again and again to get keys.
                if (!useMulti) {
                    // A shared session is created with TrackType.Other instead of the requesting
                    // track's type.
                    trackType = RendererFactoryProvider.TrackType.Other;
                }
                drmSession = new DrmSessionManager(PlaybackConstants.DRM_SCHEME_ID_1,
                        playerConfig, drmConfiguration, null, trackType);
                if (useMulti) {
                    Logger.debug(TAG, "Using multiple DRM Sessions. One for each track.");
                } else {
                    Logger.debug(TAG, "Using a single DRM Sessions for all tracks.");
                }
            }
            return drmSession;
        } catch (UnsupportedDrmException e) {
            // An UnsupportedDrmException raised in the try block is rethrown as the player
            // exception with codes 2 and 13 and the original as cause.
            throw new BranovexPlayerException(2, 13, null, e);
        }
    }

    @Override
    public boolean supportsTrack(RendererFactoryProvider.TrackType type, DrmConfiguration drmConfiguration) {
        if (type == RendererFactoryProvider.TrackType.Audio || type == RendererFactoryProvider.TrackType.Video) {
            if (DrmUtils.isSchemeSupported(DrmType.Widevine)) {
                if (drmConfiguration == null) {
                    return false;
                }
                if (type == RendererFactoryProvider.TrackType.Audio) {
                    return drmConfiguration.resolveFallbackDrm() == DrmType.Widevine;
                }
                return drmConfiguration.resolveDrm() == DrmType.Widevine;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
