/*
 * Moshi-mapped version response; appVersion and language default to 0, while latestOSVersion and
 * forceUpdate take no default.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class VersionApi(
    @Json(name = "app_version")
    val appVersion: Int = 0,

    @Json(name = "language")
    val language: Int = 0,

    @Json(name = "latest_android_version")
    val latestOSVersion: LatestOSVersion?,

    @Json(name = "force_update")
    val forceUpdate: Boolean
)
