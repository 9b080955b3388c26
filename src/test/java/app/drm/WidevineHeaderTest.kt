package app.drm

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

/** The key id of a Widevine header DrmUtils builds, and of the PlayReady header made from it, parses back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidevineHeaderTest {
    @Test
    fun keyIdSurvivesTheWidevineHeaderAndItsPlayReadyConversion() {
        val kid = UUID.fromString("00010203-0405-0607-8809-0a0b0c0d0e0f")
        val widevine = DrmUtils.buildWidevineHeader(kid, DrmUtils.uuidToBytes(kid), "asset-1", "")
        assertEquals(kid, DrmUtils.parseWidevineKeyId(widevine))

        val playReady = DrmUtils.convertToPlayReadyHeader(DrmLicenseMessage.parseFrom(widevine), "https://lic.example/")
        assertEquals(kid, DrmUtils.parsePlayReadyKeyId(playReady))
    }
}
