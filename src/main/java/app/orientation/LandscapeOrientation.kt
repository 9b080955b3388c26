/*
 * Each landscape option carries, in code, the matching ActivityInfo screen orientation constant to
 * pass when requesting orientation.
 */
package app.orientation

import android.content.pm.ActivityInfo

/**
 * 画面と本体の向きの対応を ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE の場合
 */
enum class LandscapeOrientation(
    val code: Int
) {
    SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
    DEFAULT(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    REVERSE(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE),
    USER(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)
}
