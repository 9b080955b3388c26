package app.iot

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import app.di.DataLayerTest
import app.iot2.IotManager
import app.iot2.PrefsStore
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import jp.symetix.streaming.ui.mainComponent.eventActivity.EventActivity
import jp.symetix.viewerapp.R
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.Socket
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Live updates through a local MQTT broker (Debian's mosquitto, started here on the port the
 * API stand-in's IoT settings name): the event screen's IoT settings connect the activity's IoT
 * client with their P12 certificate; a stream-topic message changes the screen's status text and a
 * session-status message makes the screen ping the event again.
 */
@RunWith(RobolectricTestRunner::class)
class LiveUpdatesTest {
    private val stub = DataLayerTest.stub
    private lateinit var broker: Process

    @Before
    fun startBroker() {
        val port = DataLayerTest.mqttPort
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
    fun streamAndSessionStatusMessagesReachTheEventScreen() {
        DataLayerTest.pointAppHere()
        // Retained, so the subscription gets it whenever it is made.
        publish("events/1001/stream", """{"stream_state": "live", "is_display_period": true, "player_area": {"content":
            {"message": {"message_type": "custom", "custom_message": "Back in five minutes", "state": "SHOW", "hash": "m2"}}}}""")
        val context = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://live.example/en/events/1001")).setPackage(context.packageName)
        val activity = Robolectric.buildActivity(EventActivity::class.java, link).setup().get()

        val status = { activity.findViewById<TextView>(R.id.tv_status_message)?.text?.toString() }
        val pings = { stub.requests("/api/v1/events/1001/ping") }
        settle { status() == "Back in five minutes" && pings() > 0 }
        assertEquals("Back in five minutes", status())

        val before = pings()
        val prefs = context.getSharedPreferences("pref_name", Context.MODE_PRIVATE)
        val sessionTopic = prefs.getString("pref_key_session_topic", null)!!
        // The IoT settings delivered again (the screen coming back) connect anew: the earlier client is disconnected.
        val earlier = activity.spAwsIoTManager.iotUtils.mqttClient!!
        activity.onSuccess(prefs.getString("pref_key_topic", null)!!, sessionTopic)
        assertTrue(runCatching { earlier.i("events/1001/stream") }.isFailure)
        publish(sessionTopic, """{"status": "pending"}""")
        settle { pings() > before }
        assertTrue(pings() > before)
    }

    @Test
    fun aCertificateThatCannotBeReadLeavesTheClientWithoutAKeyStore() {
        val app = RuntimeEnvironment.getApplication()
        val store = PrefsStore(app, Moshi.Builder().add(KotlinJsonAdapterFactory()).build())
        store.preferences.edit().putString("pref_key_certificate", """{"id": "c1", "pem_p12_key": "AAAA", "password_p12": "x"}""")
            .putString("pref_key_iot_end_point", "tcp://127.0.0.1:${DataLayerTest.mqttPort}").commit()
        val manager = IotManager(app, store)

        manager.initMqtt()

        assertTrue(app.cacheDir.listFiles { file -> file.name.endsWith(".bks") }.isNullOrEmpty())
    }

    /** Runs the main looper (and lets the broker and the API answer) until done, or 20 s. */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun publish(topic: String, payload: String) {
        MqttClient("tcp://127.0.0.1:${DataLayerTest.mqttPort}", "publisher", MemoryPersistence()).run {
            connect()
            publish(topic, payload.toByteArray(), 1, true)
            disconnect()
            close()
        }
    }
}
