/*
 * Sends blocking HTTP GET and POST requests through HttpURLConnection, using the timeouts from
 * TimeoutConfig and a User-Agent built from SdkInfo, and returns the status, body and headers as a
 * Response. When a request fails, both methods read the error stream and log the status and
 * message. GET then throws an IOException whose cause is a DrmTodayException built from the
 * status, error text and headers, while POST rethrows the original IOException. Every connection
 * is disconnected in a finally block, so a Response only ever holds data that has already been
 * read.
 */
package com.branovex.sdk.oma;

import com.branovex.android.drm.DrmTodayException;

import app.http.SdkInfo;
import app.player.core.TimeoutConfig;
import app.ui.controls.CommonUtils;
import app.log.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Simple http client to perform POST and GET requests for the
 * Oma Native client
 *
 */
@SuppressWarnings("unused")
public class HttpClientImpl {

    private static final String TAG = "HttpClientImpl";

    /**
     * Immutable result of a finished request; a null body is stored as an empty array, so callers
     * never need a null check on it.
     */
    public static class Response {
        public final int responseCode;
        public final byte[] body;
        public final Map<String, List<String>> headerFields;

        public Response(byte[] body, int responseCode, Map<String, List<String>> headerFields) {
            this.body = body != null ? body : new byte[0];
            this.responseCode = responseCode;
            this.headerFields = headerFields;
        }

        /**
         * Flattens the values of every header into one list and drops the header names; for
         * example {"A":[x,y],"B":[z]} gives [x,y,z], in the map's iteration order.
         */
        public List<String> getAllHeaders() {
            List<String> result = new ArrayList<>();
            for (String header : headerFields.keySet()) {
                result.addAll(headerFields.get(header));
            }
            return result;
        }
    }

    public static Response executeGet(String url) throws Exception {
        String error = null;

        // openConnection does not send anything yet; the GET request is sent when the input stream
        // or response code is first read.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

        connection.setConnectTimeout(TimeoutConfig.connectTimeoutMs);
        connection.setReadTimeout(TimeoutConfig.readTimeoutMs);

        // Pass through the SDKInfo
        connection.setRequestProperty("User-Agent", new SdkInfo().toString());

        try {
            // HttpURLConnection throws IOException from getInputStream for error statuses, so 4xx
            // and 5xx responses end up in the catch block below.
            return new Response(CommonUtils.readStream(connection.getInputStream()),
                    connection.getResponseCode(),
                    connection.getHeaderFields());
        } catch (IOException e) {
            try {
                error = CommonUtils.readErrorStream(new BufferedInputStream(connection.getErrorStream()));
            } catch (IOException e2) {
                Logger2.error(TAG, "Error parsing Drm response body: " + e2.getMessage());
            }

            // -1 stands for a status that could not be read, and the log prints it as "undefined".
            int code = -1;
            try {
                code = connection.getResponseCode();
            } catch (IOException e2) {
                Logger2.error(TAG, "Error parsing Drm response code: " + e2.getMessage());
            }
            Logger2.error(TAG, "Drm error: " + (code != -1 ? code : "undefined") + ", message: " + error);

            // Wrap the failure into a DrmTodayException
            // This enables the upper layers to react properly on specific exception types
            throw new IOException(DrmTodayException.fromResponse(code, error, connection.getHeaderFields(), e));
        } finally {
            // Runs after the Response has been built or the exception created, so nothing reads
            // from the connection after this point.
            connection.disconnect();
        }
    }

    public static Response executePost(String url, byte[] data, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();

            connection.setConnectTimeout(TimeoutConfig.connectTimeoutMs);
            connection.setReadTimeout(TimeoutConfig.readTimeoutMs);

            connection.setRequestMethod("POST");
            // Output is only enabled when there is a body; with null data the POST is sent with no
            // body.
            connection.setDoOutput(data != null);
            connection.setDoInput(true);

            // Pass through the SDKInfo
            connection.setRequestProperty("User-Agent", new SdkInfo().toString());

            // Set some properties
            if (headers != null) {
                // Caller headers are set after User-Agent, and setRequestProperty replaces an
                // existing value, so a caller's User-Agent entry overrides the SDK one.
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            if (data != null) {
                // The body must be written and closed before the response is read; close flushes
                // the buffered bytes.
                OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                out.write(data);
                out.close();
            }

            Response result;
            try {
                result = new Response(
                        CommonUtils.readStream(new BufferedInputStream(connection.getInputStream())),
                        connection.getResponseCode(), connection.getHeaderFields());
            } catch (IOException e) {
                try {
                    InputStream is = new BufferedInputStream(connection.getErrorStream());
                    String error = CommonUtils.readErrorStream(is);
                    Logger2.error(TAG, "Drm error: " + connection.getResponseCode() + ", message: " + error);
                } catch (IOException e2) {
                    Logger2.error(TAG, "Error parsing Drm response: " + e2.getMessage());
                }
                // Unlike executeGet, the original IOException is rethrown without a
                // DrmTodayException cause, so callers cannot unwrap a status from it.
                throw e;
            }

            return result;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
