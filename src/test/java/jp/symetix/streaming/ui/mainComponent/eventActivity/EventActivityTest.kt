/*
 * Drives EventActivity from the launcher intent through a language change made in its dialog.
 * awaitHeader polls the main looper because the header text arrives asynchronously, rows lays the
 * menu out so the RecyclerView creates row views, and title takes a row's first TextView. The test
 * checks the menu and the header in English, picks the dialog's first item, then checks
 * LocaleManager's language code, the menu, the version text and the header in Japanese.
 */
package jp.symetix.streaming.ui.mainComponent.eventActivity

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.di.DataLayerTest
import app.locale.LocaleManager
import jp.symetix.viewerapp.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs 1 and 11: the launcher shows its menu; a language picked in the dialog changes the locale, the menu's
 * texts and the texts of the screen shown (the sample screen's header), against the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en")
class EventActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIns() = DataLayerTest.pointAppHere()
    }

    /** Runs the main looper until the screen's header shows [text] (the API answers on its own threads). */
    private fun awaitHeader(activity: EventActivity, text: String) {
        // Gives up after five seconds; the final assert then fails with the last header seen, or
        // "null" if there is no header view.
        val end = System.currentTimeMillis() + 5000
        while (activity.findViewById<TextView>(R.id.tvHeader)?.text.toString() != text && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives the other threads time to post their result before the next
            // idle.
            Thread.sleep(20)
        }
        assertEquals(text, activity.findViewById<TextView>(R.id.tvHeader)?.text.toString())
    }

    private fun rows(menu: RecyclerView): List<String> {
        // Without a measure and layout pass the RecyclerView has no children and the list comes
        // back empty; a 600x2000 box holds all seven rows expected here.
        menu.measure(0, 0)
        menu.layout(0, 0, 600, 2000)
        return (0 until menu.childCount).map { title(menu, it).text.toString() }
    }

    private fun title(menu: RecyclerView, row: Int): TextView =
        (menu.getChildAt(row) as ViewGroup).children.filterIsInstance<TextView>().first()

    @Test
    fun languagePickedInTheDialogChangesTheMenu() {
        val context = RuntimeEnvironment.getApplication()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(EventActivity::class.java.name, launcher.component!!.className)
        val activity = Robolectric.buildActivity(EventActivity::class.java, Intent(launcher)).setup().get()
        awaitHeader(activity, "Welcome")
        assertEquals(listOf("English", "Help", "Recommended environment", "About this app", "Terms of use", "Privacy policy", "Contact"),
            rows(activity.binding.recyclerViewMenu))

        // The language row opens the dialog; Japanese is picked.
        title(activity.binding.recyclerViewMenu, 0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 0 is the item that the expected results below show to be Japanese.
        dialog.listView.performItemClick(dialog.listView, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("ja", LocaleManager.currentLanguageCode(activity))
        assertEquals(listOf("日本語", "ヘルプ", "推奨環境", "このアプリについて", "利用規約", "プライバシーポリシー", "お問い合わせ"),
            rows(activity.binding.recyclerViewMenu))
        assertEquals("バージョン 1.0.0", activity.binding.tvVersion.text.toString())
        awaitHeader(activity, "ようこそ")
    }
}
