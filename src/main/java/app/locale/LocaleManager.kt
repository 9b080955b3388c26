/*
 * Stores the chosen app language in private shared preferences, maps it onto one of four supported
 * locales, and builds contexts that use that locale. changeLanguage saves the locale, rebuilds a
 * context through createLocalizedContext, then hands it to each registered listener still alive.
 * Listeners are held through weak references keyed by class name and hash code, so registering
 * does not keep them alive.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.core.content.edit
import app.ui.dialog.Language
import java.lang.ref.WeakReference
import java.util.Locale

object LocaleManager {
    private const val PREFS_NAME = "pref_name"
    private const val KEY_LOCALE_LANGUAGE = "prefs_key_language"
    private const val KEY_LOCALE_COUNTRY = "prefs_key_country"

    /**
     * A collected listener is skipped when notifying, but its entry stays until unregister is
     * called with it.
     */
    private val entities =
        HashMap<String, WeakReference<LocaleListener>>()

    interface LocaleListener {
        fun onLocaleChanged(context: Context)
    }

    /**
     * With no saved preference or a null context, the device default locale decides the result.
     */
    fun currentLanguageCode(context: Context?): String {
        var language = Locale.getDefault().language
        var country = Locale.getDefault().country
        val prefs = context
            ?.applicationContext
            ?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        prefs?.getString(KEY_LOCALE_LANGUAGE, language)?.let { language = it }
        prefs?.getString(KEY_LOCALE_COUNTRY, country)?.let { country = it }

        // Anything unmatched falls back to Japanese; for example "fr" gives the Japanese value.
        return when {
            Locale.ENGLISH.language == language -> Language.ENGLISH.value

            Locale.JAPANESE.language == language -> Language.JAPANESE.value

            // A "zh" language with country "TW" or "HK" picks Traditional Chinese; any other "zh"
            // country, such as "CN", falls through to Simplified Chinese below.
            Locale.TRADITIONAL_CHINESE.language == language
                    &&
                    (Locale.TRADITIONAL_CHINESE.country == country
                            || "HK" == country) -> Language.TRADITIONAL_CHINESE.value

            Locale.SIMPLIFIED_CHINESE.language == language -> Language.SIMPLIFIED_CHINESE.value

            else -> Language.JAPANESE.value
        }
    }

    /**
     * The same listener registered twice keeps a single entry, because the key is the same.
     */
    fun register(entity: LocaleListener) {
        Log.d("H.NH", "Add localization entity: ${entity.javaClass.name} - ${entity.hashCode()}")
        entities[entityKey(entity)] = WeakReference(entity)
    }

    fun unregister(entity: LocaleListener) {
        entities.remove(entityKey(entity))
    }

    fun changeLanguage(context: Context, language: String): Context? {
        val locale = toLocale(language)
        // commit = true writes synchronously, so the createLocalizedContext call below already
        // reads the new language and country.
        context.applicationContext?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            ?.edit(commit = true) {
                putString(KEY_LOCALE_LANGUAGE, locale.language)
                putString(KEY_LOCALE_COUNTRY, locale.country)
            }

        // The value round-trips through the saved prefs: a code maps to a Locale, is stored as
        // language and country, then read back by currentLanguageCode and mapped again.
        val updatedContext = createLocalizedContext(context)

        if (updatedContext != null) {
            entities.values.forEach { entity ->
                entity.get()?.let {
                    Log.d("H.NH", "Change language $language for ${it.javaClass.name}")
                    it.onLocaleChanged(updatedContext)
                }
            }
        }
        return updatedContext
    }

    /**
     * Two listeners of one class with equal hash codes share a key, so the later one replaces the
     * earlier.
     */
    fun entityKey(entity: LocaleListener): String {
        return "${entity.javaClass.name} - ${entity.hashCode()}"
    }

    fun createLocalizedContext(currentContext: Context): Context? {
        val currentLanguageCode = currentLanguageCode(currentContext)
        val locale = toLocale(currentLanguageCode)

        return currentContext.createConfigurationContext(
            with(Configuration(currentContext.resources.configuration)) {
                setLocale(locale)
                this
            }
        )
    }

    /**
     * Unknown codes map to Japanese, matching the fallback in currentLanguageCode.
     */
    fun toLocale(language: String): Locale {
        return when (language) {
            Language.ENGLISH.value -> Locale.ENGLISH

            Language.JAPANESE.value -> Locale.JAPANESE

            Language.SIMPLIFIED_CHINESE.value -> Locale.SIMPLIFIED_CHINESE

            Language.TRADITIONAL_CHINESE.value -> Locale.TRADITIONAL_CHINESE

            else -> Locale.JAPANESE
        }
    }
}
