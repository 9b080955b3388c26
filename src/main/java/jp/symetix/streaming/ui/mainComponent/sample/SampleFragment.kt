package jp.symetix.streaming.ui.mainComponent.sample

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.ui.BaseFragment
import com.branovex.android.player.exceptions.BranovexPlayerException
import app.databinding.PlayerPageBindingBase
import app.di2.Injectable
import app.di2.ViewModelFactory
import app.drm.DrmTodayConfiguration
import app.drm.DrmType
import app.http.RequestModifier
import app.locale.LocaleManager
import app.player.chapters.QualityDialog
import app.ui.controls.CommonUtils
import app.truth.flow.Result
import app.ui.slidemenu.EventActivityCloseClickListener
import app.ui.slidemenu.EventActivityHomeClickListener
import app.ui.slidemenu.HeaderScrollListener
import app.ui.slidemenu.SampleViewModel
import app.ui.slidemenu.SampleWebViewClient
import app.ui.slidemenu.ToolbarVisibilityRunnable
import jp.symetix.streaming.core.model.response.AuthTokenDrmApi
import jp.symetix.streaming.core.model.response.Content
import jp.symetix.streaming.core.model.response.MasterInfoApi
import jp.symetix.streaming.core.model.response.SampleVideoInfoApi
import drm.today.track.VideoTrack
import jp.symetix.streaming.ui.mainComponent.home.ScreenControlsListener
import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity
import jp.symetix.viewerapp.R
import player.core.PlayerEventAdapter

/**
 * サンプル動画画面
 * The master info's header, description and footer, and the sample video played with its DRM
 * token and signed cookie. Fullscreen (landscape) hides everything around the player.
 */
class SampleFragment : BaseFragment<PlayerPageBindingBase>(), Injectable,
    QualityDialog.QualitySelectListener, LocaleManager.LocaleListener {

    override val layoutId: Int = R.layout.fragment_sample

    lateinit var viewModelFactory: ViewModelFactory

    val viewModel: SampleViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[SampleViewModel::class.java]
    }

    // The signed cookie of the video being played; replaced when the video info comes again.
    private var cookieModifier: RequestModifier? = null

    // A player error (here: the licence check) is shown over the player.
    private val playerErrorListener = object : PlayerEventAdapter() {
        override fun onError(exception: BranovexPlayerException) {
            binding.errorBackgroundView.visibility = View.VISIBLE
            binding.errorMessageText.visibility = View.VISIBLE
            binding.errorMessageText.text = exception.message
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LocaleManager.register(this)
    }

    override fun onDestroy() {
        LocaleManager.unregister(this)
        super.onDestroy()
    }

    /** A language picked in the menu: the master info's texts in that language are asked for. */
    override fun onLocaleChanged(context: Context) {
        viewModel.languageInput.value = LocaleManager.currentLanguageCode(context)
    }

    override fun setupViews() {
        binding.scrollView.setOnScrollChangeListener(HeaderScrollListener(this))
        (activity as? EventActivity)?.setMenuButton(binding.menuView)
        binding.root.findViewById<View>(R.id.imgLogo)?.setOnClickListener(EventActivityHomeClickListener(this))
        binding.bottomWebView.webViewClient = SampleWebViewClient(this)
        binding.playerControls.setVideoViewListener(ScreenControlsListener(this, binding.playerControls, binding.playerVideoView))
        binding.playerControls.attachPlayerView(binding.playerVideoView)
        // The sample video has no chapters.
        binding.playerControls.setChapterVisible(false)
        binding.playerControls.setEnableOrientation(true)
        binding.playerVideoView.getPlayerController().addPlayerListener(playerErrorListener)
        // A screen made in landscape (after a rotation) starts in fullscreen.
        binding.root.post(ToolbarVisibilityRunnable(this, resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE))
    }

    override fun observeData() {
        viewModel.masterInfo.observe(viewLifecycleOwner) {
            if (it is Result.Success) {
                showMasterInfo(it.data.data)
            }
        }
        // A newer language version than the stored master info's fetches it again; otherwise the
        // stored one is shown.
        viewModel.versionInfo.observe(viewLifecycleOwner) {
            if (it is Result.Success) {
                val stored = viewModel.getMasterInfo()
                val version = it.data.data
                if (stored == null || (version != null && version.language > stored.version)) {
                    viewModel.languageInput.value = LocaleManager.currentLanguageCode(requireContext())
                } else {
                    showMasterInfo(stored)
                }
            }
        }
        viewModel.sampleVideoInfo.observe(viewLifecycleOwner) {
            if (it is Result.Success) {
                openPlayer(it.data.first.data, it.data.second.data)
            }
        }
        viewModel.refreshTrigger.value = null
        viewModel.drmInput.value = Unit
    }

    /**
     * Shows the texts of the current language: header, description, and the footer (HTML) in the
     * bottom web view.
     */
    private fun showMasterInfo(masterInfo: MasterInfoApi?) {
        val language = LocaleManager.currentLanguageCode(context)
        binding.headerText.text = findText(masterInfo?.header, language)
        binding.playerDescriptionText.text = findText(masterInfo?.body, language)
        binding.bottomWebView.loadDataWithBaseURL(null, findText(masterInfo?.footer, language), "text/html", "utf-8", null)
    }

    private fun findText(contents: List<Content>?, language: String): String =
        contents?.findLast { it.language == language }?.content.orEmpty()

    /**
     * Opens the first DASH channel in the player, with the signed cookie on its requests and the
     * DRM token for the licence. Without a channel nothing is opened.
     */
    private fun openPlayer(authToken: AuthTokenDrmApi?, videoInfo: SampleVideoInfoApi?) {
        val url = videoInfo?.channelsDash?.firstOrNull() ?: return
        val controller = binding.playerVideoView.getPlayerController()
        cookieModifier?.let { controller.requestModifiers.remove(it) }
        cookieModifier = videoInfo.getSignedCookie(url)?.toConfig()?.let { cookie ->
            RequestModifier { request ->
                // Only request types 0 and 1 carry the cookie header, as on the event screen.
                if (request.type == 0 || request.type == 1) {
                    request.headers["Cookie"] = cookie.cookieHeader()
                }
                request
            }
        }
        cookieModifier?.let { controller.requestModifiers.add(it) }
        val bundle = Bundle()
        bundle.putString("INTENT_URL", url)
        if (authToken != null && !authToken.error) {
            // The API gives no licence server address: it comes from the setting
            // branovex.drmtoday.url (DrmTodayConfiguration.getLicenseUrl).
            bundle.putParcelable("INTENT_DRM_CONFIGURATION", DrmTodayConfiguration("", DrmType.Widevine,
                authToken.merchantId, authToken.userId, authToken.sessionId, authToken.authToken,
                authToken.assetId, null, null, null, null, null, null, CommonUtils.TIME_UNSET))
        }
        controller.openBundle(bundle)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.playerControls.handleConfigurationChanged(newConfig)
        // Landscape is fullscreen: the views around the player are hidden and the drawer locked.
        view?.post(ToolbarVisibilityRunnable(this, newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE))
    }

    override fun onQualitySelected(track: VideoTrack?) {
        binding.playerVideoView.getPlayerController().setVideoTrack(track)
    }

    override fun onDestroyView() {
        binding.playerVideoView.playerController?.release()
        super.onDestroyView()
    }

    /**
     * The back key leaves the sample screen as the close button does.
     */
    override fun navigateToStart() {
        EventActivityCloseClickListener(this).onClick(binding.root)
    }
}
