/*
 * Adds a Cookie header to outgoing requests of type 0 or 1. The header value is built by the home
 * fragment from the signing cookie configuration, and every request is returned as the same object
 * whether or not it was changed.
 */
package app.home.stream;

import java.util.Map;

import app.cdn.signing.SignCookieConfig;
import app.http.RequestData;
import app.http.RequestModifier;
import jp.symetix.streaming.ui.mainComponent.home.HomeFragment;

public final class CookieHeaderInterceptor implements RequestModifier {

    public final HomeFragment fragment;
    public final SignCookieConfig cookieStore;

    public CookieHeaderInterceptor(HomeFragment fragment, SignCookieConfig cookieStore) {
        this.fragment = fragment;
        this.cookieStore = cookieStore;
    }

    @Override
    public final RequestData modifyRequest(RequestData request) {
        HomeFragment fragment = this.fragment;
        SignCookieConfig cookieStore = this.cookieStore;
        // Only request types 0 and 1 carry the cookie header
        if (request.type == 0 || request.type == 1) {

            Map<String, String> headers = request.headers;
            // The headers map is changed in place, and put replaces any Cookie header already
            // present. The value is rebuilt on each request.
            headers.put("Cookie", fragment.buildCloudFrontCookie(cookieStore));
        }
        return request;
    }

}
