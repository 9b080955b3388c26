/*
 * Operations for turning auto-rotation on or off and setting screen orientation.
 */
package app.orientation

interface OrientationHandler {

    fun enableAutoRotate()

    fun disableAutoRotate()

    fun setOrientation(orientation: Int)

    fun lockPortrait()
}
