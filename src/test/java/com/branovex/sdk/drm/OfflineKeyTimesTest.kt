/*
 * Checks how a PreferencesKeyStore, installed as PlayerSDK.controller, rewrites saved offline-key
 * records when the clock or time zone changes, and that DrmLicenseLoader.fetchLicense refuses or
 * throws before the SDK is initialised. The clock tests save records, deliver the change, then
 * reload each record and compare its offset, expiry and sync fields. The @After hook clears
 * PlayerSDK.controller, so a test that needs the store sets it first.
 */
package com.branovex.sdk.drm

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import app.drm.DrmConfiguration
import app.drm.DrmType
import app.drm.PreferencesKeyStore
import com.branovex.android.PlayerSDK
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import player.core.DrmKeyStorage
import player.core.DrmLicenseLoader

/** Stored offline-key times follow a change of the wall clock; a licence fetch needs the SDK. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineKeyTimesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val store = PreferencesKeyStore(app)

    @After
    fun dropStore() {
        PlayerSDK.controller = null
    }

    @Test
    fun aTimeChangeShiftsTheOffsetAndExpiryOfTimedKeysByTheClockJump() {
        PlayerSDK.controller = store
        // The last two timing values, 1,000,000 and 400,000, form the old sync point; their
        // difference of 600,000 is what the shift below subtracts.
        store.saveKeyRecord("timed", DrmKeyStorage(byteArrayOf(1, 2), 500L, 5_000_000L, 1_000_000L, 400_000L, 1))
        store.saveKeyRecord("forever", DrmKeyStorage(byteArrayOf(3), 0L, Long.MAX_VALUE, 1_000_000L, 400_000L, 0))
        // With every timing value at -1 this record is untimed, and its stored bytes must come
        // back unchanged.
        store.saveKeyRecord("untimed", DrmKeyStorage(byteArrayOf(4), 0L, -1L, -1L, -1L, 0))
        val untimedBefore = store.getKey("untimed")

        // The manifest's receiver hears the system's TIME_SET broadcast.
        app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED).setPackage(app.packageName))
        // Idling the main looper delivers the broadcast to the receiver before the records are
        // read back.
        shadowOf(Looper.getMainLooper()).idle()

        val timed = store.loadKeyRecord("timed")
        // The clock jump is the new sync point's local-minus-elapsed difference less the old
        // 600,000; a new pair of 1,700,000 and 500,000 gives 1,200,000 - 600,000 = 600,000, so the
        // offset must become 1,100,000.
        val shift = timed.syncLocalTime - timed.syncElapsedTime - 600_000L
        assertEquals(500L + shift, timed.serverToLocalOffsetMs)
        assertEquals(5_000_000L + shift, timed.keyValidUntilMs)
        assertArrayEquals(byteArrayOf(1, 2), timed.keySetId)
        assertEquals(1.toByte(), timed.flags)
        val forever = store.loadKeyRecord("forever")
        // An expiry of Long.MAX_VALUE is left as it is, while its offset of 0 still moves by the
        // shift.
        assertEquals(Long.MAX_VALUE, forever.keyValidUntilMs)
        assertEquals(shift, forever.serverToLocalOffsetMs)
        assertArrayEquals(untimedBefore, store.getKey("untimed"))
    }

    @Test
    fun anotherBroadcastOnlyTakesANewSyncPoint() {
        PlayerSDK.controller = store
        store.saveKeyRecord("timed", DrmKeyStorage(byteArrayOf(1, 2), 500L, 5_000_000L, 1_000_000L, 400_000L, 0))
        // Called directly with a time-zone change, so no broadcast delivery or looper idle is
        // needed.
        TimeChangeReceiver().onReceive(app, Intent(Intent.ACTION_TIMEZONE_CHANGED))

        val timed = store.loadKeyRecord("timed")
        assertEquals(500L, timed.serverToLocalOffsetMs)
        assertEquals(5_000_000L, timed.keyValidUntilMs)
        // Only the sync point is retaken: the saved local time of 1,000,000 is replaced while
        // offset and expiry stay.
        assertFalse(timed.syncLocalTime == 1_000_000L)
    }

    @Test
    fun fetchingALicenceWithoutTheSdkFailsOnItsStartError() {
        // An empty bundle, and then a configuration whose fifth argument, the offline id, is null,
        // both give false without throwing.
        assertFalse(DrmLicenseLoader.fetchLicense(Bundle(), store))
        val noOfflineId = DrmConfiguration("https://lic.example/", DrmType.Widevine, null, null, null, -1L)
        assertFalse(DrmLicenseLoader.fetchLicense(Bundle().apply {
            putString("INTENT_URL", "https://cdn.example/stream.mpd")
            putParcelable("INTENT_DRM_CONFIGURATION", noOfflineId)
        }, store))

        val offline = DrmConfiguration("https://lic.example/", DrmType.Widevine, null, null, "offline-1", -1L)
        // With an offline id set, the call gets as far as the uninitialised SDK, throws its
        // message and stores no key under that id.
        val error = assertThrows(RuntimeException::class.java) {
            DrmLicenseLoader.fetchLicense(Bundle().apply {
                putString("INTENT_URL", "https://cdn.example/stream.mpd")
                putParcelable("INTENT_DRM_CONFIGURATION", offline)
            }, store)
        }
        assertEquals("branoVex SDK not initialized!", error.message)
        assertEquals(null, store.getKey("offline-1"))
    }
}
