package app.drm;

import android.annotation.TargetApi;
import android.media.MediaCrypto;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Pair;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.BranovexMediaDrm;
import com.branovex.android.drm.DrmTodayException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import app.config.PlaybackConstants;
import app.http.SdkInfo;
import app.media.PlayerUtils;
import app.ui.controls.CommonUtils;
import player.core.RendererFactoryProvider;

import app.player.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Class containing DRM related utility methods.
 */
public class DrmUtils {

    public static final String tag = "l";

    /**
     * Gives two uppercase hex digits per byte, so {0x0A, 0xFF} becomes "0AFF". A null array gives
     * the text "null", so the result can always be logged.
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "null";
        }

        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b));
        }

        return sb.toString();
    }

    /**
     * Creates a media drm instance for the given UUID. If the UUID is for Widevine and the given
     * argument is true the Widevine Security Level 3 security level will be forced.
     * If any restrictions of this UUID and additional parameters can not be fulfilled this method
     * will raise a {@link UnsupportedDrmException}. A {@link UnsupportedSchemeException} will
     * be thrown in case the DRM scheme is not supported by the system either.
     *
     * @param uuid        The UUID of the drm scheme
     * @param forceWideL3 Enable forcing Widevine L3
     * @return A MediaDrm instance for the given UUID
     * @throws UnsupportedSchemeException If the given scheme is not supported by the system.
     * @throws UnsupportedDrmException    If additional restrictions can not be fulfilled.
     */
    @TargetApi(18)
    public static BranovexMediaDrm createMediaDrm(UUID uuid, boolean forceWideL3) throws UnsupportedSchemeException, UnsupportedDrmException {
        BranovexMediaDrm wrapper = BranovexMediaDrm.forUuid(uuid);
        // Security level 3 is only forced for Widevine
        if (PlaybackConstants.DRM_SCHEME_ID_1.equals(uuid)) {
            List<RendererFactoryProvider> plugins = PlayerSDK.rendererPlugins;
            if (forceWideL3) {
                try {
                    // If setting the property fails, the instance is replaced by a fresh one
                    // without the L3 property rather than returned half configured. forceWideL3
                    // has no effect for non-Widevine UUIDs.
                    wrapper.drmWrapper.b_4.setPropertyString("securityLevel", "L3");
                } catch (Exception ex) {
                    Logger.error(tag, "Unable to force Widevine L3: " + ex.getMessage());
                    // Fall back to a fresh instance
                    wrapper = BranovexMediaDrm.forUuid(uuid);
                }
            }
        }

        return wrapper;
    }

    /**
     * Reads 16 bytes in big-endian order, the ByteBuffer default, so bytes 0-7 become the most
     * significant half. Fewer than 16 bytes throws BufferUnderflowException, and extra bytes are
     * ignored.
     */
    public static UUID bytesToUuid(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        long higher = buffer.getLong();
        long lower = buffer.getLong();
        return new UUID(higher, lower);
    }

