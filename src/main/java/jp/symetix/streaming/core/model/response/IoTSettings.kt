/*
 * Holds an IoT endpoint and credential strings mapped from snake_case JSON keys; every field
 * defaults to null.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class IoTSettings(
    @Json(name = "iot_endpoint") var iotEndpoint: String? = null,
    @Json(name = "iot_p12_password") var iotP12Password: String? = null,
    @Json(name = "iot_p12_content") var iotP12Content: String? = null,
    @Json(name = "iot_private_key_content") var iotPrivateKeyContent: String? = null
)
