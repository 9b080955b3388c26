/*
 * Single-choice dialog for picking a video quality from i_2 tracks passed in its arguments, with
 * null entries shown as the auto option. onCreateDialog copies the list and picks the checked row,
 * and onClick reports the choice to the parent fragment or activity that implements
 * QualitySelectListener, then dismisses whether or not one was found.
 */
package app.player.chapters

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import drm.today.track.VideoTrack as i_2
import jp.symetix.viewerapp.R

class QualityDialog : DialogFragment(), DialogInterface.OnClickListener {
    private var qualities:MutableList<i_2?> = mutableListOf()

    private var selectedIndex = 0
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (arguments != null) {
            val currentQuality =
                arguments!!.getParcelable<i_2?>("key_current_quality")
            val qualities = arguments!!.getParcelableArrayList<i_2>("key_list_quality")
                ?.let {
                    it.toList()
                }
            val isAdaptive = arguments!!.getBoolean("key_quality_adaptive")

            this.qualities.clear()
            qualities?.let {
                this.qualities.addAll(it)
            }
            // Adaptive mode checks row 0; otherwise the current track's index, e.g. list [null,
            // 1080, 720] with current 720 gives 2. A current track absent from the list gives -1,
            // so no row starts checked.
            selectedIndex = if (isAdaptive) 0 else this.qualities.indexOf(currentQuality)
        }
        return AlertDialog.Builder(requireContext())
            .setCancelable(true)
            .setSingleChoiceItems(qualities.map {
                // Null entries show the auto text; others show the height followed by "p", e.g. 720
                // gives "720p".
                if (it == null) {
                    getString(R.string.video_quality_selection_dialog_text_item_auto)
                } else {
                    "${it.height}p"
                }
            }.toTypedArray(), selectedIndex, this).create()
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val listener: QualitySelectListener? = if (parentFragment is QualitySelectListener) {
            parentFragment as QualitySelectListener
        } else if (activity is QualitySelectListener) {
            activity as QualitySelectListener
        } else {
            null
        }
        // Row 0 is reported as null, the auto choice, whatever track sits there; any other row
        // sends the track at that index.
        listener?.onQualitySelected(if (which == 0) null else qualities[which])
        dismiss()
    }

    interface QualitySelectListener {
        fun onQualitySelected(track: i_2?)
    }
}
