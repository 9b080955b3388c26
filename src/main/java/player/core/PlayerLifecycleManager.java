/*
 * Saves and restores a player across activity lifecycle events. release stores the controller's
 * state in a bundle and, unless playback continues in the background, stashes the controller's
 * collaborators and destroys it; resume puts those collaborators into the host's current
 * controller, reopens the saved bundle and notifies listeners. The released flag turns repeated
 * release calls into no-ops until resume or start clears it. Listeners receive onRelease, onResume
 * and onStart in list order.
 */
package player.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import app.drm.session.AdPlayer;
import app.log.Logger2;
import app.playback.CompositeListener;
import app.playback.PlaybackListener;
import app.config.subtitles.CaptionStyle;
import com.branovex.android.PlayerSDK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.net.ssl.SSLSocketFactory;

public class PlayerLifecycleManager {
    /**
     * Built once from an empty builder, so its trickplayEnabled is always true.
     */
    public static final LifecycleConfig DEFAULT_CONFIG;
    public AdPlayer savedAdPlayer;
    /**
     * Non-null only between a release whose saveState succeeded and the next resume; resume does
     * nothing without it.
     */
    public Bundle resumeBundle;
    public boolean released;
    public h.g.a.b.c1.n_2.a savedAnalytics;
    public h.g.a.b.q savedAudioFocusControl;
    public ErrorReporter savedErrorReporter;
    public CaptionStyle savedCaptionStyle;
    public SSLSocketFactory savedSslFactory;
    public PlaybackListener savedAnalyticsPlugin;
    /**
     * True when the last release destroyed the controller, telling resume to restore the saved
     * collaborators; false after a background-playback release.
     */
    private boolean collaboratorsSaved;
    public final Collection<LifecycleListener> listeners;
    public PlayerHost host;
    public LifecycleConfig config;

    static {
        LifecycleConfig.Builder builder = new LifecycleConfig.Builder();
        DEFAULT_CONFIG = new LifecycleConfig(builder);
    }

    public interface LifecycleListener {

        void onRelease(boolean backgroundPlayback);

        void onResume(PlayerController playerController);

        void onStart();

        void onStop();
    }

    public PlayerLifecycleManager(PlayerHost playerHost) {
        this.listeners = new ArrayList<>();
        this.config = DEFAULT_CONFIG;
        this.host = playerHost;
    }

    public void release(boolean backgroundPlayback) {
        if (!this.released) {
            Logger2.debug("PlayerLifecycle", "Release [background playback: " + backgroundPlayback + "]");
            this.released = true;
            Logger2.debug("PlayerLifecycle", "Saving player state");

            // saveState reports whether it wrote anything, and only then is the bundle kept for
            // resume.
            Bundle resumeState = new Bundle();
            PlayerController playerController = this.host.getPlayerController();
            boolean saved = playerController.saveState(resumeState);
            if (saved) {
                this.resumeBundle = resumeState;
            }

            LifecycleConfig lifecycleConfig = this.config;
            // The flag is written into the same bundle object after saving, so a kept bundle
            // resumes with trickplay off; with the default config this happens on every release.
            if (lifecycleConfig.trickplayEnabled) {
                resumeState.putBoolean("INTENT_TRICKPLAY_ENABLED", false);
            }

            // The caption style is saved in both modes and reapplied by resume.
            this.savedCaptionStyle = playerController.captionStyle;
            this.collaboratorsSaved = !backgroundPlayback;
            // Background playback keeps the controller alive, so its collaborators are neither
            // saved nor destroyed.
            if (!backgroundPlayback) {
                PlayerController playerControllerOwner = this.host.getPlayerController();
                this.savedAdPlayer = playerControllerOwner.adManager.get();
                this.savedErrorReporter = playerControllerOwner.errorReporter;
                // A missing event logger is replaced by PlayerSDK.bandwidthEstimator, so resume restores that value
                // and not null.
                if (playerControllerOwner.upstreamFactory == null) {
                    playerControllerOwner.upstreamFactory = PlayerSDK.bandwidthEstimator;
                }

                this.savedAnalytics = playerControllerOwner.upstreamFactory;
                this.savedSslFactory = playerControllerOwner.sslSocketFactory.get();
                this.savedAnalyticsPlugin = playerControllerOwner.analyticsPlugin.get();
                this.savedAudioFocusControl = playerControllerOwner.audioFocusManager;
                // destroy must come after every collaborator has been read, since each is taken
                // from this controller.
                playerControllerOwner.destroy();
            }

            // In foreground mode listeners hear about the release only after the controller is
            // destroyed.
            for (LifecycleListener listener : this.listeners) {
                listener.onRelease(backgroundPlayback);
            }
        }
    }

