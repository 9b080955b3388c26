/*
 * Checks RequestModifierFactory's ModifiedSource with a Recording source that keeps the last
 * request it was given and accepts headers. Request modifiers run in list order, each seeing the
 * previous one's changes. Configured headers are set before the modifiers add theirs. Response
 * modifiers then see the opened URI and the source's response headers. A second test shows that
 * the factory passes on the configured headers but not the query parameters.
 */
package app.http

import android.app.Application
import android.net.Uri
import h.g.a.b.c1.f_2
import h.g.a.b.c1.h_2
import h.g.a.b.c1.u
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestModifierChainTest {

    /** Records what the chain hands on. */
    private class Recording : f_2, HeaderSource {
        var opened: h_2? = null
        val headers = HashMap<String, String>()
        override fun c(transferListener: u) {}
        /**
         * Returns a fixed 42 so the test can tell the chain returns the inner source's result
         * unchanged.
         */
        override fun d(dataSpec: h_2): Long { opened = dataSpec; return 42 }
        override fun read(buffer: ByteArray, offset: Int, readLength: Int) = -1
        override fun h(): Uri? = opened?.a_4
        /**
         * Fixed response headers, which the response modifier is expected to see.
         */
        override fun e(): Map<String, List<String>> = mapOf("x-seen" to listOf("yes"))
        override fun close() {}
        override fun resetHeaders() = headers.clear()
        override fun setRequestProperty(name: String, value: String) { headers[name] = value }
    }

    @Test
    fun modifiersChangeTheRequestInTurnAndResponseModifiersSeeTheResult() {
        val recording = Recording()
        val rewrite = RequestModifier { data -> data.uri = Uri.parse(data.uri.toString() + "?token=abc"); data }
        // Returning null does not stop the chain: the next modifier still sees the token added by
        // the one before.
        val skipped = RequestModifier { null }
        // Reads the token the first modifier appended, so the header becomes "t-abc" only if
        // modifiers run in list order.
        val header = RequestModifier { data -> data.headers["X-Auth"] = "t-" + data.uri.getQueryParameter("token"); data }
        var seen: ResponseData? = null
        val response = ResponseModifier { data -> seen = data; data }
        val source = RequestModifierFactory.ModifiedSource(recording, 2, listOf(rewrite, skipped, header),
            listOf(response), mapOf("A" to "1"))

        assertEquals(42L, source.d(h_2(Uri.parse("https://cdn.example/seg1.m4s"), 100, 50, "key")))

        assertEquals("https://cdn.example/seg1.m4s?token=abc", recording.opened!!.a_4.toString())
        assertEquals(100L, recording.opened!!.e)
        // The configured header A=1 and the modifier's X-Auth both arrive, set through the inner
        // source's setRequestProperty.
        assertEquals(mapOf("A" to "1", "X-Auth" to "t-abc"), recording.headers)
        assertEquals(recording.opened!!.a_4, seen!!.uri)
        assertEquals(listOf("yes"), seen!!.headers["x-seen"])
    }

    @Test
    fun theFactoryHandsOnTheConfiguredHeadersNotTheQueryParameters() {
        val recording = Recording()
        val upstream = object : HttpDataSourceConfig {
            override fun getHeaders() = mapOf("A" to "1")
            override fun getQueryParams() = mapOf("q" to "2")
            override fun createSource(dataType: Int): f_2 = recording
            override fun d(): f_2 = recording
        }
        val factory = RequestModifierFactory(upstream, 2, listOf(RequestModifier { it }), null, null)

        factory.createSource(2).d(h_2(Uri.parse("https://cdn.example/seg1.m4s"), 0))

        // Only the header arrives; the query parameter q is not turned into a header.
        assertEquals(mapOf("A" to "1"), recording.headers)
    }
}
