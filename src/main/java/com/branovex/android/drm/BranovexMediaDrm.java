/*
 * Wraps a DRM engine, held as an m_2 that each instance creates for its scheme UUID, and adds
 * session bookkeeping plus adjustments to requests and responses. forUuid gives every instance of
 * the same UUID one shared Semaphore taken from a static map. openSession and closeSession add
 * permits to it and track open sessions by the content hash of their ids. getKeyRequest picks or
 * merges scheme data, may rewrite a PlayReady record, chooses the init data and MIME type by
 * sdkInt and device, and then adjusts the returned request bytes and license URL.
 * provideKeyResponse undoes the request-side text change, and release frees drm.b_4 when the
 * counter drm.d reaches zero.
 */
package com.branovex.android.drm;

import android.annotation.TargetApi;
import android.media.DeniedByServerException;
import android.media.MediaCryptoException;
import android.media.MediaDrm;
import android.media.MediaDrmException;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import app.log.Logger2;
import app.ui.controls.CommonUtils;
import h.g.a.b.d1.z;
import h.g.a.b.t0.c_2;
import h.g.a.b.t0.g_2;
import h.g.a.b.t0.k_2;
import h.g.a.b.t0.l_2;
import h.g.a.b.t0.m_2;
import h.g.a.b.u;
import h.g.a.b.u0.b0.h_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper around android.media.MediaDrm
 */
@TargetApi(18)
public class BranovexMediaDrm {

    /**
     * Maps each scheme UUID to one Semaphore. A new semaphore starts with zero permits. The map is
     * locked on itself while being read or filled.
     */
    public final static Map<UUID, Semaphore> semaphores = new HashMap<>();

    public final m_2 drmWrapper;
    public final Semaphore sessionSemaphore;
    /**
     * Holds Arrays.hashCode of each open session id, so a different array holding the same bytes
     * matches on close.
     */
    public final Set<Integer> openSessionIds;

    public static BranovexMediaDrm forUuid(UUID uuid) throws UnsupportedDrmException {
        synchronized (semaphores) {
            Semaphore available = semaphores.get(uuid);
            if (available == null) {
                available = new Semaphore(0);
                semaphores.put(uuid, available);
            }
            return new BranovexMediaDrm(uuid, available);
        }
    }

    public BranovexMediaDrm(UUID uuid, Semaphore sessionSemaphore) throws UnsupportedDrmException {
        this.drmWrapper = m_2.b(uuid, false);
        this.sessionSemaphore = sessionSemaphore;
        this.openSessionIds = new HashSet<>();
    }

    /**
     * If the engine throws, the error is logged and rethrown, and the id stays tracked with no
     * permit added. A permit is added only when the id was tracked, so closing the same id twice
     * adds at most one.
     */
    public void closeSession(byte[] sessionId) {
        try {
            drmWrapper.b_4.closeSession(sessionId);
        } catch (Exception e) {
            Logger2.error("BranovexMediaDrm", "Error closing the DRM session: " + e.getMessage());
            throw e;
        }
        boolean removed;

        synchronized (openSessionIds) {
            removed = openSessionIds.remove(Arrays.hashCode(sessionId));
        }

        // We only release the semaphore if we can remove the given ID
        if (removed) {
            sessionSemaphore.release();
        } else {
            Logger2.error("BranovexMediaDrm", "Trying to close DRM session with invalid sessionId");
        }
    }

    public l_2 createMediaCrypto(byte[] sessionId) throws MediaCryptoException {
        m_2 drm = drmWrapper;
        boolean forceAllowInsecureDecoder;
        // When drm.c is set, insecure decoders are always allowed. Otherwise they are allowed only
        // for u.d on an sdkInt below 21 whose securityLevel property is "L3".
        if (drm.c) {
            forceAllowInsecureDecoder = true;
        } else {
            // Widevine L3 before API 21 needs insecure decoder components
            forceAllowInsecureDecoder = z.a_4 < 21 && u.d.equals(drm.a)
                    && "L3".equals(drm.b_4.getPropertyString("securityLevel"));
        }
        return new l_2(m_2.a(drm.a), sessionId, forceAllowInsecureDecoder);
    }

