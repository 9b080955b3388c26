package common.ui.screen.util

import android.app.Activity

object ScreenUtils {

    /**
     * The screen's width and height in pixels, as the activity's resources report them.
     */
    @JvmStatic
    fun getScreenSize(activity: Activity): Pair<Int, Int> {
        val metrics = activity.resources.displayMetrics
        return Pair(metrics.widthPixels, metrics.heightPixels)
    }
}
