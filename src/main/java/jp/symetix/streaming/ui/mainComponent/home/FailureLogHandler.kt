/*
 * Builds failure handlers that show an error dialog on owner, with type choosing the ApiType.
 * Types 0 and 1 also log at debug level and use TYPE_API_DETAIL, 2 uses TYPE_API_CHAT and 3 uses
 * TYPE_API_DRM_AND_SESSION. Any other type throws NullPointerException, but only when a failure is
 * handled.
 */
package jp.symetix.streaming.ui.mainComponent.home

import android.util.Log
import app.home.stream.ApiType
import app.truth.flow.Result

@Suppress("FunctionName")
fun FailureLogHandler(type: Int, owner: HomeFragment): (Result.Failure) -> Unit {
    return {
        when (type) {
            0 -> {
                Log.d(owner.javaClass.name, "Get Chapters failed: $it")
                owner.showErrorDialog(it, ApiType.TYPE_API_DETAIL)
            }
            1 -> {
                Log.d(owner.javaClass.name, "Get iotSetting failed: $it")
                owner.showErrorDialog(it, ApiType.TYPE_API_DETAIL)
            }
            2 -> owner.showErrorDialog(it, ApiType.TYPE_API_CHAT)
            3 -> owner.showErrorDialog(it, ApiType.TYPE_API_DRM_AND_SESSION)
            else -> throw NullPointerException()
        }
    }
}
