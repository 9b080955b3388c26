package jp.symetix.streaming.ui.mainComponent.eventActivity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityEventBindingBase
import app.di2.ViewModelFactory
import app.iot.IotActivity
import app.iot2.PrefsStore
import app.locale.LocaleManager
import app.ui.dialog.Language
import app.ui.dialog.LanguageDialog
import app.ui.event.DrawerLockListener
import app.ui.event.DrawerOpenClickListener
import app.ui.event.EventCallbacks
import app.ui.event.EventViewModel
import app.ui.event.ForceUpdateObserver
import app.ui.slidemenu.SlideMenuAdapter
import javax.inject.Inject
import jp.symetix.streaming.core.model.entity.EMenuItemType
import jp.symetix.streaming.core.model.entity.MenuItem
import jp.symetix.streaming.ui.widget.LocalizationTextView
import jp.symetix.viewerapp.R

/**
 * The app's start (the launcher): hosts the navigation graph (the sample screen, or the event
 * screen when opened by an event link) and the slide menu with its language choice.
 */
class EventActivity : IotActivity(), SlideMenuAdapter.OnSlideMenuListener,
    LanguageDialog.LanguageSelectedListener, LocaleManager.LocaleListener, EventCallbacks {

    @Inject
    lateinit var sharedPrefs: PrefsStore

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    lateinit var binding: ActivityEventBindingBase

    lateinit var viewModel: EventViewModel

    private val menuAdapter = SlideMenuAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_event)
        binding.lifecycleOwner = this
        // The drawer opens only on the event and sample screens.
        navHost().childFragmentManager.addOnBackStackChangedListener(DrawerLockListener(this))
        binding.imgClose.setOnClickListener { closeDrawer() }
        binding.recyclerViewMenu.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewMenu.adapter = menuAdapter
        showMenuTexts(this)
        LocaleManager.register(this)

        viewModel = ViewModelProvider(this, viewModelFactory)[EventViewModel::class.java]
        viewModel.latestAppVersion.observe(this, ForceUpdateObserver(this))
        viewModel.fetchLatestAppVersion()
    }

    override fun onDestroy() {
        LocaleManager.unregister(this)
        super.onDestroy()
    }

    private fun navHost() = supportFragmentManager.findFragmentById(R.id.nav_main) as NavHostFragment

    /** Sets the button that opens the slide menu (on the screens' toolbars). */
    fun setMenuButton(view: View) {
        view.setOnClickListener(DrawerOpenClickListener(this))
    }

    fun closeDrawer() {
        binding.navMain.closeDrawer(GravityCompat.START)
    }

    /** Leaves the current screen: back to the previous destination, or out of the app. */
    fun closeEvent() {
        if (!navHost().navController.popBackStack()) {
            finish()
        }
    }

    /** The event screen's IoT settings arrived: connect to its stream topic and session-status topic. */
    override fun onSuccess(code: String, message: String) {
        spAwsIoTManager.connect(code, message)
    }

    // The event screen calls only onSuccess.
    override fun onFailure(code: String, message: String) {}

    override fun onRetry() {}

    override fun onRefresh() {}

    /** The menu rows, and the version, in the language of the given context. */
    private fun showMenuTexts(context: Context) {
        val res = context.resources
        val languages = res.getStringArray(R.array.multiple_language_selection_display)
        val current = Language.values().find { it.value == LocaleManager.currentLanguageCode(context) } ?: Language.values()[DEFAULT_INDEX]
        menuAdapter.submitList(listOf(
            MenuItem(languages[current.ordinal], EMenuItemType.TYPE_LANGUAGE),
            MenuItem(res.getString(R.string.menu_header_help), EMenuItemType.TYPE_HEADER_HELP),
            MenuItem(res.getString(R.string.menu_recommend_environment), EMenuItemType.TYPE_RECOMMEND_ENVIRONMENT),
            MenuItem(res.getString(R.string.menu_header_about), EMenuItemType.TYPE_HEADER_ABOUT),
            MenuItem(res.getString(R.string.menu_term_of_use), EMenuItemType.TYPE_TERM_OF_USE),
            MenuItem(res.getString(R.string.menu_privacy_policy), EMenuItemType.TYPE_PRIVACY_POLICY),
            MenuItem(res.getString(R.string.menu_contact_information), EMenuItemType.TYPE_CONTACT_INFORMATION)
        ))
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        binding.tvVersion.text = res.getString(R.string.menu_version, versionName)
    }

    override fun onMenuItemSelected(type: EMenuItemType) {
        val controller = navHost().navController
        when (type) {
            EMenuItemType.TYPE_RECOMMEND_ENVIRONMENT -> controller.navigate(R.id.sampleFragment)
            EMenuItemType.TYPE_TERM_OF_USE -> openPage(R.string.url_term_of_use)
            EMenuItemType.TYPE_PRIVACY_POLICY -> openPage(R.string.url_privacy_policy)
            EMenuItemType.TYPE_CONTACT_INFORMATION -> openPage(R.string.url_contact_information)
            else -> {
            }
        }
        closeDrawer()
    }

    private fun openPage(urlId: Int) {
        navHost().navController.navigate(R.id.introWebViewFragment, bundleOf("key_url" to getString(urlId)))
    }

    /** The language row's tap: the language dialog, with the current language checked. */
    override fun onMenuDismissed() {
        LanguageDialog().apply {
            arguments = bundleOf("key_current_language" to LocaleManager.currentLanguageCode(this@EventActivity))
        }.show(supportFragmentManager, LanguageDialog::class.java.name)
    }

    override fun onLanguageSelected(language: String?) {
        language?.let { LocaleManager.changeLanguage(this, it) }
    }

    override fun onLocaleChanged(context: Context) {
        showMenuTexts(context)
        refreshTexts(binding.root, context)
    }

    /** Sets the texts of the screen's LocalizationTextViews again in the new language. */
    private fun refreshTexts(view: View, context: Context) {
        if (view is LocalizationTextView) {
            view.refreshText(context)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                refreshTexts(view.getChildAt(i), context)
            }
        }
    }

    companion object {
        /** The position the language list falls back to (Japanese). */
        const val DEFAULT_INDEX = 0
    }
}
