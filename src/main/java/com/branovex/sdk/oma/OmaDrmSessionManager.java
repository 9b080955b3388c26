/*
 * Acts as both the DRM session and the session provider for OMA content, keeping one license for
 * the whole object. Each call to f counts a user, and only the first call starts a background
 * LicenseTask. Calls to release count down and mark the session as pending release when none
 * remain, and close resets the license. The task calls the native loadLicense with the fields of
 * request, which arrives from native code together with keyHolder. Its outcome becomes a state
 * code (0 closed, 1 error, 2 opening, 4 opened with keys), and a failure is stored in error for
 * h(). downloadLicense instead fetches synchronously and saves the key set to the offline key
 * store.
 */
package com.branovex.sdk.oma;

import android.content.Context;
import android.media.MediaCodec;
import android.os.AsyncTask;
import android.os.Looper;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmTodayException;
import com.google.android.exoplayer2.drm.DrmSession;

import app.drm.DrmTodayConfiguration;
import app.drm.OfflineKeyStore;
import app.drm.DrmSessionProvider;
import player.core.PlayerController;
import app.player.core.TimeoutConfig;
import app.log.Logger2;
import h.g.a.b.t0.c_2;
import h.g.a.b.t0.f_2;
import h.g.a.b.t0.l_2;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A DRM session manager implementation to load licenses for OMA.
 */
public final class OmaDrmSessionManager extends DrmSession<l_2> implements DrmSessionProvider<l_2> {

