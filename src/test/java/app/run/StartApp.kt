package app.run

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.TextView
import apistub.ApiStub
import licenceserver.RefusingLicenceServer
import java.io.File
import java.net.ServerSocket
import java.nio.file.Path
import java.time.Duration
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import android.view.WindowManagerGlobal

/**
 * The app's host here, not a test (surefire leaves it out unless named): starts the API and
 * licence-server stand-ins and the MQTT broker on this machine, launches the manifest's launcher
 * activity (through the event link when an event is given), settles the main looper, prints the
 * texts on screen and writes a PNG of each window to target/screens/. Then runs the steps, printing
 * after each.
 *   mvn -B -o -q test -Dtest=StartApp -Dapp.args="[event=ID;][lang=LANG;][click:ID_NAME_OR_TEXT;|back;|rotate;|wait:MS;|publish:TOPIC MESSAGE;]..."
 */
@RunWith(org.robolectric.RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIns() {
            // The MQTT broker for live updates (Debian's mosquitto) on a free port: the API stand-in's IoT settings name it.
            val port = ServerSocket(0).use { it.localPort }
            broker = ProcessBuilder("/usr/sbin/mosquitto", "-p", "$port").redirectErrorStream(true)
                .redirectOutput(File("target/mosquitto.log")).start()
            mqttUrl = "tcp://127.0.0.1:$port"
            val data = File.createTempFile("events", ".json").apply { deleteOnExit() }
            data.writeText(File("stubs/apistub/events.json").readText().replace("tcp://127.0.0.1:1883", mqttUrl))
            val api = ApiStub.start(data.toPath(), 0)
            System.setProperty("streaming.plus.base.url", api.baseUrl())
            RefusingLicenceServer(0).pointUrlsHere()
            System.setProperty("branovex.connectivity.host", "localhost")
        }

        private lateinit var broker: Process
        private lateinit var mqttUrl: String

        @AfterClass
        @JvmStatic
        fun stopBroker() {
            broker.destroy()
        }
    }

    private var shots = 0

    @Test
    fun run() {
        // Frames don't move the clock on by themselves (a spinning progress bar would run it ahead of real
        // time): settle moves it, so what shows for a while (the player controls, 5 s) is on the screenshots.
        ShadowChoreographer.setPaused(true)
        val args = System.getProperty("app.args", "").split(";").map { it.trim() }.filter { it.isNotEmpty() }
        val option = Regex("^\\w+=.*")
        val opts = args.filter { it.matches(option) }.associate { it.substringBefore('=') to it.substringAfter('=') }
        val context = RuntimeEnvironment.getApplication()
        val intent = opts["event"]?.let {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://live.example/${opts["lang"] ?: "ja"}/events/$it"))
        } ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setPackage(context.packageName)
        val name = context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        show("start $name", controller)
        for (step in args.filterNot { it.matches(option) }) {
            when {
                step.startsWith("click:") -> click(step.substringAfter(':'))
                step == "back" -> controller.get().onBackPressed()
                step == "rotate" -> rotate(controller)
                step.startsWith("wait:") -> settle(step.substringAfter(':').toLong())
                step.startsWith("publish:") -> publish(step.substringAfter(':').substringBefore(' '), step.substringAfter(' '))
            }
            show(step, controller)
        }
    }

    /** Publishes a message (retained, QoS 1) on the topic to the broker. */
    private fun publish(topic: String, message: String) {
        MqttClient(mqttUrl, "start-app", MemoryPersistence()).run {
            connect()
            publish(topic, message.toByteArray(), 1, true)
            disconnect()
            close()
        }
    }

    /** Runs the main looper (and lets background calls answer) for about ms. */
    private fun settle(ms: Long = 3000) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            // Moves the looper's clock on too, so animations (the drawer) run to their end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // A frame: drawing runs the views' scrolls (the drawer slides while it is drawn).
            windows().filter { it.width > 0 && it.height > 0 }.forEach { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rotate(controller: ActivityController<Activity>) {
        val land = controller.get().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        RuntimeEnvironment.setQualifiers(if (land) "+port" else "+land")
        controller.configurationChange()
        // The recreated activity gets its window back.
        if (controller.get().window.decorView.windowToken == null) controller.visible()
    }

    private fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }

    private fun click(target: String) {
        val context = RuntimeEnvironment.getApplication()
        val id = context.resources.getIdentifier(target, "id", context.packageName)
        val view = windows().asReversed().firstNotNullOfOrNull { root ->
            (if (id != 0) root.findViewById<View>(id) else null) ?: find(root) { (it as? TextView)?.text?.toString() == target }
        } ?: error("no view $target on screen")
        // A text in a list (the dialogs' choices): click its item.
        (view.parent as? AdapterView<*>)?.let { list ->
            val position = list.getPositionForView(view)
            list.performItemClick(view, position, list.getItemIdAtPosition(position))
            return
        }
        // A text inside a clickable row: click the row. As with a tap, a view that isn't enabled takes no click.
        var clicked: View? = view
        while (clicked != null && !clicked.isClickable) clicked = clicked.parent as? View
        if ((clicked ?: view).isEnabled) (clicked ?: view).performClick() else println("   ($target is not enabled: no click)")
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (view.isShown && match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun show(step: String, controller: ActivityController<Activity>) {
        settle()
        println("== $step")
        val dir = File("target/screens").apply { mkdirs() }
        for (root in windows()) {
            texts(root)
            if (root.width > 0 && root.height > 0) {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                val file = File(dir, "screen-${shots++}.png")
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("   [screenshot ${file.path}]")
            }
        }
    }

    private fun texts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            println("   ${id?.let { "$it: " } ?: ""}${view.text}")
        }
        if (view is WebView) println("   [web view: ${shadowOf(view).lastLoadedUrl ?: shadowOf(view).lastLoadDataWithBaseURL?.data}]")
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}
