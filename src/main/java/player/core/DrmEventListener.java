/*
 * Single-method callback that is handed a DrmConfiguration through onDrmRequest.
 */
package player.core;

import app.drm.DrmConfiguration;

public interface DrmEventListener {
    void onDrmRequest(DrmConfiguration conf);
}
