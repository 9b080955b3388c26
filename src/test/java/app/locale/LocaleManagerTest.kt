/*
 * Writes a language and a country into the shared preferences that LocaleManager reads and checks
 * the code it picks. Chinese maps to zh_tw for HK and zh for CN, and French falls back to ja.
 */
package app.locale

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocaleManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun save(language: String, country: String) {
        // commit writes synchronously, so the next currentLanguageCode call sees the new values.
        context.getSharedPreferences("pref_name", Context.MODE_PRIVATE).edit()
            .putString("prefs_key_language", language).putString("prefs_key_country", country).commit()
    }

    @Test
    fun chineseFollowsTheSavedCountry() {
        save("zh", "HK")
        assertEquals("zh_tw", LocaleManager.currentLanguageCode(context))
        save("zh", "CN")
        assertEquals("zh", LocaleManager.currentLanguageCode(context))
        save("fr", "FR")
        // A language outside the handled ones gives "ja", not the saved code.
        assertEquals("ja", LocaleManager.currentLanguageCode(context))
    }

}
