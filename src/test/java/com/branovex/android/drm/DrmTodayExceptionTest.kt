/*
 * Checks how DrmTodayException.fromResponse turns a licence response's HTTP status, body and
 * headers into an error code and a message; the code helper passes null as the last argument and
 * leaves the headers out unless a test gives them.
 */
package com.branovex.android.drm

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrmTodayExceptionTest {

    private fun code(status: Int, body: String?, headers: Map<String, List<String>>? = null) =
        DrmTodayException.fromResponse(status, body, headers, null)

    @Test
    fun httpStatusesMapToTheirCodes() {
        // A 412 body that mentions a missing merchant, in either wording, gives the message
        // Merchant not found; any other body gives The request was invalid.
        assertEquals(1, code(412, "Merchant not found").errorCode)
        assertEquals("Merchant not found", code(412, "Could not find merchant x").message)
        assertEquals("The request was invalid", code(412, "bad").message)
        assertEquals(3, code(404, null).errorCode)
        // 403 gives code 2 unless the body reports too many concurrent streams, which gives 6; 404
        // and 204 both give 3, even with no body.
        assertEquals(2, code(403, "Forbidden").errorCode)
        assertEquals(6, code(403, "Too many concurrent streams").errorCode)
        assertEquals(3, code(204, null).errorCode)
    }

    @Test
    fun revokedCertificateHeaderWinsOverTheStatus() {
        // The x-dt-resp-code header 40001 gives code 8 even with status 403, which alone gives 2,
        // and the text lists the code followed by every x-dt-error-message value joined with '; '.
        val ex = code(403, "", mapOf("x-dt-resp-code" to listOf("40001"),
            "x-dt-error-message" to listOf("a", "b")))
        assertEquals(8, ex.errorCode)
        assertTrue(ex.toString().endsWith("Device Certificate Revocation: 40001: a; b"))
    }

    @Test
    fun otherStatusesReadTheXmlErrorMessage() {
        // For other statuses, the errorMessage attribute of an XML body becomes the message, with
        // code 3 here; a body that is not XML gives Unknown error and code 0.
        val ex = code(500, "<response errorMessage=\"Missing assetIds in request\"/>")
        assertEquals(3, ex.errorCode)
        assertEquals("Missing assetIds in request", ex.message)
        assertEquals("Unknown error", code(500, "not xml").message)
        assertEquals(0, code(500, "not xml").errorCode)
    }
}