    /**
     * type carries a caller-chosen category code alongside the cause.
     */
    public static class BranovexMediaDrmException extends Exception {

        public final int type;

        public BranovexMediaDrmException(int type, Throwable cause) {
            super(cause);
            this.type = type;
        }

    }

    /**
     * When schemes is null, both init data and MIME type are null and the engine builds the
     * request from the session alone. The license URL then comes only from the engine's default.
     */
    public g_2 getKeyRequest(byte[] sessionId,
                                                    List<c_2.b> schemes, int keyType, HashMap<String, String> optionalParameters) throws NotProvisionedException {
        m_2 drm = drmWrapper;
        c_2.b schemeData = null;
        byte[] initData;
        String mimeType;
        if (schemes != null) {
            if (u.d.equals(drm.a)) {
                boolean merged = false;
                // From API 28 on, Widevine PSSH atoms with the same type and URL are concatenated
                if (z.a_4 >= 28 && schemes.size() > 1) {
                    c_2.b firstScheme = schemes.get(0);
                    int concatenatedLength = 0;
                    boolean canConcatenate = true;
                    for (int i = 0; i < schemes.size(); i++) {
                        c_2.b candidate = schemes.get(i);
                        byte[] candidateData = candidate.e;
                        if (z.a(candidate.d, firstScheme.d) && z.a(candidate.c, firstScheme.c)
                                && CommonUtils.parsePsshAtom(candidateData) != null) {
                            concatenatedLength += candidateData.length;
                        } else {
                            canConcatenate = false;
                            break;
                        }
                    }
                    if (canConcatenate) {
                        byte[] concatenatedData = new byte[concatenatedLength];
                        int position = 0;
                        for (int i = 0; i < schemes.size(); i++) {
                            byte[] data = schemes.get(i).e;
                            int length = data.length;
                            System.arraycopy(data, 0, concatenatedData, position, length);
                            position += length;
                        }
                        // The merged entry takes b, c, d and f from the first scheme and only
                        // combines the data.
                        schemeData = new c_2.b(firstScheme.b, firstScheme.c, firstScheme.d, concatenatedData, firstScheme.f);
                        merged = true;
                    }
                }
                if (!merged) {
                    // Prefer PSSH version 0 before API 23 and version 1 from API 23 on
                    int i = 0;
                    // Takes the first entry whose PSSH version suits sdkInt: version 0 below 23,
                    // version 1 from 23 on. For example, at sdkInt 24 with versions [0, 1], index
                    // 1 is chosen. Unparsable data counts as version -1 and is never preferred. If
                    // no entry matches, index 0 is used, and an empty list throws on that get.
                    while (true) {
                        if (i >= schemes.size()) {
                            schemeData = schemes.get(0);
                            break;
                        }
                        schemeData = schemes.get(i);
                        h_2 psshAtom = CommonUtils.parsePsshAtom(schemeData.e);
                        int version = psshAtom == null ? -1 : psshAtom.b;
                        int sdkInt = z.a_4;
                        if (sdkInt < 23 && version == 0 || sdkInt >= 23 && version == 1) {
                            break;
                        }
                        i++;
                    }
                }
            } else {
                schemeData = schemes.get(0);
            }

            UUID uuid = drm.a;
            byte[] data = schemeData.e;
            Objects.requireNonNull(data);
            UUID playReadyUuid = u.e;
            if (playReadyUuid.equals(uuid)) {
                // If the data is not a parsable PSSH atom, it is used as given.
                byte[] schemeSpecificData = CommonUtils.parseSchemeSpecificData(data, uuid);
                if (schemeSpecificData != null) {
                    data = schemeSpecificData;
                }
                // Add a placeholder LA_URL to the PlayReady object if it has none
                int recordLength = data[0] & 0xff | (data[1] & 0xff) << 8 | (data[2] & 0xff) << 16 | (data[3] & 0xff) << 24;
                short recordCount = (short) ((data[5] & 0xff) << 8 | data[4] & 0xff);
                short recordType = (short) ((data[7] & 0xff) << 8 | data[6] & 0xff);
                // Only a single record of type 1 is rewritten; any other layout is left untouched.
                if (recordCount == 1 && recordType == 1) {
                    short xmlLength = (short) (data[8] & 0xff | (data[9] & 0xff) << 8);
                    Charset charset = Charset.forName("UTF-16LE");
                    String xml = new String(data, 10, xmlLength, charset);
                    if (!xml.contains("<LA_URL>")) {
                        int endOfDataTagIndex = xml.indexOf("</DATA>");
                        if (endOfDataTagIndex == -1) {
                            Log.w("FrameworkMediaDrm", "Could not find the </DATA> tag. Skipping LA_URL workaround.");
                        } else {
                            // The placeholder is inserted just before </DATA>. The same URL is
                            // recognised and cleared once the key request comes back.
                            String xmlWithLaUrl = xml.substring(0, endOfDataTagIndex) + "<LA_URL>https://x</LA_URL>" + xml.substring(endOfDataTagIndex);
                            // The inserted tag is 26 characters, which is 52 bytes in UTF-16LE, so
                            // the total length grows by exactly that.
                            recordLength += 52;
                            ByteBuffer buffer = ByteBuffer.allocate(recordLength);
                            buffer.order(ByteOrder.LITTLE_ENDIAN);
                            buffer.putInt(recordLength);
                            buffer.putShort(recordCount);
                            buffer.putShort(recordType);
                            // The XML length field is rebuilt as characters times two, which
                            // matches the UTF-16LE bytes written next.
                            buffer.putShort((short) (xmlWithLaUrl.length() * 2));
                            buffer.put(xmlWithLaUrl.getBytes(Charset.forName("UTF-16LE")));
                            data = buffer.array();
                        }
                    }
                } else {
                    Log.i("FrameworkMediaDrm", "Unexpected record count or type. Skipping LA_URL workaround.");
                }
                // Re-wrapped as a PSSH atom under the PlayReady UUID, whether or not the LA_URL
                // was added.
                data = CommonUtils.buildPsshAtom(playReadyUuid, data);
            }

            int sdkInt = z.a_4;
            String model = z.d;
            // Matches one manufacturer string and a fixed list of four model names taken from z.
            boolean amazonDevice = "Amazon".equals(z.c)
                    && ("AFTB".equals(model) || "AFTS".equals(model) || "AFTM".equals(model) || "AFTT".equals(model));
            // Some platforms expect the scheme specific data instead of the whole PSSH atom
            if (sdkInt < 23 && u.d.equals(uuid) || playReadyUuid.equals(uuid) && amazonDevice) {
                // If the scheme-specific part cannot be extracted, the full data is sent instead
                // of failing.
                initData = CommonUtils.parseSchemeSpecificData(data, uuid);
                if (initData == null) {
                    initData = data;
                }
            } else {
                initData = data;
            }

            String schemeMimeType = schemeData.d;
            // For u.c below sdkInt 26, the MP4 video and audio types are replaced by "cenc". Every
            // other type passes through unchanged.
            mimeType = sdkInt < 26 && u.c.equals(drm.a)
                    && ("video/mp4".equals(schemeMimeType) || "audio/mp4".equals(schemeMimeType)) ? "cenc" : schemeMimeType;
        } else {
            initData = null;
            mimeType = null;
        }

        MediaDrm.KeyRequest keyRequest = drm.b_4.getKeyRequest(sessionId, initData, mimeType, keyType, optionalParameters);
        byte[] requestData = keyRequest.getData();
        // ClearKey before API 27 needs base64url instead of base64
        if (u.c.equals(drm.a) && z.a_4 < 27) {
            // For u.c below sdkInt 27, the request is turned into text and '+' and '/' are swapped
            // for '-' and '_' before converting back. provideKeyResponse reverses this swap.
            requestData = z.w(z.k(requestData).replace('+', '-').replace('/', '_'));
        }
        String licenseServerUrl = keyRequest.getDefaultUrl();
        if ("https://x".equals(licenseServerUrl)) {
            licenseServerUrl = "";
        }
        // When the engine gives no usable URL, the selected scheme's c is used if non-empty. With
        // null schemes, the URL stays empty.
        if (TextUtils.isEmpty(licenseServerUrl) && schemeData != null && !TextUtils.isEmpty(schemeData.c)) {
            licenseServerUrl = schemeData.c;
        }
        return new g_2(requestData, licenseServerUrl);
    }

