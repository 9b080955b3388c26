/*
 * A player control bar that loads tinted play, pause and replay icons, wires its buttons and seek
 * bar to listeners, and passes orientation and playback requests to a VideoViewListener.
 * Orientation state lives in an AutoRotateListener built in init with this view as its controller.
 * handleConfigurationChanged and toggleFullscreen change that listener's autoRotateEnabled flag,
 * and orientation requests then come back through this view's callbacks. Once a player host is
 * attached, its state changes drive the play/pause icon and visibility. All forwarding is
 * null-safe, so nothing reaches the listener until setVideoViewListener or viewListener is set.
 */
package jp.symetix.streaming.playermodule.core.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.player.controls.ForwardClickListener
import app.player.controls.FullscreenClickListener
import app.player.controls.PauseClickListener
import app.player.controls.RewindClickListener
import app.player.controls.SettingsClickListener
import app.orientation.AutoRotateListener
import app.orientation.OrientationHandler
import app.iot2.getTintedDrawable
import player.core.PlayerController as h1
import player.core.PlayerEventAdapter
import player.core.PlayerHost
import app.ui.controls.PlayerControlsView as c_2
import jp.symetix.streaming.playermodule.core.view.customseekbar.PreviewSeekBar
import jp.symetix.viewerapp.R

