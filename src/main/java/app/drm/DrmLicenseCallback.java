/*
 * Performs the HTTP exchanges for DRM requests. Method a posts a request with content headers for
 * the resolved DRM type plus the configured extras. Method c posts a request whose form depends on
 * that type. In both methods the request stages may rewrite the URI, headers and body in list
 * order before DrmUtils.postLicenseRequest sends them, and the response stages may then rewrite
 * the body. Method a also stores the server's Date header in serverDate, which getExpiryTime
 * returns, and base64-decodes a JSON "license" field in Widevine responses.
 */
package app.drm;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import http.date.DateUtils;
import app.http.RequestData;
import app.http.RequestModifier;
import app.http.ResponseData;
import app.http.ResponseModifier;
import app.log.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A DRM license callback which can add custom parameters to DRM requests.
 */
@TargetApi(18)
public class DrmLicenseCallback implements h.g.a.b.t0.n_2, Expirable {

    public final DrmConfiguration settings;
    public final List<RequestModifier> requestStages;
    public final List<ResponseModifier> responseStages;
    public final int connectTimeout;
    public final int readTimeout;
    public final int maxRetries;
    /**
     * Parsed from the Date header of the latest response to method a that carried one; it stays -1
     * until then and is the value getExpiryTime reports.
     */
    public long serverDate;
    public final SSLSocketFactory sslSocketFactory;

    public DrmLicenseCallback(DrmConfiguration settings, List<RequestModifier> requestStages, List<ResponseModifier> responseStages, int connectTimeout, int readTimeout, int maxRetries, SSLSocketFactory sslSocketFactory) {
        this.settings = settings;
        this.requestStages = requestStages;
        this.responseStages = responseStages;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.maxRetries = maxRetries;
        this.serverDate = -1;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public byte[] a(UUID uuid, h.g.a.b.t0.g_2 request) throws Exception {
        DrmType drm = DrmType.Widevine;
        String url = request.b;

        // An empty URL on the request falls back to settings.url, so a request can name its own
        // server.
        if (TextUtils.isEmpty(url)) {
            url = settings.url;
        }

        Logger2.info("DrmCallback", "Executing DRM request to : " + url);

        Map<String, String> headers = new HashMap<>();
        // PlayReady gets a SOAP content type and action, Widevine gets an octet-stream content
        // type, and any other type gets no content headers.
        if (settings.resolveDrm() == DrmType.Playready) {
            headers.put("Content-Type", "text/xml");
            headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        } else if (settings.resolveDrm() == drm) {
            headers.put("Content-Type", "application/octet-stream");
        }

        // add custom properties
        Bundle extras = settings.extras;
        // Each non-null extra becomes a header through toString. Because extras are put after the
        // content headers, an extra with the same key replaces that content header.
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            for (String key : keySet) {
                Object value = settings.extras.get(key);
                if (value != null) {
                    headers.put(key, value.toString());
                }
            }
        }
        Uri uri = Uri.parse(url);

        byte[] body = request.a;

        // Each stage receives the previous stage's output, so list order matters. The final
        // RequestData's body, headers and uri are what gets sent.
        if (requestStages != null) {
            RequestData requestData = new RequestData(4, uri, headers, body);
            for (RequestModifier stage : requestStages) {
                requestData = stage.modifyRequest(requestData);
            }
            body = requestData.body;
            headers = requestData.headers;
            uri = requestData.uri;
        }

        // Filled by postLicenseRequest with the response headers; it is read below for the Date
        // header.
        Map<String, List<String>> responseAsMap = new HashMap<>();
        byte[] rawResponse = DrmUtils.postLicenseRequest(uri.toString(), body, headers, responseAsMap, connectTimeout, readTimeout, maxRetries, sslSocketFactory);
        byte[] response = rawResponse;

        if (responseStages != null) {
            ResponseData responseData = new ResponseData(3, Uri.parse(url), responseAsMap, response);
            for (ResponseModifier stage : responseStages) {
                responseData = stage.modifyResponse(responseData);
            }
            response = responseData.body;
        }


        // Only the first Date value is parsed.
        List<String> date = responseAsMap.get("Date");
        if (date != null && date.size() > 0) {
            serverDate = DateUtils.parseDate(date.get(0));
        }
        // The identity check means JSON unpacking runs only when no response stage replaced the
        // body array. For example, a body {"license":"AAEC"} is returned as the three bytes 0, 1,
        // 2.
        if (settings.resolveDrm() == drm && response != null && response == rawResponse) {
            // unpack the DRM response, if it's in JSON format.
            String json = new String(response);
            try {
                JSONObject jsonObj = new JSONObject(json);
                response = Base64.decode(jsonObj.getString("license"), Base64.DEFAULT);
            } catch (JSONException e) {
                // not JSON, so the response is returned as it is
                Logger2.warn("DrmCallback", "DRM response is not in JSON format!");
            }

        }
        return response;
    }

    @Override
    public byte[] c(UUID uuid, h.g.a.b.t0.k_2 request) throws Exception {
        String url = request.b;

        if (settings.resolveDrm() == DrmType.Widevine) {
            url += "&signedRequest=" + new String(request.a);
        }

        byte[] body = settings.resolveDrm() == DrmType.Widevine ? null : request.a;
        // Headers start null, so only the request stages can add any here.
        Map<String, String> headers = null;

        if (requestStages != null) {
            RequestData requestData = new RequestData(3, Uri.parse(url), headers, body);
            for (RequestModifier stage : requestStages) {
                requestData = stage.modifyRequest(requestData);
            }
            body = requestData.body;
            headers = requestData.headers;
            url = requestData.uri.toString();
        }

        Map<String, List<String>> responseAsMap = new HashMap<>();
        byte[] response = DrmUtils.postLicenseRequest(url, body, headers, responseAsMap, connectTimeout, readTimeout, maxRetries, sslSocketFactory);

        if (responseStages != null) {
            ResponseData responseData = new ResponseData(3, Uri.parse(url), responseAsMap, response);
            for (ResponseModifier stage : responseStages) {
                responseData = stage.modifyResponse(responseData);
            }
            response = responseData.body;
        }
        return response;
    }

    @Override
    public long getExpiryTime() {
        return serverDate;
    }
}
