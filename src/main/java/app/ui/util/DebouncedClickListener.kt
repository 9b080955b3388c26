package app.ui.util

import android.os.SystemClock
import android.view.View

/**
 * Hands a click on to onClick unless the previous handed-on click was less than interval ms ago,
 * so a quick double tap acts once.
 */
class DebouncedClickListener(
    private val interval: Long,
    private val onClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < interval) {
            return
        }
        lastClickTime = now
        onClick.invoke(v)
    }
}
