/*
 * Fetches and stores offline DRM licenses from a Bundle, blocking the calling thread until the
 * work finishes. fetchLicense builds a temporary PlayerController from the Bundle's PlayerConfig
 * and picks the first plugin that accepts the content type and DRM configuration. It then creates
 * a loader, whose constructor starts a HandlerThread, posts MSG_FETCH_LICENSE to it, and waits on
 * a zero-permit semaphore. On that thread, LicenseHandlerCallback gets the DRM sessions through
 * the plugin's source factory, passes them to controller.fetchLicenses and releases the semaphore.
 * It then releases the controller and queues MSG_RELEASE to stop the thread. The callback must be
 * a SemaphoreLicenseCallback, because the handler casts it to reach the semaphore.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import app.drm.DrmConfiguration;
import app.drm.DrmSessionPair;
import app.drm.OfflineKeyStore;
import app.log.Logger2;

public class DrmLicenseLoader {

    /**
     * Stops the handler thread.
     */
    private static final int MSG_RELEASE = 0;

    /**
     * Gets sessions and fetches licenses, then releases the semaphore, the controller and the
     * thread.
     */
    private static final int MSG_FETCH_LICENSE = 1;

    /**
     * Removes licenses through the controller, then releases the controller and the thread.
     */
    private static final int MSG_REMOVE_LICENSE = 2;

    public final TrackRendererProvider sourceFactory;

    public final PlayerController controller;

    public final String contentUrl;

    public final boolean persistent;

    public final DrmConfiguration drmConfiguration;

    public final LicenseCallback callback;

    public HandlerThread handlerThread;

    public final Handler handler;

    /**
     * Always null here; passed as the argument to createDrmSession.
     */
    public final Transformer renderer;
    /**
     * Taken from PlayerSDK.bandwidthEstimator and passed to prepare when sessions are created.
     */
    public final h.g.a.b.c1.n_2.a cryptoInfo;

    public DrmLicenseLoader(TrackRendererProvider sourceFactory,
                     PlayerController controller,
                     String contentUrl,
                     boolean persistent,
                     DrmConfiguration drmConfiguration,
                     LicenseCallback callback,
                     Transformer rendererFactory,
                     h.g.a.b.c1.n_2.a upstreamFactory,
                     ReleasingErrorHandler callbackArgs)
    {
        this.sourceFactory = sourceFactory;
        this.controller = controller;
        this.contentUrl = contentUrl;
        this.persistent = persistent;
        this.drmConfiguration = drmConfiguration;
        this.callback = callback;

        // A dedicated thread runs the license work while fetchLicense waits on its semaphore.
        final HandlerThread handlerThread = new HandlerThread("license-loader");
        handlerThread.start();
        this.handlerThread = handlerThread;
        // Messages posted to this handler run on the license-loader thread, in
        // LicenseHandlerCallback.
        Handler handler = new Handler(handlerThread.getLooper(), new LicenseHandlerCallback());
        this.handler = handler;
        this.renderer = null;
        this.cryptoInfo = PlayerSDK.bandwidthEstimator;

        controller.addPlayerListener(new ReleasingErrorHandler(this, callback));
    }


    /**
     * Returns true only if the key store holds a key for the Bundle's offlineId after the fetch.
     * Returns false for a missing or wrong-typed configuration, a null offlineId, or an
     * interrupted wait. Throws when the built config has no DRM configuration or offline ID, when
     * no plugin matches, or when the URL is null.
     */
    public static boolean fetchLicense(final Bundle args, final OfflineKeyStore offlineKeyStore) {
        Object drmConfigurationObject = args.getParcelable("INTENT_DRM_CONFIGURATION");
        // instanceof also rejects a missing entry, since getParcelable then yields null.
        if (!(drmConfigurationObject instanceof DrmConfiguration)) {
            return false;
        }
        DrmConfiguration drmConfiguration = (DrmConfiguration) drmConfigurationObject;
        // Nothing to fetch without an offline ID
        if (drmConfiguration.offlineId == null) {
            return false;
        }
        PlayerConfig config = new PlayerConfig.Builder(args).build();
        // Zero permits, so acquire below blocks until the handler thread releases one.
        final Semaphore semaphore = new Semaphore(0);
        Context context = PlayerSDK.getContext();

        // Construct a callback that will release the lock
        LicenseCallback callback = new SemaphoreLicenseCallback(semaphore);

        String url = config.contentUrl;
        DrmConfiguration drm = config.drmConfiguration;
        if (drm == null) throw new NullPointerException("DrmConfiguration cannot be null.");
        int contentType = config.contentType;
        boolean persistent = drm.persistent;
        PlayerController controller = new PlayerController(context);
        // Replaces any earlier base modifier so that only the one built from this config applies
        // to requests.
        PlayerController.ConfigRequestModifier previousModifier = controller.modifierBase;
        if (previousModifier != null) {
            controller.requestModifiers.remove(previousModifier);
        }
        PlayerController.ConfigRequestModifier modifier = new PlayerController.ConfigRequestModifier(config);
        controller.modifierBase = modifier;
        controller.requestModifiers.add(modifier);
        // This checks the DRM configuration built into PlayerConfig, not the one read directly
        // from the Bundle above.
        if (drm.offlineId == null) {
            throw new IllegalArgumentException("No offline ID specified in DRM configuration");
        }
        // -1 means the content type is not set and is detected from the URL
        if (contentType == -1) {
            contentType = PlayerConfig.guessFormat(url);
        }
        TrackRendererProvider target = null;
        List<TrackRendererProvider> plugins = Collections.unmodifiableList(PlayerSDK.playerPlugins);
        // The first plugin in PlayerSDK.playerPlugins that accepts the type and DRM configuration
        // wins, so list order decides.
        for (TrackRendererProvider plugin : plugins) {
            if (plugin.isTrackEnabled(contentType, drm)) {
                target = plugin;
                break;
            }
        }
        if (target == null) {
            throw new IllegalArgumentException("No plugin found for "
                    + " DRM configuration = " + drm
                    + ", URL content = " + url
                    + ", content type = " + contentType);
        }
        // The last three constructor arguments are null. Building the loader starts its thread and
        // adds a listener to the temporary controller.
        final DrmLicenseLoader loader = new DrmLicenseLoader(target, controller, url,
                persistent, drm, callback, null, null, null);
        // Stores the key store in the static PlayerSDK.controller field before the fetch starts.
        PlayerSDK.controller = offlineKeyStore;
        // Now create the renderers for the specific content, type and DRM
        if (url == null) {
            // The controller and the already started thread are released before throwing, so
            // neither is left running.
            controller.release();
            loader.release();
            throw new NullPointerException("No URL to content specified");
        }
        try {
            // Renderer creation failures are only logged; the fetch is still posted.
            target.getRendererHolders(controller, drm);
        } catch (BranovexPlayerException e) {
            Logger2.error("DrmLicenseLoader", "Error while creating renderers: " + e.getMessage());
        }
        loader.handler.obtainMessage(MSG_FETCH_LICENSE).sendToTarget();
        try {
            // Blocks until the handler thread releases the semaphore; an interrupt abandons the
            // wait and returns false without checking the store.
            semaphore.acquire();
        } catch (InterruptedException e) {
            return false;
        }
        // Finally see if we have offline licenses stored or not
        boolean result = offlineKeyStore.getKey(drmConfiguration.offlineId) != null;
        return result;
    }


    /**
     * Runs asynchronously: the thread stops only when the queued MSG_RELEASE is handled.
     */
    public final void release() {
        handler.obtainMessage(MSG_RELEASE).sendToTarget();
    }

    public class LicenseHandlerCallback implements Handler.Callback {


        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FETCH_LICENSE:
                    try {
                        h.g.a.b.t0.c_2 firstSession = null;
                        h.g.a.b.t0.c_2 secondSession = null;
                        // renderer is null at this point, so the plugin gets null as its argument.
                        final TrackRendererProvider.BaseSourceFactory assets = sourceFactory.createDrmSession(renderer);
                        // With no source factory both sessions stay null and are passed on as
                        // null.
                        if (assets != null) {
                            final DrmSessionPair drmSessionPair = assets.prepare(contentUrl, persistent, controller.getDataSourceFactory(), cryptoInfo);
                            firstSession = drmSessionPair.first;
                            secondSession = drmSessionPair.second;
                        }
                        // Notify the controller about the session acquisition
                        controller.fetchLicenses(firstSession, secondSession);
                        ((SemaphoreLicenseCallback) callback).semaphore.release();
                    } catch (BranovexPlayerException exception) {
                        ((SemaphoreLicenseCallback) callback).semaphore.release();
                    } catch (Exception e) {
                        // Any other exception also releases the semaphore, so fetchLicense does
                        // not stay blocked.
                        final BranovexPlayerException exception = new BranovexPlayerException(2, 19, "Error while fetching license", e);
                        ((SemaphoreLicenseCallback) callback).semaphore.release();
                    } finally {
                        // Runs on every outcome: the temporary controller is released and
                        // MSG_RELEASE is queued behind this message.
                        controller.release();
                        release();
                    }
                    return true;
                case MSG_RELEASE:
                    // Looper quit drops any messages still queued, so work posted after the
                    // release is never handled.
                    handlerThread.quit();
                    return true;
                // Here the semaphore is released only when removal fails.
                case MSG_REMOVE_LICENSE:
                    try {
                        controller.removeLicenses();
                    } catch (Exception e) {
                        final BranovexPlayerException exception = new BranovexPlayerException(2, 19, "Error while removing license", e);
                        ((SemaphoreLicenseCallback) callback).semaphore.release();
                    } finally {
                        controller.release();
                        release();
                    }
                    return true;
                default:
                    // Unknown codes return false, so Handler falls back to its own handleMessage.
                    return false;
            }
        }
    }

    /**
     * Callback that holds the lock which {@link #fetchLicense} waits on.
     */
    public static class SemaphoreLicenseCallback implements LicenseCallback {

        /**
         * Shared with fetchLicense, which waits on it; the handler thread releases it.
         */
        public final Semaphore semaphore;

        public SemaphoreLicenseCallback(Semaphore semaphore) {
            this.semaphore = semaphore;
        }
    }


    /**
     * Declares no methods; the handler casts the callback to SemaphoreLicenseCallback, so callers
     * must supply that type.
     */
    public interface LicenseCallback {

    }
}
