/*
 * Manages the DRM side of playback for one scheme UUID: it opens MediaDrm sessions, turns init
 * data into key requests, passes them to a license callback, installs the answers, and can store,
 * restore, remove and renew licenses. Key requests leave the playback looper as PendingRequest
 * messages. RequestHandler answers them on a background HandlerThread, applying retry rules, and
 * ResponseHandler applies the results back on the playback looper. ManagedSession objects are kept
 * per init data in the sessions map. They share the manager's primary, secondary and key session
 * ids, the keyCache and a single sessionError. Sessions are handed out by acquireSession and torn
 * down by shutdown and close; close also releases the MediaDrm.
 */
package player.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaCryptoException;
import android.media.MediaDrm;
import android.media.MediaDrmException;
import android.media.NotProvisionedException;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.BranovexMediaDrm;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.ProvisioningManager;
import com.branovex.android.player.exceptions.DownloadException;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import app.config.PlaybackConstants;
import app.drm.DrmConfiguration;
import app.drm.DrmLicenseCallback;
import app.drm.DrmSessionListener;
import app.drm.DrmSessionProvider;
import app.drm.DrmTodayConfiguration;
import app.drm.DrmUtils;
import app.drm.Expirable;
import app.drm.KeyStatus;
import app.drm.DrmLicenseMessage;
import app.http.NetworkConfiguration;
import app.http.RequestModifier;
import app.http.ResponseModifier;
import app.http.RetryConfiguration;
import app.log.Logger2;
import app.ui.controls.CommonUtils;
import player.core.RendererFactoryProvider.TrackType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DrmSessionProvider over h.g.a.b.t0.l_2 sessions. The entry points acquireSession,
 * downloadLicense, remove, close and g synchronize on this instance. setError and ManagedSession.h
 * use the same monitor, so the shared error and the reference counts are read and written under
 * one lock.
 */
@TargetApi(18)
/**
 * This class takes media format spec, provides relevant DRM header and provides DRM session when needed
 */
public class DrmSessionManager implements DrmSessionProvider<h.g.a.b.t0.l_2> {
    private static final String TAG = "DrmSessionManager";
    /**
     * Sentinel for an unset time or duration. renewalThresholdMs, remainingDurationMs,
     * durationSetAtMs and the values inside getRemainingDuration are compared against it rather
     * than against zero, so a real value of zero stays distinct from "not known".
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    /**
     * Lets a ManagedSession report each state change to its owner. startRenewal installs one that
     * forwards the state to RenewableSession.onStateChanged, which is how a renewal session
     * promotes itself once it has keys.
     */
    public interface SessionCallback {
        void onRenewalStateChanged(int state);
    }

    /**
     * When true, key usability is left to the MediaDrm key status listener that the constructor
     * registers. When false, loadLicense and the key response handler update keyCache themselves
     * after each license, since no key status events are wired up.
     */
    public boolean rotationSupported;
    public boolean reuseSession = true; // Reuse an existing DRM session
    public Looper playbackLooper;
    public DrmConfiguration drmConfiguration;
    public DrmTodayConfiguration offlineConfiguration;
    /**
     * Sessions keyed by the drmInitData they were created for. findReusableSession tries an exact
     * key lookup before any looser match. shutdown clears the map, and the playback handlers
     * iterate it.
     */
    public final ConcurrentHashMap<h.g.a.b.t0.c_2, ManagedSession> sessions;
    /**
     * Created at most once by d when feature M is on. It is acquired with placeholder set, so
     * requestLicense never sends a key request for it.
     */
    public DrmSession<h.g.a.b.t0.l_2> placeholderSession;
    /**
     * Last error reported by any session. setError writes it under the manager's monitor, and each
     * ManagedSession returns this same value from h, so one failure is visible through all
     * sessions. shutdown resets it to null.
     */
    public DrmSession.DrmSessionException sessionError;
    /**
     * Number of DRM sessions opened minus those passed to releaseSession; only the log lines in
     * openDrmSession and releaseSession read it.
     */
    public int openSessionCount = 0;

    // Properties
    public BranovexMediaDrm mediaDrm;
    /**
     * keySessionId takes the new primary id each time a primary is opened. It moves to the
     * secondary once a non-prefetch additional session receives keys. getKeyStatus throws while it
     * is still null.
     */
    public byte[] keySessionId; // The session id used to query the key status and to restore offline keys
    public byte[] primarySessionId; // The primary (initial) session id
    public byte[] secondarySessionId; // The most recent additional session that received keys

    /**
     * Offline id whose stored keys were last restored into keySessionId. A later session for the
     * same offline id is marked as keyed without restoring again. shutdown clears it.
     */
    public String restoredOfflineId;

    public final UUID schemeUuid;
    public final PlayerController playerConfig;
    public final TrackType trackType;

    // Callback responsible for providing the DRM data
    public final h.g.a.b.t0.n_2 licenseCallback;
    public final RetryConfiguration retryConfig;
    public final h.g.a.b.c1.r loadErrorPolicy;
    /**
     * Passed as the optional parameters of every key request. The constructor sets it to null and,
     * being final, nothing else assigns it.
     */
    public final HashMap<String, String> requestProperties;

    /**
     * Holds key ids per DRM session, aliases from restored key set ids to session ids, and the key
     * statuses that ManagedSession.l reads. Callers lock on it around multi-step access.
     */
    public final KeyMetadataStore keyCache;

    /**
     * eventHandler and responseHandler are bound to the playback looper and are created together
     * in acquireSession. requestHandler runs on requestThread; that thread is started whenever no
     * request handler exists and is quit by shutdown.
     */
    public EventHandler eventHandler;
    public ResponseHandler responseHandler;
    public HandlerThread requestThread;
    public Handler requestHandler;

    /**
     * sessionRefCount counts acquisitions of all sessions through ManagedSession.e and release.
     * When it drops to zero, pendingRelease is set, and the real teardown waits for the next
     * acquireSession that finds the count at zero, or for close. EventHandler ignores MediaDrm
     * events while it is zero.
     */
    public int sessionRefCount;
    public boolean pendingRelease;

    /**
     * Builds the license callback for the configuration, validates the renewal settings, creates
     * the MediaDrm and wires its listeners, then registers with playerConfig and announces itself
     * to the PlayerSDK components. A null configuration leaves licenseCallback null.
     * downloadLicense and loadLicense then only log, and RequestHandler drops every request.
     */
    public DrmSessionManager(UUID schemeUUID, PlayerController playerConfig,
                             DrmConfiguration configuration,
                             HashMap<String, String> optionalKeyRequestParameters,
                             TrackType trackType) throws UnsupportedDrmException {

        // Among DrmTodayConfiguration setups only DRM_SCHEME_ID_1 keeps this flag; the other two
        // branches below switch it off. Other configuration types and a null configuration keep
        // the platform value.
        this.rotationSupported = PlayerSDK.isMarshmallowOrLater;
        this.schemeUuid = schemeUUID;
        this.playerConfig = playerConfig;
        this.drmConfiguration = configuration;
        this.trackType = trackType;
        this.sessions = new ConcurrentHashMap<>();

        this.keyCache = new KeyMetadataStore(trackType == TrackType.Other, playerConfig.listeners);

        if (configuration != null) {
            // Read once here and handed to whichever callback is built below.
            final SSLSocketFactory sslSocketFactory = playerConfig.sslSocketFactory.get();

            if (configuration instanceof DrmTodayConfiguration) {
                DrmTodayConfiguration todayConfiguration = (DrmTodayConfiguration) configuration;
                this.offlineConfiguration = todayConfiguration;

                // The three branches differ only in callback class and rotation flag. Each reads
                // the network timeouts and the request and response modifiers from playerConfig
                // when the manager is constructed.
                if (PlaybackConstants.DRM_SCHEME_ID_1.equals(schemeUUID)) {
                    NetworkConfiguration net = playerConfig.getNetworkConfiguration();
                    List<RequestModifier> modifiers = playerConfig.getRequestModifiers();
                    List<ResponseModifier> extraSources = playerConfig.getResponseModifiers();
                    this.licenseCallback = new DrmTodayCallback(todayConfiguration, modifiers, extraSources,
                            net.drmConnectionTimeoutMs, net.drmReadTimeoutMs, net.drmAcquisitionTimeoutMs, sslSocketFactory);
                } else if (PlaybackConstants.DRM_SCHEME_ID_2.equals(schemeUUID)) {
                    NetworkConfiguration net = playerConfig.getNetworkConfiguration();
                    List<RequestModifier> modifiers = playerConfig.getRequestModifiers();
                    List<ResponseModifier> extraSources = playerConfig.getResponseModifiers();
                    this.licenseCallback = new DrmTodayLicenseCallback(todayConfiguration, modifiers, extraSources,
                            net.drmConnectionTimeoutMs, net.drmReadTimeoutMs, net.drmAcquisitionTimeoutMs, sslSocketFactory);
                    this.rotationSupported = false;
                } else {
                    NetworkConfiguration net = playerConfig.getNetworkConfiguration();
                    List<RequestModifier> modifiers = playerConfig.getRequestModifiers();
                    List<ResponseModifier> extraSources = playerConfig.getResponseModifiers();
                    this.licenseCallback = new DrmTodayCallback2(todayConfiguration, modifiers, extraSources,
                            net.drmConnectionTimeoutMs, net.drmReadTimeoutMs, net.drmAcquisitionTimeoutMs, sslSocketFactory);
                    this.rotationSupported = false;
                }

                // Renewal is validated only when a threshold is set. A non-empty provider name
                // then requires playerConfig.configUpdater, which startRenewal consults, and an
                // offline id is mandatory. Both failures throw UnsupportedDrmException with reason
                // 2 before any MediaDrm is created.
                if (offlineConfiguration.renewalThresholdMs != TIME_UNSET) {
                    if (offlineConfiguration.providerName != null && !offlineConfiguration.providerName.isEmpty() &&
                            playerConfig.configUpdater == null) {
                        throw new UnsupportedDrmException(2, new Exception(
                                "DRM configuration provider is missing and shall be installed via PlayerController.setDrmConfigurationProvider"));
                    }

                    if (offlineConfiguration.offlineId == null || offlineConfiguration.offlineId.isEmpty()) {
                        throw new UnsupportedDrmException(2, new Exception(
                                "DRM renewal is configured but offlineId can not be null or empty"));
                    }
                }
            } else {
                NetworkConfiguration net = playerConfig.getNetworkConfiguration();
                List<RequestModifier> modifiers = playerConfig.getRequestModifiers();
                List<ResponseModifier> extraSources = playerConfig.getResponseModifiers();
                this.licenseCallback = new DrmLicenseCallback(configuration, modifiers, extraSources,
                        net.drmConnectionTimeoutMs, net.drmReadTimeoutMs, net.drmAcquisitionTimeoutMs, sslSocketFactory);
            }
        } else {
            this.licenseCallback = null;
        }

        this.requestProperties = null;

        // The retry policy is derived once from the retry configuration, so all key requests of
        // this manager share its attempt state. RequestHandler calls d() on it after each
        // successful request.
        this.retryConfig = playerConfig.getNetworkConfiguration().drmRetryConfiguration;
        this.loadErrorPolicy = retryConfig.toRetryPolicy();

        try {
            // The secure-decoder flag counts only when a configuration exists. An unsupported
            // scheme maps to UnsupportedDrmException reason 1 and any other creation failure to
            // reason 2.
            mediaDrm = DrmUtils.createMediaDrm(schemeUUID, configuration != null && configuration.secureDecoder);
        } catch (UnsupportedSchemeException e) {
            throw new UnsupportedDrmException(1, e);
        } catch (Exception e) {
            throw new UnsupportedDrmException(2, e);
        }

        final EventListener eventListener = new EventListener();
        // MediaDrm events reach EventListener through the wrapper. The key status listener is
        // registered only when rotation is supported; when h.g.a.b.d1.z.a_4 is below 23 this
        // throws UnsupportedOperationException and construction fails.
        h.g.a.b.t0.m_2 eventDrm = mediaDrm.drmWrapper;
        eventDrm.b_4.setOnEventListener(new h.g.a.b.t0.b(eventDrm, eventListener));

        if (rotationSupported) {
            KeyStatusListener keyStatusListener = new KeyStatusListener();
            h.g.a.b.t0.m_2 keyStatusDrm = mediaDrm.drmWrapper;
            if (h.g.a.b.d1.z.a_4 < 23) {
                throw new UnsupportedOperationException();
            }
            keyStatusDrm.b_4.setOnKeyStatusChangeListener(new h.g.a.b.t0.a(keyStatusDrm, keyStatusListener), null);
        }

        if (!playerConfig.drmSessions.contains(this)) {
            playerConfig.drmSessions.add(this);
        }

        for (DrmSessionListener listener : PlayerSDK.getComponents()) {
            // Notify created Drm Session
            listener.onCreated(this, drmConfiguration, playerConfig);
        }
    }

