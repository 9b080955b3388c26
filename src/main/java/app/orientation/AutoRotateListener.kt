/*
 * Watches device tilt and, while the system auto-rotate setting is on, asks the handler for sensor
 * landscape on a sideways tilt and portrait on an upright one. The flipped flag makes each switch
 * fire once per transition rather than on every sensor callback.
 */
package app.orientation

import android.content.ContentResolver
import android.content.Context
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.OrientationEventListener

class AutoRotateListener(
    context: Context,
    val controller: OrientationHandler
) : OrientationEventListener(context) {

    private val resolver: ContentResolver = context.contentResolver
    var autoRotateEnabled = false
    var lastAngle = 0
    var landscapeMode = LandscapeOrientation.SENSOR
    var portraitMode = PortraitOrientation.DEFAULT
    private var flipped = false

    override fun onOrientationChanged(angle: Int) {
        // Read on each callback, so turning the system setting on or off takes effect at the next
        // reading.
        val autoRotate = Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0)

        // Only react while the system auto-rotate setting is on
        if (autoRotate != 1) {
            return
        }

        if (isNear(angle, 90) || isNear(angle, 270)) {
            if (!flipped) {
                flipped = true
                controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            }
        }

        // ORIENTATION_UNKNOWN is -1, which isNear would count as near 0, so it is excluded here.
        if (angle != OrientationEventListener.ORIENTATION_UNKNOWN && isNear(angle, 0)) {
            if (flipped) {
                flipped = false
                controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }
    }

    private fun isNear(angle: Int, target: Int): Boolean {
        val limit = 10
        // Bounds are exclusive: near 90 means 81 through 99, and near 0 means -9 through 9, so
        // readings of 351 to 359 do not count as upright.
        return angle > target - limit && angle < target + limit
    }
}
