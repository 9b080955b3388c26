package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class AuthTokenDrmApi(
    @field:Json(name = "auth_token") val authToken: String?,
    @field:Json(name = "presto_licence") val prestoLicense: String?,
    @field:Json(name = "asset_id") val assetId: String?,
    @field:Json(name = "user_id") val userId: String?,
    @field:Json(name = "session_id") val sessionId: String?,
    @field:Json(name = "merchant_id") val merchantId: String?,
    @field:Json(name = "env") val env: String?,
    @field:Json(name = "error") val error: Boolean
)
