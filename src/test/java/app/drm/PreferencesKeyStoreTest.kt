/*
 * Stores a bare 12-byte key set id through PreferencesKeyStore, reads it back as an old-format
 * record without an expiry, then removes it twice and loads it once more.
 */
package app.drm

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesKeyStoreTest {

    private val store = PreferencesKeyStore(RuntimeEnvironment.getApplication())

    @Test
    fun bareKeySetIdIsReadAsTheOldFormatAndKeysCanBeRemoved() {
        store.putKey("old", ByteArray(12) { 7 })
        val loaded = store.loadKeyRecord("old")
        assertEquals(12, loaded.keySetId.size)
        // -1 is what a bare id, stored without a validity time, is expected to report.
        assertEquals(-1L, loaded.keyValidUntilMs)
        assertTrue(store.removeKey("old"))
        // Removal reports whether a key was there: true the first time, false once it is gone.
        assertFalse(store.removeKey("old"))
        assertNull(store.loadKeyRecord("old"))
    }
}