    public k_2 getProvisionRequest() {
        MediaDrm.ProvisionRequest provisionRequest = drmWrapper.b_4.getProvisionRequest();
        return new k_2(provisionRequest.getData(), provisionRequest.getDefaultUrl());
    }

    /**
     * A permit is added and the id tracked only after the engine has opened the session, so a
     * failed open leaves both unchanged.
     */
    public final byte[] openSession() throws NotProvisionedException, ResourceBusyException, MediaDrmException {
        byte[] sessionId = drmWrapper.b_4.openSession();
        sessionSemaphore.release();
        synchronized (openSessionIds) {
            openSessionIds.add(Arrays.hashCode(sessionId));
        }
        return sessionId;

    }

    /**
     * For u.c below sdkInt 27, the response JSON is rebuilt with '-' and '_' in k and kid turned
     * back into '+' and '/'.
     */
    public byte[] provideKeyResponse(byte[] scope, byte[] response)
            throws NotProvisionedException, DeniedByServerException {
        m_2 drm = drmWrapper;
        // ClearKey before API 27 expects base64 instead of base64url in the response
        if (u.c.equals(drm.a) && z.a_4 < 27) {
            try {
                JSONObject responseJson = new JSONObject(z.k(response));
                StringBuilder builder = new StringBuilder("{\"keys\":[");
                JSONArray keys = responseJson.getJSONArray("keys");
                for (int i = 0; i < keys.length(); i++) {
                    if (i != 0) {
                        builder.append(",");
                    }
                    JSONObject key = keys.getJSONObject(i);
                    builder.append("{\"k\":\"");
                    // Only k, kid and kty are copied for each key. Any other field, and anything
                    // outside "keys", is dropped from the response passed on.
                    builder.append(key.getString("k").replace('-', '+').replace('_', '/'));
                    builder.append("\",\"kid\":\"");
                    builder.append(key.getString("kid").replace('-', '+').replace('_', '/'));
                    builder.append("\",\"kty\":\"");
                    builder.append(key.getString("kty"));
                    builder.append("\"}");
                }
                response = z.w(builder.append("]}").toString());
            } catch (JSONException e) {
                h.g.a.b.d1.k_2.b("ClearKeyUtil", "Failed to adjust response data: " + z.k(response), e);
            }
        }
        return drm.b_4.provideKeyResponse(scope, response);
    }

    public Map<String, String> queryKeyStatus(byte[] sessionId) {
        try {
            // Any failure, including one for an unknown session, yields an empty map instead of an
            // exception.
            return drmWrapper.b_4.queryKeyStatus(sessionId);
        } catch (Exception e) {
            Logger2.warn("BranovexMediaDrm", "Unable to query key status!");
            return Collections.emptyMap();
        }
    }

    public void release() {
        m_2 drm = drmWrapper;
        // Locks on the wrapper so the decrement and the check happen atomically. drm.b_4 is
        // released only by the call that brings drm.d to exactly zero.
        synchronized (drm) {
            if (--drm.d == 0) {
                drm.b_4.release();
            }
        }
    }

    /**
     * The executor is a single thread, so tasks submitted to it run one at a time in submission
     * order. It is created when this holder class is first used.
     */
    public static final class ExecutorHolder {
        public static final Executor executor = Executors.newSingleThreadExecutor();
    }

}
