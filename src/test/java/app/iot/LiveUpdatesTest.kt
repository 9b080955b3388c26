package app.iot

import android.app.Application
import app.di.provider.ApiParams
import app.di.provider.MoshiFactory
import app.iot2.IotManager as IotUtils
import app.iot2.PrefsStore
import h.h.a.w
import jp.symetix.streaming.core.model.response.StreamData
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Live updates through a local MQTT broker (Debian's mosquitto, started here on a free port): the
 * IoT client connects with the P12 certificate of the IoT settings, and the stream-topic and
 * session-status messages reach the listener IotActivity binds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveUpdatesTest {
    private val port = ServerSocket(0).use { it.localPort }
    private lateinit var broker: Process
    private val streamData = LinkedBlockingQueue<StreamData>()
    private val sessionMessages = LinkedBlockingQueue<String>()

    @Before
    fun startBroker() {
        broker = ProcessBuilder("/usr/sbin/mosquitto", "-p", port.toString()).redirectErrorStream(true)
            .redirectOutput(File.createTempFile("mosquitto", ".log")).start()
        val deadline = System.currentTimeMillis() + 10_000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(System.currentTimeMillis() < deadline) { "mosquitto did not start" }
            Thread.sleep(50)
        }
    }

    @After
    fun stopBroker() {
        broker.destroy()
        broker.waitFor(5, TimeUnit.SECONDS)
    }

    @Test
    fun streamAndSessionStatusMessagesReachTheScreensListener() {
        val app = RuntimeEnvironment.getApplication()
        val moshi = MoshiFactory(ApiParams()).get() as w
        val prefs = PrefsStore(app, moshi)
        // What HomeViewModel stores from api/v1/settings/app/last
        prefs.preferences.edit()
            .putString("pref_key_iot_end_point", "tcp://127.0.0.1:$port")
            .putString("pref_key_iot_p12_content", Base64.getEncoder().encodeToString(clientP12()))
            .putString("pref_key_iot_p12_password", "secret")
            .commit()
        val manager = IotManager(IotUtils(app, prefs), moshi, prefs)
        val activity = object : IotActivity() {}
        activity.spAwsIoTManager = manager
        activity.bindIotCallbacks()
        manager.listener = object : IotStatusListener {
            override fun onStreamData(data: StreamData) { streamData.add(data) }
            override fun onTopicMessage(message: String) { sessionMessages.add(message) }
            override fun onConnected() {}
            override fun onConnecting() {}
            override fun onDisconnected() {}
            override fun onNoInternet() {}
            override fun onAirplaneMode() {}
        }

        // Retained, so each subscription gets them whenever it is made.
        publish("events/1001/stream", """{"stream_state": "live", "player_area": {"content": {"message":
            {"message_type": "custom", "custom_message": "Back in five minutes", "state": "SHOW", "hash": "m2"}}}}""")
        publish("events/1001/sessions/s1", """{"status": "pending"}""")
        manager.connect("events/1001/stream", "events/1001/sessions/s1")

        val data = streamData.poll(20, TimeUnit.SECONDS)!!
        assertEquals("Back in five minutes", data.playerArea!!.content!!.message!!.customMessage)
        assertEquals("live", data.streamState)
        assertEquals("""{"status": "pending"}""", sessionMessages.poll(20, TimeUnit.SECONDS))
    }

    private fun publish(topic: String, payload: String) {
        MqttClient("tcp://127.0.0.1:$port", "publisher", MemoryPersistence()).run {
            connect()
            publish(topic, payload.toByteArray(), 1, true)
            disconnect()
            close()
        }
    }

    /** A self-signed client certificate and key in a PKCS12 store, made by the JDK's keytool. */
    private fun clientP12(): ByteArray {
        val file = File.createTempFile("client", ".p12").apply { delete() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(keytool, "-genkeypair", "-alias", "device", "-keyalg", "RSA", "-keysize", "2048",
            "-dname", "CN=device", "-validity", "30", "-storetype", "PKCS12", "-keystore", file.path,
            "-storepass", "secret").redirectErrorStream(true).start()
        process.inputStream.readBytes()
        check(process.waitFor() == 0) { "keytool failed" }
        return file.readBytes().also { file.delete() }
    }
}
