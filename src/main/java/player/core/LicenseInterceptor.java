package player.core;

import app.drm.DrmConfiguration;

/**
 * Hook that can replace the content request and the resulting DRM configuration.
 */
public interface LicenseInterceptor {

    ContentConfig interceptRequest(ContentConfig request);

    DrmConfiguration interceptResponse(DrmConfiguration drmConfiguration);
}
