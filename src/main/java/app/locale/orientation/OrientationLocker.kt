/*
 * Switches an activity between a dark and a light status bar, and sets its requested orientation
 * as part of each style.
 */
package app.locale.orientation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import jp.symetix.viewerapp.R

class OrientationLocker : OrientationController {

    override fun applyDarkStyle(activity: Activity) {
        // Lets the user's rotation preference decide orientation while the dark style is active.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        val statusBarColor = ContextCompat.getColor(activity, R.color.colorBlack)

        // The translucent status flag is cleared first, because the window only paints
        // statusBarColor when that flag is off.
        activity.window.attributes = activity.window.attributes
            .apply {
                flags = flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
            }

        activity.window.statusBarColor = statusBarColor
        // Clearing the light-status-bar bit makes the status bar icons draw light against the
        // black bar.
        activity.window.decorView.systemUiVisibility =
            activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * White bar with dark icons. Locks portrait, which needs the lint suppression.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun applyLightStyle(activity: Activity) {
        val statusBarColor = Color.WHITE

        activity.window.attributes = activity.window.attributes
            .apply {
                flags = flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
            }

        activity.window.statusBarColor = statusBarColor
        activity.window.decorView
            .systemUiVisibility = activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Portrait is locked only after the bar styling, so both styles change the same window
        // state before orientation changes.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
