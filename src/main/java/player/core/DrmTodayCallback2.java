/*
 * Performs license and provisioning HTTP exchanges for a DRM session. Each call builds the request
 * and passes it through every RequestModifier in list order, each one receiving the previous one's
 * output. It then posts the request with DrmUtils.postLicenseRequest using the stored timeouts,
 * retry count and socket factory, passes the reply through the ResponseModifier list and returns
 * its body. The session supplies the license URL and headers and can be swapped through
 * onDrmRequest, which affects only license requests made afterwards. I/O failures are rethrown as
 * DrmTodayException with a numeric code.
 */
package player.core;

import android.annotation.TargetApi;
import android.net.Uri;

import app.drm.DrmConfiguration;
import app.drm.DrmTodayConfiguration;
import app.drm.DrmTodayRequests;
import app.drm.DrmUtils;
import app.http.RequestData;
import app.http.RequestModifier;
import app.http.ResponseData;
import app.http.ResponseModifier;
import app.log.Logger2;

import com.branovex.android.drm.DrmTodayException;

import h.g.a.b.t0.g_2;
import h.g.a.b.t0.k_2;
import h.g.a.b.t0.n_2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

@TargetApi(18)
public class DrmTodayCallback2 implements n_2, DrmEventListener {
    /**
     * Not final: onDrmRequest replaces it, so a license request reads whichever configuration was
     * set last.
     */
    public DrmTodayConfiguration session;
    public final List<RequestModifier> requestInterceptors;
    public final List<ResponseModifier> responseInterceptors;
    public final SSLSocketFactory socketFactory;
    public final int connectTimeout;
    public final int readTimeout;
    public final int maxRetries;

    public DrmTodayCallback2(DrmTodayConfiguration session, List<RequestModifier> requestInterceptors, List<ResponseModifier> responseInterceptors, int connectTimeout, int readTimeout, int maxRetries, SSLSocketFactory socketFactory) {
        this.session = session;
        this.requestInterceptors = requestInterceptors;
        this.responseInterceptors = responseInterceptors;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.maxRetries = maxRetries;
        this.socketFactory = socketFactory;
    }

    @Override // h.g.a.b.t0.n_2
    public byte[] a(UUID uuid, g_2 keyRequest) throws Exception {
        Uri uriBuild = DrmTodayRequests.buildLicenseUri(session).appendEncodedPath("license-proxy-headerauth/drmtoday/RightsManager.asmx").build();
        Map<String, String> heartBeatHeaders = new HashMap<String, String>();
        DrmTodayRequests.addHeaders(session, heartBeatHeaders);

        byte[] body = keyRequest.a;
        // A null modifier list skips this block; each modifier must return non-null data because
        // its body, headers and uri are read after the loop.
        if (requestInterceptors != null) {
            // request type used for license requests
            RequestData data1 = new RequestData(4, uriBuild, heartBeatHeaders, body);
            for (RequestModifier in : requestInterceptors) {
                data1 = in.modifyRequest(data1);
            }
            body = data1.body;
            heartBeatHeaders = data1.headers;
            uriBuild = data1.uri;
        }

        // Logs the final URI after the modifiers have run.
        Logger2.d("PR-DRMTodayCallback", "Executing DRMToday request to : " + uriBuild);

        try {
            HashMap<String, List<String>> responseHeaders = new HashMap<String, List<String>>();
            byte[] response = DrmUtils.postLicenseRequest(uriBuild.toString(), body, heartBeatHeaders, responseHeaders, connectTimeout, readTimeout, maxRetries, socketFactory);
            if (responseInterceptors != null) {
                ResponseData data1 = new ResponseData(4, uriBuild, responseHeaders, response);
                for (ResponseModifier in : responseInterceptors) {
                    data1 = in.modifyResponse(data1);
                }
                response = data1.body;
            }
            return response;
        } catch (FileNotFoundException e) {
            throw new DrmTodayException("License Key not found", 3);
        } catch (IOException e) {
            throw new DrmTodayException("Error during license acquisition", 4, e);
        }
    }

    @Override // h.g.a.b.t0.n_2
    public byte[] c(UUID uuid, k_2 provisionRequest) throws Exception {
        //Post provisioning request
        try {
            // Unlike the license path, no session headers are added; headers stay null unless a
            // modifier supplies them.
            byte[] json = provisionRequest.a;
            String url = provisionRequest.b;
            Map<String, String> headers = null;
            if (requestInterceptors != null) {
                // request type used for provisioning requests
                RequestData data1 = new RequestData(3, Uri.parse(url), null, json);
                for (RequestModifier in : requestInterceptors) {
                    data1 = in.modifyRequest(data1);
                }
                json = data1.body;
                headers = data1.headers;
                url = data1.uri.toString();
            }
            HashMap<String, List<String>> responseHeaders = new HashMap<String, List<String>>();
            byte[] response = DrmUtils.postLicenseRequest(url, json, headers, responseHeaders, connectTimeout, readTimeout, maxRetries, socketFactory);
            if (responseInterceptors != null) {
                // The response is tagged with the possibly rewritten url, parsed again.
                ResponseData data1 = new ResponseData(3, Uri.parse(url), responseHeaders, response);
                for (ResponseModifier in : responseInterceptors) {
                    data1 = in.modifyResponse(data1);
                }
                response = data1.body;
            }
            return response;
        } catch (IOException e) {
            throw new DrmTodayException("Provisioning failed", 5, e);
        }
    }

    @Override
    public void onDrmRequest(DrmConfiguration drmConfig) {
        session = (DrmTodayConfiguration) drmConfig;
    }
}
