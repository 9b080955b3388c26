/*
 * Provides license bytes to LicenseLoader by reading the "branovex-license" string from the app
 * manifest's meta-data and encoding it as UTF-8. The result is cached, so the package manager is
 * queried only until one call succeeds.
 */
package app.license;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.branovex.LicenseLoader;

public class MetaDataLicenseLoader implements LicenseLoader {
    public byte[] licenseData;
    public final Context context;

    public MetaDataLicenseLoader(Context context) {
        // Holds the application context rather than the one passed in, so the loader does not keep
        // a shorter-lived context alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public byte[] getLicenseData() throws Exception {
        if (licenseData == null) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            String license = metaData == null ? null : metaData.getString("branovex-license");
            // A missing meta-data bundle, a missing key and an empty string all throw here.
            // licenseData then stays null, so the next call reads the manifest again.
            if (license == null || license.isEmpty()) {
                throw new IllegalArgumentException("No branovex-license meta-data entry found in the Manifest! Unable to load License!");
            }
            licenseData = license.getBytes("UTF-8");
        }

        return licenseData;
    }
}
