package jp.symetix.streaming.ui.mainComponent.home

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import app.truth.flow.Result
import app.databinding.HomeFragmentBinding as FragmentHomeBinding
import app.base.ui.BaseFragment
import app.cdn.signing.SignCookieConfig
import app.di2.Injectable
import app.di2.ViewModelFactory
import app.drm.DrmTodayConfiguration
import app.drm.DrmType
import app.home.stream.ApiType
import app.home.stream.CookieHeaderInterceptor
import app.home.stream.HomeFragmentArgs
import app.home.stream.HomeIotListener
import app.home.stream.HomeViewModel
import app.home.stream.OrientationChangeTask
import app.home.stream.StreamDataObserver
import app.http.RequestModifier as l_2
import app.iot.IotActivity
import app.locale.IdentityKey
import app.locale.LocaleManager
import app.locale.orientation.OrientationLocker
import app.network.monitor.NetworkMonitor
import app.network.monitor.Retryable
import app.player.chapters.ChapterListDialog
import app.player.chapters.QualityDialog
import app.sdk.player.core.PlayerConfig
import app.ui.controls.CommonUtils
import app.ui.dialog.MessageDialog
import app.ui.event.EventCallbacks
import app.ui.relatedevents.adapter.BottomSheetLayoutListener
import app.ui.relatedevents.adapter.RelatedEventsAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import common.ui.dialog.extensions.showMessageDialog
import drm.today.track.VideoTrack
import jp.symetix.streaming.core.model.response.AuthTokenDrmApi
import jp.symetix.streaming.core.model.response.ChapterApi
import jp.symetix.streaming.core.model.response.MasterInfoApi
import jp.symetix.streaming.core.model.response.PingStatusApi
import jp.symetix.streaming.core.model.response.ResultsResponse
import jp.symetix.streaming.core.model.response.SignCookieApi
import jp.symetix.streaming.core.model.response.StreamData
import jp.symetix.streaming.device.restriction.DeviceRestrictionManager
import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity
import jp.symetix.streaming.ui.widget.bottomview.ChatView
import jp.symetix.streaming.ui.widget.bottomview.eventinfo.RelatedEventBottomSheetView
import jp.symetix.viewerapp.R

