/*
 * Watches media route changes and decides whether playback may continue on the current display
 * setup. Each callback leads to updateDisplayState, which builds a DisplayInfo from the selected
 * route and the system display lists and acts only when that snapshot differs from
 * lastDisplayInfo. On a change it logs metrics, checks the player.secondaryDisplay bits and the
 * DRM configuration, and then takes one of two paths. It either saves state to player.lastBundle,
 * hides the view and pauses, or it shows the view and reopens that saved bundle. player.lastBundle
 * is the shared state that links a blocked change to the later resume.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.MediaRouter;
import android.os.Bundle;
import android.view.Display;

import com.branovex.android.player.exceptions.BranovexPlayerException;

import java.util.List;
import java.util.WeakHashMap;

import app.playback.Metrics;
import app.drm.DrmConfiguration;
import utils.Logger;

public class DisplayRouteCallback extends MediaRouter.SimpleCallback {
    public static final int NONE = 0x0;
    public final Context context;
    public final PlayerController player;
    /**
     * Null until the first update, so the first call always counts as a change; it is rewritten at
     * the end of every update, whether or not the player acted.
     */
    public DisplayInfo lastDisplayInfo;

    public DisplayRouteCallback(final Context context, final PlayerController player) {
        this.context = context;
        this.player = player;
        lastDisplayInfo = null;
    }

    /**
     * A null route means the callback supplied none, so the currently selected route is queried
     * instead.
     */
    public final void updateDisplayState(MediaRouter.RouteInfo route) {
        DisplayInfo displayInfo;
        if (route == null) {
            // User, live audio, live video and remote display routes
            route = ((MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE)).getSelectedRoute(8388615);
        }
        if (route != null) {
            // One display-manager helper is cached per Context in this shared WeakHashMap; the
            // lock stops two concurrent callers from creating separate helpers for the same
            // Context.
            final WeakHashMap<Context, g.h.e.a.a> instances = g.h.e.a.a.a;
            g.h.e.a.a displayManagerCompat;
            synchronized (instances) {
                displayManagerCompat = instances.get(context);
                if (displayManagerCompat == null) {
                    displayManagerCompat = new g.h.e.a.a(context);
                    instances.put(context, displayManagerCompat);
                }
            }
            final List<Display> allDisplays = java.util.Arrays.asList(((DisplayManager) displayManagerCompat.b.getSystemService(Context.DISPLAY_SERVICE)).getDisplays());
            final List<Display> presentationDisplays = java.util.Arrays.asList(((DisplayManager) displayManagerCompat.b.getSystemService(Context.DISPLAY_SERVICE))
                    .getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION));

            boolean remote = 0 != (route.getPlaybackType() & MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE);
            // Stays true only if every display has both FLAG_SECURE and
            // FLAG_SUPPORTS_PROTECTED_BUFFERS; one failing display clears it, and an empty display
            // list leaves it true.
            boolean secure = true;
            for (final Display display : allDisplays) {
                final boolean isSecure = 0 != (display.getFlags() & Display.FLAG_SECURE);
                final boolean supportsProtectedBuffers = 0 != (display.getFlags() & Display.FLAG_SUPPORTS_PROTECTED_BUFFERS);
                if (!(isSecure && supportsProtectedBuffers)) {
                    secure = false;
                    break;
                }
            }
            displayInfo = new DisplayInfo(remote, secure, allDisplays.size(), presentationDisplays.size());
        } else {
            // No route: assume a single local display
            displayInfo = new DisplayInfo(false, false, 1, 0);
        }
        // Repeated callbacks with identical state do nothing except refresh lastDisplayInfo.
        if ((lastDisplayInfo == null || !lastDisplayInfo.equals(displayInfo))) {
            final PlayerController player = this.player;
            if (player != null) {
                Logger.info("PlayerController", "Display information changed: " + displayInfo.toString());
                PlayerConfig config = player.playerConfigRef.get();
                int displaySetting = player.secondaryDisplay;
                DrmConfiguration drmConfiguration;
                if (config != null) {
                    drmConfiguration = config.drmConfiguration;
                } else {
                    drmConfiguration = null;
                }
                Metrics.logInt("CL-Display-Setting", displaySetting);
                Metrics.logInt("CL-Display-Count", displayInfo.totalDisplays);
                Metrics.logInt("CL-Presentation-Display-Count", displayInfo.presentationDisplays);
                Metrics.logFlag("CL-Display-Remote", displayInfo.remote);
                Metrics.logFlag("CL-Display-Secure", displayInfo.secure);
                // Check whether the secondary display may be used with the current settings
                boolean permitted;
                // Blocked only when a presentation display exists, more than one display exists,
                // bit 8 is clear, bit 2 is clear or a DRM configuration exists, and bit 4 is clear
                // or the displays are not secure. Setting 0 with 2 displays and 1 presentation
                // display is blocked; setting 8, or setting 4 with secure displays, is permitted.
                if (displayInfo.presentationDisplays != 0 && displayInfo.totalDisplays != 1
                        && (displaySetting & 8) <= 0
                        && (drmConfiguration != null || (displaySetting & 2) <= 0)
                        && ((displaySetting & 4) <= 0 || !displayInfo.secure)) {
                    String message = "Secondary display usage not permitted! SDK-Setting: " + displaySetting
                            + " Number of displays: " + displayInfo.totalDisplays
                            + " Number of presentation displays: " + displayInfo.presentationDisplays
                            + " DRM-Configuration: " + (drmConfiguration != null)
                            + " Display marked as secure: " + displayInfo.secure;
                    Logger.warn("DisplayHelper", message);
                    Metrics.logPair("DisplayHelper", message);
                    permitted = false;
                } else {
                    permitted = true;
                }
                if (!permitted) {
                    Logger.warn("PlayerController", "Secondary display not permitted");
                    // State is saved only once, so later blocked changes keep the state from
                    // before the first block instead of overwriting it.
                    if (player.lastBundle == null) {
                        Logger.debug("PlayerController", "Saving secondary display state");
                        player.saveState(player.lastBundle = new Bundle());
                    }
                    PlayerHost surface = player.playerView;
                    if (surface != null) {
                        surface.setVisible(false);
                    }
                    // The pause comes after saveState, so the bundle holds the state as it was
                    // before pausing.
                    player.playbackController.pause();
                    PlayerListeners listeners = player.listeners;
                    if (!listeners.playerListeners.isEmpty()) {
                        listeners.handler.post(new SourceChangeNotifier(listeners, displayInfo, false));
                    }
                    // The error is raised only after the view is hidden, playback paused and the
                    // listener notification posted.
                    player.handleError(new BranovexPlayerException(2, 17, "Secondary display not permitted", null, null));
                } else {
                    PlayerListeners listeners = player.listeners;
                    if (!listeners.playerListeners.isEmpty()) {
                        listeners.handler.post(new SourceChangeNotifier(listeners, displayInfo, true));
                    }
                    PlayerHost surface = player.playerView;
                    if (surface != null) {
                        surface.setVisible(true);
                    }
                    // Resumes only when a blocked change saved state; lastBundle is cleared only
                    // after openBundle succeeds, so a failure keeps it for the next permitted
                    // change.
                    if (player.lastBundle != null) {
                        try {
                            Logger.info("PlayerController", "Display state changed, resuming playback");
                            player.openBundle(player.lastBundle);
                            player.lastBundle = null;
                        } catch (Exception e) {
                            Logger.error("PlayerController", "Error while resuming playback: " + e.getMessage(), e);
                        }
                    }
                }
            }
        }
        lastDisplayInfo = displayInfo;
    }

    @Override
    public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
        // Selection supplies the new route directly; the other two callbacks pass null, so
        // updateDisplayState re-reads the selected route.
        updateDisplayState(info);
    }

    @Override
    public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
        updateDisplayState(null);
    }

    @Override
    public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo route) {
        updateDisplayState(null);
    }
}
