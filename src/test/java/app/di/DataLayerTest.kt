package app.di

import apistub.ApiStub
import java.io.File

/** The stand-ins on this machine that the tests starting the app point it at. */
class DataLayerTest {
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
