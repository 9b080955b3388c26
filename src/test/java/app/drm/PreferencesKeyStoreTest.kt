package app.drm

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import player.core.DrmKeyStorage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesKeyStoreTest {

    private val store = PreferencesKeyStore(RuntimeEnvironment.getApplication())

    @Test
    fun keyRecordSurvivesSaveAndLoadInANewStore() {
        val record = DrmKeyStorage(byteArrayOf(1, 2, 3, 4), 1500L, 99_000L, 2_000L, 500L, 3)
        store.saveKeyRecord("kid", record)

        val loaded = PreferencesKeyStore(RuntimeEnvironment.getApplication()).loadKeyRecord("kid")
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), loaded.keySetId)
        assertEquals(1500L, loaded.serverToLocalOffsetMs)
        assertEquals(99_000L, loaded.keyValidUntilMs)
        assertEquals(2_000L, loaded.syncLocalTime)
        assertEquals(500L, loaded.syncElapsedTime)
        assertEquals(3.toByte(), loaded.flags)
        assertTrue(store.allKeys.containsKey("kid"))
    }

    @Test
    fun bareKeySetIdIsReadAsTheOldFormatAndKeysCanBeRemoved() {
        store.putKey("old", ByteArray(12) { 7 })
        val loaded = store.loadKeyRecord("old")
        assertEquals(12, loaded.keySetId.size)
        assertEquals(-1L, loaded.keyValidUntilMs)
        assertTrue(store.removeKey("old"))
        assertFalse(store.removeKey("old"))
        assertNull(store.loadKeyRecord("old"))
    }
}
