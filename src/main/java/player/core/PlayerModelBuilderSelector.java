/*
 * Picks a RendererFactory for a track type and DRM configuration and asks it for a RendererHolder.
 * When no holder results, it throws BranovexPlayerException with codes 2 and 9.
 */
package player.core;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import app.drm.DrmConfiguration;
import app.log.Logger2;
import player.core.RendererFactoryProvider.RendererFactory;
import player.core.RendererFactoryProvider.RendererHolder;
import player.core.RendererFactoryProvider.TrackType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Selects the renderer builder for a track type.
 */
public class PlayerModelBuilderSelector {

    public List<RendererFactory> builders;

    public RendererHolder selectBuilder(PlayerController session, DrmConfiguration drmConfiguration, TrackType trackType) throws BranovexPlayerException {
        // Factories are created once, on the first call, one per entry in
        // PlayerSDK.rendererPlugins; plugins added later are never seen, because builders is no
        // longer null.
        if (builders == null) {
            builders = new ArrayList<RendererFactory>();
            List<RendererFactoryProvider> plugins = Collections.unmodifiableList(PlayerSDK.rendererPlugins);
            for (RendererFactoryProvider plugin : plugins) {
                builders.add(plugin.create());
            }
        }
        RendererHolder builderResult = null;
        RendererFactory builder = null;
        RendererFactory fallbackBuilder = null;
        // the last enabled builder wins, otherwise the last one supporting the track
        for (RendererFactory b : builders) {
            if (b.supportsTrack(trackType, drmConfiguration)) {
                if (b.isEnabled()) {
                    builder = b;
                } else {
                    fallbackBuilder = b;
                }
            }
        }
        // Example: if A is enabled, B disabled and C enabled, and all three support the track, C
        // is chosen; if only B supports it, B is used.
        if (builder == null) {
            builder = fallbackBuilder;
        }
        if (builder != null) {
            try {
                builderResult = builder.createRenderer(trackType, session, drmConfiguration);
            } catch (BranovexPlayerException e) {
                builderResult = null;
                Logger2.log(5, "BasePlayerModelBuilder", "Unable to create track renderer for builder " + builder + " with drm configuration " + drmConfiguration + ": " + e.getMessage(), e);
            }
        }
        if (builderResult == null) {
            String message;
            // The message names the DRM configuration only when one was given.
            if (drmConfiguration == null) {
                message = "No builder to playback type " + trackType + " was found!";
            } else {
                message = "No builder to playback type " + trackType + " with DRM configuration " + drmConfiguration + " was found!";
            }

            throw new BranovexPlayerException(2, 9, message, null);
        } else {
            return builderResult;
        }
    }
}
