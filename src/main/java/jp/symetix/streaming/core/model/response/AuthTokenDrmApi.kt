/*
 * Moshi-mapped DRM token response: every string is nullable, error is a non-nullable Boolean, and
 * the JSON key presto_licence fills prestoLicense.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class AuthTokenDrmApi(
    @Json(name = "auth_token") val authToken: String?,
    @Json(name = "presto_licence") val prestoLicense: String?,
    @Json(name = "asset_id") val assetId: String?,
    @Json(name = "user_id") val userId: String?,
    @Json(name = "session_id") val sessionId: String?,
    @Json(name = "merchant_id") val merchantId: String?,
    @Json(name = "env") val env: String?,
    @Json(name = "error") val error: Boolean
)
