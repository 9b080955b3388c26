/*
 * Prepares license requests for the DRM licensing service. addHeaders fills a caller's header map
 * with Base64-encoded JSON custom data, an optional auth token and content headers chosen by DRM
 * type. buildLicenseUri returns a URI builder for the license URL that carries session identifiers
 * and a UTC timestamp. The two methods share only the static date formatter.
 */
package app.drm;

import android.net.Uri;
import android.util.Base64;

import app.player.log.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the DRMToday licensing request.
 */
public class DrmTodayRequests {

    /**
     * SimpleDateFormat is not thread-safe, so any use of this shared instance must lock on it, as
     * buildLicenseUri does. For example, epoch 0 formats as 19700101T000000.000Z.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'", Locale.US);

    static {
        // Without UTC, the literal 'Z' suffix would label local time as UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Changes the given map in place and overwrites entries with the same keys. A null config
     * throws before the map is touched. DRM types other than Playready and Widevine get no
     * Content-Type.
     */
    public static void addHeaders(DrmTodayConfiguration config, Map<String, String> headers) {
        Objects.requireNonNull(config);

        // Json formatted DRMtoday custom data
        String customData;
        JSONObject json = new JSONObject();
        try {
            json.put("userId", config.userId);
            json.put("sessionId", config.sessionId);
            json.put("merchant", config.merchant);

            customData = json.toString();
        } catch (JSONException ex) {
            throw new RuntimeException("Unable to encode request data: " +
                    ex.getMessage(), ex);
        }

        Logger.debug("DrmTodayUriFactory", "DRMToday Custom data: " + customData);
        // NO_WRAP keeps the Base64 on one line, because a line break is not valid inside a header
        // value.
        headers.put("dt-custom-data", Base64.encodeToString(customData.getBytes(), Base64.NO_WRAP));

        // Set the authorization token if it was set (optional)
        if (config.authToken != null) {
            Logger.debug("DrmTodayUriFactory", "Adding authToken to request properties");
            headers.put("x-dt-auth-token", config.authToken);
        }

        DrmType type = config.getDrmType();
        if (type == DrmType.Playready) {
            Logger.debug("DrmTodayUriFactory", "Setting content-type to text/xml");
            headers.put("Content-Type", "text/xml");
        } else if (type == DrmType.Widevine) {
            Logger.debug("DrmTodayUriFactory", "Setting content-type to application/octet-stream");
            headers.put("Content-Type", "application/octet-stream");
        }

        if (type == DrmType.Playready) {
            // PlayReady requests need the SOAPAction header
            Logger.debug("DrmTodayUriFactory", "Setting SOAPAction for PlayReady request");
            headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        }
    }

    /**
     * Create DRMtoday request URI from the given DRMToday configuration.
     *
     * @param config The configuration of DRMtoday
     * @return A request URI
     */
    public static Uri.Builder buildLicenseUri(DrmTodayConfiguration config) {
        // Take the current date
        Date refDate = new Date();
        refDate.setTime(System.currentTimeMillis());
        String date;
        // Lock the shared formatter, because it is not thread-safe.
        synchronized (dateFormat) {
            date = dateFormat.format(refDate);
        }
        // The timestamp is taken before these checks, so a null config still fails here with a
        // clear message.
        Objects.requireNonNull(config, "No DRMToday configuration specified");
        Objects.requireNonNull(config.url, "No DRMToday URL specified in configuration");

        Uri.Builder url = Uri.parse(config.getLicenseUrl()).buildUpon();
        url.appendQueryParameter("logRequestId", config.logRequestId)
                .appendQueryParameter("sessionId", config.sessionId)
                .appendQueryParameter("userId", config.userId)
                .appendQueryParameter("drmTime", date);

        // A null or empty assetId is left out of the query entirely rather than sent as an empty
        // parameter.
        if (config.assetId != null && !config.assetId.isEmpty()) {
            url.appendQueryParameter("assetId", config.assetId);
        }

        if (config.variantId != null && !config.variantId.isEmpty()) {
            url.appendQueryParameter("variantId", config.variantId);
        }

        // Returns the builder, not a built Uri, so callers can add more parameters before build().
        return url;
    }
}
