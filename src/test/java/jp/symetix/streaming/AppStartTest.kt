/*
 * Starts the real application under Robolectric, with DataLayerTest.pointAppHere run once before
 * the class, and checks three start-up results: PlayerSDK's init error is the throwable that
 * waitForInit raises, EventActivity launched from the launcher intent shows its version text in
 * English or in a saved language, and MainActivity's decor view carries the immersive flags.
 */
package jp.symetix.streaming

import android.content.Context
import android.view.View
import app.di.DataLayerTest
import app.ui.main.MainActivity
import com.branovex.android.PlayerSDK
import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app starts through the manifest's StreamingApplication, the SDK's initialisation
 * reports the licence error (nothing crashes), the launcher shows its screen in the saved language,
 * MainActivity's window is immersive.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en")
class AppStartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIns() = DataLayerTest.pointAppHere()
    }

    @Test
    fun appStartsAndReportsTheLicenceError() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is StreamingApplication)
        // waitForInit throws rather than returning, and the very same object is kept in
        // PlayerSDK.initError.
        val error = assertThrows(Throwable::class.java) { PlayerSDK.waitForInit() }
        assertSame(error, PlayerSDK.initError)

        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(EventActivity::class.java, launcher).setup().get()
        assertEquals("Version 1.0.0", activity.binding.tvVersion.text.toString())
    }

    @Test
    fun theSavedLanguageIsAppliedAtStart() {
        val app = RuntimeEnvironment.getApplication()
        // The language is committed before the activity is built, and the check expects the
        // Japanese version text straight after setup.
        app.getSharedPreferences("pref_name", Context.MODE_PRIVATE).edit()
            .putString("prefs_key_language", "ja").putString("prefs_key_country", "").commit()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(EventActivity::class.java, launcher).setup().get()
        assertEquals("バージョン 1.0.0", activity.binding.tvVersion.text.toString())
    }

    @Test
    fun mainActivityIsImmersive() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val flags = activity.window.decorView.systemUiVisibility
        // Masking with the two flags keeps other bits, such as the light status bar checked next,
        // out of the comparison.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
            flags and (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION))
        assertTrue(flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
    }
}
