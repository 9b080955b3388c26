package jp.symetix.streaming.core.model.response

import h.h.a.k_2

/**
 * All four fields are nullable, so callers must check each before use.
 */
data class IoTSettings(
    @k_2(name = "iot_endpoint") var iotEndpoint: String? = null,
    @k_2(name = "iot_p12_password") var iotP12Password: String? = null,
    @k_2(name = "iot_p12_content") var iotP12Content: String? = null,
    @k_2(name = "iot_private_key_content") var iotPrivateKeyContent: String? = null
)
