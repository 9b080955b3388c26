/*
 * Each portrait option carries, in code, the matching ActivityInfo screen orientation constant to
 * pass when requesting orientation.
 */
package app.orientation

import android.content.pm.ActivityInfo

/**
 * 画面と本体の向きの対応を ActivityInfo.SCREEN_ORIENTATION_PORTRAIT の場合
 */
enum class PortraitOrientation(
    val code: Int
) {
    SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT),
    DEFAULT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    REVERSE(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT),
    USER(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)
}