    /**
     * doInBackground runs the fetch off the main thread, and onPostExecute publishes the resulting
     * state under lock. A cancelled task only clears licenseTask, because resetLicense has already
     * set the state to 0.
     */
    public class LicenseTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            return fetchLicense();
        }

        @Override
        public void onCancelled() {
            licenseTask = null;
        }

        @Override
        public void onPostExecute(Object result) {
            synchronized(lock) {
                state = (Integer) result;
                Logger2.info("OmaDrmSessionManager", "Updating OMA license state to " + stateName(state));
                licenseTask = null;
                if(state == 4) {
                    keyHolder.listeners.notifyPlaybackResumed();
                }
            }
        }


        /**
         * Maps the fetch outcome to a state code: 4 on success, 0 when interrupted (as
         * cancel(true) can do), and 1 for every other failure, with the reason stored in error.
         */
        public Integer fetchLicense() {
            try {
                Logger2.info("OmaDrmSessionManager", "Getting OMA license");
                return acquireLicense();
            }
            catch(InterruptedException e) {
                return 0;
            }
            catch(DrmTodayException e) {
                error = e;
                return 1;
            }
            catch(IOException e) {
                // executeGet wraps DrmTodayException in an IOException, and that cause is passed
                // on unchanged; any other I/O failure becomes error code 4.
                if(e.getCause() != null && e.getCause() instanceof DrmTodayException) {
                    error = (DrmTodayException) e.getCause();
                } else {
                    error = new DrmTodayException("Unable to acquire license", 4, e);
                }

                return 1;
            }
            catch(NullPointerException e) {
                // Native failures arrive as NullPointerException, with the message naming the kind
                // of failure; each known message is mapped to its own DrmTodayException code.
                if(e.getMessage().equals("KeyNotFoundException")) {
                    error = new DrmTodayException("License Key not found", 3);
                } else if(e.getMessage().startsWith("InvalidResponse")) {
                    String message = e.getMessage();
                    // A message that is exactly "InvalidResponse: ", with nothing after it, counts
                    // as a bad request (code 1) rather than an authorization failure.
                    if(message != null && !message.equals("InvalidResponse: ")) {
                        // Extract the server's reason from the native error message
                        String reason = null;
                        // Example: "InvalidResponse: Error message ('Test authorization failed:
                        // bad token')". start moves 16 characters, the length of the marker, to
                        // the 'T', and end is the final "')". The substring minus its prefix gives
                        // "bad token". If either marker is missing, reason stays null.
                        int start = message.indexOf("Error message ('");
                        if(start >= 0) {
                            int end = message.lastIndexOf("')");
                            if(end >= 0) {
                                start += 16;
                                reason = message.substring(start, end).replace("Test authorization failed: ", "");
                            }
                        }
                        error = new DrmTodayException("The license request could not be authorized", 2, reason);
                    } else {
                        error = new DrmTodayException("Invalid request send to DRMtoday", 1);
                    }
                } else if(e.getMessage().equals("CertificateChainException")) {
                    error = new DrmTodayException("Invalid Certificate Chain", 5);
                } else if(e.getMessage().equals("DeviceTimeError")) {
                    error = new DrmTodayException("Device Time Error", 0);
                } else if(e.getMessage().equals("DeviceActivationError")) {
                    error = new DrmTodayException("Device Activation Time Error", 0);
                } else {
                    error = new DrmTodayException("An error occurred during license acquisition", 0, e);
                }
                return 1;
            }
            catch(Exception e) {
                error = new DrmTodayException("An error occurred during license acquisition", 0, e);
                return 1;
            }
        }

        public final Integer acquireLicense() throws IOException, DrmTodayException, InterruptedException {

            // A null key ID list is passed to native code as an empty array.
            int keyCount = request.keyIds == null ? 0 : request.keyIds.size();
            String[] keyIds = new String[keyCount];
            if(request.keyIds != null) {
                keyIds = request.keyIds.toArray(keyIds);
            }

            // The native call blocks and reports failure only by throwing, so returning normally
            // means the keys are loaded. portal is sent only when multiSession2 is set and it is
            // non-null, otherwise as "". The offline flag is true whenever offlineId is set.
            loadLicense(
                    request.userId,
                    request.sessionId,
                    request.merchant,
                    request.authToken,
                    request.assetId,
                    request.variantId,
                    request.getLicenseUrl(),
                    request.multiSession2 && request.portal != null ? request.portal : "",
                    request.offlineId != null,
                    keyIds);

            return 4;
        }
    }

    /**
     * License state code as named by stateName; LicenseTask and k() read and write it under lock.
     */
    public int state;
    /**
     * Number of f calls not yet matched by release; release never takes it below zero.
     */
    public int openCount;
    /**
     * Set when the count drops to zero, so the next f reuses the loaded license instead of
     * fetching again.
     */
    public boolean pendingRelease;
    //this value is assigned in native
    private long handle;
    public LicenseTask licenseTask;
    public DrmTodayException error;
    public PlayerController keyHolder;//object sent from native
    public DrmTodayConfiguration request;//object sent from native
    public Object lock;

    /**
     * Returns the app's external files directory, falls back to the internal files directory, and
     * returns null if neither exists.
     */
    private String getWorkingDirectory() {
        int connectTimeout = TimeoutConfig.connectTimeoutMs;
        Context context = com.branovex.android.PlayerSDK.getContext();
        File externalStorage = context.getExternalFilesDir(null);
        if (externalStorage != null) {
            return externalStorage.getAbsolutePath();
        } else {
            File internalStorage = com.branovex.android.PlayerSDK.getContext().getFilesDir();
            if (internalStorage != null) {
                return internalStorage.getAbsolutePath();
            }
        }
        return null;
    }

    @Override
    public DrmSession<l_2> d(Looper playbackLooper, int trackType) {
        return null;//降级处理
    }

    /**
     * Reports l_2 as the crypto type for any init data.
     */
    @Override
    public Class<? extends f_2> a(c_2 initData) {
        return l_2.class;
    }

    /**
     * Fetches on the calling thread while holding lock, so other calls that take lock wait until
     * the native load finishes. Both parameters are unused.
     */
    @Override
    public void downloadLicense(c_2 drmInitData, c_2 drmInitData2) throws Exception {
        synchronized(lock) {
            state = 2;
            Logger2.info("OmaDrmSessionManager", "Updating OMA license state to " + stateName(state));
            licenseTask = new LicenseTask();
            state = licenseTask.fetchLicense(); // Explicitly fetch the license
            licenseTask = null;
            Logger2.debug("OmaDrmSessionManager", "License data loaded");

            if(state == 4) {
                keyHolder.listeners.notifyPlaybackResumed();//手动回调
                // As we have synchronous license loading at the moment, we store the keys immediately
                String keystoreId = request.assetId;
                // The store ID joins both parts. For example, asset "movie" and variant ID "p1"
                // give "movie_p1". Either part alone is used as is.
                if (request.variantId != null) {
                    if (keystoreId != null) {
                        keystoreId = keystoreId + "_" + request.variantId;
                    } else {
                        keystoreId = request.variantId;
                    }
                }

                // The store ID's bytes are saved as the key set ID; a null ID makes
                // storeOfflineKey fail and log the error.
                boolean stored = storeOfflineKey(keystoreId != null ? keystoreId.getBytes() : null);
                if (!stored) {
                    Logger2.error("OmaDrmSessionManager", "Failed to store license");
                }
            }
        }
    }

    @Override
    public void c() {
    }

    /**
     * Does nothing unless sessions are open or pending; otherwise it clears both counters and
     * resets the license, so the next f starts a fresh fetch.
     */
    @Override
    public void close() {
        synchronized(lock) {
            if (openCount > 0 || pendingRelease){
                openCount = 0;
                pendingRelease = false;
                Logger2.info("OmaDrmSessionManager", "Closing all sessions, open count is " + openCount);
                resetLicense();
            }
        }
    }

    public void onSessionReleased() {
    }

    /**
     * Wraps the last recorded failure, which may be null if no fetch has failed.
     */
    @Override
    public DrmSession.DrmSessionException h() {
        return new DrmSession.DrmSessionException(error);
    }

    @Override
    public boolean m(MediaCodec.CryptoException exception, byte[] data) {
        return false;
    }

    /**
     * Accepts any init data.
     */
    @Override
    public boolean g(c_2 initData) {
        return true;
    }

    /**
     * The first acquire (count 0, nothing pending) starts a fetch, while an acquire during pending
     * release keeps the existing license. Returns this object, which serves as the session itself.
     */
    @Override
    public DrmSession<l_2> f(Looper drmHandlerLooper, c_2 drmInitData) {
        synchronized(lock) {
            if (openCount == 0 && !pendingRelease) {
                startLicenseFetch();
            }
            pendingRelease = false;
            ++openCount;
            Logger2.info("OmaDrmSessionManager", "Acquired session, open count is " + openCount);
        }
        return this;
    }

    @Override
    public f_2 j() {
        return null;
    }

    /**
     * Reaching zero only marks pending release and keeps the license until close or a later f.
     */
    @Override
    public void release() {
        synchronized(lock) {
            if(openCount > 0) {
                --openCount;
            }
            Logger2.info("OmaDrmSessionManager", "Release session, open count is " + openCount);
            if(openCount == 0) {
                pendingRelease = true;
                Logger2.info("OmaDrmSessionManager", "Set session to pending release");
            }
        }
    }

    @Override
    public void remove() throws Exception {
        throw new UnsupportedOperationException("License removal for OMA not currently supported.");
    }

    @Override
    public int k() {
        synchronized(lock) {
            return state;
        }
    }

    /**
     * Callers hold lock. It sets the state to 0 and cancels a running task with interruption; if
     * the state is already 0, nothing happens.
     */
    public final void resetLicense() {
        if(state != 0) {
            state = 0;
            Logger2.info("OmaDrmSessionManager", "Updating OMA license state to " + stateName(state));
            if(licenseTask != null) {
                licenseTask.cancel(true);
            }
        }
    }

    public native void disposeInstance();

    /**
     * Starts a fetch only from state 0, so a session in error (1) or with keys (4) is not
     * refetched until resetLicense runs. execute runs the task asynchronously.
     */
    public final void startLicenseFetch(){
        if(state == 0) {
            state = 2;
            Logger2.info("OmaDrmSessionManager", "Updating OMA license state to " + stateName(state));
            licenseTask = new LicenseTask();
            licenseTask.execute();
        }
    }

    /**
     * Frees the native instance when this object is garbage-collected.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        disposeInstance();
    }

    public final String stateName(Integer state) {
        switch(state) {
            case 0:
                return "Closed";
            case 1:
                return "Error";
            case 2:
                return "Opening";
            case 3:
                return "Opened";
            case 4:
                return "Opened with keys";
            default:
                return "Unknown[" + state + "]";
        }
    }

    /**
     * Ignores the key set ID and reports the current state.
     */
    @Override
    public int l(byte[] keySetId) {
        return k();
    }


    /**
     * Needs a non-null ID, a non-empty offlineId and a PlayerSDK.controller, and returns false if
     * any is missing. It saves a frame laid out as an int magic value, an int length, the payload,
     * an int version, four longs and one flag byte, which is 45 bytes besides the payload. An
     * 8-byte ID such as "movie_p1" is stored as 53 bytes.
     */
    public final boolean storeOfflineKey(byte[] keySetId) {
        byte flag = 0;
        if (keySetId == null) {
            Logger2.error("OmaDrmSessionManager", "Unable to store offline key: no keySetID");
            return false;
        }
        if (request.offlineId == null || request.offlineId.isEmpty()) {
            Logger2.error("OmaDrmSessionManager", "Unable to store offline key: no offline ID provided!");
            return false;
        }

        // Store
        if (com.branovex.android.PlayerSDK.controller == null) {
            Logger2.error("OmaDrmSessionManager", "Unable to store offline key: no offline storage supported!");
            return false;
        }
        Logger2.info("OmaDrmSessionManager", "Storing key set ID for " + request.offlineId);
        OfflineKeyStore keyStore = com.branovex.android.PlayerSDK.controller;
        String offlineId = request.offlineId;

        // Unwrap an already framed key set ID, anything else is treated as the old raw format
        ByteBuffer buffer = ByteBuffer.wrap(keySetId);
        // Input shorter than eight bytes makes getInt throw BufferUnderflowException.
        int magic = buffer.getInt();
        int length = buffer.getInt();
        long timestamp;
        long firstLimit;
        long secondLimit;
        long thirdLimit;
        // Treated as already framed only when the magic value matches and the declared length plus
        // 45 equals the input size; the payload and metadata are then unwrapped.
        if (magic == -900261195 && length + 45 == keySetId.length) {
            keySetId = new byte[length];
            buffer.get(keySetId);
            int version = buffer.getInt();
            // Framed input with a version above 1 is rejected by exception.
            if (version > 1) {
                throw new IllegalArgumentException("Unexpected version: " + version);
            }
            timestamp = buffer.getLong();
            firstLimit = buffer.getLong();
            secondLimit = buffer.getLong();
            thirdLimit = buffer.getLong();
            flag = buffer.get();
        } else {
            Logger2.debug("DrmKeyStorage", "Magic not found or length not matching, assuming old format");
            // Raw input gets timestamp 0, all three limits set to -1 and flag 0.
            timestamp = 0L;
            firstLimit = -1L;
            secondLimit = -1L;
            thirdLimit = -1L;
        }
        // Always writes version 1, so re-storing a framed ID keeps its metadata and rebuilds the
        // same frame.
        keyStore.putKey(offlineId, ByteBuffer.allocate(keySetId.length + 45).putInt(-900261195).putInt(keySetId.length)
                .put(keySetId).putInt(1).putLong(timestamp).putLong(firstLimit).putLong(secondLimit)
                .putLong(thirdLimit).put(flag).array());
        return true;
    }

    /**
     * Native license load; request.authToken fills sessionTag and request.variantId fills
     * persistentId.
     */
    public final native void loadLicense(String userId, String sessionId, String merchant, String sessionTag, String assetId, String persistentId, String licensingServerUrl, String portal, boolean offline, String[] keyIds);
}