    /**
     * Performs a POST request for a drm license.
     *
     * @param url                 The url to request the license from
     * @param postData            The POST request data or {@code null}
     * @param requestProperties   Custom HTTP header fields that should be included in the request
     * @param responseHeaders     Holds the received response headers
     * @param connectTimeout      Sets a specified timeout value, in milliseconds, to be used when opening the connection
     * @param readTimeout         Sets the read timeout to a specified timeout, in milliseconds
     * @param acquisitionTimeout  The maximum time this method call should take, in milliseconds
     * @param tlsSocketFactory  If not {@code null}, SSLSocketFactory to use for https requests
     * @return The response data.
     * @throws IOException if the HTTP request failed for any reasons.
     */
    public static byte[] postLicenseRequest(String url, byte[] postData,
                                            Map<String, String> requestProperties, Map<String, List<String>> responseHeaders,
                                            int connectTimeout, int readTimeout,
                                            int acquisitionTimeout,
                                            SSLSocketFactory tlsSocketFactory) throws IOException {
        HttpURLConnection urlConnection = null;
        AtomicBoolean checkTimeout = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();

            if (urlConnection instanceof HttpsURLConnection && tlsSocketFactory != null) {
                ((HttpsURLConnection)urlConnection).setSSLSocketFactory(tlsSocketFactory);
            }

            // -1 disables the overall deadline. When the handler fires it disconnects the
            // connection, which makes the blocked read or write throw. The returned flag tells
            // that exception apart from an ordinary failure.
            if (acquisitionTimeout != -1) {
                checkTimeout = TimeoutHolder.timeoutHandler.scheduleTimeout(urlConnection, acquisitionTimeout);
            }

            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(postData != null);
            urlConnection.setDoInput(true);
            // -1 leaves the connection's default timeouts in place.
            if (connectTimeout != -1) {
                urlConnection.setConnectTimeout(connectTimeout);
            }
            if (readTimeout != -1) {
                urlConnection.setReadTimeout(readTimeout);
            }
            // The User-Agent is set before the caller's properties, so a same-named entry in
            // requestProperties replaces it.
            urlConnection.setRequestProperty("User-Agent", new SdkInfo().toString());

            if (requestProperties != null) {
                for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            if (postData != null) {
                OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                out.write(postData);
                out.close();
            }

            try {
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                // Response headers are copied only on success. On failure they travel inside the
                // thrown exception instead.
                responseHeaders.putAll(urlConnection.getHeaderFields());
                return CommonUtils.readStream(in);
            } catch (IOException inputEx) {
                // The timeout flag is checked first, so a forced disconnect is reported as a
                // timeout rather than as an HTTP error.
                if (checkTimeout != null && checkTimeout.get()) {
                    throw new IOException("License fetch exceeded acquisition timeout");
                }

                String body = null;
                try {
                    BufferedInputStream err = new BufferedInputStream(urlConnection.getErrorStream());
                    body = CommonUtils.readErrorStream(err);
                } catch (IOException innerEx) {
                    Logger.error(tag, "Error parsing Drm response body: " + innerEx.getMessage());
                }

                // -1 marks that no response code could be read; it is logged as "undefined".
                int code = -1;
                try {
                    code = urlConnection.getResponseCode();
                } catch (IOException innerEx) {
                    Logger.error(tag, "Error parsing Drm response code: " + innerEx.getMessage());
                }

                Logger.error(tag, "Drm error: " + (code != -1 ? code : "undefined") + ", message: " + body);
                throw new IOException(DrmTodayException.fromResponse(code, body,
                        urlConnection.getHeaderFields(), inputEx));
            }
        } catch (Exception e) {
            // fast check: Only in case of slow reply a potential earlier event timeout call
            // is ongoing
            if(checkTimeout != null) {
                if (checkTimeout.get()) {
                    throw new IOException("License fetch exceeded acquisition timeout");
                }
                // else not a license acquisition timeout that likely raised the earlier exception
            }
            // Any other exception is rethrown unchanged, including the IOException built from the
            // error response.
            throw e;
        } finally {
            if (urlConnection != null) {
                // This runs on every path, so the connection is released even when the timeout
                // handler has already disconnected it.
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Extracts the scheme specific pssh data if available. Otherwise it returns the given data.
     *
     * @param drmScheme The drm scheme
     * @param data      The data
     * @return The extracted data
     */
    public static byte[] extractPsshData(UUID drmScheme, byte[] data) {
        // A null input returns null before the scheme is checked, so a null scheme only fails when
        // there is data. If no PSSH box for the scheme is found, the input is returned unchanged.
        if (data == null) {
            return null;
        }

        Objects.requireNonNull(drmScheme, "DRM scheme can not be null!");

        byte[] scheme = CommonUtils.parseSchemeSpecificData(data, drmScheme);
        return scheme != null ? scheme : data;
    }

    /**
     * Builds a PlayReady object with one record from the first Widevine key ID only. Returns null
     * when there are no key IDs.
     */
    public static byte[] convertToPlayReadyHeader(DrmLicenseMessage widevineData, String licenseUrl) {
        if (widevineData.keyIds == null || widevineData.keyIds.length == 0) {
            Logger.error(tag, "No KeyID found in Widevine header! Can not create Playready Header");
            return null;
        }

        if (widevineData.keyIds.length > 1) {
            Logger.warn(tag, "More than one KeyID found in Widevine Header! Using only the first one!");
        }

        // KeyIDs in WidevineData are BigEndian, PlayReady wants them LittleEndian
        byte[] keyId = swapUuidBytes(widevineData.keyIds[0]);
        // Create the base64 representation of the KeyID
        String b64KeyId = Base64.encodeToString(keyId, Base64.NO_WRAP);

        String template = "<WRMHEADER xmlns=\"http://schemas.microsoft.com/DRM/2007/03/PlayReadyHeader\" version=\"4.0.0.0\">" +
                "<DATA>" +
                "<PROTECTINFO>" +
                "<KEYLEN>16</KEYLEN>" +
                "<ALGID>AESCTR</ALGID>" +
                "</PROTECTINFO>" +
                "<KID>" + b64KeyId + "</KID>" +
                "<LA_URL>" + licenseUrl + "</LA_URL>" +
                "</DATA>" +
                "</WRMHEADER>";

        // Convert everything to utf-16
        byte[] strBytes = template.getBytes();

        // The layout is little-endian: a 4-byte total length, a 2-byte record count (1), a 2-byte
        // record type (1), a 2-byte record length, then the XML. For a 100-byte template the
        // buffer is 10 + 200 = 210 bytes and the record length is 200. parsePlayReadyKeyId reads
        // this same layout.
        ByteBuffer buffer = ByteBuffer.allocate(10 + (strBytes.length * 2));
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(buffer.capacity());
        buffer.putShort((short) 0x1);
        buffer.putShort((short) 0x1);
        buffer.putShort((short) (strBytes.length * 2));

        // Each template byte is followed by a zero byte, giving the two bytes per character that
        // the length fields count.
        for (int i = 0; i < strBytes.length; ++i) {
            buffer.put(strBytes[i]);
            buffer.put((byte) 0x0);
        }

        return buffer.array();
    }

    /**
     * Creates the widevine WidevineData protobuf from the given parameters
     *
     * @param schemeId  The scheme UUID
     * @param optData   Optional data to include as provider specific data
     * @param assetId   The assetId to request the license for.
     * @param variantId The variantId to request the license for.
     * @return The from the given parameters built widevine protobuf.
     */
    public static byte[] buildWidevineHeader(UUID schemeId, byte[] optData, String assetId, String variantId) {
        // The scheme UUID is stored as the single key ID, as 16 big-endian bytes.
        byte[] scheme = uuidToBytes(schemeId);
        DrmLicenseMessage data = new DrmLicenseMessage();
        data.mode = 1;
        data.account = variantId;
        data.payload = optData;
        data.provider = assetId;
        data.keyIds = new byte[1][];
        data.keyIds[0] = scheme;

        // The array is sized to exactly the serialized size. Any bytes left after writing mean the
        // computed size and the written data disagree.
        int size = data.getSerializedSize();
        byte[] serialized = new byte[size];
        try {
            CodedOutputByteBufferNano codedOutputByteBuffer = CodedOutputByteBufferNano.newInstance(serialized, 0, size);
            data.writeTo(codedOutputByteBuffer);
            if (codedOutputByteBuffer.spaceLeft() != 0) {
                throw new IllegalStateException("Did not write as much data as expected.");
            }
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }

        return serialized;
    }

    /**
     * This is the inverse of bytesToUuid: byte 0 is the top byte of the most significant half.
     */
    public static byte[] uuidToBytes(UUID uuid) {
        long mostSignificant = uuid.getMostSignificantBits();
        long leastSignificant = uuid.getLeastSignificantBits();

        // Convert to byte array
        byte[] uuidBytes = new byte[16];
        // Write most significant bits
        for (int i = 0; i < 8; ++i) {
            uuidBytes[i] = (byte) (mostSignificant >>> (8 * (7 - i)));
        }
        // Write least significant bits
        for (int i = 8; i < 16; ++i) {
            // With i from 8, 8 * (7 - i) is negative. Java masks long shift counts to six bits, so
            // i = 8 shifts by 56 and i = 15 by 0, matching the first loop.
            uuidBytes[i] = (byte) (leastSignificant >>> (8 * (7 - i)));
        }

        return uuidBytes;
    }

    /**
     * Filled once, under lock, by getSecurityLevel; it stays null until the first call.
     */
    public static androidx.collection.ArrayMap<DrmType, SecurityLevel> securityLevels;

    /**
     * Queries the security level for the given Drm scheme.
     *
     * @param scheme The drm scheme
     * @return The security level of the given drm scheme or <code>null</code> if it could not
     * be determined.
     */
    public static SecurityLevel getSecurityLevel(DrmType scheme) {
        // Levels are computed once per process. isSchemeSupported takes the same lock again, which
        // does not block because Java monitors are reentrant.
        synchronized (lock) {
            // Query the security levels lazily
            if (securityLevels == null) {
                securityLevels = new androidx.collection.ArrayMap<>(3);
                // OMA is always software!
                if (isSchemeSupported(DrmType.Oma)) {
                    securityLevels.put(DrmType.Oma, SecurityLevel.SOFTWARE);
                }
                PlayerUtils.queryDrmSecurityLevels(securityLevels);

                // Amazon Fire TV devices get PlayReady with secure media path
                if (Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
                    // This runs after the queried levels are stored, so it replaces any PlayReady
                    // level the query stored.
                    securityLevels.put(DrmType.Playready, SecurityLevel.SECURE_MEDIA_PATH);
                }
            }

            // Returns null for a null scheme or for a scheme with no stored level.
            return scheme != null ? securityLevels.getOrDefault(scheme, null) : null;
        }
    }

    /**
     * Parses the PlayReady key id from the given PlayReady Header. Returns
     * <code>null</code> in case it could not be parsed.
     *
     * @param header The header
     * @return Returns the PlayReady keyId
     */
    public static UUID parsePlayReadyKeyId(byte[] header) {
        ByteBuffer buffer = ByteBuffer.wrap(header);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // The stored length must equal the array length, otherwise IllegalArgumentException is
        // thrown. Only the first record of type 1 is read, and null is returned if there is none.
        int len = buffer.getInt();
        if (len != header.length) {
            throw new IllegalArgumentException("Data length and expected length do not match: " + header.length + " != " + len);
        }

        short recordCount = buffer.getShort();
        for (int i = 0; i < recordCount; i++) {
            char recordType = buffer.getChar();
            if (recordType == 0x1) {
                char recordLen = buffer.getChar();
                // Copy the record cause it's UTF-16 encoded and we only need ANSI
                StringBuilder xml = new StringBuilder();
                // recordLen counts bytes. Each step keeps a character's low byte and discards the
                // high byte, so a 200-byte record yields 100 characters.
                for (int j = 0; j < recordLen; j += 2) {
                    char c = (char) buffer.get();
                    buffer.get();
                    xml.append(c);
                }

                // Look for KID
                String xmlStr = xml.toString();
                int idStart = xmlStr.indexOf("<KID>");
                int end = xmlStr.indexOf("</KID>");
                // The + 5 skips the five characters of "<KID>".
                String kid = xmlStr.substring(idStart + 5, end);
                byte[] kidBytes = Base64.decode(kid, 0);
                if (kidBytes.length != 16) {
                    throw new IllegalArgumentException("Expected a byte array of length 16 after decoding KID!. " +
                            "Got " + kidBytes.length + " bytes!");
                }
                // Swap bytes
                kidBytes = swapUuidBytes(kidBytes);
                // The KID stores the first three UUID fields little-endian; the swap above
                // restores big-endian order before the UUID is built.
                return bytesToUuid(kidBytes);
            }
        }

        return null;
    }

    /**
     * Parses the given Widevine Header and returns the first keyId or <code>null</code> if it could not be parsed/found/
     *
     * @param header The header
     * @return The parsed Widevine KeyId
     */
    public static UUID parseWidevineKeyId(byte[] header) {
        try {
            // Only the first key ID is used. It must hold at least 16 bytes, since bytesToUuid
            // reads exactly 16.
            byte[][] keyIds = DrmLicenseMessage.parseFrom(header).keyIds;
            if (keyIds == null || keyIds.length <= 0) {
                return null;
            }
            return bytesToUuid(keyIds[0]);
        } catch (InvalidProtocolBufferNanoException ex) {
            Logger.error(tag, "Unable to parse Widevine header from given data!");
        }

        return null;
    }

    /**
     * Built once under lock. Callers only ever receive an unmodifiable view of it.
     */
    public static List<DrmType> supportedSchemes;

    public static List<DrmType> getSupportedSchemes() {
        synchronized (lock) {
            // The list must exist before the checks, because checkScheme appends to it. The order
            // is Widevine, PlayReady, Wiseplay, Oma, then Clearkey, which is always added.
            if (supportedSchemes == null) {
                supportedSchemes = new ArrayList<>();
                checkScheme(PlaybackConstants.DRM_SCHEME_ID_1, DrmType.Widevine, true);
                checkScheme(PlaybackConstants.DRM_SCHEME_ID_3, DrmType.Playready, false);
                checkScheme(PlaybackConstants.DRM_SCHEME_ID_2, DrmType.Wiseplay, false);
                if (PlayerSDK.listeners.contains(DrmType.Oma)) {
                    supportedSchemes.add(DrmType.Oma);
                }
                supportedSchemes.add(DrmType.Clearkey);

            }
            // Return an unmodifiable view of the list
            return Collections.unmodifiableList(supportedSchemes);
        }
    }

    public static final Object lock = new Object();

    /**
     * Only these three states count as failures; Unknown, Waiting and Usable do not.
     */
    public static boolean isKeyStatusFailure(KeyStatus status) {
        return status == KeyStatus.Invalid || status == KeyStatus.NotFound ||
                status == KeyStatus.OutputNotAllowed;
    }

    /**
     * A call from inside getSupportedSchemes would not block, since the monitor is reentrant, but
     * it would see the list while it is still being filled.
     */
    public static boolean isSchemeSupported(DrmType type) {
        // This method MUST NOT be called internally from getSupportedSchemes()!
        return getSupportedSchemes().contains(type);
    }

    /**
     * With crypto true, support is decided by actually creating a MediaDrm, and the MediaCrypto
     * answer is only logged. Otherwise the MediaCrypto answer decides. Must be called under lock
     * with supportedSchemes non-null.
     */
    public static void checkScheme(UUID scheme, DrmType type, boolean crypto) {
        boolean supported = MediaCrypto.isCryptoSchemeSupported(scheme);
        Logger.info(tag, "DRM scheme " + type + " is reported as " +
                (supported ? "" : "not ") + "supported");
        if (crypto) {
            BranovexMediaDrm mediaDrm = null;
            try {
                Logger.info(tag, "Forced checking DRM scheme " + type);
                // false keeps the probe at the default security level.
                mediaDrm = createMediaDrm(scheme, false);
                // If we did not encounter a problem the scheme must be supported
                supportedSchemes.add(type);
            } catch (Exception ex) {
                Logger.info(tag, "DRM scheme is not supported: " + ex.getMessage());
            } finally {
                if (mediaDrm != null) {
                    mediaDrm.release();
                }
            }
        } else if (supported) {
            supportedSchemes.add(type);
        }
    }

    /**
     * Reverses the first three UUID fields (4, 2 and 2 bytes) and keeps bytes 8-15, so 00 01 02 03
     * 04 05 06 07 becomes 03 02 01 00 05 04 07 06. Applying it twice restores the input. The input
     * must have at least 16 bytes.
     */
    public static byte[] swapUuidBytes(byte[] endian) {
        // Adjust the ordering of the bytes to little endian
        byte[] swapped = new byte[16];
        System.arraycopy(endian, 0, swapped, 0, swapped.length);
        swapped[0] = endian[3];
        swapped[1] = endian[2];
        swapped[2] = endian[1];
        swapped[3] = endian[0];
        swapped[4] = endian[5];
        swapped[5] = endian[4];
        swapped[6] = endian[7];
        swapped[7] = endian[6];
        return swapped;
    }

    /**
     * Resolves the drm type to use. Without a default type the selected type is used,
     * {@link DrmType#BestAvailable} is resolved from the supported types.
     *
     * @param selectedType The selected drm type
     * @param defaultType  The default drm type
     * @param supported    The list of supported types
     * @return The drm type which should be used
     */
    public static DrmType resolveScheme(DrmType selectedType, DrmType defaultType, List<DrmType> supported) {
        // A non-null defaultType overrides selectedType. The device check below looks at
        // selectedType, not the resolved result. It returns Widevine or Oma if either is
        // supported; otherwise the resolved result stands.
        DrmType result = defaultType != null ? defaultType : selectedType;

        if (result == DrmType.BestAvailable) {
            result = DrmUtils.selectBestScheme(supported);
        }

        if (selectedType == DrmType.Playready && Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
            if (supported.contains(DrmType.Widevine))
                return DrmType.Widevine;
            else if (supported.contains(DrmType.Oma))
                return DrmType.Oma;
        }

        return result;
    }

    /**
     * Calculates the best available scheme based on the supported schemes here.
     * Search order: If L1 exists -> else Playready if exists -> else Wiseplay if exists
     * -> else Widevine L2/L3
     * If none exists -> Oma -> Clearkey -> null
     *
     * @param supported The supported schemes
     * @return The best supported scheme.
     */
    public static DrmType selectBestScheme(List<DrmType> supported) {
        // Prefer L1 content
        if (supported.contains(DrmType.Widevine)) {
            SecurityLevel securityLevel = DrmUtils.getSecurityLevel(DrmType.Widevine);
            if (securityLevel == SecurityLevel.SECURE_MEDIA_PATH) {
                return DrmType.Widevine;
            }
            // Prefer Playready L1 if available for streams without L1 content
            if (supported.contains(DrmType.Playready)) {
                SecurityLevel prLevel = DrmUtils.getSecurityLevel(DrmType.Playready);
                if (prLevel != null && securityLevel != null) {
                    // Note: SecureMediaPath is 1, so the newer security model is lower than
                    // the previous
                    if (prLevel.level >= securityLevel.level) {
                        // Equal levels also pick Widevine.
                        return DrmType.Widevine;
                    } else {
                        return DrmType.Playready;
                    }
                }
                // Without info about the security levels Widevine is used
            } else if (supported.contains(DrmType.Wiseplay)) {
                // Wiseplay wins over non-L1 Widevine only when PlayReady is not supported.
                return DrmType.Wiseplay;
            }
            return DrmType.Widevine;
        }

        if (supported.contains(DrmType.Playready)) {
            return DrmType.Playready;
        }

        if (supported.contains(DrmType.Wiseplay)) {
            return DrmType.Wiseplay;
        }

        if (supported.contains(DrmType.Oma)) {
            return DrmType.Oma;
        }

        if (supported.contains(DrmType.Clearkey)) {
            return DrmType.Clearkey;
        }

        return null;
    }

    /**
     * Internal timeout handler that raises a callback if a scheduled timeout matures.
     */
    public static final class TimeoutHandler extends Handler {

        private static final int WHAT_TIMEOUT = 1;

        /**
         * Bound to the main looper, so timeouts are handled on the main thread, independent of the
         * thread blocked in the request.
         */
        public TimeoutHandler() {
            super(Looper.getMainLooper());
        }

        public AtomicBoolean scheduleTimeout(HttpURLConnection connectedHttp, long delay) {
            // Create a new container to indicate to the reply whether a timeout has occurred
            AtomicBoolean baggage = new AtomicBoolean(false);

            // The connection is held weakly so a pending message does not keep it alive; delay is
            // in milliseconds.
            sendMessageDelayed(obtainMessage(
                    TimeoutHandler.WHAT_TIMEOUT,
                    new Pair<>(new WeakReference<>(connectedHttp), baggage)),
                    delay);
            return baggage;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TimeoutHandler.WHAT_TIMEOUT) {
                Pair<WeakReference<HttpURLConnection>, AtomicBoolean> args = (Pair<WeakReference<HttpURLConnection>, AtomicBoolean>) msg.obj;

                HttpURLConnection http = args.first.get();
                // If the connection has already been collected, nothing is flagged.
                if (http != null) {
                    // Set the timeout flag to possible waiting reader as a synchronization point
                    args.second.set(true);
                    // Disconnecting from this thread makes the blocked read or write in
                    // postLicenseRequest fail with an exception.
                    http.disconnect();
                }
            }
        }
    }

    /**
     * Holder class, so the handler is created on first use of TimeoutHolder rather than when
     * DrmUtils is loaded.
     */
    public static final class TimeoutHolder {
        public static final TimeoutHandler timeoutHandler = new TimeoutHandler();
    }
}