internal class CustomPlayerControlView(
    context: Context?,
    attrs: AttributeSet?,
) : c_2(
    context,
    attrs,
), OrientationHandler {

    companion object {
        internal const val NONE = 0
    }

    @JvmField internal var viewListener: VideoViewListener? = null
    /**
     * The three icons are tinted once in init and reused by updatePlayPauseIcon, so they are not
     * reloaded on each state change.
     */
    private var playDrawable: Drawable?
    private var pauseDrawable: Drawable?
    private var replayDrawable: Drawable?
    internal var orientationController: AutoRotateListener? = null

    init {
        playDrawable = this.context.getTintedDrawable(
            R.drawable.espa_ic_play_center,
            R.color.default_controls_button_selector
        )
        pauseDrawable = this.context.getTintedDrawable(
            R.drawable.espa_ic_pause_center,
            R.color.default_controls_button_selector
        )
        replayDrawable = this.context.getTintedDrawable(
            R.drawable.espa_ic_replay_center,
            R.color.default_controls_button_selector
        )

        // The button shows the play icon until the first state change arrives.
        val btnPlay = findViewById<ImageButton>(R.id.presto_play_pause_button)
        if (btnPlay != null) {
            btnPlay.setImageDrawable(playDrawable)
        }
        // Passing this view as the controller lets handleConfigurationChanged and toggleFullscreen
        // reach lockPortrait, setOrientation and the auto-rotate callbacks through
        // orientationController.controller.
        orientationController = AutoRotateListener(
            context = this.context,
            controller = this
        )

        val ibFs = findViewById<ImageButton>(R.id.controls_mobile_ib_fullscreen)
        if (ibFs != null) {
            ibFs.setOnClickListener(FullscreenClickListener(this))
        }

        val ibPlay = findViewById<ImageButton>(R.id.presto_play_pause_button)
        if (ibPlay != null) {
            ibPlay.setOnClickListener(ForwardClickListener(this))
        }
        val ibChapter = findViewById<ImageButton>(R.id.controls_mobile_ib_chapter)
        if (ibChapter != null) {
            ibChapter.setOnClickListener(RewindClickListener(this))
        }
        val seekBar = findViewById<PreviewSeekBar>(R.id.presto_seek_bar)
        if (seekBar != null) {
            // This view itself receives the seek bar's change events.
            seekBar.setOnSeekBarChangeListener(this)
        }

        val ibSetting = findViewById<ImageButton>(R.id.presto_select_video_button)
        if (ibSetting != null) {
            ibSetting.setOnClickListener(SettingsClickListener(this))
        }
        val imgMenu = this.findViewById<ImageView>(R.id.imgMenu)
        if (imgMenu != null) {
            imgMenu.setOnClickListener(PauseClickListener(this))
        }
    }

    override fun enableAutoRotate() {
        viewListener?.onPlayRequested()
    }

    override fun disableAutoRotate() {
        viewListener?.onPauseRequested()
    }

    /**
     * Forwards a requested orientation to the video view listener.
     * @param angle - new orientation setting.
     */
    override fun setOrientation(angle: Int) {
        viewListener?.onOrientationChanged(angle)
    }

    override fun lockPortrait() {
        // With no orientation controller, auto-rotate counts as off, so the plain fullscreen icon
        // is chosen.
        val isAutoRotate = orientationController?.autoRotateEnabled ?: false
        val imgFullscreen = findViewById<ImageButton>(R.id.controls_mobile_ib_fullscreen)
        if (imgFullscreen != null) {
            // The icon follows the auto-rotate flag: the exit-fullscreen icon while it is on, the
            // enter-fullscreen icon while it is off.
            if (isAutoRotate) {
                imgFullscreen.setImageResource(R.drawable.espa_ic_fullscreen_exit)
            } else {
                imgFullscreen.setImageResource(R.drawable.espa_ic_fullscreen)
            }
        }
    }


    fun handleConfigurationChanged(newConfig: Configuration) {
        // This only acts when the orientation differs from lastAngle, so a repeated configuration
        // with the same orientation does nothing. An orientation that is neither landscape nor
        // portrait is recorded but triggers no callbacks.
        if (orientationController?.lastAngle != newConfig.orientation) {
            orientationController?.lastAngle = newConfig.orientation


            // The flag is set before lockPortrait so the icon matches landscape. The landscape
            // code is then sent, or 0 if there is no landscape mode, and disableAutoRotate
            // follows.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientationController?.autoRotateEnabled = true
                orientationController?.controller?.lockPortrait()
                orientationController?.controller?.setOrientation(
                    orientationController?.landscapeMode?.code ?: 0
                )
                orientationController?.controller?.disableAutoRotate()
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // This mirrors the landscape branch: the flag is cleared, the icon is refreshed,
                // the portrait code or 0 is sent, and enableAutoRotate is called.
                orientationController?.autoRotateEnabled = false
                orientationController?.controller?.lockPortrait()
                orientationController?.controller?.setOrientation(
                    orientationController?.portraitMode?.code ?: 0
                )
                orientationController?.controller?.enableAutoRotate()
            }
        }
    }

    fun setChapterVisible(isShow: Boolean) {
        val ibChapter = findViewById<ImageButton>(R.id.controls_mobile_ib_chapter)
        if (ibChapter != null) {
            if (isShow) {
                ibChapter.visibility = View.VISIBLE
            } else {
                ibChapter.visibility = View.GONE
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    fun setLiveMode(isShow: Boolean) {
        val tvLive = findViewById<TextView>(R.id.controls_mobile_tv_live)
        if (tvLive != null) {
            tvLive.visibility = if (isShow) View.VISIBLE else View.GONE
        }
        val tvCurrent = findViewById<TextView>(R.id.presto_current_time)
        if (tvCurrent != null) {
            tvCurrent.visibility = if (!isShow) View.VISIBLE else View.GONE
        }
        val tvDuration = findViewById<TextView>(R.id.presto_total_time)
        if (tvDuration != null) {
            tvDuration.visibility = if (!isShow) View.VISIBLE else View.GONE
        }
        val seekBar = findViewById<PreviewSeekBar>(R.id.presto_seek_bar)
        if (seekBar != null) {
            seekBar.visibility = if (isShow) View.GONE else View.VISIBLE
        }
    }

    /**
     * When no orientation controller exists, this does nothing.
     */
    fun setEnableOrientation(isEnable: Boolean) {
        if (isEnable) {
            orientationController?.enable()
        } else {
            orientationController?.disable()
        }
    }

    fun setVideoViewListener(listener: VideoViewListener) {
        viewListener = listener
    }

    fun toggleFullscreen() {
        // This flips the flag and sends the code for the new state. For example, if the flag was
        // false it becomes true and landscapeMode.code is sent, or 0 if that mode is null.
        // lockPortrait is not called here, so the fullscreen icon is left unchanged.
        if (orientationController != null) {
            orientationController?.autoRotateEnabled = !orientationController?.autoRotateEnabled!!
            orientationController?.controller?.setOrientation(
                if (orientationController?.autoRotateEnabled!!)
                    orientationController?.landscapeMode?.code ?: 0 else orientationController?.portraitMode?.code
                    ?: 0
            )

        }
    }

    /**
     * These are the callbacks through which the host reacts to control and orientation events;
     * this view calls onPlayRequested, onPauseRequested and onOrientationChanged.
     */
    interface VideoViewListener {
        fun onPlayPauseClicked()
        fun onPlayRequested()
        fun onPauseRequested()
        fun onOrientationChanged(orientation: Int)
        fun onMenuClicked()
        fun onChapterClicked()
        fun onFullscreenChanged()
        fun onVideoSelectClicked()
    }

    // The play/pause button's icon and visibility follow the attached player's state.
    private val playStateListener = object : PlayerEventAdapter() {
        // Finished maps to the replay icon, Playing to the pause icon, and every other state to
        // the play icon. Visibility is updated from the same state.
        override fun onStateChanged(state: h1.PlayerState) {
            updatePlayPauseIcon(state == h1.PlayerState.Playing, state == h1.PlayerState.Finished)
            updatePlayPauseVisibility(state)
        }
    }

    /**
     * The base attach runs first, then the state listener is added to the host's controller. Each
     * call adds the listener again.
     */
    override fun attachPlayerView(playerView: PlayerHost) {
        super.attachPlayerView(playerView)
        playerView.getPlayerController().addPlayerListener(playStateListener)
    }

    /**
     * Updates the icon for the play/pause button based on the current playback state.
     *
     * @param isPlaying True if video is currently playing, false for paused
     * @param isCompleted True if video playback has reached the end
     */
    fun updatePlayPauseIcon(isPlaying: Boolean, isCompleted: Boolean) {
        // Completion is checked before playing, so a Finished state shows replay even if isPlaying
        // were also true.
        val drawable = when {
            isCompleted -> replayDrawable
            isPlaying -> pauseDrawable
            else -> playDrawable
        }

        findViewById<ImageButton>(R.id.presto_play_pause_button)?.setImageDrawable(drawable)
    }


    /**
     * Updates the visibility of the play/pause button based on playback state.
     *
     * @param playStatus Current media player state
     */
    fun updatePlayPauseVisibility(playStatus: h1.PlayerState) {
        // The button is hidden while Idle, Preparing or Buffering and shown in all other states;
        // for example, Paused and Playing both leave it visible.
        findViewById<ImageButton?>(R.id.presto_play_pause_button)?.visibility = when (playStatus) {
            h1.PlayerState.Idle,
            h1.PlayerState.Preparing,
            h1.PlayerState.Buffering -> View.GONE

            else -> View.VISIBLE
        }
    }
}
