/*
 * Clearkey session manager whose working part is request rewriting: when built with a DRMToday
 * configuration it registers itself as a request modifier on the controller and adds DRMToday
 * headers to requests bound for drmtoday.com hosts. release unregisters it again. The
 * session-related interface methods return null or false or do nothing, so no DRM session is
 * created here.
 */
package player.core;

import android.os.Looper;

import app.drm.DrmConfiguration;
import app.drm.DrmTodayConfiguration;
import app.drm.DrmTodayRequests;
import app.http.RequestData;
import app.http.RequestModifier;
import app.log.Logger2;
import com.google.android.exoplayer2.drm.DrmSession;

import java.util.Locale;

public class ClearkeySessionManager implements h.g.a.b.t0.d, RequestModifier {
    public final PlayerController player;
    public final DrmTodayConfiguration drmConfig;

    public ClearkeySessionManager(PlayerController playerController, DrmConfiguration drmConfiguration) {
        this.player = playerController;
        if (drmConfiguration instanceof DrmTodayConfiguration) {
            this.drmConfig = (DrmTodayConfiguration) drmConfiguration;
            // Registration happens only in this branch, so this constructor never adds a manager
            // with a null drmConfig to the controller's modifiers.
            playerController.requestModifiers.add(this);
            return;
        }

        Logger2.warn("ClearkeySessionManager", "Initializing ClearkeySessionManager with non-DrmTodayConfiguration: " + drmConfiguration);
        this.drmConfig = null;
    }

    @Override
    public RequestData modifyRequest(RequestData data) {
        // The authority is lower-cased with a fixed locale before the suffix test, so a host such
        // as LICENSE.DRMTODAY.COM also gets the headers; the same request object is returned
        // whether or not it was changed.
        if (data.uri.getAuthority().toLowerCase(Locale.US).endsWith("drmtoday.com")) {
            Logger2.debug("ClearkeySessionManager", "Adding DRMToday properties to request");
            DrmTodayRequests.addHeaders(this.drmConfig, data.headers);
        }
        return data;
    }

    @Override
    public void release() {
        // Without this call the controller keeps the modifier and keeps adding headers to matching
        // requests.
        this.player.requestModifiers.remove(this);
    }

    @Override
    public Class<? extends h.g.a.b.t0.f_2> a(h.g.a.b.t0.c_2 initData) {
        return null;
    }

    @Override
    public void c() {}

    @Override
    public boolean g(h.g.a.b.t0.c_2 initData) {
        return false;
    }

    @Override
    public DrmSession d(Looper looper, int type) {
        return null;
    }

    @Override
    public DrmSession f(Looper looper, h.g.a.b.t0.c_2 initData) {
        return null;
    }
}
