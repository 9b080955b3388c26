/*
 * CompatMarker targeting Lollipop whose constructor takes screen dimensions, density and UI mode.
 */
package app.orientation.compat

import android.annotation.TargetApi
import android.os.Build

@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
class CompatConfig(screenWidthDp: Long, screenHeightDp: Long, smallestScreenHeightDp: Long, density: Long, uiMode: Int) : CompatMarker
