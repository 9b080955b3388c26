/*
 * Holds the player SDK's process-wide state as static fields and drives its start-up. Loading the
 * class registers three native library names and the built-in components, and sets the shared
 * cookie policy. InitializationThread loads the libraries, checks the license when native code is
 * enabled, queries DRM schemes, and posts the rest to the main looper; that step applies
 * per-device overrides, installs cookie handling, sets sdkReady and releases initLock. Any failure
 * goes through handleInitError, which clears context state and stores the error that
 * throwInitError, getContext and waitForInit later surface.
 */
package com.branovex.android;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.branovex.LicenseLoader;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import app.drm.DrmSessionListener;
import app.drm.DrmType;
import app.drm.DrmUtils;
import app.drm.OfflineKeyStore;
import app.http.ModifierTag;
import app.http.NetworkState;
import app.http.PlayerSdkAdapter;
import app.http.SdkInfo;
import app.playback.Metrics;
import app.log.Logger2;
import app.config.PlayerBase;
import app.config.PlaybackConstants;
import player.core.FormatSupportChecker;
import player.core.NativeLibraryLoader;
import player.core.PlayerComponent;
import player.core.PlayerComponents;
import player.core.RendererFactoryProvider;
import player.core.TrackLimits;
import player.core.TrackRendererProvider;
import player.core.ViewProviderFactory;
import h.g.a.b.c1.s;
import h.g.a.b.d1.z;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class PlayerSDK
{

    /**
     * Identifies a device by manufacturer and model for the override tables below; with
     * matchPrefix, the model only has to be a prefix of the other device's model.
     */
    public static class Device
    {
        public final String manufacturer;

        public final String model;

        public final boolean matchPrefix;


        public Device(String manufacturer, String model)
        {
            this.manufacturer = manufacturer;
            this.model = model;
            this.matchPrefix = false;
        }


        public Device(String manufacturer, String model, boolean matchPrefix)
        {
            this.manufacturer = manufacturer;
            this.model = model;
            this.matchPrefix = matchPrefix;
        }


        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object o)
        {
            if (this == o)
                return true;
            if (o == null || Device.class != o.getClass())
                return false;

            Device device = (Device) o;

            // Manufacturer must match exactly and case-sensitively, and only the receiver's
            // matchPrefix counts, so the table entry must be on the left. Example:
            // Device("Sony","BRAVIA",true) equals Device("Sony","BRAVIA 4K") because "BRAVIA 4K"
            // starts with "BRAVIA", but not the other way round.
            if (manufacturer != null ? !manufacturer.equals(device.manufacturer) : device.manufacturer != null)
                return false;
            // Prefix matching needs both models non-null; otherwise the exact comparison below
            // runs, where two null models count as equal.
            if (matchPrefix && device.model != null && model != null) {
                return device.model.startsWith(model);
            }
            return model != null ? model.equals(device.model) : device.model == null;
        }


        @Override
        public int hashCode()
        {
            // Computes 31*h(manufacturer)+h(model), with 0 for null, and ignores matchPrefix, so
            // prefix-equal devices get different hashes; matches are found by the linear scans in
            // InitializationThread, not by hash lookup.
            int result = manufacturer != null ? manufacturer.hashCode() : 0;
            result = 31 * result + (model != null ? model.hashCode() : 0);
            return result;
        }


        @Override
        public String toString()
        {
            return "Device{" + "manufacturer='" + manufacturer + '\'' + ", model='" + model + '\'' + '}';
        }
    }


    /**
     * The second static block limits this store to ACCEPT_ORIGINAL_SERVER, and the main-thread
     * part of initialization installs it as the default handler only if none is set.
     */
    public static final CookieManager cookieManager = new CookieManager();


    public static Collection<DrmSessionListener> getComponents()
    {
        // Returns a read-only view over the live map values, so later registrations show through,
        // but callers cannot add or remove through it.
        return Collections.unmodifiableCollection(registeredComponents.values());
    }


    public static void throwInitError() throws Throwable
    {
        // Rethrows the stored failure on every call, since nothing here clears initError; with no
        // failure recorded it returns quietly.
        if (PlayerSDK.initError != null) {
            Throwable error = PlayerSDK.initError;
            Logger2.exception("PlayerSDK", "Initialization failed: " + error.getMessage(), error);
            throw error;
        }
    }


    public static void handleInitError(Throwable throwable)
    {
        Logger2.exception("PlayerSDK", "Error while initializing the Player SDK: " + throwable.getMessage(), throwable);
        Metrics.logPair("PlayerSDK", "Error while initializing the Player SDK: " + throwable.getMessage());
        Metrics.logError(throwable);
        // With appContext cleared, getContext throws from now on with this throwable as its cause;
        // throwInitError and waitForInit rethrow the throwable itself.
        appContext = null;
        controller = null;
        sessionHolder = null;
        initialized = false;
        initError = throwable;
    }


    /**
     * Runs the blocking part of start-up off the calling thread; the success path finishes on the
     * main looper through mainHandler.
     */
    public static class InitializationThread extends Thread
    {
        public InitializationThread()
        {
        }


        @Override
        public void run()
        {
            try {
                NativeLibraryLoader.loadLibraries();
                // The license is checked only when the loader reports native code enabled; a
                // failed check raises an error whose cause carries the invalid-license message,
                // and it lands in the catch below.
                if (NativeLibraryLoader.enabled && !validateLicense()) {
                    throw new BranovexPlayerException(2,
                                                      8,
                                                      "Error while initializing the Player SDK",
                                                      new BranovexPlayerException(2,
                                                                                  23, "Invalid license!", null));
                }


                DrmUtils.getSupportedSchemes();
                // Everything in this Runnable runs later on the main thread, so an exception
                // thrown there, such as from getContext, is not caught by the catch below and
                // skips handleInitError.
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String userAgent = new SdkInfo().toString();
                        Metrics.logPair("CL-SDK-Version", "4.2.41 [11]");
                        Logger2.debug("PlayerSDK", "UserAgent: " + userAgent);
                        Logger2.info("PlayerSDK", "Initialized branoVex SDK version 4.2.41");

                        // Build values are compared with known.equals(device), so the table
                        // entry's matchPrefix applies; the first hit logs and sets the override to
                        // 2.
                        Device device = new Device(Build.MANUFACTURER, Build.MODEL);
                        for (Device known : fastBitrateSwitchDevices) {
                            if (known.equals(device)) {
                                Logger2.warn("PlayerSDK", "Disabling Fast Bitrate Switching for known unsupported device: " + device);
                                fastBitrateSwitchOverride = 2;
                                break;
                            }
                        }
                        // This lookup runs only while the mode is still 0, so a non-zero value set
                        // earlier is kept; the fast bitrate switch lookup above has no such guard.
                        if (dummySurfaceMode == 0) {
                            for (Device known : dummySurfaceDevices) {
                                if (known.equals(device)) {
                                    Logger2.warn("PlayerSDK", "Disabling Dummy Surface usage for known unsupported device: " + device);
                                    dummySurfaceMode = 2;
                                    break;
                                }
                            }
                        }

                        // An existing default CookieHandler is left in place, so cookieManager
                        // takes effect only when none was installed.
                        if (CookieHandler.getDefault() == null) {
                            CookieHandler.setDefault(cookieManager);
                        }

                        // sdkReady is set before initLock is released, so a waiter that wakes
                        // afterwards sees the SDK ready; the catch path also releases, so waiters
                        // are freed on failure.
                        sdkReady = true;
                        initLock.release();

                        // Fails if the SDK context has been cleared in the meantime
                        for (PlayerBase plugin : pluginsByClass.values()) {
                            getContext();
                        }
                    }
                });
            } catch (Throwable throwable) {
                PlayerSDK.handleInitError(throwable);
                initLock.release();
            }
        }
    }

    private static void systemDetection(boolean nativeLibraryLoaded)
    {
    }

    public static native boolean validateLicense();

    /**
     * @param plugin The player plugin to register. Note that the order of method calls matters!
     */
    public static void registerPlayerPlugin (TrackRendererProvider plugin)
    {
        // Duplicates are detected by exact runtime class, not equals, so a subclass counts as a
        // different type; the first registration wins and later ones only log.
        for (TrackRendererProvider p : playerPlugins) {
            if (p.getClass().equals(plugin.getClass())) {
                Logger2.warn("PlayerSDK", "Player plugin of type " + plugin.getClass() + " is already registered");
                return;
            }
        }
        if (!playerPlugins.contains(plugin)) {
            // Inserting at index 0 keeps the newest first: registering A then B gives [B, A], so a
            // front-to-back scan sees B before A.
            playerPlugins.add(0, plugin);
        }
    }


    /**
     * @param plugin The renderer plugin to register. Note that the order of method calls matters!
     */
    public static void registerRendererPlugin(RendererFactoryProvider plugin)
    {
        for (RendererFactoryProvider p : rendererPlugins) {
            if (p.getClass().equals(plugin.getClass())) {
                Logger2.warn("PlayerSDK", "Renderer plugin of type " + plugin.getClass() + " is already registered");
                return;
            }
        }
        if (!rendererPlugins.contains(plugin)) {
            rendererPlugins.add(0, plugin);
        }
    }


    public static Context getContext()
    {
        // appContext is null before setup and after handleInitError; the RuntimeException carries
        // initError as its cause, which is null when no failure was recorded.
        if (appContext == null) {
            throw new RuntimeException("branoVex SDK not initialized!", initError);
        }

        return appContext;
    }


    /**
     * @param plugin The view plugin to register. Note that the order of method calls matters!
     */
    public static void registerViewPlugin(ViewProviderFactory plugin)
    {
        for (ViewProviderFactory p : viewPlugins) {
            if (p.getClass().equals(plugin.getClass())) {
                Logger2.warn("PlayerSDK", "PlayerView-plugin of type " + plugin.getClass() + " is already registered");
                return;
            }
        }
        // Only the class check guards this insert, with no contains test; new entries still go to
        // the front.
        viewPlugins.add(0, plugin);
    }


    /**
     * @param plugin The controller plugin to register. Note that the order of method calls matters!
     */
    public static void registerControllerPlugin(PlayerComponent plugin)
    {
        for (PlayerComponent p : controllerPlugins) {
            if (p.getClass().equals(plugin.getClass())) {
                Logger2.warn("PlayerSDK", "PlayerController-plugin of type " + plugin.getClass() + " is already registered");
                return;
            }
        }
        controllerPlugins.add(0, plugin);
    }


    public static void waitForInit() throws Throwable
    {
        // A stored failure is reported first, then a missing init call, and only then does the
        // method wait.
        PlayerSDK.throwInitError();
        if (!initialized) {
            throw new BranovexPlayerException(2,
                                              8,
                                              "PlayerSDK is not initialized! Make sure you call PlayerSDK.init!", null);
        }
        if (!sdkReady) {
            // With one permit, tryAcquire waits up to 5000 ms only while another holder keeps it.
            // On success the permit is handed straight back so other waiters pass too, and
            // initError is checked again because initialization may have failed meanwhile.
            if (initLock.tryAcquire(5000, TimeUnit.MILLISECONDS)) {
                initLock.release();
                PlayerSDK.throwInitError();
            } else {
                Logger2.error("PlayerSDK", "Unable to initialize in time!");
                throw new BranovexPlayerException(2,
                                                  8,
                                                  "Unable to initialize the player in time!", null);
            }
        }
    }


    public static final Map<Class, DrmSessionListener> registeredComponents = new HashMap<>();
    public static List<DrmType> listeners;

    public static final Map<Class, PlayerBase> pluginsByClass = new HashMap<>();

    /**
     * Has one permit and fair ordering, so blocked waiters acquire in arrival order;
     * InitializationThread releases it on both its success and failure paths.
     */
    public static final Semaphore initLock = new Semaphore(1, true);

    public static LicenseLoader licenseLoader;
    public static FormatSupportChecker sessionHolder;

    public static Context appContext;
    public static boolean initialized;
    public static boolean sdkReady;
    /**
     * Only handleInitError in this class sets it, and nothing here clears it, so one failure makes
     * every later check fail.
     */
    public static Throwable initError;

    public static int maxPrimaryBuffers = 6;
    public static int maxSecondaryBuffers = 6;
    public static OfflineKeyStore controller;
    public static boolean enableFeatureK = true;
    public static boolean enableFeatureL = true;
    public static Point defaultSurfaceSize = PlaybackConstants.EMPTY_POINT;
    public static TrackLimits defaultConfig = PlaybackConstants.DEFAULT_CONFIG;
    public static boolean enableFeatureO = true;
    public static boolean enableFeatureP = true;
    public static h.g.a.b.c1.n_2.a bandwidthEstimator = new s.b(true);
    public static float maxBufferMs = 100;
    public static float minBufferMs = 40;
    public static float lowBufferMs = 20;
    public static float criticalBufferMs = 10;
    public static float defaultSpeed = 1;
    public static float switchThreshold = 0.5f;
    public static float maxSpeed = 1f;
    public static float upSwitchFactor = 0.3f;
    public static float downSwitchFactor = 0.5f;
    public static float bufferFactor = 0.4f;
    public static float minFactor = 0.2f;
    public static int fastBitrateSwitchMode = 2;
    /**
     * Set to 2 when fast bitrate switching is disabled for the current device.
     */
    public static int fastBitrateSwitchOverride = 0;

    /**
     * Devices on which dummy surface usage is disabled.
     */
    public static final Device[] dummySurfaceDevices = new Device[] {
            new Device("Sony", "BRAVIA", true),
    };

    public static boolean dummySurfaceForced = false;

    /**
     * Devices on which fast bitrate switching is disabled.
     */
    public static final Device[] fastBitrateSwitchDevices = new Device[] {
            new Device("samsung", "Nexus 10"),
    };

    /**
     * 0 enables the device lookup for dummy surface usage; set to 2 when it is disabled for the current device.
     */
    public static int dummySurfaceMode = 0;

    public static ModifierTag timeProvider = new PlayerSdkAdapter();
    public static boolean enableFeatureM = true;
    public static boolean enableFeatureN = true;

    public static boolean isMarshmallowOrLater = z.a_4 >= Build.VERSION_CODES.M;

    public static NetworkState networkState;

    /**
     * When set, a failed HTTP read waits for the network to come back (OfflineFallbackSource).
     */
    public static boolean waitForConnectivity;

    /**
     * Bound to the main looper at class load; the second half of initialization is posted through
     * it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final List<ViewProviderFactory> viewPlugins = new ArrayList<>();
    public static final List<RendererFactoryProvider> rendererPlugins = new ArrayList<>();
    public static final List<TrackRendererProvider> playerPlugins = new ArrayList<>();
    public static final List<PlayerComponent> controllerPlugins = new ArrayList<>();

    static {
        new ArrayList<>();
        listeners = new ArrayList<>();
    }

    // Static initializer for library loading and built-in plugin registration
    static {
        NativeLibraryLoader.registerLibrary("gnustl_shared");
        NativeLibraryLoader.registerLibrary("abr");
        NativeLibraryLoader.registerLibrary("sdk");

        // pluginsByClass and cookieManager are declared above this block, and static initializers
        // run in textual order, so both are already non-null here; moving the block above them
        // would throw NullPointerException during class loading.
        PlayerComponents comp = new PlayerComponents();
        if (initialized) {
            Logger2.warn("PlayerSDK", "Registering Plugin " + PlayerComponents.class.getSimpleName()
                    + " after call to PlayerSDK.init(). This could provoke unspecified behaviour or crashes.");
        }
        if (pluginsByClass.containsKey(PlayerComponents.class)) {
            Logger2.warn("PlayerSDK", "Plugin " + PlayerComponents.class.getName() + " already registered");
        } else {
            // Components are registered once and the instance is stored under its class, so a
            // later registration of the same class hits the key check.
            comp.registerComponents();
            pluginsByClass.put(PlayerComponents.class, comp);
        }

        // Accepts cookies only when their domain matches the server that set them, following the
        // standard CookiePolicy.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
}
