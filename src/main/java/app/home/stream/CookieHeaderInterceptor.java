package app.home.stream;

import java.util.Map;

import app.cdn.signing.SignCookieConfig;
import app.http.k_2;
import app.http.l_2;
import jp.symetix.streaming.ui.mainComponent.home.HomeFragment;

public final class CookieHeaderInterceptor implements l_2 {

    public final HomeFragment fragment;
    public final SignCookieConfig cookieStore;

    public CookieHeaderInterceptor(HomeFragment fragment, SignCookieConfig cookieStore) {
        this.fragment = fragment;
        this.cookieStore = cookieStore;
    }

    @Override
    public final k_2 e(k_2 request) {
        HomeFragment fragment = this.fragment;
        SignCookieConfig cookieStore = this.cookieStore;
        // Only request types 0 and 1 carry the cookie header
        if (request.b == 0 || request.b == 1) {

            Map<String, String> headers = request.a;
            headers.put("Cookie", fragment.buildCloudFrontCookie(cookieStore));
        }
        return request;
    }

}
