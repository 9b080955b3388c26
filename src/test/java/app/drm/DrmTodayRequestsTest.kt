/*
 * Checks the headers and licence URI that DrmTodayRequests builds from a DrmTodayConfiguration. It
 * runs under Robolectric with a plain Application, so android.util.Base64 and Uri run on the JVM.
 * Each test builds its own configuration and header map, so the tests share no state.
 */
package app.drm

import android.app.Application
import android.net.Uri
import android.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrmTodayRequestsTest {

    /**
     * Each test overrides only the argument it checks. The empty variantId default is what the URI
     * test relies on to see an empty id left out.
     */
    private fun config(drm: DrmType, authToken: String? = "tok", assetId: String? = "asset-1", variantId: String? = "") =
        DrmTodayConfiguration("https://lic.example/", drm, "merchant-a", "user-1", "session-1", authToken,
            assetId, variantId, "log-1", "req-1", null, null, null, -1L)

    @Test
    fun playReadyRequestGetsCustomDataTokenAndSoapHeaders() {
        val headers = HashMap<String, String>()
        DrmTodayRequests.addHeaders(config(DrmType.Playready), headers)

        // The header holds a JSON object as Base64 without line wraps, so it is decoded with
        // NO_WRAP and parsed before its fields are compared.
        val customData = JSONObject(String(Base64.decode(headers["dt-custom-data"], Base64.NO_WRAP)))
        assertEquals("user-1", customData.getString("userId"))
        assertEquals("session-1", customData.getString("sessionId"))
        assertEquals("merchant-a", customData.getString("merchant"))
        assertEquals("tok", headers["x-dt-auth-token"])
        assertEquals("text/xml", headers["Content-Type"])
        assertTrue(headers.containsKey("SOAPAction"))
    }

    @Test
    fun widevineRequestWithoutTokenGetsOctetStreamOnly() {
        val headers = HashMap<String, String>()
        // With Widevine and no auth token, only the binary content type is expected: no token
        // header and no PlayReady SOAP action.
        DrmTodayRequests.addHeaders(config(DrmType.Widevine, authToken = null), headers)
        assertEquals("application/octet-stream", headers["Content-Type"])
        assertFalse(headers.containsKey("x-dt-auth-token"))
        assertFalse(headers.containsKey("SOAPAction"))
    }

    @Test
    fun licenceUriCarriesTheSessionAndLeavesEmptyIdsOut() {
        val config = config(DrmType.Widevine)
        val uri = DrmTodayRequests.buildLicenseUri(config).build()
        // The configuration's licence URL (the licence-server stand-in's once a test has pointed the app there).
        assertEquals(Uri.parse(config.licenseUrl).host, uri.host)
        assertEquals("log-1", uri.getQueryParameter("logRequestId"))
        assertEquals("session-1", uri.getQueryParameter("sessionId"))
        assertEquals("user-1", uri.getQueryParameter("userId"))
        // drmTime depends on the clock, so only its shape is checked: eight date digits, T, six
        // time digits, milliseconds, then Z.
        assertTrue(uri.getQueryParameter("drmTime")!!.matches(Regex("\\d{8}T\\d{6}\\.\\d{3}Z")))
        assertEquals("asset-1", uri.getQueryParameter("assetId"))
        assertNull(uri.getQueryParameter("variantId"))
    }
}
