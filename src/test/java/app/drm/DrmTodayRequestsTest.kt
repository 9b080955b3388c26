package app.drm

import android.app.Application
import android.util.Base64
import org.json.JSONObject
import org.junit.After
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

    private fun config(drm: DrmType, authToken: String? = "tok", assetId: String? = "asset-1", variantId: String? = "") =
        DrmTodayConfiguration("https://lic.example/", drm, "merchant-a", "user-1", "session-1", authToken,
            assetId, variantId, "log-1", "req-1", null, null, null, -1L)

    @After
    fun clearSetting() {
        System.clearProperty("branovex.drmtoday.url")
    }

    @Test
    fun playReadyRequestGetsCustomDataTokenAndSoapHeaders() {
        val headers = HashMap<String, String>()
        DrmTodayRequests.addHeaders(config(DrmType.Playready), headers)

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
        DrmTodayRequests.addHeaders(config(DrmType.Widevine, authToken = null), headers)
        assertEquals("application/octet-stream", headers["Content-Type"])
        assertFalse(headers.containsKey("x-dt-auth-token"))
        assertFalse(headers.containsKey("SOAPAction"))
    }

    @Test
    fun licenceUriCarriesTheSessionAndLeavesEmptyIdsOut() {
        val uri = DrmTodayRequests.buildLicenseUri(config(DrmType.Widevine)).build()
        assertEquals("lic.example", uri.host)
        assertEquals("log-1", uri.getQueryParameter("logRequestId"))
        assertEquals("session-1", uri.getQueryParameter("sessionId"))
        assertEquals("user-1", uri.getQueryParameter("userId"))
        assertTrue(uri.getQueryParameter("drmTime")!!.matches(Regex("\\d{8}T\\d{6}\\.\\d{3}Z")))
        assertEquals("asset-1", uri.getQueryParameter("assetId"))
        assertNull(uri.getQueryParameter("variantId"))
    }

    @Test
    fun settingPointsTheLicenceUriElsewhere() {
        System.setProperty("branovex.drmtoday.url", "http://localhost:8099/")
        val uri = DrmTodayRequests.buildLicenseUri(config(DrmType.Widevine)).build()
        assertEquals("localhost", uri.host)
        assertEquals(8099, uri.port)
    }
}
