package app.player.chapters

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import g.n.b.l_2
import drm.today.track.VideoTrack as i_2
import jp.symetix.viewerapp.R

class QualityDialog : l_2(), DialogInterface.OnClickListener {
    private var qualities:MutableList<i_2?> = mutableListOf()

    private var selectedIndex = 0
    override fun o1(savedInstanceState: Bundle?): Dialog {
        if (g_3 != null) {
            val currentQuality =
                g_3!!.getParcelable<i_2?>("key_current_quality")
            // This local shadows the field and is copied into it below; a missing key leaves the
            // field empty.
            val qualities = g_3!!.getParcelableArrayList<i_2>("key_list_quality")
                ?.let {
                    it.toList()
                }
            val isAdaptive = g_3!!.getBoolean("key_quality_adaptive")

            this.qualities.clear()
            qualities?.let {
                this.qualities.addAll(it)
            }
            // Adaptive always checks row 0; if currentQuality is not in the list, indexOf gives -1
            // and no row is checked.
            selectedIndex = if (isAdaptive) 0 else this.qualities.indexOf(currentQuality)
        }
        return AlertDialog.Builder(X())
            .setCancelable(true)
            .setSingleChoiceItems(qualities.map {
                // Null entries show the auto text; others show the height followed by "p", e.g. 720
                // gives "720p".
                if (it == null) {
                    p0(R.string.video_quality_selection_dialog_text_item_auto)
                } else {
                    "${it.height}p"
                }
            }.toTypedArray(), selectedIndex, this).create()
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val listener: QualitySelectListener? = if (v_2 is QualitySelectListener) {
            v_2 as QualitySelectListener
        } else if (U() is QualitySelectListener) {
            U() as QualitySelectListener
        } else {
            null
        }
        // Row 0 is always reported as null, whatever qualities[0] holds; other rows map to their
        // list item.
        listener?.onQualitySelected(if (which == 0) null else qualities[which])
        n1(false, false)
    }

    interface QualitySelectListener {
        fun onQualitySelected(track: i_2?)
    }
}
