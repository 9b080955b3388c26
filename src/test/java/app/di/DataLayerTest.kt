package app.di

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import apistub.ApiStub
import app.iot2.PrefsStore
import app.truth.flow.Result
import app.ui.event.EventViewModel
import app.ui.slidemenu.SampleViewModel
import org.junit.Assert.assertEquals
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
