package app.di

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import apistub.ApiStub
import app.di.remote.getPingStatus
import app.iot2.PrefsStore
import app.truth.flow.Result
import app.ui.event.EventViewModel
import app.ui.slidemenu.SampleViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {
    private val graph = DataGraph(RuntimeEnvironment.getApplication())
    private val repository = graph.repository.get() as StreamRepository

    @Test
    fun eventDetailsDrmTokenAndSignedCookieComeTogether() {
        val (details, token, cookie) = repository.getEventDetailsAndSessionAndDRMAuthToken("1001").success()
        assertEquals("Summer concert", details.data!!.eventName)
        assertEquals("live", details.data!!.stream!!.streamState)
        assertEquals("asset-1001", token.data!!.assetId)
        assertTrue(token.data!!.authToken!!.contains("."))
        val dash = details.data!!.stream!!.playerArea!!.content!!.player!!.channelsDash!![0]
        assertTrue(cookie.data!!.getSignedCookie(dash)!!.cloudFrontSignature!!.isNotEmpty())
        assertEquals(listOf("Opening", "Part 1"), repository.getVideoChapters("1001").success().data!!.map { it.title })
    }

    @Test
    fun sessionPingAndChatFollowTheServersSessions() {
        val sid = repository.getSessionApi("1001").success().data!!.sid!!
        val chat = repository.getChatEmbedLink("1001", "en", sid).success().data!!
        assertEquals("https://chat.example/rooms/1001?lang=en&sid=$sid", chat.chatEmbedLink)
        // HomeViewModel (which needs HomeFragment) pings through pingRestrictionStatus, which needs it too.
        val ping = { (runBlocking { repository.remoteSource.getPingStatus("1001", sid) } as Result.Success).data.data!! }
        assertFalse(ping().error)

        // Another viewer takes the one seat: this session's next ping is refused.
        repository.getSessionApi("1001").success()
        val refused = ping()
        assertTrue(refused.error)
        assertEquals("access_limit_viewer", refused.stream!!.playerArea!!.content!!.message!!.messageType)
    }

    @Test
    fun versionsAskForAForceUpdateAndHelpTextsAreCached() {
        val event = graph.viewModels.create(EventViewModel::class.java)
        event.fetchLatestAppVersion()
        assertEquals("https://play.google.com/store/apps/details?id=jp.symetix.viewerapp",
            awaitValue { event.latestAppVersion.value })

        val sample = graph.viewModels.create(SampleViewModel::class.java)
        sample.languageInput.value = "en"
        assertTrue(sample.masterInfo.await() is Result.Success)
        assertEquals(listOf("Welcome"), (graph.prefs.get() as PrefsStore).masterInfo!!.header!!.map { it.content })
    }

    @Test
    fun sampleVideoAndItsDrmTokenReachTheViewModel() {
        val sample = graph.viewModels.create(SampleViewModel::class.java)
        sample.drmInput.value = Unit
        val (token, video) = (sample.sampleVideoInfo.await() as Result.Success).data
        assertEquals("sample-asset", token.data!!.assetId)
        assertEquals(video.data!!.channelsDash!![0], video.data!!.signedCookie!![0].url)
    }

    @Test
    fun failingEndpointsGiveFailure() {
        val missing = runBlocking { repository.getEventDetailsAndSessionAndDRMAuthToken("none").first { it !is Result.Loading } }
        assertEquals("OBJECT_NOT_FOUND", (missing as Result.Failure).code)
        val notOnAir = runBlocking { repository.getSessionApi("1002").first() }
        assertEquals("ACTION_NOT_ALLOWED", (notOnAir as Result.Failure).code)
    }

    private fun <T> Flow<Result<T>>.success(): T =
        (runBlocking { first { it !is Result.Loading } } as Result.Success).data

    private fun <T> LiveData<T>.await(until: (T) -> Boolean = { it !is Result.Loading<*> }): T {
        var last: T? = null
        val observer = Observer<T> { last = it }
        observeForever(observer)
        try {
            return awaitValue { last?.takeIf(until) }
        } finally {
            removeObserver(observer)
        }
    }

    private fun <T> awaitValue(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    companion object {
        /** A free port for a test's MQTT broker: the IoT settings' endpoint points there. */
        val mqttPort = java.net.ServerSocket(0).use { it.localPort }

        // One server per run: the base URL is read once, when BuildConfig loads.
        val stub: ApiStub by lazy {
            val data = File.createTempFile("events", ".json")
            data.writeText(File("stubs/apistub/events.json").readText()
                .replace("\"min_android_version\": \"1.0.0\"", "\"min_android_version\": \"2.0.0\"")
                .replace("tcp://127.0.0.1:1883", "tcp://127.0.0.1:$mqttPort"))
            ApiStub.start(data.toPath(), 0).also { System.setProperty("streaming.plus.base.url", it.baseUrl()) }
        }

        private val licenceServer by lazy { licenceserver.RefusingLicenceServer(0).also { it.pointUrlsHere() } }

        /** Points a started app at this machine: the API stand-in, the refusing licence server, the connectivity probe. */
        fun pointAppHere() {
            stub
            licenceServer
            System.setProperty("branovex.connectivity.host", "localhost")
        }

        init {
            stub
        }
    }
}
