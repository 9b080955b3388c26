package com.branovex;

/**
 * Source of the player SDK's licence data (app.license.MetaDataLicenseLoader reads it from the
 * manifest meta-data).
 */
public interface LicenseLoader {

    byte[] getLicenseData() throws Exception;
}
