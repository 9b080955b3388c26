/*
 * Performs blocking HTTP POSTs to the DRMToday service for provisioning (c) and license
 * acquisition (a), passing each request and response through the configured interceptor lists.
 * Method a builds the license URI and headers from the current DrmTodayConfiguration when the
 * request's b value is empty. It attaches the tracking token saved from the previous license
 * response, and returns the base64-decoded "license" field of the JSON reply. Parsing a reply also
 * refreshes the key ID list and the Date-derived licenseDate, which getDrmSchemes and
 * getExpiryTime report. onDrmRequest swaps the configuration used by later calls, and release
 * drops the token and the key IDs.
 */
package player.core;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.branovex.android.drm.DrmTodayException;

import app.log.Logger2;
import http.date.DateUtils;
import app.drm.DrmConfiguration;
import app.drm.DrmTodayConfiguration;
import app.drm.DrmTodayRequests;
import app.drm.DrmUtils;
import app.http.RequestData;
import app.http.RequestModifier;
import app.http.ResponseData;
import app.http.ResponseModifier;
import h.g.a.b.t0.g_2;
import h.g.a.b.t0.k_2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Executes synchronous provisioning and license requests against DRMToday.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DrmTodayCallback implements DrmCapableSource, DrmEventListener {

    public final SSLSocketFactory socketFactory;
    /**
     * Configuration used to build license URIs and headers in a; onDrmRequest replaces it, so
     * calls after a swap use the new configuration.
     */
    public DrmTodayConfiguration request;
    public final List<RequestModifier> requestInterceptors;
    public final List<ResponseModifier> responseInterceptors;
    /**
     * Parsed from the Date header of the last license response; stays -1 until a response carries
     * one, and release does not reset it.
     */
    public long licenseDate;
    /**
     * Key IDs from the last parsed supported_tracks array; null until the first license response
     * has been parsed.
     */
    public List<UUID> supportedKids;
    public final int connectTimeout;
    public final int readTimeout;
    public final int retries;
    /**
     * Sent as x-dt-csl-tracking-token on the next license request and overwritten by the first
     * such header of each response, so the token chains from one license call to the next.
     */
    public String trackingToken;

    /**
     * Creates a new DRMToday callback executor with the provided {@link DrmTodayConfiguration}.
     *
     * @param request DRMToday request configuration
     */
    public DrmTodayCallback(DrmTodayConfiguration request,
                            List<RequestModifier> requestInterceptors,
                            List<ResponseModifier> responseInterceptors,
                            int connectTimeout, int readTimeout, int retries,
                            SSLSocketFactory socketFactory) {
        this.request = request;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.retries = retries;
        this.socketFactory = socketFactory;
        this.requestInterceptors = requestInterceptors;
        this.responseInterceptors = responseInterceptors;
        // -1 marks that no license Date has been seen yet; getExpiryTime returns it as is.
        this.licenseDate = -1;
    }

    @Override
    public byte[] c(UUID drm, k_2 request) throws Exception {
        // The a bytes are decoded with the platform default charset and appended to b as the
        // signedRequest parameter; nothing is URL-encoded here.
        String requestUri = request.b + "&signedRequest=" + new String(request.a);
        try {
            Logger2.info("DRMTodayCallback", "Executing DRMToday Provisioning request to : " + requestUri);
            byte[] body = null;
            Map<String, String> headers = null;

            // Without interceptors the POST goes out with a null body and null headers. With them,
            // each modifier gets the previous one's output in list order, and the final URI
            // replaces the built one.
            if (requestInterceptors != null) {
                RequestData requestData = new RequestData(3, Uri.parse(requestUri), null, null);
                for (RequestModifier i : requestInterceptors) {
                    requestData = i.modifyRequest(requestData);
                }
                body = requestData.body;
                headers = requestData.headers;
                requestUri = requestData.uri.toString();
            }
            HashMap<String, List<String>> responseHeaders = new HashMap<String, List<String>>();
            // Response headers are collected only so the response interceptors can see them.
            byte[] response = DrmUtils.postLicenseRequest(requestUri, body, headers, responseHeaders, connectTimeout, readTimeout, retries, socketFactory);
            if (responseInterceptors != null) {
                ResponseData responseData = new ResponseData(3, Uri.parse(requestUri), responseHeaders, response);
                for (ResponseModifier i : responseInterceptors) {
                    responseData = i.modifyResponse(responseData);
                }
                response = responseData.body;
            }
            return response;
        } catch (IOException e) {
            throw new DrmTodayException("Provisioning failed", 5, e);
        }
    }

    @Override
    public byte[] a(UUID drm, g_2 request) throws Exception {
        Uri uri;
        Map<String, String> headers = null;
        // When b is null or empty, the URI and headers come from the current configuration;
        // otherwise b is parsed as the URI and no configuration headers are added.
        if (TextUtils.isEmpty(request.b)) {
            Uri.Builder builder = DrmTodayRequests.buildLicenseUri(this.request);
            // When multiSession2 is false the widevine cenc proxy path is appended; when true the
            // built URI is used unchanged.
            if (!this.request.multiSession2) {
                builder.appendEncodedPath("license-proxy-widevine/cenc/");
            }
            uri = builder.build();
            headers = new HashMap<>();
            DrmTodayRequests.addHeaders(this.request, headers);
        } else {
            uri = Uri.parse(request.b);
        }
        Logger2.info("DRMTodayCallback", "Executing DRMToday request to : " + uri);
        HashMap<String, List<String>> responseHeaders = new HashMap<String, List<String>>();
        // The saved token is added even when b supplied the URI, creating the header map if none
        // was built.
        if (trackingToken != null) {
            Logger2.debug("DRMTodayCallback", "Attaching CSL Tracking token");
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put("x-dt-csl-tracking-token", trackingToken);
        }
        byte[] response;
        byte[] body = request.a;
        // Interceptors run before the try block, so their exceptions are not turned into license
        // exceptions.
        if (requestInterceptors != null) {
            RequestData requestData = new RequestData(4, uri, headers, body);
            for (RequestModifier i : requestInterceptors) {
                requestData = i.modifyRequest(requestData);
            }
            body = requestData.body;
            headers = requestData.headers;
            uri = requestData.uri;
        }
        try {
            response = DrmUtils.postLicenseRequest(uri.toString(), body, headers, responseHeaders, connectTimeout, readTimeout, retries, socketFactory);
            if (responseInterceptors != null) {
                ResponseData responseData = new ResponseData(4, uri, responseHeaders, response);
                for (ResponseModifier i : responseInterceptors) {
                    responseData = i.modifyResponse(responseData);
                }
                response = responseData.body;
            }
        } catch (FileNotFoundException e) {
            throw new DrmTodayException("License Key not found", 3);
        } catch (IOException e) {
            // A DrmTodayException wrapped in an IOException is rethrown as is, so its own code
            // survives instead of becoming code 4.
            Throwable cause = e.getCause();
            if (cause != null && cause instanceof DrmTodayException) {
                throw (DrmTodayException) cause;
            }
            throw new DrmTodayException("Error during license acquisition", 4, e);
        }
        // Only the first Date value is parsed; a missing header leaves the previous licenseDate in
        // place.
        List<String> date = responseHeaders.get("Date");
        if (date != null && date.size() > 0) {
            licenseDate = DateUtils.parseDate(date.get(0));
        }
        List<String> license = responseHeaders.get("x-dt-li");
        if (license != null) {
            for (String l : license) {
                Logger2.info("DRMTodayCallback", "License info: " + l);
            }
        }
        JSONObject json = null;
        String base64data = null;
        try {
            json = new JSONObject(new String(response));
            // The key ID list is refreshed before the license field is read, so a reply without
            // "license" still updates getDrmSchemes before the parse error is thrown.
            parseSupportedTracks(json);
            base64data = json.getString("license");
        } catch (JSONException e) {
            Logger2.error("DRMTodayCallback", "Error while parsing DRMToday response: " + new String(response), e);
            throw new DrmTodayException("Error while parsing response", 0, e);
        }

        // The token is updated only after the JSON parsed, so a malformed reply keeps the old
        // token for the next request.
        List<String> tokens = responseHeaders.get("x-dt-csl-tracking-token");
        if (tokens != null) {
            if (tokens.size() > 1) {
                Logger2.warn("DRMTodayCallback", "Found more than one tracking token in response header");
            }
            if (tokens.size() >= 1) {
                trackingToken = tokens.get(0);
                Logger2.debug("DRMTodayCallback", "Extracted CSL Tracking token " + trackingToken);
            }
        }
        byte[] reply = Base64.decode(base64data, Base64.DEFAULT);
        return reply;
    }

    @Override
    public void release() {
        // licenseDate is left as it is, and the key list is emptied in place rather than set to
        // null.
        trackingToken = null;
        if (supportedKids != null) {
            supportedKids.clear();
        }
    }

    @Override
    public long getExpiryTime() {
        return licenseDate;
    }

    @Override
    public void onDrmRequest(DrmConfiguration config) {
        // The cast throws ClassCastException for any other DrmConfiguration type; the new
        // configuration applies from the next call to a.
        this.request = (DrmTodayConfiguration) config;
    }

    @Override
    public List<UUID> getDrmSchemes() {
        // A copy is returned, so the caller's list is unaffected when release or a later parse
        // clears or replaces this one.
        return supportedKids == null ? null : new ArrayList<>(supportedKids);
    }

    // on any error the collected key IDs are cleared and a warning is logged
    public final void parseSupportedTracks(JSONObject json) {
        try {
            // If supported_tracks is absent, the earlier list is kept until the catch clears it,
            // so the result is empty rather than stale; a null list stays null.
            JSONArray jsonNames = json.getJSONArray("supported_tracks");
            supportedKids = new ArrayList<>();
            for (int i = 0; i < jsonNames.length(); i++) {
                JSONObject nxt = jsonNames.getJSONObject(i);
                String base64data = nxt.getString("key_id");
                // Each key_id is base64 and becomes a UUID; a missing key_id or type field ends
                // the loop through the catch.
                UUID kid = DrmUtils.bytesToUuid(Base64.decode(base64data, Base64.DEFAULT));
                Logger2.info("DRMTodayCallback", "Found license support for KID: " + kid +
                        " [" + nxt.getString("type") + "]");
                supportedKids.add(kid);
            }
        } catch (Exception e) {
            if (supportedKids != null) {
                supportedKids.clear();
            }
            Logger2.warn("DRMTodayCallback", "Unable to extract supported track KID(s) from response. Skipping.");
        }
    }
}
