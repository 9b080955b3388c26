/*
 * Moshi model wrapping the iot_settings JSON object, which is null by default.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class IoTSettingApi(
    @Json(name = "iot_settings")
    var iotSettings: IoTSettings? = null
)
