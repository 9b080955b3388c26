/*
 * Holds preview state for a PreviewBar: optional container and listener, shown and seeking flags,
 * preview items, a visibility flag starting true, and a CompatConfig of zeros.
 */
package app.player.preview

import android.widget.FrameLayout
import app.orientation.compat.CompatConfig
import app.orientation.compat.CompatMarker

class PreviewController(val previewBar:PreviewBar) {
    private var container:FrameLayout? = null
    private var listener: PreviewListener?= null
    private var isPreviewShown = false
    private var isSeeking = false

    //Các item preview
    private val previewItems = ArrayList<PreviewItem>()
    //Hiển thị preview?
    var isVisible = true

    private var compatConfig: CompatMarker = CompatConfig(0, 0, 0, 0, 0)
}
