/*
 * Wraps sources from another HttpDataSourceConfig so that each opened request first passes through
 * a chain of request modifiers, and the response headers are then shown to response modifiers. The
 * factory returns the upstream source unwrapped when both modifier lists are null or empty.
 * ModifiedSource does the work in d: it builds RequestData from the URI and the factory's headers
 * and runs the chain. It then pushes the resulting headers into the wrapped source, opens a spec
 * with the new URI and notifies the response modifiers.
 */
package app.http;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import app.log.Logger2;

import h.g.a.b.c1.f_2;
import h.g.a.b.c1.h_2;
import h.g.a.b.c1.u;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestModifierFactory implements HttpDataSourceConfig {

    public final HttpDataSourceConfig upstreamFactory;
    public final int sourceType;
    public final List<RequestModifier> requestModifiers;
    public final List<ResponseModifier> responseModifiers;

    public RequestModifierFactory(
            HttpDataSourceConfig upstreamFactory,
            int sourceType,
            List<RequestModifier> requestModifiers,
            List<ResponseModifier> responseModifiers,
            NetworkConfiguration networkConfiguration) {
        this.upstreamFactory = upstreamFactory;
        this.sourceType = sourceType;
        this.requestModifiers = requestModifiers;
        this.responseModifiers = responseModifiers;
    }

    @Override
    public f_2 createSource(int i) {
        if ((requestModifiers == null || requestModifiers.size() == 0) && (responseModifiers == null || responseModifiers.size() == 0)) {
            Logger2.warn("ModifierFactory", "No active player controller found, delegating without modifications");
            return upstreamFactory.createSource(sourceType);
        } else {
            return new ModifiedSource(upstreamFactory.createSource(sourceType), sourceType, requestModifiers, responseModifiers, getHeaders());
        }

    }

    @Override
    public Map<String, String> getHeaders() {
        return upstreamFactory.getHeaders();
    }

    @Override
    public Map<String, String> getQueryParams() {
        return upstreamFactory.getQueryParams();
    }

    @Override
    public f_2 d() {
        // Same as createSource with the stored type.
        return createSource(sourceType);
    }

    /**
     * Source whose open rewrites the request; read and close pass straight through to the wrapped
     * source.
     */
    public static class ModifiedSource implements f_2 {

        public final List<RequestModifier> requestModifiers;
        public final List<ResponseModifier> responseModifiers;
        public final f_2 delegate;
        public final int sourceType;
        public final Map<String, String> headers;

        public ModifiedSource(f_2 delegate, int sourceType, List<RequestModifier> requestModifiers, List<ResponseModifier> responseModifiers, Map<String, String> headers) {
            this.delegate = delegate;
            this.sourceType = sourceType;
            this.requestModifiers = requestModifiers;
            this.responseModifiers = responseModifiers;
            this.headers = headers;
        }

        @Override
        public Uri h() {
            return delegate.h();
        }

        @Override
        public void c(u transferListener) {
            delegate.c(transferListener);
        }

        @Override
        public long d(h_2 dataSpec) throws IOException {
            // With no request modifiers the request opens unchanged, and the response modifiers
            // are skipped too, even when some are configured.
            if (requestModifiers == null || requestModifiers.size() == 0) {
                Logger2.warn("ModifierFactory", "No active player controller found, delegating without modification");
                return delegate.d(dataSpec);
            } else {
                // RequestData copies the header map, so modifiers edit a private copy and never
                // the factory's map.
                RequestData data = new RequestData(sourceType, dataSpec.a_4, headers == null ? new HashMap<>() : headers, null);
                // Modifiers run in list order, each getting the previous result, and a null return
                // keeps the last good data. With A then B, if A returns null, B sees the original.
                for (RequestModifier requestModifier : requestModifiers) {
                    RequestData modified = requestModifier.modifyRequest(data);
                    if (modified == null) {
                        Logger2.warn("ModifierFactory", "Request modifier " + requestModifier.toString()
                                + " returned null. Using previous request");
                        continue;
                    }
                    data = modified;
                }

                // Existing headers are cleared before the final set is applied, so a header that a
                // modifier removed is not sent. A delegate of neither type gets no headers at all.
                if (delegate instanceof HttpDataSource) {
                    HttpDataSource httpDataSource = (HttpDataSource) delegate;
                    httpDataSource.clearAllRequestProperties();
                    // Set all modified headers
                    for (Map.Entry<String, String> entry : data.headers.entrySet()) {
                        httpDataSource.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                } else if (delegate instanceof HeaderSource) {
                    HeaderSource headerTagSource = (HeaderSource) delegate;
                    headerTagSource.resetHeaders();
                    // Set all modified headers
                    for (Map.Entry<String, String> entry : data.headers.entrySet()) {
                        headerTagSource.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                // Only the final URI and headers are used: the rest of the spec comes from the
                // original, and the body of RequestData is not passed on.
                h_2 modifiedReq = new h_2(
                        data.uri,
                        dataSpec.c,
                        dataSpec.e,
                        dataSpec.f,
                        dataSpec.g,
                        dataSpec.h_4,
                        dataSpec.i
                );
                long result = delegate.d(modifiedReq);

                // Each response modifier gets its own ResponseData, always of type 5, so edits to
                // the map by one are not seen by the next, and return values are discarded.
                if (this.responseModifiers != null) {
                    Map<String, List<String>> headers = this.delegate.e();
                    for (ResponseModifier responseModifier : this.responseModifiers) {
                        ResponseData responseData = new ResponseData(
                                5,
                                modifiedReq.a_4,
                                headers,
                                null);
                        responseModifier.modifyResponse(responseData);
                    }
                }
                return result;
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return delegate.read(buffer, offset, readLength);
        }

        @Override
        public void close() throws IOException {
            delegate.close();
        }

        @Override
        public Map<String, List<String>> e() {
            // Always empty, even after an open, so the response headers are exposed only to
            // response modifiers.
            return Collections.emptyMap();
        }
    }
}