    /**
     * All three notify methods call every PlayerSDK component and log an exception per listener.
     * One failing listener neither stops the others nor reaches the caller.
     */
    public final void notifySessionAcquired(h.g.a.b.t0.c_2 scheme) {
        for (DrmSessionListener listener : PlayerSDK.getComponents()) {
            try {
                listener.onSessionAcquired(scheme);
            } catch (Exception e) {
                Logger2.warn(TAG, "sessionAcquired exception for " + listener.getClass().getName() + ": " + e);
            }
        }
    }

    public final void notifySessionClosed() {
        for (DrmSessionListener listener : PlayerSDK.getComponents()) {
            try {
                listener.onSessionClosed();
            } catch (Exception e) {
                Logger2.warn(TAG, "sessionClosed exception for " + listener.getClass().getName() + ": " + e);
            }
        }
    }

    public final void notifySessionReleased(DrmSession<h.g.a.b.t0.l_2> session) {
        for (DrmSessionListener listener : PlayerSDK.getComponents()) {
            try {
                listener.onSessionReleased(session);
            } catch (Exception e) {
                Logger2.warn(TAG, "sessionReleased exception for " + listener.getClass().getName() + ": " + e);
            }
        }
    }

    /**
     * Returns true when the session can run on offline keys without a new key request. If this
     * manager already restored the same offline id, the session is only marked as keyed. An
     * additional session (keysLoaded) then closes its own DRM session, because the keys live in
     * keySessionId. A missing record or a failed restore returns false, so requestLicense sends a
     * fresh request.
     */
    public final boolean restoreOfflineKeys(final ManagedSession managedSession) {
        if (hasOfflineStorage()) {
            if (restoredOfflineId != null && restoredOfflineId.equals(drmConfiguration.offlineId)) {
                managedSession.setState(DrmSession.STATE_OPENED_WITH_KEYS); // Already restored and used in another session

                if (managedSession.sessionInfo.keysLoaded) {
                    releaseSession(managedSession.sessionInfo.keySetId, false);
                }

                return true;
            }

            DrmKeyStorage value = PlayerSDK.controller.loadKeyRecord(drmConfiguration.offlineId);
            if (value == null) {
                return false;
            }

            try {
                mediaDrm.drmWrapper.b_4.restoreKeys(keySessionId, value.keySetId);
                managedSession.setState(DrmSession.STATE_OPENED_WITH_KEYS);

                synchronized (keyCache) {
                    // Keys are restored into keySessionId, not into the session's own id. The
                    // alias lets a lookup by the stored key set id find the DRM session that
                    // actually holds the keys.
                    keyCache.keyAliases.put(ByteBuffer.wrap(value.keySetId), ByteBuffer.wrap(keySessionId));
                }

                restoredOfflineId = drmConfiguration.offlineId;
                Logger2.debug(TAG, "Restored keys for " + drmConfiguration.offlineId);

                Map<String, String> status = getKeyStatus();
                for (Map.Entry<String, String> entry : status.entrySet()) {
                    Logger2.info(TAG, "License Key Status for restored Offline License: " + entry.getKey() + " -> " + entry.getValue());
                }

                playerConfig.listeners.notifyPlaybackResumed();
                return true;
            } catch (Exception e) {
                Logger2.error(TAG, "Error while restoring Keys. Trying to send a new key request!", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Offline storage needs a configuration with a non-empty offline id and a PlayerSDK.controller
     * to hold records. If any of these is absent, licenses are requested as streaming and
     * storeOfflineKey refuses to store.
     */
    public final boolean hasOfflineStorage() {
        return drmConfiguration != null && drmConfiguration.offlineId != null
                && !drmConfiguration.offlineId.isEmpty() && PlayerSDK.controller != null;
    }

    /***
     * Opens the key session if needed and loads the licenses for the given video and audio init data
     * @param videoInitData DRM init data of the video track
     * @param audioInitData DRM init data of the audio track
     * @throws Exception if license loading fails
     */
    @Override
    public void downloadLicense(h.g.a.b.t0.c_2 videoInitData, h.g.a.b.t0.c_2 audioInitData) throws Exception {
        // keySessionId is opened lazily on the first download. If the device is not provisioned,
        // provisioning runs synchronously on this thread through licenseCallback.c, and the open
        // is tried once more. Any failure in that path surfaces as ProvisionException.
        synchronized (this) {
            if (licenseCallback != null) {
                if (keySessionId == null) {
                    try {
                        keySessionId = openDrmSession();
                    } catch (NotProvisionedException e) {
                        try {
                            h.g.a.b.t0.k_2 provisionRequest = mediaDrm.getProvisionRequest();
                            byte[] provisionResponse = licenseCallback.c(schemeUuid, provisionRequest);
                            mediaDrm.drmWrapper.b_4.provideProvisionResponse(provisionResponse);
                            keySessionId = openDrmSession();
                        } catch (Exception e2) {
                            throw new ProvisioningManager.ProvisionException(e2);
                        }
                    }
                }

                // Offline keys are requested only when they can be stored, which matches the
                // record storeOfflineKey writes afterwards.
                int keyRequestType = MediaDrm.KEY_TYPE_STREAMING;
                if (hasOfflineStorage()) {
                    keyRequestType = MediaDrm.KEY_TYPE_OFFLINE;
                }
                Logger2.debug(TAG, "License request key type: " + (keyRequestType == MediaDrm.KEY_TYPE_OFFLINE ? "offline" : "streaming"));

                // Video data is loaded unless this is an audio manager; audio data only for audio
                // or untyped managers. The third branch covers a video manager given only audio
                // data. With trackType Video, video null and audio set, the first two branches
                // skip and the audio data is loaded there. loaded only drives the log line;
                // failures throw.
                boolean loaded = false;
                if (videoInitData != null && (trackType == null || trackType != TrackType.Audio)) {
                    Logger2.info(TAG, "Load license with video init data");
                    loaded = loadLicense(videoInitData, keyRequestType);
                }
                if (audioInitData != null && (trackType == null || trackType == TrackType.Audio)) {
                    Logger2.info(TAG, "Load license with audio init data");
                    loaded |= loadLicense(audioInitData, keyRequestType);
                }
                if (!loaded && videoInitData == null && audioInitData != null) {
                    Logger2.info(TAG, "Load license with audio-only init data");
                    loaded = loadLicense(audioInitData, keyRequestType);
                }
                if (loaded) {
                    Logger2.info(TAG, "License data loaded");
                }
                return;
            }
            // Reached only when licenseCallback is null, that is, when the manager was built
            // without a configuration. The call then returns without an error.
            Logger2.error(TAG, "Unable to store offline key: no loader callback specified!");
        }
    }

    /***
     * Loads a new license via DRM Callback and optionally stores it via PlayerController
     * @param data data of video and audio init data segment
     * @throws Exception if license loading fails
     */
    public final boolean loadLicense(h.g.a.b.t0.c_2 data, int keyRequestType) throws Exception {
        if (licenseCallback == null) {
            Logger2.error(TAG, "Unable to store offline key: no loader callback specified!");
            return false;
        }

        // getSchemeInitData may build a header from another scheme's data. A null result means no
        // usable data, and the method returns false before touching MediaDrm.
        h.g.a.b.t0.c_2.b scheme = getSchemeInitData(data);
        if (scheme == null) {
            Logger2.error(TAG, "Unable to store offline key: no init data found!");
            return false;
        }

        UUID[] keyIds = getSchemeUuids(data);
        ArrayList<h.g.a.b.t0.c_2.b> schemes = new ArrayList<>();
        schemes.add(scheme);

        // Everything here runs on the caller's thread against keySessionId, unlike requestLicense,
        // which queues to RequestHandler. Key ids are registered before the request and assigned
        // after the response, so keyCache knows them even when provideKeyResponse throws.
        h.g.a.b.t0.g_2 request = mediaDrm.getKeyRequest(keySessionId, schemes, keyRequestType, requestProperties);
        if (keyIds != null) {
            keyCache.addSessionKeys(keySessionId, keyIds);
        }

        byte[] response = licenseCallback.a(schemeUuid, request);
        if (keyIds != null) {
            keyCache.assignSessionToKeys(keySessionId, keyIds);
        }

        // The returned key set id is used only for offline storage. A storage failure is logged,
        // and the method still returns true.
        byte[] keySetId = mediaDrm.provideKeyResponse(keySessionId, response);
        playerConfig.listeners.notifyPlaybackResumed();

        // Without rotation no key status events arrive, so keyCache is updated here. It receives
        // the key ids the callback reports when that callback is a DrmCapableSource; otherwise the
        // whole session is marked usable.
        if (!rotationSupported) {
            if (licenseCallback instanceof DrmCapableSource) {
                List<UUID> drmKeyIds = ((DrmCapableSource) licenseCallback).getDrmSchemes();
                keyCache.updateSessionKeys(keySessionId, drmKeyIds);
            } else {
                keyCache.markSessionUsable(keySessionId);
            }
        }

        if (!storeOfflineKey(keySetId)) {
            Logger2.error(TAG, "Failed to store license");
        }

        return true;
    }

    /***
     * This stores the offline key (if license allows that and we have a storage callback)
     * @param keySetId key set id returned from the license server
     * @return true on success or false
     */
    public final boolean storeOfflineKey(byte[] keySetId) {
        if (keySetId == null) {
            Logger2.error(TAG, "Unable to store offline key: no keySetID");
            return false;
        }

        // Fails early when no offline id or controller is present. The log shows the offline id,
        // or a fixed text when there is none, and whether a controller exists.
        if (!hasOfflineStorage()) {
            String sessionId = drmConfiguration != null ? drmConfiguration.offlineId : null;
            if (sessionId == null) {
                sessionId = "<not-specified>";
            }
            Logger2.error(TAG, "Unable to store offline key: no offline storage supported! " +
                    "Offline ID: " + sessionId + " KeyStore: " + (PlayerSDK.controller != null ? "yes" : "no"));
            return false;
        }

        // check if license allows persistence
        boolean persistAllowed = true;
        // Only DRM_SCHEME_ID_1 is asked for PersistAllowed. A missing entry counts as allowed, and
        // any value other than True, in any letter case, refuses storage.
        if (PlaybackConstants.DRM_SCHEME_ID_1.equals(schemeUuid)) {
            Map<String, String> map = mediaDrm.queryKeyStatus(keySessionId);

            if (map.containsKey("PersistAllowed")) {
                String value = map.get("PersistAllowed");
                persistAllowed = value.equalsIgnoreCase("True");
            }
        }

        if (!persistAllowed) {
            Logger2.error(TAG, "Unable to store offline key: Widevine license does not permit storage!");
            return false;
        }

        DrmKeyStorage keyStorage = null;

        // Timing data is saved only for an Expirable callback whose expiry time is positive.
        // serverToLocalOffset is local wall time minus that server time; for example, local
        // 1000500 and server 1000000 give 500.
        if (licenseCallback instanceof Expirable) {
            long serverTime = ((Expirable) licenseCallback).getExpiryTime();

            if (serverTime > 0) {
                long localTime = System.currentTimeMillis();
                long localTimeUptime = SystemClock.elapsedRealtime(); // We need to save uptime too
                long serverToLocalOffset = localTime - serverTime;

                Logger2.info(TAG, "serverToLocalOffset: " + serverToLocalOffset);

                Map<String, String> keyStatus = getKeyStatus();
                String durationStr = keyStatus.get("LicenseDurationRemaining");

                if (durationStr != null) {
                    try {
                        // LicenseDurationRemaining is taken as seconds: a duration of 3600 with
                        // server time T gives an expiry of T plus 3600000 ms. A zero duration that
                        // updateLicenseDuration turns into Long.MAX_VALUE yields Long.MAX_VALUE. A
                        // value that does not parse leaves keyStorage null, and the default record
                        // below is stored instead.
                        long keyDuration = updateLicenseDuration(Long.parseLong(durationStr), keyStatus);
                        // convert seconds to millis, saturating to avoid an overflow
                        long licenseExpirationTime = keyDuration < serverTime + 9223372036854775L
                                ? keyDuration * 1000L + serverTime : Long.MAX_VALUE;
                        keyStorage = new DrmKeyStorage(keySetId, serverToLocalOffset, licenseExpirationTime, localTime, localTimeUptime, (byte) 0);
                    } catch (NumberFormatException e) {
                        Logger2.warn(TAG, "Could not parse LicenseDurationRemaining, " + e);
                    }
                }
            } else {
                Logger2.info(TAG, "Can't save key timing info, server date: " + serverTime);
            }
        }

        // The fallback record keeps the key set id with offset 0 and -1 in every timing field, so
        // a permitted license is stored even without timing data.
        if (keyStorage == null) {
            keyStorage = new DrmKeyStorage(keySetId, 0L, -1L, -1L, -1L, (byte) 0);
        }

        // The record goes under the offline id that restoreOfflineKeys and remove later look up.
        Logger2.debug(TAG, "Storing key set ID for " + drmConfiguration.offlineId);
        PlayerSDK.controller.saveKeyRecord(drmConfiguration.offlineId, keyStorage);

        Map<String, String> keyStatus = getKeyStatus();
        for (Map.Entry<String, String> p : keyStatus.entrySet()) {
            Logger2.info(TAG, "License Key Status for stored License: " + p.getKey() + " -> " + p.getValue());
        }

        return true;
    }

    /***
     * get current key status
     * @return key status
     */
    public final Map<String, String> getKeyStatus() {
        // Queries keySessionId only. Statuses of an additional session become visible here once
        // the key response handler makes it the key session.
        if (keySessionId == null) {
            throw new IllegalStateException();
        }
        return mediaDrm.queryKeyStatus(keySessionId);
    }

    /***
     * Removes the license for the current offline id from the device and deletes it from the key store
     * @throws Exception if license could not be removed
     */
    @Override
    public synchronized void remove() throws Exception {
        if (drmConfiguration != null && drmConfiguration.offlineId != null) {
            DrmKeyStorage keyStorage = PlayerSDK.controller.loadKeyRecord(drmConfiguration.offlineId);
            if (keyStorage != null && keyStorage.keySetId != null) {
                // The release request is built from the stored key set id with KEY_TYPE_RELEASE
                // and sent through the same callback synchronously. Only an empty array from
                // provideKeyResponse counts as a completed release, and only then are the cache
                // entry and the stored record dropped. Otherwise both stay, and the method still
                // returns normally.
                h.g.a.b.t0.g_2 request = mediaDrm.getKeyRequest(keyStorage.keySetId, null, MediaDrm.KEY_TYPE_RELEASE, requestProperties);
                byte[] response = licenseCallback.a(schemeUuid, request);

                byte[] keySetId = mediaDrm.provideKeyResponse(keyStorage.keySetId, response);
                if (keySetId.length == 0) {
                    keyCache.removeSession(keyStorage.keySetId);
                    PlayerSDK.controller.removeKey(drmConfiguration.offlineId);
                }
            } else {
                throw new IllegalStateException("Cannot find the key for offlineId " + drmConfiguration.offlineId + " in the KeyStore");
            }
        } else {
            throw new IllegalStateException("DrmConfiguration must be set and contain a non-null offline id in order to remove a license.");
        }
    }

    /**
     * For example, LicenseDurationRemaining 0 with LicenseType Offline and PlayAllowed true gives
     * Long.MAX_VALUE, while the same with PlayAllowed false returns 0. Any other input, including
     * TIME_UNSET, passes through unchanged.
     */
    public final long updateLicenseDuration(long licenseDuration, Map<String, String> keyStatus) {
        if (licenseDuration == 0
                && "Offline".equals(keyStatus.get("LicenseType"))) {
            String isPlayAllowed = keyStatus.get("PlayAllowed");
            if (isPlayAllowed != null && Boolean.parseBoolean(isPlayAllowed)) {
                // An offline license without remaining duration that still allows playback does not expire
                licenseDuration = Long.MAX_VALUE;
                Logger2.warn(TAG, "Updated license duration remaining to " + Long.MAX_VALUE);
            }
        }
        return licenseDuration;
    }

    @Override
    public synchronized void close() {
        // Sessions are torn down only when any are still referenced, a release is pending or the
        // request thread is running. The DRM itself is always released, on the release executor,
        // and the field is nulled so later calls see it as gone.
        if (sessionRefCount > 0 || pendingRelease || requestThread != null) {
            sessionRefCount = 0;
            pendingRelease = false;
            shutdown();
        }

        if (mediaDrm != null) {
            // The method reference captures the current MediaDrm when it is created. Nulling the
            // field right after does not affect the release queued on the executor, and later code
            // such as ResponseHandler sees mediaDrm as null and drops its results.
            BranovexMediaDrm.ExecutorHolder.executor.execute(mediaDrm::release);
            mediaDrm = null;
        }

        notifySessionClosed();
    }

    /**
     * Returns the manager to its unacquired state but keeps the MediaDrm. Queued handler messages
     * are dropped first, so no pending response acts on sessions being closed. Additional sessions
     * are closed asynchronously, keyCache and the session map are cleared, and the secondary and
     * primary sessions are closed last.
     */
    public final void shutdown() {
        Logger2.debug(TAG, "Close DRM session manager");

        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }

        if (responseHandler != null) {
            responseHandler.removeCallbacksAndMessages(null);
        }

        if (requestHandler != null) {
            requestHandler.removeCallbacksAndMessages(null);
            requestHandler = null;
        }

        // requestHandler and requestThread are nulled, so the next session set up by
        // acquireSession starts a fresh request thread.
        if (requestThread != null) {
            requestThread.quit();
            requestThread = null;
        }

        // Skips the primary and secondary ids, which are closed separately below, and sessions
        // already in RELEASED or ERROR state.
        for (Map.Entry<h.g.a.b.t0.c_2, ManagedSession> entry : sessions.entrySet()) {
            SessionInfo sessionInfo = entry.getValue().sessionInfo;
            if (sessionInfo.keySetId != null && sessionInfo.keySetId != secondarySessionId && sessionInfo.keySetId != primarySessionId
                    && sessionInfo.state != DrmSession.STATE_RELEASED && sessionInfo.state != DrmSession.STATE_ERROR) {
                Logger2.debug(TAG, "Closing additional session " + DrmUtils.toHex(sessionInfo.keySetId));
                releaseSession(sessionInfo.keySetId, false);
            }
        }

        synchronized (keyCache) {
            keyCache.keyAliases.clear();
            // Listeners hear about the pause only when statuses existed, so a shutdown with no
            // keys loaded sends no notification.
            if (!keyCache.keyStatuses.isEmpty()) {
                keyCache.keyStatuses.clear();
                keyCache.listener.notifyPlaybackPaused();
            }
        }

        sessions.clear();
        sessionError = null;

        if (secondarySessionId != null) {
            Logger2.debug(TAG, "Closing secondary session " + DrmUtils.toHex(secondarySessionId));
            releaseSession(secondarySessionId, false);
            secondarySessionId = null;
        }

        if (primarySessionId != null) {
            Logger2.debug(TAG, "Closing Primary session " + DrmUtils.toHex(primarySessionId));
            releaseSession(primarySessionId, false);
            primarySessionId = null;
        }

        // If the license callback is capable, let's release it since we are now
        // closing the entire DRM session manager.
        if (licenseCallback != null && licenseCallback instanceof DrmCapableSource) {
            ((DrmCapableSource) licenseCallback).release();
        }

        // Clearing restoredOfflineId makes the next session restore offline keys from the store
        // instead of assuming they are already loaded.
        restoredOfflineId = null;
    }

    @Override
    public void release() {

    }

    @Override
    public void c() {

    }

    /**
     * Decrements the open-session counter and closes the DRM session: synchronously when now is
     * true, otherwise on the shared executor. The async path copies mediaDrm into a local first,
     * so the task keeps this MediaDrm even after close nulls the field.
     */
    public final void releaseSession(byte[] sessionId, boolean now) {
        openSessionCount--;

        if (now) {
            mediaDrm.closeSession(sessionId);
            Logger2.debug(TAG, "Closed (sync) DRM session " + DrmUtils.toHex(sessionId) + " Open sessions: " + openSessionCount);
        } else {
            final BranovexMediaDrm drm = mediaDrm;
            BranovexMediaDrm.ExecutorHolder.executor.execute(() -> drm.closeSession(sessionId));
            Logger2.debug(TAG, "Closing (Async) DRM session " + DrmUtils.toHex(sessionId) + " Open sessions: " + openSessionCount);
        }
    }

    /**
     * Returns the shared placeholder session. It is created once through acquireSession, with an
     * empty drmInitData and placeholder set, and only when PlayerSDK.enableFeatureM is on and
     * h.g.a.b.t0.l_2.a is false. Otherwise whatever is already stored is returned, which may be
     * null.
     */
    @Override
    public DrmSession<h.g.a.b.t0.l_2> d(Looper looper, int trackType) {
        if (PlayerSDK.enableFeatureM && !h.g.a.b.t0.l_2.a && placeholderSession == null) {
            placeholderSession = acquireSession(looper, new h.g.a.b.t0.c_2(null, true), false, true);
        }
        return placeholderSession;
    }

    /**
     * Reports h.g.a.b.t0.l_2 as the crypto class only for init data that g accepts, and null
     * otherwise.
     */
    @Override
    public Class<? extends h.g.a.b.t0.f_2> a(h.g.a.b.t0.c_2 drmInitData) {
        return g(drmInitData) ? h.g.a.b.t0.l_2.class : null;
    }

    /**
     * Accepts data when this scheme's entry exists or getSchemeInitData can build one, or when d
     * is 1 and a_4[0] passes c with h.g.a.b.u.b. A scheme type in drmInitData.c that is null or
     * cenc is accepted. cbc1, cbcs and cens require h.g.a.b.d1.z.a_4 of at least 24, and any other
     * type is accepted; for example, cbcs with a_4 at 23 returns false.
     */
    @Override
    public synchronized boolean g(h.g.a.b.t0.c_2 drmInitData) {
        h.g.a.b.t0.c_2.b schemeData = drmInitData.c(schemeUuid);
        if (schemeData == null && getSchemeInitData(drmInitData) == null) {
            if (drmInitData.d == 1 && drmInitData.a_4[0].c(h.g.a.b.u.b)) {
                Logger2.warn(TAG, "CENC init data is present only, assume supported");
                return true;
            }
            return false;
        }

        String schemeType = drmInitData.c;
        if (schemeType != null && !"cenc".equals(schemeType)) {
            if (!"cbc1".equals(schemeType) && !"cbcs".equals(schemeType) && !"cens".equals(schemeType)) {
                return true;
            }
            return h.g.a.b.d1.z.a_4 >= 24;
        }
        return true;
    }

    @Override
    public DrmSession<h.g.a.b.t0.l_2> f(Looper playbackLooper, h.g.a.b.t0.c_2 drmInitData) {
        return acquireSession(playbackLooper, drmInitData, false, false);
    }

    /**
     * Returns an existing compatible session or creates one. If sessions are already referenced, a
     * per-track manager adds a session through addSession, while a TrackType.Other manager must
     * reuse its single session or gets an ErrorSession. With no references, a pending release runs
     * first, missing handlers and the request thread are created, and the new session is opened
     * with provisioning allowed. Failures come back as ErrorSession objects, not exceptions.
     */
    public final synchronized DrmSession<h.g.a.b.t0.l_2> acquireSession(Looper playbackLooper, h.g.a.b.t0.c_2 drmInitData, boolean prefetch, boolean placeholder) {
        Logger2.debug(TAG, "Session " + (prefetch ? "prefetch" : "acquire") + ", placeholder is " + placeholder);

        // The condition passed here holds only while the manager has no looper yet or is called
        // with the looper it first saw, which is the one eventHandler and responseHandler are
        // bound to.
        h.g.a.b.b1.b.e(this.playbackLooper == null || this.playbackLooper == playbackLooper);

        ManagedSession reuse = findReusableSession(drmInitData, prefetch);
        if (reuse != null) {
            Logger2.debug(TAG, "Reusing session ref count is " + reuse.refCount + ", session id = " + DrmUtils.toHex(reuse.sessionInfo.keySetId));
            // A real acquire upgrades an ongoing prefetch. With the flag cleared, the key response
            // handler treats the session as the active one: it closes the previous secondary and
            // moves keySessionId.
            if (!prefetch && reuse.sessionInfo.prefetch.compareAndSet(true, false)) {
                Logger2.debug(TAG, "Setting prefetch to false for already ongoing request");
            }

            // Reuse cancels a pending release, so the sessions and request thread kept since the
            // count reached zero are used again instead of being torn down.
            if (pendingRelease) {
                Logger2.debug(TAG, "Cancel pending release");
                pendingRelease = false;
            }

            return reuse;
        } else {
            Logger2.debug(TAG, "Adding session, current open count is " + this.sessionRefCount);
            if (this.sessionRefCount != 0) {
                if (trackType != TrackType.Other) {
                    DrmSession<h.g.a.b.t0.l_2> session = addSession(drmInitData, prefetch, placeholder);
                    if (session instanceof ErrorSession) {
                        Logger2.error(TAG, "Error adding session, open count is " + this.sessionRefCount);
                    }
                    return session;
                }

                // When using a single DRM Session it must always exist, so
                // stop execution right here and take the existing Session.
                if (sessions.size() != 0) {
                    return sessions.entrySet().iterator().next().getValue();
                }
                Logger2.error(TAG, "Error adding session, open count is " + this.sessionRefCount);
                IllegalStateException e = new IllegalStateException("Forced single drm session which is null");
                return new ErrorSession(e);
            }

            // Carries out the teardown deferred by ManagedSession.release, now that a new session
            // is needed and none could be reused. The old sessions are closed before the new
            // primary is opened.
            if (pendingRelease) {
                pendingRelease = false;
                Logger2.debug(TAG, "Processing pending release");

                shutdown();
            }

            if (this.playbackLooper == null) {
                this.playbackLooper = playbackLooper;

                this.eventHandler = new EventHandler(playbackLooper);
                this.responseHandler = new ResponseHandler(playbackLooper);
            }

            if (this.requestHandler == null) {
                // The key-request handler runs in a separate thread
                this.requestThread = new HandlerThread("DrmRequestHandler");
                this.requestThread.start();
                this.requestHandler = new RequestHandler(this.requestThread.getLooper());
            }

            final h.g.a.b.t0.c_2.b schemeInitData = getSchemeInitData(drmInitData);
            // Placeholder sessions may go on without scheme data because requestLicense skips
            // them. Any other session without it records the shared error and gets an
            // ErrorSession.
            if (schemeInitData == null && !placeholder) {
                IllegalStateException e = new IllegalStateException("Error finding scheme data for uuid: " + this.schemeUuid);
                setError(e);
                Logger2.error(TAG, "Error adding session, open count is " + this.sessionRefCount);
                return new ErrorSession(e);
            }

            final UUID[] keyIds = getSchemeUuids(drmInitData);
            ManagedSession session = createSession(new SessionInfo(schemeInitData, prefetch), keyIds, placeholder);

            Logger2.debug(TAG, "Created session, default key ids count is " + (keyIds != null ? keyIds.length : 0));

            // The session is stored before initializeSession, so reissueLicenseRequests and
            // findReusableSession can see it while its key request is in flight. Passing true lets
            // a NotProvisionedException start provisionDevice instead of failing the session.
            sessions.put(drmInitData, session);
            initializeSession(true, session);

            notifySessionAcquired(drmInitData);
            return session;
        }
    }

    /**
     * Used once sessions are already referenced. It repeats the reuse check except for
     * placeholders, which always get a new session. The session is opened with provisioning
     * disallowed, so a NotProvisionedException from opening it marks it as error instead of
     * starting provisioning.
     */
    public final DrmSession<h.g.a.b.t0.l_2> addSession(h.g.a.b.t0.c_2 drmInitData, boolean prefetch, boolean placeholder) {
        DrmSession<h.g.a.b.t0.l_2> session;
        if (!placeholder) {
            session = findReusableSession(drmInitData, prefetch);
        } else {
            session = null;
        }

        if (session == null) {
            h.g.a.b.t0.c_2.b schemeInitData = getSchemeInitData(drmInitData);
            if (schemeInitData == null && !placeholder) {
                IllegalStateException e = new IllegalStateException("Media does not support uuid: " + schemeUuid);
                setError(e);
                session = new ErrorSession(e);
            } else {
                UUID[] keyIds = getSchemeUuids(drmInitData);
                ManagedSession managedSession = createSession(new SessionInfo(schemeInitData, prefetch), keyIds, placeholder);
                session = managedSession;
                sessions.put(drmInitData, managedSession);
                initializeSession(false, managedSession);
            }
        }
        return session;
    }

    public class KeyStatusListener implements h.g.a.b.t0.j_2<h.g.a.b.t0.l_2> {
    }

    public class EventListener implements h.g.a.b.t0.i_2<h.g.a.b.t0.l_2> {
    }

    /**
     * Handles MediaDrm events on the playback looper and drops them while no session is
     * referenced. A key-required event re-requests keys for every opening or keyed session; for
     * DRM_SCHEME_ID_2 it is skipped when RenewAllowed is exactly False. An expiry event becomes
     * the shared session error.
     */
    @SuppressLint("HandlerLeak")
    public class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (sessionRefCount == 0) {
                return;
            }

            switch (msg.what) {
                case MediaDrm.EVENT_PROVISION_REQUIRED: {
                    provisionDevice();
                    break;
                }
                case MediaDrm.EVENT_KEY_REQUIRED: {
                    // getKeyStatus reads keySessionId, so the RenewAllowed check uses the current
                    // key session's status, not that of the session the event belongs to.
                    if (PlaybackConstants.DRM_SCHEME_ID_2.equals(schemeUuid) && "False".equals(getKeyStatus().get("RenewAllowed"))) {
                        return;
                    }

                    reissueLicenseRequests();
                    break;
                }
                case MediaDrm.EVENT_KEY_EXPIRED: {
                    setError(new KeysExpiredException());
                    break;
                }
            }
        }
    }

    /**
     * Applies on the playback looper results produced elsewhere. Message 0 carries a provisioning
     * result from provisionDevice, message 1 a PendingRequest answered by RequestHandler, and
     * message 2 a SessionInfo whose additional DRM session is closed synchronously. Messages 1 and
     * 2 are ignored once mediaDrm is null.
     */
    @SuppressLint("HandlerLeak")
    public class ResponseHandler extends Handler {
        public ResponseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /* Provisioning response */
                case 0: {
                    // A null result goes straight to reissuing requests, and an exception becomes
                    // the shared session error. Bytes are installed before reissuing, and
                    // reissueLicenseRequests then retries every session left in OPENING by
                    // handleKeyRequestError or initializeSession.
                    Object response = msg.obj;
                    if (response == null) {
                        reissueLicenseRequests();
                    } else if (response instanceof Exception) {
                        setError((Exception) response);
                    } else if (mediaDrm != null) {
                        try {
                            mediaDrm.drmWrapper.b_4.provideProvisionResponse((byte[]) response);
                            reissueLicenseRequests();
                        } catch (DeniedByServerException e) {
                            setError(new ProvisioningManager.ProvisionException(e));
                        }
                    }
                    break;
                }
                /* License request response */
                case 1: {
                    PendingRequest req = (PendingRequest) msg.obj;
                    if (mediaDrm != null) {
                        if (req.response instanceof Exception) {
                            handleKeyRequestError((Exception) req.response, req.session);
                        } else {
                            try {
                                Logger2.debug(TAG, "Received Key-Response for session " + DrmUtils.toHex(req.session.sessionInfo.keySetId));
                                byte[] keySetId = mediaDrm.provideKeyResponse(req.session.sessionInfo.keySetId, (byte[]) req.response);

                                // The response goes to the session's own DRM session id. Offline
                                // storage is attempted only when configured, and a storage failure
                                // is only logged.
                                if (hasOfflineStorage()) {
                                    Logger2.info(TAG, "Offline storage requested. Trying to store license.");
                                    if (!storeOfflineKey(keySetId)) {
                                        Logger2.error(TAG, "Failed to store license");
                                    }
                                }

                                req.session.setState(DrmSession.STATE_OPENED_WITH_KEYS);
                                // keysLoaded marks a session opened beside the primary. When such
                                // a session gets keys as a non-prefetch, the previous secondary is
                                // marked RELEASED and closed, and the new session becomes both
                                // secondary and keySessionId. A prefetched session becomes
                                // secondary without taking keySessionId, and the old secondary is
                                // not closed here.
                                if (req.session.sessionInfo.keysLoaded) {
                                    // The previously active secondary session needs to be closed manually
                                    final boolean isPrefetch = req.session.sessionInfo.prefetch.getAndSet(false);
                                    if (!isPrefetch && secondarySessionId != null) {
                                        for (ManagedSession s : sessions.values()) {
                                            if (Arrays.equals(s.sessionInfo.keySetId, secondarySessionId)) {
                                                s.setState(DrmSession.STATE_RELEASED);
                                                releaseSession(secondarySessionId, false);
                                                break;
                                            }
                                        }
                                    }

                                    secondarySessionId = req.session.sessionInfo.keySetId;

                                    if (!isPrefetch) {
                                        // Use this as our default session
                                        keySessionId = secondarySessionId;
                                    }
                                }

                                Map<String, String> status = getKeyStatus();
                                for (Map.Entry<String, String> entry : status.entrySet()) {
                                    Logger2.info(TAG, "License Key Status: " + entry.getKey() + " -> " + entry.getValue());
                                }

                                playerConfig.listeners.notifyPlaybackResumed();

                                // Same keyCache update as in loadLicense, but for this session's
                                // id. For a DrmCapableSource, RequestHandler copied the reported
                                // key ids into sessionInfo just before posting this message.
                                if (!rotationSupported) {
                                    if (req.session.sessionInfo.keySetId != null) {
                                        if (licenseCallback instanceof DrmCapableSource) {
                                            keyCache.updateSessionKeys(req.session.sessionInfo.keySetId, req.session.sessionInfo.keyIds);
                                        } else {
                                            keyCache.markSessionUsable(req.session.sessionInfo.keySetId);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure while installing the response, including
                                // NotProvisionedException, goes through handleKeyRequestError,
                                // which either restarts provisioning or marks the session as
                                // error.
                                handleKeyRequestError(e, req.session);
                            }
                        }
                    }
                    break;
                }
                /* Stale session release */
                case 2: {
                    SessionInfo sessionInfo = (SessionInfo) msg.obj;
                    if (mediaDrm != null && sessionInfo.keySetId != null && sessionInfo.keysLoaded) {
                        Logger2.debug(TAG, "Closing stale DRM session");
                        releaseSession(sessionInfo.keySetId, true);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Scans entries 0 up to d and returns the first non-null UUID array f, or null if no entry has
     * one.
     */
    public final UUID[] getSchemeUuids(h.g.a.b.t0.c_2 drmInitData) {
        for (int i = 0; i < drmInitData.d; i++) {
            if (drmInitData.a_4[i].f != null) {
                return drmInitData.a_4[i].f;
            }
        }
        return null;
    }

    /**
     * Finds this scheme's data in from, or builds it from another scheme's data: DRM_SCHEME_ID_1
     * from DRM_SCHEME_ID_3, and DRM_SCHEME_ID_3 and DRM_SCHEME_ID_2 from DRM_SCHEME_ID_1. Data
     * with no bytes in e but UUIDs in f gets a header built from f[0]. Some platforms then get the
     * payload unwrapped from its box. Null means no usable data, which callers treat as
     * unsupported or as an error.
     */
    public final h.g.a.b.t0.c_2.b getSchemeInitData(h.g.a.b.t0.c_2 from) {
        h.g.a.b.t0.c_2.b schemeData = from.c(schemeUuid);

        if (schemeData == null && schemeUuid.equals(PlaybackConstants.DRM_SCHEME_ID_1)) {
            Logger2.debug(TAG, "Scheme init data is null");

            // Fallback: If we have PlayReady data we must generate Widevine message
            UUID prUid = PlaybackConstants.DRM_SCHEME_ID_3;
            h.g.a.b.t0.c_2.b prData = from.c(prUid);

            // The key id is parsed from the unwrapped payload when the bytes parse as a box,
            // otherwise from the raw bytes. With an offlineConfiguration, the header carries the
            // key id bytes, its merchant and the value default; without one, both stay empty. No
            // data is built if no key id parses.
            if (prData != null && prData.e != null) {
                byte[] playReady = prData.e;
                byte[] playReadyPssh = CommonUtils.parseSchemeSpecificData(playReady, prUid);
                UUID keyId = DrmUtils.parsePlayReadyKeyId(playReadyPssh != null ? playReadyPssh : playReady);
                Logger2.info(TAG, "Using PlayReady data to generate Widevine Header for key id: " + keyId);
                if (keyId != null) {
                    byte[] wvHeader;
                    if (offlineConfiguration != null) {
                        wvHeader = DrmUtils.buildWidevineHeader(keyId, DrmUtils.uuidToBytes(keyId),
                                offlineConfiguration.merchant, "default");
                    } else {
                        wvHeader = DrmUtils.buildWidevineHeader(keyId, new byte[0], "", "");
                    }
                    byte[] wvPssh = CommonUtils.buildPsshAtom(PlaybackConstants.DRM_SCHEME_ID_1, wvHeader);
                    schemeData = new h.g.a.b.t0.c_2.b(schemeUuid, prData.d, wvPssh);
                }
            }
        } else if (schemeData == null && schemeUuid.equals(PlaybackConstants.DRM_SCHEME_ID_3)) {
            UUID wvUid = PlaybackConstants.DRM_SCHEME_ID_1;
            h.g.a.b.t0.c_2.b wvData = from.c(wvUid);

            if (wvData != null && wvData.e != null) {
                Logger2.info(TAG, "Using Widevine data to generate Playready header");
                byte[] widevine = wvData.e;
                byte[] wvPssh = CommonUtils.parseSchemeSpecificData(widevine, wvUid);
                if (wvPssh == null) {
                    wvPssh = widevine;
                }
                // The converted header embeds the configured license URL. An unreadable source
                // header or a failed conversion leaves schemeData null, so the method returns null
                // below.
                String licenseUrl = drmConfiguration.url;
                byte[] pyHeader;
                try {
                    pyHeader = DrmUtils.convertToPlayReadyHeader(DrmLicenseMessage.parseFrom(wvPssh), licenseUrl);
                } catch (InvalidProtocolBufferNanoException e) {
                    Logger2.warn(DrmUtils.tag, "Unable to read Widevine PSSH Header!");
                    pyHeader = null;
                }
                if (pyHeader == null) {
                    Logger2.warn(TAG, "Unable to create Playready header from Widevine data!");
                } else {
                    byte[] pyPssh = CommonUtils.buildPsshAtom(PlaybackConstants.DRM_SCHEME_ID_3, pyHeader);
                    schemeData = new h.g.a.b.t0.c_2.b(schemeUuid, wvData.d, pyPssh);
                }
            }
        } else if (schemeData == null && schemeUuid.equals(PlaybackConstants.DRM_SCHEME_ID_2)) {
            UUID wvUid = PlaybackConstants.DRM_SCHEME_ID_1;
            h.g.a.b.t0.c_2.b wvData = from.c(wvUid);

            if (wvData != null) {
                Logger2.info(TAG, "Using Widevine data to generate Wiseplay header");
                byte[] widevine = wvData.e;
                byte[] wvPssh = CommonUtils.parseSchemeSpecificData(widevine, wvUid);
                if (wvPssh == null) {
                    wvPssh = widevine;
                }
                byte[] wpHeader;
                try {
                    DrmLicenseMessage header = DrmLicenseMessage.parseFrom(wvPssh);
                    // The built header is JSON with version V1.0, contentID as the Base64 of the
                    // source payload, each key id as Base64 under kids, and enschema cenc. For
                    // example, two key ids give a kids array of two strings. No key ids, or any
                    // exception while building, abandons this fallback.
                    if (header.keyIds != null && header.keyIds.length != 0) {
                        JSONObject object = new JSONObject();
                        JSONArray kids = new JSONArray();
                        for (byte[] kid : header.keyIds) {
                            kids.put(Base64.encodeToString(kid, Base64.NO_WRAP));
                        }
                        object.put("version", "V1.0");
                        object.put("contentID", Base64.encodeToString(header.payload, Base64.NO_WRAP));
                        object.put("kids", kids);
                        object.put("enschema", "cenc");
                        wpHeader = object.toString().getBytes();
                    } else {
                        Logger2.error(DrmUtils.tag, "No KeyID found in Widevine header! Can not create Wiseplay Header");
                        wpHeader = null;
                    }
                } catch (Exception e) {
                    Logger2.warn(DrmUtils.tag, "Unable to read Wiseplay PSSH Header!");
                    wpHeader = null;
                }
                if (wpHeader == null) {
                    Logger2.warn(TAG, "Unable to create Wiseplay header from Widevine data!");
                } else {
                    byte[] wpPssh = CommonUtils.buildPsshAtom(PlaybackConstants.DRM_SCHEME_ID_2, wpHeader);
                    schemeData = new h.g.a.b.t0.c_2.b(schemeUuid, wvData.d, wpPssh);
                }
            }
        }

        if (schemeData == null) {
            Logger2.debug(TAG, "Unable to prepare scheme init data as it is null");
            return null;
        }

        // The rebuilt data keeps the UUID array, so key-id matching in findReusableSession still
        // sees it. Its box is always built for DRM_SCHEME_ID_1 from f[0].
        if (schemeData.e == null) {
            if (schemeData.f != null && schemeData.f.length != 0) {
                byte[] hdr;
                Logger2.info(TAG, "Generating Widevine Header for KID: " + schemeData.f[0]);
                if (offlineConfiguration != null) {
                    hdr = DrmUtils.buildWidevineHeader(
                            schemeData.f[0],
                            DrmUtils.uuidToBytes(schemeData.f[0]),
                            offlineConfiguration.merchant,
                            "default");
                } else {
                    hdr = DrmUtils.buildWidevineHeader(schemeData.f[0], new byte[0], "", "");
                }
                byte[] wvPssh = CommonUtils.buildPsshAtom(PlaybackConstants.DRM_SCHEME_ID_1, hdr);
                schemeData = new h.g.a.b.t0.c_2.b(this.schemeUuid, null, "video/mp4", wvPssh, schemeData.f);
            }

            // Recheck the schemeData, in case it is still without data
            if (schemeData.e == null) {
                Logger2.debug(TAG, "Unable to prepare scheme init data as its data is null");
                return null;
            }
        }

        // At most one platform adjustment applies, and each replaces the data with the box
        // payload. When the bytes do not parse as a box, the data is kept unchanged.
        if (h.g.a.b.d1.z.a_4 < 21 && PlaybackConstants.DRM_SCHEME_ID_1.equals(this.schemeUuid)) {
            // Below API 21 the Widevine header is extracted from the pssh box
            final byte[] widevine = CommonUtils.parseSchemeSpecificData(schemeData.e, PlaybackConstants.DRM_SCHEME_ID_1);
            if (widevine != null) {
                schemeData = new h.g.a.b.t0.c_2.b(this.schemeUuid, schemeData.d, widevine);
            }
        } else if (PlaybackConstants.DRM_SCHEME_ID_3.equals(this.schemeUuid) && Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
            // On Amazon Fire TV devices the PlayReady header is extracted from the pssh box
            final byte[] newdata = CommonUtils.parseSchemeSpecificData(schemeData.e, PlaybackConstants.DRM_SCHEME_ID_3);
            if (newdata != null) {
                schemeData = new h.g.a.b.t0.c_2.b(this.schemeUuid, schemeData.d, newdata);
            }
        }

        // Let's try to extract the KID from Widevine (usually we get a pssh)
        if (PlaybackConstants.DRM_SCHEME_ID_1.equals(this.schemeUuid) && schemeData.e != null) {
            // This block only logs the key id and never changes schemeData. Parse failures are
            // caught, so they cannot stop session setup.
            byte[] wvData = CommonUtils.parseSchemeSpecificData(schemeData.e, PlaybackConstants.DRM_SCHEME_ID_1);
            if (wvData == null) {
                wvData = schemeData.e;
            }
            try {
                UUID uuid = DrmUtils.parseWidevineKeyId(wvData);
                if (uuid == null) {
                    Logger2.warn(TAG, "Unable to extract KID from Widevine header!");
                } else {
                    Logger2.info(TAG, "Widevine KID: " + uuid.toString());
                }
            } catch (Exception e) {
                Logger2.warn(TAG, "Unable to read Widevine KID: " + e.getMessage());
            }
        }

        return schemeData;
    }

    /**
     * A NotProvisionedException puts the session back to OPENING and starts provisioning. When the
     * result arrives, ResponseHandler message 0 calls reissueLicenseRequests, which picks up
     * OPENING sessions again. Any other error ends the session and replaces the shared error.
     */
    public final void handleKeyRequestError(Exception e, ManagedSession session) {
        if (e instanceof NotProvisionedException) {
            session.setState(DrmSession.STATE_OPENING);
            provisionDevice();
        } else {
            session.setState(DrmSession.STATE_ERROR);
            setError(e);
        }
    }

    /**
     * Carries a key request to RequestHandler and back. response is filled on the request thread
     * with the response bytes or the exception, then read on the playback looper by
     * ResponseHandler.
     */
    public static class PendingRequest {
        public final h.g.a.b.t0.g_2 keyRequest;
        public final ManagedSession session;
        public Object response;

        public PendingRequest(h.g.a.b.t0.g_2 keyRequest, DrmSessionManager.ManagedSession session, HashMap<String, String> optionalKeyRequestParameters, int keyType) {
            this.keyRequest = keyRequest;
            this.session = session;
        }
    }

    /**
     * Runs on requestThread and makes the blocking callback call, so the playback looper does not
     * wait for it. Failures are reported to the ready listeners and may be retried after a delay.
     * The final outcome, bytes or exception, goes to ResponseHandler under the same message code,
     * but only while the playback looper's thread is alive.
     */
    @SuppressLint("HandlerLeak")
    public class RequestHandler extends Handler {

        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            h.g.a.b.t0.n_2 callback = licenseCallback;
            if (callback == null) {
                return; // May release in the meanwhile
            }
            PendingRequest request = (PendingRequest) msg.obj;

            Object response;
            try {
                // Only code 1 is a key request; any other code becomes an exception, so it takes
                // the failure path.
                if (msg.what != 1) {
                    throw new RuntimeException();
                }
                response = callback.a(schemeUuid, request.keyRequest);
                loadErrorPolicy.d(); // We were successful, so reset
            } catch (Exception e) {
                // The response is the exception so that it will be thrown when the
                // response message is processed on the playback thread.
                response = e;

                PlayerListeners listeners = playerConfig.listeners;
                int trackType = loadErrorPolicy.i;
                int trackIdx = loadErrorPolicy.d;

                // Let's notify the playerListener about this error
                DownloadException ex = DownloadException.fromStreamError(e);
                // The error is posted before the retry decision, so each failed attempt is
                // reported, including ones that are retried, whenever ready listeners exist.
                if (!listeners.readyListeners.isEmpty()) {
                    listeners.handler.post(new DownloadErrorNotifier(listeners, trackType, trackIdx, ex));
                }

                boolean retry = false;
                // A DrmTodayException anywhere in the cause chain triggers a retry when its error
                // code is in retryStatusCodes. For example, codes {500, 503} retry on error code
                // 503 but not on 404.
                DrmTodayException de = CommonUtils.findCause(e, DrmTodayException.class);
                if (de != null) {
                    // Let's have a look at the error code
                    int errorCode = de.getErrorCode();
                    boolean codeMatched = false;
                    int[] statusCodes = retryConfig.retryStatusCodes;
                    if (statusCodes != null) {
                        for (int statusCode : statusCodes) {
                            if (statusCode == errorCode) {
                                codeMatched = true;
                                break;
                            }
                        }
                    }
                    if (codeMatched) {
                        Logger2.debug(TAG, "Retry matched by error code");
                        retry = true;
                    }
                }

                if (!retry) {
                    // Let's take a look if the exception is included in list of retryable ones
                    boolean exceptionMatched = false;
                    // Otherwise each cause's class name is compared through h.g.a.b.d1.z.a with
                    // every entry of retryableMessages, and the first match ends both loops. The
                    // self-cause check ends the walk on a throwable that returns itself from
                    // getCause.
                    if (retryConfig.retryableMessages != null) {
                        causes:
                        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                            for (String exceptionName : retryConfig.retryableMessages) {
                                if (h.g.a.b.d1.z.a(exceptionName, cause.getClass().getName())) {
                                    exceptionMatched = true;
                                    break causes;
                                }
                            }
                            if (cause == cause.getCause()) {
                                break;
                            }
                        }
                    }
                    if (exceptionMatched) {
                        Logger2.debug(TAG, "Retry matched by Exception");
                        retry = true;
                    }
                }

                if (retry) {
                    // Ok, this error requires a retry. Let's see if there's still time left
                    long timeout = loadErrorPolicy.a();
                    // A delay of -1 from loadErrorPolicy.a() ends the retries and lets the
                    // exception go to the playback looper. Any other value re-posts the same
                    // request after that many ms and skips the reply for now.
                    if (timeout != -1L) {
                        Logger2.debug(TAG, "Next attempt in " + timeout + " ms");
                        sendMessageDelayed(obtainMessage(1, request), timeout);
                        return;
                    }
                }
            }

            // For a DrmCapableSource, the key ids it reports are copied into the session here, on
            // the request thread, before ResponseHandler reads them.
            if (playbackLooper.getThread().isAlive()) {
                request.response = response;
                if (licenseCallback instanceof DrmCapableSource) {
                    request.session.sessionInfo.keyIds = ((DrmCapableSource) licenseCallback).getDrmSchemes();
                }
                responseHandler.obtainMessage(msg.what, request).sendToTarget();
            }
        }
    }

    /**
     * Opens a DRM session for a ManagedSession, attaches a media crypto and sends its first key
     * request. Errors never propagate: NotProvisionedException starts provisioning when allowed,
     * and anything else marks the session as error and sets the shared error.
     */
    public final void initializeSession(boolean allowProvisioning, ManagedSession session) {
        Logger2.debug(TAG, "Opening session, allow provisioning is " + allowProvisioning);
        try {
            Logger2.debug(TAG, "Primary session id is " + (primarySessionId != null ? DrmUtils.toHex(primarySessionId) : " not yet created"));

            // With reuseSession at its default true, only the first session after construction or
            // shutdown becomes primary; each later one gets an additional DRM session flagged with
            // keysLoaded. Otherwise any existing primary is marked RELEASED and closed
            // synchronously before the new one replaces it.
            if (primarySessionId != null && // a primary session exists and
                    (reuseSession || // reuse is allowed, or
                    session.sessionInfo.prefetch.get() || // session is prefetch, or
                    drmConfiguration.renewalThresholdMs != TIME_UNSET)) { // we are renewing a session

                session.sessionInfo.keySetId = openDrmSession();
                session.sessionInfo.keysLoaded = true;
            } else {
                if (primarySessionId != null) {
                    Logger2.debug(TAG, "Closing primary session as not using key rotation");
                    for (ManagedSession s : sessions.values()) {
                        if (Arrays.equals(s.sessionInfo.keySetId, primarySessionId)) {
                            s.setState(DrmSession.STATE_RELEASED);
                            break;
                        }
                    }
                    releaseSession(primarySessionId, true);
                }

                session.sessionInfo.keySetId = primarySessionId = keySessionId = openDrmSession();
            }

            // The crypto is created for the session id just chosen. Key ids known from the init
            // data are registered before the request, so keyCache maps them to this session while
            // keys are pending.
            session.mediaSession = mediaDrm.createMediaCrypto(session.sessionInfo.keySetId);
            session.setState(DrmSession.STATE_OPENED);

            if (session.sessionInfo.keySetId != null && session.keyIds != null) {
                keyCache.addSessionKeys(session.sessionInfo.keySetId, session.keyIds);
            }

            requestLicense(session, requestProperties, session.renewing);
        } catch (NotProvisionedException e) {
            if (allowProvisioning) {
                session.setState(DrmSession.STATE_OPENING);
                provisionDevice();
            } else {
                session.setState(DrmSession.STATE_ERROR);
                setError(e);
            }
        } catch (Exception e) {
            session.setState(DrmSession.STATE_ERROR);
            setError(e);
        }
    }

    /**
     * Increments the counter before opening. NotProvisionedException or MediaDrmException on the
     * first attempt is passed on. Any other failure waits up to 5000 ms on the MediaDrm's
     * sessionSemaphore and tries exactly once more, rethrowing the first error on timeout or
     * interrupt. Except for NotProvisionedException, every failure reaches the caller wrapped in
     * BranovexMediaDrmException with code 0.
     */
    public final byte[] openDrmSession() throws NotProvisionedException, BranovexMediaDrm.BranovexMediaDrmException {
        openSessionCount++;
        byte[] out;
        try {
            BranovexMediaDrm drm = mediaDrm;
            try {
                out = drm.openSession();
            } catch (Exception e) {
                if (e instanceof NotProvisionedException || e instanceof MediaDrmException) {
                    throw e;
                }
                // Wait for a session to become available and try once more
                try {
                    if (!drm.sessionSemaphore.tryAcquire(5000L, TimeUnit.MILLISECONDS)) {
                        throw e;
                    }
                    out = drm.openSession();
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        } catch (Exception e) {
            if (e instanceof NotProvisionedException) {
                throw (NotProvisionedException) e;
            }
            throw new BranovexMediaDrm.BranovexMediaDrmException(0, e);
        }
        Logger2.debug(TAG, "Opened DRM session " + DrmUtils.toHex(out) + " Open sessions: " + openSessionCount);
        return out;
    }

    /**
     * Re-requests keys for sessions in OPENING or OPENED_WITH_KEYS and leaves the rest alone. A
     * session with a DRM session id gets a new request, as a renewal if flagged, and one without
     * an id is initialized again without provisioning. Keyed sessions drop their reported key ids
     * first, so findReusableSession stops matching on them until the next response fills them
     * again.
     */
    public final void reissueLicenseRequests() {
        for (DrmSessionManager.ManagedSession session : sessions.values()) {
            if (session.sessionInfo.state == DrmSession.STATE_OPENING) {
                if (session.sessionInfo.keySetId != null) {
                    requestLicense(session, requestProperties, session.renewing);
                } else {
                    initializeSession(false, session);
                }
            } else if (session.sessionInfo.state == DrmSession.STATE_OPENED_WITH_KEYS) {
                Logger2.info(TAG, "Requesting license after license renewal");

                if (session.sessionInfo.keyIds != null) {
                    Logger2.debug(TAG, "Clear supported KIDs for existing session");
                    session.sessionInfo.keyIds.clear();
                }

                if (session.sessionInfo.keySetId != null) {
                    requestLicense(session, requestProperties, session.renewing);
                } else {
                    initializeSession(false, session);
                }
            }
        }
    }

    /**
     * Placeholder sessions never request keys. A non-renewal first tries the offline store, and a
     * successful restore ends here without a request. Otherwise the request is built on the
     * calling thread and queued to RequestHandler as message 1. A NotProvisionedException while
     * building it goes to handleKeyRequestError.
     */
    public final void requestLicense(ManagedSession session, HashMap<String, String> optionalKeyRequestParameters,
                                     boolean renewal) {
        if (session.placeholder) return;
        try {
            // Offline keys are only restored for sessions that are not renewals
            if (!renewal && restoreOfflineKeys(session)) {
                return;
            }

            int requestType = hasOfflineStorage() ? MediaDrm.KEY_TYPE_OFFLINE : MediaDrm.KEY_TYPE_STREAMING;

            ArrayList<h.g.a.b.t0.c_2.b> schemes = new ArrayList<>();
            schemes.add(session.sessionInfo.schemeData);
            h.g.a.b.t0.g_2 request = mediaDrm.getKeyRequest(session.sessionInfo.keySetId, schemes, requestType, optionalKeyRequestParameters);

            requestHandler.obtainMessage(1, new PendingRequest(request, session, optionalKeyRequestParameters, requestType)).sendToTarget();
            if (session.keyIds != null && session.sessionInfo.keySetId != null) {
                keyCache.assignSessionToKeys(session.sessionInfo.keySetId, session.keyIds);
            }
        } catch (NotProvisionedException e) {
            handleKeyRequestError(e, session);
        }
    }

    /**
     * Starts provisioning through the process-wide ProvisioningManager, whose state is guarded by
     * ProvisioningManager.lock. If provisioning is already running, this manager's callback is
     * queued for that result instead of starting another. The callback posts the result or the
     * error to ResponseHandler as message 0, only while the playback thread lives. Fields are
     * copied first, so the task uses the MediaDrm and callback current at this call.
     */
    public final void provisionDevice() {
        UUID drmScheme = schemeUuid;
        BranovexMediaDrm mediaDrm = this.mediaDrm;
        h.g.a.b.t0.n_2 licenseCallback = this.licenseCallback;
        ProvisioningManager.ProvisionCallback cb = new ProvisioningManager.ProvisionCallback() {
            @Override
            public void onSuccess(Object response) {
                if (playbackLooper.getThread().isAlive()) {
                    responseHandler.obtainMessage(0, response).sendToTarget();
                }
            }

            @Override
            public void onError(ProvisioningManager.ProvisionException e) {
                if (playbackLooper.getThread().isAlive()) {
                    responseHandler.obtainMessage(0, e).sendToTarget();
                }
            }
        };

        synchronized (ProvisioningManager.lock) {
            // A provisioning is already running, wait for its result
            if (ProvisioningManager.provisioning) {
                ProvisioningManager.callbacks.add(cb);
                return;
            }
            ProvisioningManager.provisioning = true;

            // The provisioning thread is created lazily; the handler ends it after its task. Both
            // happen under the lock, so a task is never posted to a thread that is quitting.
            if (ProvisioningManager.handler == null) {
                ProvisioningManager.handlerThread = new HandlerThread("DrmProvisioningHandler");
                ProvisioningManager.handlerThread.start();
                ProvisioningManager.handler = new ProvisioningManager.ProvisioningHandler(ProvisioningManager.handlerThread.getLooper());
            }

            ProvisioningManager.handler.obtainMessage(0,
                    new ProvisioningManager.ProvisionTask(drmScheme, mediaDrm.getProvisionRequest(), cb, licenseCallback)).sendToTarget();
        }
    }

    /**
     * Wraps the cause and replaces any earlier error. The manager monitor pairs with
     * ManagedSession.h, which reads under the same lock.
     */
    public final void setError(Exception e) {
        synchronized (this) {
            sessionError = new DrmSession.DrmSessionException(e);
        }
    }

    /** Session Management **/

    public final ManagedSession createSession(SessionInfo schemeInfo, UUID[] kidList, boolean placeholder) {
        // A configured renewal threshold makes every new session a RenewableSession, which is
        // never a placeholder; otherwise the placeholder flag is kept.
        if (drmConfiguration != null && drmConfiguration.renewalThresholdMs != TIME_UNSET) {
            return new RenewableSession(schemeInfo, kidList);
        } else {
            return new DrmSessionManager.ManagedSession(schemeInfo, kidList, placeholder);
        }
    }

    /**
     * Searches for a complete or partially complete session, that is compatible with the provided
     * {@link h.g.a.b.t0.c_2}.
     *
     * @param newData Data containing information for the requested session.
     * @return The compatible {@link ManagedSession} or null if it wasn't found. A session with equal or
     *     matching init data takes priority over a session that supports the key id.
     */
    public final ManagedSession findReusableSession(h.g.a.b.t0.c_2 newData, boolean prefetch) {
        // Match by exact same init data
        DrmSessionManager.ManagedSession compatibleSession = sessions.get(newData);

        // The fallback takes the first stored key whose d(newData) returns true, so the concurrent
        // map's iteration order decides when several would match.
        if (compatibleSession == null) {
            // Let's check if we already have an ongoing session
            for (Map.Entry<h.g.a.b.t0.c_2, ManagedSession> entry : sessions.entrySet()) {
                if (entry.getKey().d(newData)) {
                    compatibleSession = entry.getValue();
                    Logger2.debug(TAG, "Found existing session, matching DRM init data");
                    break;
                }
            }
        } else {
            Logger2.debug(TAG, "Found existing session, equal DRM init data");
        }

        // Sessions in RELEASED or ERROR are never reused, even on an exact match, and the key-id
        // search below skips them too.
        if (compatibleSession != null
                && compatibleSession.sessionInfo.state != DrmSession.STATE_RELEASED
                && compatibleSession.sessionInfo.state != DrmSession.STATE_ERROR) {
            Logger2.debug(TAG, "Reuse existing session with id " + DrmUtils.toHex(compatibleSession.sessionInfo.keySetId)
                    + ", state is " + compatibleSession.sessionInfo.state);

            if (prefetch) {
                Logger2.debug(TAG, "Ignoring requested prefetch as session exists and is valid");
            }
            return compatibleSession;
        }

        // Let's check if we have an existing session that will accept this KID
        for (ManagedSession session : sessions.values()) {
            // Placeholders are skipped. Only data found directly for this scheme is parsed, and
            // only for DRM_SCHEME_ID_1 or DRM_SCHEME_ID_3. The single key id found is compared
            // first with the ids reported for the session, then with the UUIDs in its scheme data
            // f. For example, key id K matches a session whose reported keyIds contain K, even
            // when the init data differed.
            if (session.sessionInfo.state != DrmSession.STATE_RELEASED
                    && session.sessionInfo.state != DrmSession.STATE_ERROR
                    && !session.placeholder) {
                h.g.a.b.t0.c_2.b schemeData = newData.c(schemeUuid);
                boolean matchesScheme = false;
                if (schemeData != null) {
                    if (session.sessionInfo.keyIds != null || session.sessionInfo.schemeData.f != null) {
                        UUID newKeyId = null;
                        if (schemeUuid.equals(PlaybackConstants.DRM_SCHEME_ID_1)) {
                            byte[] wvData = DrmUtils.extractPsshData(PlaybackConstants.DRM_SCHEME_ID_1, schemeData.e);
                            if (wvData != null) {
                                newKeyId = DrmUtils.parseWidevineKeyId(wvData);
                            }
                        } else if (schemeUuid.equals(PlaybackConstants.DRM_SCHEME_ID_3)) {
                            byte[] prData = DrmUtils.extractPsshData(PlaybackConstants.DRM_SCHEME_ID_3, schemeData.e);
                            if (prData != null) {
                                newKeyId = DrmUtils.parsePlayReadyKeyId(prData);
                            }
                        }
                        if (newKeyId != null) {
                            if (session.sessionInfo.keyIds != null) {
                                for (UUID keyId : session.sessionInfo.keyIds) {
                                    // We found a match between the new KID and the supported KIDs
                                    if (newKeyId.equals(keyId)) {
                                        matchesScheme = true;
                                        break;
                                    }
                                }
                            }
                            if (!matchesScheme && session.sessionInfo.schemeData.f != null) {
                                // We query for a KID based on media DRM scheme data
                                for (UUID kid : session.sessionInfo.schemeData.f) {
                                    // We found a match between the new KID and the default KIDs
                                    if (newKeyId.equals(kid)) {
                                        matchesScheme = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (matchesScheme) {
                    Logger2.debug(TAG, "Reuse supported session");
                    return session;
                }
            }
        }

        Logger2.debug(TAG, "No session to reuse");

        return null;
    }

    /**
     * Mutable state of one ManagedSession. keySetId holds the DRM session id from openDrmSession;
     * keysLoaded is set for sessions opened beside the primary; keyIds are the ids a
     * DrmCapableSource reported. state starts at OPENING. prefetch is atomic because
     * acquireSession and the key response handler both clear it.
     */
    public class SessionInfo {
        public byte[] keySetId;
        public boolean keysLoaded;
        public List<UUID> keyIds;
        public final h.g.a.b.t0.c_2.b schemeData;
        public int state;
        public final AtomicBoolean prefetch;

        public SessionInfo(h.g.a.b.t0.c_2.b data, boolean prefetch) {
            schemeData = data;
            state = DrmSession.STATE_OPENING;
            this.prefetch = new AtomicBoolean(prefetch);
        }
    }

    /**
     * A session handed to the player. refCount counts its own acquisitions, and the manager's
     * sessionRefCount counts all of them. mediaSession is the crypto from initializeSession.
     * renewing makes requestLicense skip the offline store, and callback receives each state
     * change.
     */
    public class ManagedSession extends DrmSession<h.g.a.b.t0.l_2> {

        public h.g.a.b.t0.l_2 mediaSession;
        public boolean renewing;
        public int refCount;
        public final SessionInfo sessionInfo;
        public SessionCallback callback;
        public final UUID[] keyIds;
        public final boolean placeholder;

        public ManagedSession(SessionInfo sessionInfo, UUID[] keyIds, SessionCallback callback,
                              boolean placeholder) {
            this.sessionInfo = sessionInfo;
            this.callback = callback;
            this.keyIds = keyIds;
            this.placeholder = placeholder;
        }

        public ManagedSession(SessionInfo sessionInfo, UUID[] keyIds, boolean placeholder) {
            this.sessionInfo = sessionInfo;
            this.callback = null;
            this.keyIds = keyIds;
            this.placeholder = placeholder;
        }

        @Override
        public int k() {
            return sessionInfo.state;
        }

        @Override
        public h.g.a.b.t0.l_2 i() {
            return mediaSession;
        }

        @Override
        public DrmSession.DrmSessionException h() {
            synchronized (DrmSessionManager.this) {
                return sessionError;
            }
        }

        /**
         * Refines the state with the status of one key: the bytes are turned into a UUID and
         * looked up in keyCache. KeyStatus ordinals 1, 2, 3, 4 and 5 return 3, 4, 6, 5 and 7. Any
         * other ordinal, null data or an ERROR state returns the plain state.
         */
        @Override
        public synchronized int l(byte[] data) {
            int state = k();

            // We can only handle a more detailed state if 1) we have key data, 2) we're not in broken state
            if (data != null && state != STATE_ERROR) {
                KeyStatus status;
                synchronized (keyCache) {
                    status = keyCache.getStatus(DrmUtils.bytesToUuid(data));
                }
                switch (status.ordinal()) {
                    case 1:
                        return 3;
                    case 2:
                        return 4;
                    case 3:
                        return 6;
                    case 4:
                        return 5;
                    case 5:
                        return 7;
                    default:
                        // Keep existing state
                        return state;
                }
            }

            return state;
        }

        /**
         * The manager total is changed under the manager monitor, the same one release and
         * acquireSession use to read it.
         */
        @Override
        public void e() {
            refCount++;
            synchronized (DrmSessionManager.this) {
                DrmSessionManager.this.sessionRefCount++;
            }
            Logger2.debug(TAG, "Session acquired, ref count is " + refCount);
        }

        /**
         * A release with refCount 0 is only logged. When the manager total falls to zero nothing
         * is closed yet: pendingRelease marks the teardown that acquireSession or close performs
         * later. Components are notified for each effective release, whether or not the total
         * reaches zero.
         */
        @Override
        public void release() {
            if (refCount > 0) {
                refCount--;

                synchronized (DrmSessionManager.this) {
                    if (DrmSessionManager.this.sessionRefCount > 0) {
                        DrmSessionManager.this.sessionRefCount--;

                        Logger2.debug(TAG, "Release session, open count changed from " + (DrmSessionManager.this.sessionRefCount + 1) + " to " + DrmSessionManager.this.sessionRefCount);
                        if (DrmSessionManager.this.sessionRefCount == 0) {
                            pendingRelease = true;
                            Logger2.debug(TAG, "Session open count is 0, setting pending release");
                        }
                    }
                    notifySessionReleased(this);
                }
            } else {
                Logger2.info(TAG, "Releasing session " + DrmUtils.toHex(keySessionId) + " with ref count 0. Ignoring.");
            }
        }

        /**
         * Only Other and Video managers with a DRM session id report decoder crypto errors to
         * keyCache, returning the result of updateKRM; everything else returns false.
         */
        @Override
        public boolean m(MediaCodec.CryptoException e, byte[] sessionId) {
            if ((trackType == TrackType.Other || trackType == TrackType.Video) && sessionInfo.keySetId != null) {
                if (e.getErrorCode() == 1) {
                    // No Key found
                    return keyCache.updateKRM(sessionInfo.keySetId, sessionId, KeyStatus.NotFound);
                } else if (e.getErrorCode() == 2) {
                    // Key found, but could not be decrypted
                    return keyCache.updateKRM(sessionInfo.keySetId, sessionId, KeyStatus.Invalid);
                }
            }

            return false;
        }

        @Override
        public boolean n() {
            return placeholder;
        }

        /**
         * Returns the smaller of license and playback time remaining. For example,
         * LicenseDurationRemaining 7200 and PlaybackDurationRemaining 3600 give 3600; with only
         * one value present, that value; with neither, TIME_UNSET. An offline license at 0 with
         * PlayAllowed true becomes Long.MAX_VALUE first, so the playback value wins.
         */
        public long getRemainingDuration() {
            Map<String, String> keyStatus = mediaDrm.queryKeyStatus(sessionInfo.keySetId);
            long keyDuration = TIME_UNSET;
            long renewalTime = TIME_UNSET;
            String durationStr = keyStatus.get("LicenseDurationRemaining");
            if (durationStr != null) {
                try {
                    keyDuration = Long.parseLong(durationStr);
                } catch (NumberFormatException e) {
                    Logger2.warn(TAG, "Could not parse LicenseDurationRemaining, " + e);
                }
            }
            keyDuration = updateLicenseDuration(keyDuration, keyStatus);
            durationStr = keyStatus.get("PlaybackDurationRemaining");
            if (durationStr != null) {
                try {
                    renewalTime = Long.parseLong(durationStr);
                } catch (NumberFormatException e) {
                    Logger2.warn(TAG, "Could not parse PlaybackDurationRemaining, " + e);
                }
            }

            if (keyDuration != TIME_UNSET && renewalTime != TIME_UNSET) {
                // choose lower of keyDuration/renewalTime
                renewalTime = Math.min(keyDuration, renewalTime);
            } else if (keyDuration != TIME_UNSET) {
                renewalTime = keyDuration;
            }

            return renewalTime;
        }

        public void onKeysExpired() {
            setError(new KeysExpiredException());
        }

        /**
         * Acts only on a real change, so repeating the same state touches neither keyCache nor
         * callback. ERROR marks the session's keys NotFound, and RELEASED marks them Unknown.
         */
        public void setState(int state) {
            if (sessionInfo.state != state) {
                sessionInfo.state = state;

                if (state == DrmSession.STATE_ERROR) {
                    keyCache.updateKMStatus(sessionInfo.keySetId, KeyStatus.NotFound);
                } else if (state == DrmSession.STATE_RELEASED) {
                    keyCache.updateKMStatus(sessionInfo.keySetId, KeyStatus.Unknown);
                }

                // Let a renewing session know about the new state
                if (callback != null) {
                    callback.onRenewalStateChanged(state);
                }
            }
        }
    }

    /**
     * A session that swaps its DRM session before the license runs out. activeSession is the one
     * whose crypto the player gets through i, and renewalSession is being prepared. Key status
     * polls through l start a renewal within renewalThresholdMs of the end, and the renewal takes
     * over once it has keys.
     */
    public class RenewableSession extends ManagedSession {

        public ManagedSession activeSession;
        public ManagedSession renewalSession;

        public long remainingDurationMs = TIME_UNSET;
        public long durationSetAtMs = TIME_UNSET;

        public RenewableSession(SessionInfo data, UUID[] keyIds) {
            super(data, keyIds, false);
        }

        /**
         * Always returns this session's own crypto, even after a renewal has taken over, unlike i.
         */
        @Override
        public h.g.a.b.t0.f_2 j() {
            return mediaSession;
        }

        @Override
        public synchronized int k() {
            return resolveState();
        }

        /**
         * Each key status poll doubles as the renewal timer: startRenewal checks the elapsed time
         * before the state is resolved.
         */
        @Override
        public synchronized int l(byte[] data) {
            startRenewal();
            return resolveState();
        }

        @Override
        public h.g.a.b.t0.l_2 i() {
            if (activeSession != null) {
                return activeSession.i();
            }
            return mediaSession;
        }

        @Override
        public synchronized void onKeysExpired() {
            // Ignore this, the renewal replaces the expiring session
            Logger2.debug(TAG, "Ignoring EVENT_KEY_EXPIRED sessionId = " + DrmUtils.toHex(sessionInfo.keySetId));
        }

        @Override
        public synchronized void setState(int state) {
            super.setState(state);
            onStateChanged(state);
        }

        /**
         * For example, with remainingDurationMs 60000 set at elapsed time 1000, the renewal
         * session's state is reported from elapsed 60995 on. Before that, the active session's
         * state is used, and with neither, this session's own state.
         */
        public final int resolveState() {
            final int state;
            if (renewalSession != null && (SystemClock.elapsedRealtime() - durationSetAtMs) >= (remainingDurationMs - 5)) {
                state = renewalSession.k();
            } else if (activeSession != null) {
                state = activeSession.k();
            } else {
                state = sessionInfo.state;
            }
            return state;
        }

        /**
         * Called for this session's own changes through setState and for the renewal session's
         * through its callback; only OPENED_WITH_KEYS matters. The duration comes from the renewal
         * session when one exists and is converted from seconds, e.g. 3600 becomes 3600000 ms, and
         * the clock restarts. A keyed renewal replaces the active session, which is closed
         * synchronously, and each element of b is called with o.
         */
        public final void onStateChanged(int state) {
            if (state == DrmSession.STATE_OPENED_WITH_KEYS) {
                long duration = renewalSession != null ? renewalSession.getRemainingDuration() : getRemainingDuration();
                if (duration != TIME_UNSET) {
                    remainingDurationMs = TimeUnit.MILLISECONDS.convert(duration, TimeUnit.SECONDS);
                } else {
                    remainingDurationMs = TIME_UNSET;
                }
                durationSetAtMs = SystemClock.elapsedRealtime();
                Logger2.debug(TAG, "Setup initial remaining duration of session with id " +
                        (renewalSession != null ? DrmUtils.toHex(renewalSession.sessionInfo.keySetId) : DrmUtils.toHex(sessionInfo.keySetId)) +
                        " to : " + remainingDurationMs + " ms");

                // If we can replace the current key session with an active renewal one, we will do so
                if (renewalSession != null && renewalSession.sessionInfo.state == DrmSession.STATE_OPENED_WITH_KEYS) {
                    if (activeSession != null) {
                        releaseSession(activeSession.sessionInfo.keySetId, true);
                        activeSession = null;
                    }
                    activeSession = renewalSession;
                    renewalSession = null;

                    // We got a new key session, so let the player know about this
                    try {
                        for (Iterator<?> iterator = b.iterator(); iterator.hasNext(); ) {
                            DrmSession.a listener = (DrmSession.a) iterator.next();
                            listener.o();
                        }
                    } catch (DrmSession.DrmSessionException e) {
                        synchronized (DrmSessionManager.this) {
                            sessionError = e;
                        }
                    }
                }
            }
        }

        /**
         * Starts a renewal of the session by creating a new media crypto with a new session id
         * which will be used by the player as soon the {@link #remainingDurationMs}
         * is about to timeout. Once the renewal is successful and the {@link #onStateChanged(int)}
         * event switches to {@link DrmSession#STATE_OPENED_WITH_KEYS}, then the current session
         * will be released and the new one will take over in background.
         */
        public final void startRenewal() {
            if (renewalSession != null) {
                return; // Already renewing
            }
            // For example, with remainingDurationMs 60000 and renewalThresholdMs 10000, a renewal
            // starts on the first poll at least 50000 ms after durationSetAtMs. Without a known
            // duration it never starts.
            if (remainingDurationMs == TIME_UNSET || (SystemClock.elapsedRealtime() - durationSetAtMs) < (remainingDurationMs - drmConfiguration.renewalThresholdMs)) {
                return; // Duration not set or we are below (current duration - renewal threshold)
            }

            SessionCallback cb = new SessionCallback() {
                @Override
                public void onRenewalStateChanged(int state) {
                    onStateChanged(state);
                }
            };

            Logger2.debug(TAG, "Start session renewal");

            // The renewal shares scheme data and key ids but gets a fresh SessionInfo and is not
            // put into sessions. renewing stops requestLicense from restoring offline keys for it.
            // With a primary present and the threshold set, initializeSession opens it as an
            // additional session.
            renewalSession = new ManagedSession(new SessionInfo(sessionInfo.schemeData, false), keyIds, cb, false);
            renewalSession.renewing = true;

            // Offer the offline config modification interface for this media session
            LicenseInterceptor modifier = playerConfig.configUpdater;
            // A non-null configuration from the interceptor becomes the manager's configuration
            // for all later requests and is passed on when the callback is a DrmEventListener;
            // null keeps the current one.
            if (modifier != null) {
                DrmConfiguration modified = modifier.interceptResponse(drmConfiguration);
                if (modified != null) {
                    drmConfiguration = modified;
                    if (licenseCallback instanceof DrmEventListener) {
                        ((DrmEventListener) licenseCallback).onDrmRequest(modified);
                    }
                }
            }

            // Start initializing the key session asynchronously
            initializeSession(false, renewalSession);

            // Pass the media crypto of the active media session on to the renewal session
            try {
                ManagedSession renewal = renewalSession;
                // i() gives the active session's crypto when one exists, otherwise this session's
                // own, so the handover starts from the crypto the player is using.
                h.g.a.b.t0.l_2 current = i();
                if (current != null) {
                    MediaCrypto crypto = current.a();
                    h.g.a.b.t0.l_2 next = renewal.i();
                    if (next != null) {
                        next.c(crypto);
                    }
                    current.b();
                }
            } catch (MediaCryptoException e) {
                setError(e);
            }
        }
    }

    /**
     * Returned by acquireSession and addSession instead of throwing. It reports STATE_ERROR for
     * every query, carries its own exception rather than the manager's sessionError, and ignores
     * acquire and release, so it never changes sessionRefCount.
     */
    public final class ErrorSession extends DrmSession {
        public final DrmSession.DrmSessionException error;

        public ErrorSession(Exception e) {
            error = new DrmSession.DrmSessionException(e);
        }

        @Override
        public void e() {

        }

        @Override
        public void release() {

        }

        @Override
        public int k() {
            return STATE_ERROR;
        }

        @Override
        public h.g.a.b.t0.f_2 i() {
            return null;
        }

        @Override
        public DrmSession.DrmSessionException h() {
            return error;
        }

        @Override
        public int l(byte[] key) {
            return STATE_ERROR;
        }

        @Override
        public boolean m(MediaCodec.CryptoException e, byte[] keySetId) {
            return false;
        }
    }
}