    public void resume() {
        Logger2.debug("PlayerLifecycle", "Resume");
        // The flag is cleared even when nothing is resumed, so a later release saves state again.
        this.released = false;
        if (this.resumeBundle != null) {
            PlayerController playerController = this.host.getPlayerController();
            // Collaborators are restored only when the last release destroyed the controller;
            // after a background release the controller still holds its own.
            if (this.collaboratorsSaved) {
                playerController.adManager.set(this.savedAdPlayer);
                playerController.errorReporter = this.savedErrorReporter;
                playerController.upstreamFactory = this.savedAnalytics;
                playerController.sslSocketFactory.set(this.savedSslFactory);
                if (this.savedAnalyticsPlugin != null) {
                    // Components are walked backwards so removing one does not shift indices still
                    // to be visited; with PlaybackListeners at 1 and 3, index 3 is removed first
                    // and 1 stays valid.
                    for (int size = playerController.components.size(); --size >= 0; ) {
                        if (playerController.components.get(size) instanceof PlaybackListener) {
                            playerController.components.remove(size);
                        }
                    }
                    // A composite plugin is unpacked so each of its listeners becomes its own
                    // component; any other plugin is added as a single component.
                    if (this.savedAnalyticsPlugin instanceof CompositeListener) {
                        playerController.components.addAll(Collections.unmodifiableList(((CompositeListener) this.savedAnalyticsPlugin).listeners));
                    } else if (this.savedAnalyticsPlugin != null) {
                        playerController.components.add(this.savedAnalyticsPlugin);
                    }
                    if (this.savedAnalyticsPlugin != null) {
                        playerController.analyticsPlugin.set(this.savedAnalyticsPlugin);
                    }
                }

                playerController.audioFocusManager = this.savedAudioFocusControl;
            }
            playerController.setCaptionStyle(this.savedCaptionStyle);
            // A failing openBundle is logged rather than thrown, the bundle is dropped in every
            // case, and listeners still get onResume.
            try {
                playerController.openBundle(this.resumeBundle);
            } catch (Exception e) {
                Logger2.error("PlayerLifecycle", "Unable to resume playback: " + e.getMessage(), e);
            } finally {
                this.resumeBundle = null;
            }
            Iterator<LifecycleListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                LifecycleListener next = it.next();
                next.onResume(playerController);
            }
        }
    }

    /**
     * Clears released just like resume; the keep-screen-on flag added to the window is not cleared
     * anywhere in this class.
     */
    public void start(Activity activity) {
        Logger2.debug("PlayerLifecycle", "Start");
        this.released = false;
        // keep the screen on while the player is active
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Iterator<LifecycleListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            LifecycleListener lifecycleListener = it.next();
            lifecycleListener.onStart();
        }
    }

    /**
     * The builder has no settings, so every config has trickplayEnabled set to true.
     */
    public static final class LifecycleConfig {
        public final boolean trickplayEnabled;

        public static final class Builder {}

        public LifecycleConfig(Builder builder) {
            this.trickplayEnabled = true;
        }
    }
}
