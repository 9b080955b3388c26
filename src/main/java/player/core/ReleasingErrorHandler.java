/*
 * Overrides only onWarning of PlayerEventAdapter: on a warning it releases a permit on the
 * callback's semaphore, then releases the loader.
 */
package player.core;

import com.branovex.android.player.exceptions.BranovexPlayerException;

public class ReleasingErrorHandler extends PlayerEventAdapter {
    public final DrmLicenseLoader loader;
    public final DrmLicenseLoader.LicenseCallback callback;

    public ReleasingErrorHandler(DrmLicenseLoader loader, DrmLicenseLoader.LicenseCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onWarning(BranovexPlayerException warning) {
        ((DrmLicenseLoader.SemaphoreLicenseCallback) callback).semaphore.release();
        // The callback must be a SemaphoreLicenseCallback, or the cast above throws before this
        // call.
        loader.release();
    }
}
