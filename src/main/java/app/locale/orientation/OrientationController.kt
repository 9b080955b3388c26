/*
 * Two styling actions that an activity can switch between.
 */
package app.locale.orientation

import android.app.Activity

interface OrientationController {
    fun applyDarkStyle(activity: Activity)

    fun applyLightStyle(activity: Activity)
}