class HomeFragment : BaseFragment<FragmentHomeBinding>(), Injectable, LocaleManager.LocaleListener,
    ChatView.ChatActionListener, RelatedEventsAdapter.RelatedEventListener,
    RelatedEventBottomSheetView.OnLinkClickListener, ChapterListDialog.ChapterSelectListener,
    QualityDialog.QualitySelectListener, MessageDialog.MessageDialogListener, Retryable {

    /**
     * The screen's own state, kept by the view model across re-creation: free text hidden by the
     * user, free text shown by the stream, chat shown by the stream, landscape (fullscreen) layout.
     */
    class AdditionalViewState(
        @JvmField var hidden: Boolean,
        @JvmField var isFreeTextVisible: Boolean,
        @JvmField var chatVisible: Boolean,
        @JvmField var isLandscape: Boolean,
    )

    override val layoutId: Int = R.layout.fragment_home
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var connectivityManager: NetworkMonitor
    lateinit var stylePlayerMode: OrientationLocker
    val viewModel: HomeViewModel by activityViewModels { viewModelFactory }
    private var homeCallback: l_2? = null
    var homeCallback2: EventCallbacks? = null
    lateinit var newContext: Context
    @JvmField var isFirstLoad = true
    @JvmField var isPausedByStream = false
    val chapterApis = ArrayList<ChapterApi>()
    val streamDataObserver = StreamDataObserver(this)
    private val restrictionManager = DeviceRestrictionManager()
    private lateinit var args: HomeFragmentArgs


    val onPingSuccess = { result: Result.Success<ResultsResponse<PingStatusApi>> ->
        viewModel.updateStreamData(result.data.data?.stream)
        val pingStatus = result.data.data
        pingStatus?.stream?.playerArea?.content?.player?.channelsDash?.firstOrNull()?.let { channel ->
            val signedCookie = pingStatus.getSignedCookie(channel)?.toConfig()
            homeCallback?.let {
                binding.playerView.playerController.requestModifiers.remove(it)
            }
            homeCallback = CookieHeaderInterceptor(this, signedCookie)
            binding.playerView.playerController.requestModifiers.add(homeCallback!!)
        }
    }

    private val onPingError: (Result.Failure) -> Unit = { }


    val onMasterInfoSuccess = { info: Result.Success<ResultsResponse<MasterInfoApi>> ->
        val data = info.data.data
        binding.relatedEventView.setHelpTextInfo(data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        newContext = LocaleManager.createLocalizedContext(context) ?: context
        homeCallback2 = context as? EventCallbacks
        LocaleManager.register(this)
    }

    override fun onDestroy() {
        LocaleManager.unregister(this)
        super.onDestroy()
    }

    override fun observeData() {
        val owner = viewLifecycleOwner
        viewModel.events.observe(owner, HomeFragmentObserver(0, this))
        viewModel.chapters.observe(owner, HomeFragmentObserver(1, this))
        viewModel.streamDetailResult.observe(owner, HomeFragmentObserver(2, this))
        viewModel.iotSettingsResult.observe(owner, HomeFragmentObserver(3, this))
        viewModel.chatEmbedLinkResult.observe(owner, HomeFragmentObserver(4, this))
        viewModel.drmResult.observe(owner, HomeFragmentObserver(5, this))
        viewModel.pingStatusResult.observe(owner, HomeFragmentObserver(6, this))
        viewModel.masterInfoResult.observe(owner, HomeFragmentObserver(7, this))
        viewModel.refreshResult.observe(owner, HomeFragmentObserver(8, this))
        viewModel.streamLiveData.observe(owner) { stream -> stream?.let { streamDataObserver.onChanged(it) } }
        // Once the session id is known the first ping goes out; later pings come every 15 minutes.
        viewModel.sessionIdState.asLiveData().observe(owner) { sid ->
            if (!sid.value.isNullOrBlank()) {
                retry()
            }
        }

        val streamId = args.streamId
        viewModel.streamIdInput.value = streamId
        viewModel.chapterStreamIdInput.value = streamId
        // The master info and the chat are asked in the app's language, as on a language change.
        loadFreeTextUrls()
        refreshLanguage()
        viewModel.refreshTrigger.value = null
        viewModel.fetchSessionIdIfNotAvailable(streamId)
    }

    override fun setupViews() {
        args = HomeFragmentArgs.fromBundle(requireArguments())
        // A new view (also when coming back to this screen) renders the stream as a first load.
        isFirstLoad = true
        viewModel.streamId = args.streamId
        binding.setViewModel(viewModel)
        // The chat container's height is bound to the tab index (0 when unset): the chat fills the space below.
        binding.setTabIndex(android.view.ViewGroup.LayoutParams.MATCH_PARENT)
        binding.setLifecycleOwner(viewLifecycleOwner)

        binding.chatView.listener = this
        binding.relatedEventView.apply {
            relatedEventAdapter = RelatedEventsAdapter(this@HomeFragment)
            binding.recyclerViewEvent.adapter = relatedEventAdapter
            linkClickListener = this@HomeFragment
            bottomSheetBehavior = BottomSheetBehavior.from(this)
            addOnLayoutChangeListener(BottomSheetLayoutListener(this))
        }
        binding.closeImage.setOnClickListener(app.home.stream.HideToggleClickListener(this))
        // The toggle's label follows a language change (refreshText needs its string id).
        binding.titleText.setLocalizedText(newContext, R.string.espa_show_button)
        // The player's answers to the controls; the chapter button opens this event's chapter list.
        binding.playerControls.setVideoViewListener(object : ScreenControlsListener(this, binding.playerControls, binding.playerView) {
            override fun onChapterClicked() {
                ChapterListDialog().apply {
                    arguments = Bundle().apply { putParcelableArrayList("KEY_DATA", ArrayList(chapterApis)) }
                }.show(childFragmentManager, ChapterListDialog::class.java.name)
            }
        })
        binding.playerControls.attachPlayerView(binding.playerView)
        binding.playerControls.setEnableOrientation(true)

        restrictionManager.restrictionChecker = this
        lifecycle.addObserver(restrictionManager)
        (activity as IotActivity).spAwsIoTManager.listener = HomeIotListener(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.playerControls.handleConfigurationChanged(newConfig)
        binding.root.post(OrientationChangeTask(newConfig, this))
    }

    /**
     * Opens the stream's first DASH channel with its DRM token; the signed cookie goes into the
     * player's requests. A stream without a channel opens nothing.
     */
    fun openPlayer(stream: StreamData?, authToken: AuthTokenDrmApi?, signCookie: SignCookieApi?) {
        val url = stream?.playerArea?.content?.player?.channelsDash?.firstOrNull() ?: return
        // A live stream's controls show LIVE from the start (later changes come through StreamDataObserver).
        binding.playerControls.setLiveMode(stream.playerArea?.content?.player?.isLive == true)
        val controller = binding.playerView.playerController
        homeCallback?.let { controller.requestModifiers.remove(it) }
        homeCallback = CookieHeaderInterceptor(this, signCookie?.getSignedCookie(url)?.toConfig())
        controller.requestModifiers.add(homeCallback!!)

        val extras = Bundle()
        extras.putString("INTENT_URL", url)
        if (authToken != null) {
            extras.putParcelable(
                "INTENT_DRM_CONFIGURATION", DrmTodayConfiguration(
                    DRM_LICENSE_URL, DrmType.Widevine, authToken.merchantId, authToken.userId,
                    authToken.sessionId, authToken.authToken, authToken.assetId, null, null, null,
                    null, null, null, CommonUtils.TIME_UNSET
                )
            )
        }
        try {
            controller.open(PlayerConfig.Builder(extras).build())
        } catch (e: Exception) {
            // The SDK refuses to open without a valid licence; the screen stays up.
            Log.d(javaClass.name, "openPlayer failed: ${e.message}")
        }
    }

    /** Asks for a new DRM token and signed cookie; DrmSessionHandler then reopens the player. */
    fun restartPlayback() {
        viewModel.drmStreamIdInput.value = viewModel.streamId
    }

    fun buildCloudFrontCookie(config: SignCookieConfig?): String = config?.cookieHeader().orEmpty()

    /** Shows the failure with a retry button; the request code is the API type, retried on its press. */
    fun showErrorDialog(failure: Result.Failure, type: ApiType) {
        showMessageDialog(
            MessageDialog::class.java.name,
            failure.title ?: newContext.getString(R.string.common_error_title),
            failure.message,
            type.ordinal,
            newContext.getString(R.string.retry)
        )
    }

    override fun onPositiveClick(requestCode: Int) {
        when (ApiType.values().getOrNull(requestCode)) {
            ApiType.TYPE_API_DETAIL -> {
                viewModel.streamIdInput.value = viewModel.streamId
                viewModel.chapterStreamIdInput.value = viewModel.streamId
            }
            ApiType.TYPE_API_DRM_AND_SESSION -> restartPlayback()
            ApiType.TYPE_API_CHAT -> refreshLanguage()
            null -> {}
        }
    }

    override fun onNegativeClick(requestCode: Int) {}

    override fun onCancel(requestCode: Int) {}

    /** A session-status message over IoT: the access state is asked again by a ping. */
    fun notifyPendingState() {
        retry()
    }

    /** Pings the event with the session id, when there is one. */
    override fun retry() {
        val sid = viewModel.sessionIdState.value.value
        if (!sid.isNullOrBlank()) {
            viewModel.pingStatusInput.value = HomeViewModel.PingStatusParam(viewModel.streamId, sid)
        }
    }

    /** Asks for the chat link again in the current language. */
    fun refreshLanguage() {
        viewModel.languageState.value = IdentityKey(LocaleManager.currentLanguageCode(newContext))
    }

    /** Asks for the master info (help text) again in the current language. */
    fun loadFreeTextUrls() {
        viewModel.languageInput.value = LocaleManager.currentLanguageCode(newContext)
    }

    fun resetViewState() {
        viewModel.uiState.hidden = false
    }

    fun setFreeTextVisible(isVisible: Boolean) {
        binding.bottomLeftLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun applyViewState(state: AdditionalViewState) {
        setFreeTextVisible(state.isFreeTextVisible)
        setViewState(state)
        updateCommentView(if (state.isLandscape) -1 else 0)
    }

    /** The free text shows when the stream shows it and the user has not hidden it. */
    fun setViewState(state: AdditionalViewState) {
        val visibility = if (state.isFreeTextVisible && !state.hidden) View.VISIBLE else View.GONE
        binding.helpWebView.visibility = visibility
        binding.dividerView.visibility = visibility
    }

    /** A click on the hidden free text's toggle shows it again. */
    @JvmName("updateViewState\$app_productionRelease")
    fun updateViewState() {
        viewModel.uiState.hidden = false
        setViewState(viewModel.uiState)
        binding.titleText.setLocalizedText(newContext, R.string.espa_show_button)
    }

    /**
     * 0 (portrait) shows what lies below the player; -1 (landscape) hides it, leaving the player
     * full screen.
     */
    fun updateCommentView(orientation: Int) {
        viewModel.uiState.isLandscape = orientation != 0
        val visibility = if (orientation == 0) View.VISIBLE else View.GONE
        binding.rootLayout.visibility = visibility
        binding.chatContainer.visibility = if (orientation == 0 && viewModel.uiState.chatVisible) View.VISIBLE else View.GONE
        binding.relatedEventView.visibility = visibility
    }

    override fun onLocaleChanged(context: Context) {
        newContext = context
        viewModel.events.value = Unit
        loadFreeTextUrls()
        refreshLanguage()
    }

    override fun reload() {
        binding.chatView.url = ""
        refreshLanguage()
    }

    override fun openLink(linkOpen: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkOpen)))
    }

    override fun onLoginStatusChanged(isLoggedIn: Boolean) {
        Log.d(javaClass.name, "chat login status: $isLoggedIn")
    }

    /** Opens another event of the list in this screen. */
    override fun onOpenLink(url: String) {
        viewModel.streamId = url
        isFirstLoad = true
        viewModel.streamIdInput.value = url
        viewModel.chapterStreamIdInput.value = url
        viewModel.fetchSessionIdIfNotAvailable(url)
    }

    /** Hands the event's stream URL to the system, which opens it (in this app for its event links). */
    override fun onReloadRequested(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onLinkClick(uri: Uri) {
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    override fun onChapterSelected(chapter: ChapterApi) {
        binding.playerView.playerController.seekTo(chapter.start_at)
    }

    override fun onQualitySelected(track: VideoTrack?) {
        binding.playerView.playerController.setVideoTrack(track)
    }

    companion object {
        const val CONSTANT = 0
        const val DRM_LICENSE_URL = "https://lic.drmtoday.com/"
    }
}
