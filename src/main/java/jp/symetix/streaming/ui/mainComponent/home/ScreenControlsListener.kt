package jp.symetix.streaming.ui.mainComponent.home

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.player.chapters.QualityDialog
import app.ui.controls.AutoHideController
import com.branovex.android.player.PlayerView
import drm.today.track.VideoTrack
import jp.symetix.streaming.playermodule.core.view.widget.CustomPlayerControlView
import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity

/**
 * The screens' answers to their player controls: the play button toggles playback, the settings
 * button opens the quality dialog (answered by the fragment's QualitySelectListener), the menu
 * opens the drawer, fullscreen turns the screen, and the auto-rotate callbacks set or free the
 * requested orientation. A screen with chapters answers the chapter button itself.
 */
internal open class ScreenControlsListener(
    private val fragment: Fragment,
    private val controls: CustomPlayerControlView,
    private val playerView: PlayerView,
) : CustomPlayerControlView.VideoViewListener {

    override fun onPlayPauseClicked() {
        controls.togglePlayback(playerView.playerController)
    }

    override fun onPlayRequested() {
        fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onPauseRequested() {
        (controls.visibilityController as AutoHideController).rescheduleHide()
    }

    override fun onOrientationChanged(orientation: Int) {
        fragment.activity?.requestedOrientation = orientation
    }

    override fun onMenuClicked() {
        (fragment.activity as? EventActivity)?.binding?.navMain?.open()
    }

    /** A video without chapters: its chapter button is hidden (setChapterVisible(false)). */
    override fun onChapterClicked() {
    }

    override fun onFullscreenChanged() {
        controls.toggleFullscreen()
    }

    override fun onVideoSelectClicked() {
        val controller = playerView.playerController
        val tracks = ArrayList<VideoTrack?>()
        tracks.add(null)
        tracks.addAll(controller.videoTracks)
        QualityDialog().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("key_list_quality", tracks)
                // -1 is adaptive selection (a forced track gives -2); the current track is checked otherwise.
                putBoolean("key_quality_adaptive", controller.videoTrackSelectionMode == -1)
                putParcelable("key_current_quality", controller.trackCollection.currentVideoTrack)
            }
        }.show(fragment.childFragmentManager, QualityDialog::class.java.name)
    }
}
