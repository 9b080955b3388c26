/*
 * Fetches DRM license and provisioning data over HTTP. Method a posts the key request to a license
 * URI built from sessionInfo, and method c posts the provisioning request to the URL it carries;
 * both pass request and response through the optional modifier lists in order. onDrmRequest can
 * swap sessionInfo, which later license requests then use. I/O failures are rethrown as
 * DrmTodayException with a numeric code.
 */
package player.core;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import app.drm.DrmConfiguration;
import app.drm.DrmTodayConfiguration;
import app.drm.DrmTodayRequests;
import app.drm.DrmUtils;
import app.http.RequestData;
import app.http.RequestModifier;
import app.http.ResponseData;
import app.http.ResponseModifier;
import app.license.log.Logger;

import com.branovex.android.drm.DrmTodayException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DrmTodayLicenseCallback implements h.g.a.b.t0.n_2, DrmEventListener {

    public final List<RequestModifier> requestModifiers;
    public final List<ResponseModifier> responseModifiers;
    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    public final int retryCount;
    public final SSLSocketFactory sslSocketFactory;
    /**
     * Not final: onDrmRequest replaces it, and a reads it on every license request.
     */
    public DrmTodayConfiguration sessionInfo;

    public DrmTodayLicenseCallback(DrmTodayConfiguration pConfiguration, List<RequestModifier> pRequestModifiers, List<ResponseModifier> pResponseModifiers,
                                   int connectTimeoutMs, int readTimeoutMs, int retryCount, SSLSocketFactory pSslSocketFactory) {
        sessionInfo = pConfiguration;
        this.requestModifiers = pRequestModifiers;
        this.responseModifiers = pResponseModifiers;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.retryCount = retryCount;
        sslSocketFactory = pSslSocketFactory;
    }

    @Override
    public byte[] a(UUID pUuid, h.g.a.b.t0.g_2 pVideoFormat) throws Exception {
        Uri.Builder builder = DrmTodayRequests.buildLicenseUri(sessionInfo);
        // The proxy path segment is appended after whatever path buildLicenseUri produced.
        builder.appendEncodedPath("license-proxy-wiseplay/");
        Uri uri = builder.build();
        Map<String, String> requestProps = new HashMap<>();
        DrmTodayRequests.addHeaders(sessionInfo, requestProps);
        byte[] data = pVideoFormat.a;

        // Modifiers run in list order, each getting the previous one's output, and may change the
        // body, headers and URI; with a null list the request goes out unchanged.
        if (this.requestModifiers != null) {
            RequestData requestData = new RequestData(4, uri, requestProps, data);

            for (RequestModifier requestModifier : requestModifiers) {
                requestData = requestModifier.modifyRequest(requestData);
            }

            data = requestData.body;
            requestProps = requestData.headers;
            uri = requestData.uri;
        }

        Logger.info("WP-DRMTodayCallback", "Executing DRMToday request to : " + uri);

        try {
            // perform a DRMToday request in order to acquire the license
            byte[] retVal;
            // Starts empty and is handed to the response modifiers after the post.
            Map<String, List<String>> headers = new HashMap<>();
            byte[] resp = DrmUtils.postLicenseRequest(uri.toString(), data, requestProps, headers,
                    connectTimeoutMs, readTimeoutMs, retryCount, sslSocketFactory);
            if (this.responseModifiers != null) {
                ResponseData responseData = new ResponseData(4, uri, headers, resp);
                for (ResponseModifier modifier : this.responseModifiers) {
                    responseData = modifier.modifyResponse(responseData);
                }
                resp = responseData.body;
            }
            // The body is decoded with the platform default charset and must be JSON whose
            // contentLicense string is base64; the decoded bytes are the returned license.
            String rawResponse = new String(resp);
            try {
                JSONObject json = new JSONObject(rawResponse);
                String base64 = json.getString("contentLicense");
                retVal = Base64.decode(base64, Base64.DEFAULT);
            } catch (Exception e) {
                Logger.error("WP-DRMTodayCallback", "Error while parsing DRMToday response: " + rawResponse, e);
                throw new DrmTodayException("Error while parsing response", 0, e);
            }

            return retVal;
        } catch (FileNotFoundException e) {
            throw new DrmTodayException("License Key not found", 3);
        } catch (IOException e) {
            throw new DrmTodayException("Error during license acquisition", 4, e);
        }
    }

    @Override
    public byte[] c(UUID pUuid, h.g.a.b.t0.k_2 pRequest) throws Exception {
        try {
            // perform a request to prov server in order to acquire the provisioning certificate
            byte[] data = pRequest.a;
            String url = pRequest.b;
            // Headers stay null unless a request modifier supplies them.
            Map<String, String> requestProps = null;

            if (this.requestModifiers != null) {
                RequestData requestData = new RequestData(3, Uri.parse(url), null, data);

                for (RequestModifier requestModifier : requestModifiers) {
                    requestData = requestModifier.modifyRequest(requestData);
                }

                data = requestData.body;
                requestProps = requestData.headers;
                url = requestData.uri.toString();
            }
            Map<String, List<String>> headers = new HashMap<>();
            byte[] resp = DrmUtils.postLicenseRequest(url, data, requestProps, headers,
                    connectTimeoutMs, readTimeoutMs, retryCount, sslSocketFactory);
            if (this.responseModifiers != null) {
                // The response is tagged with the URL actually requested, after any modifier
                // rewrote it.
                ResponseData responseData = new ResponseData(3, Uri.parse(url), headers, resp);
                for (ResponseModifier modifier : this.responseModifiers) {
                    responseData = modifier.modifyResponse(responseData);
                }
                resp = responseData.body;
            }
            // Unlike a, the body is returned as-is, with no JSON parsing or base64 decoding.
            return resp;

        } catch (IOException e) {
            throw new DrmTodayException("Provisioning failed", 5, e);
        }

    }

    @Override
    public void onDrmRequest(DrmConfiguration pConfiguration) {
        // The cast throws ClassCastException for any configuration that is not a
        // DrmTodayConfiguration.
        sessionInfo = (DrmTodayConfiguration) pConfiguration;
    }
}
