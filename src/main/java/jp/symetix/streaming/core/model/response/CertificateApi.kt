/*
 * Moshi-mapped certificate record: id is required and non-null, while the PEM certificate, private
 * key, P12 key and P12 password default to null.
 */
package jp.symetix.streaming.core.model.response

import com.squareup.moshi.Json

data class CertificateApi(
        @Json(name = "id")
        var id: String,

        @Json(name = "pem_certificate")
        var pemCertificate: String? = null,

        @Json(name = "pem_private_key")
        var pemPrivate_key: String? = null,

        @Json(name = "pem_p12_key")
        var pemP12_key: String? = null,

        @Json(name = "password_p12")
        var password_p12: String? = null

)
