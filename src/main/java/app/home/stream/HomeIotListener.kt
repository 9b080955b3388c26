/*
 * Forwards IoT events to a HomeFragment: stream data and non-empty topic messages are handed to
 * the UI thread of the fragment's activity, while the connection-state callbacks are only logged.
 */
package app.home.stream

import app.iot.IotStatusListener
import jp.symetix.streaming.core.model.response.StreamData
import jp.symetix.streaming.ui.mainComponent.home.HomeFragment
import org.slf4j.LoggerFactory

class HomeIotListener(val fragment: HomeFragment) : IotStatusListener {
    override fun onStreamData(data: StreamData) {
        LoggerFactory.getLogger(HomeFragment::class.java).debug("IOT data onIoTDataDetail change: $data")

        // When the fragment has no activity, the update is dropped rather than queued.
        fragment.activity?.let {
            it.runOnUiThread(StreamDataUpdateTask(fragment, data))
        }
    }

    override fun onTopicMessage(message: String) {
        LoggerFactory.getLogger(HomeFragment::class.java).debug("IOT data onIotDataRestricted change: $message")
        // An empty message is ignored; any other text, whatever its content, triggers
        // notifyPendingState on the UI thread.
        if (message.isNotEmpty()) {
            fragment.activity?.runOnUiThread { fragment.notifyPendingState() }
        }
    }

    override fun onConnected() {
        LoggerFactory.getLogger(HomeFragment::class.java).debug("IOT status change: onConnectedIoT")
    }

    override fun onConnecting() {
        LoggerFactory.getLogger(HomeFragment::class.java).debug("IOT status change: onConnectingIoT")
    }

    override fun onDisconnected() {
        LoggerFactory.getLogger(HomeFragment::class.java).debug("IOT status change: onDisconnectIoT")
    }

    override fun onNoInternet() {
        LoggerFactory.getLogger(HomeFragment::class.java).debug("IOT status change: onNoInternetIoT")
    }

    override fun onAirplaneMode() {
        LoggerFactory.getLogger(HomeFragment::class.java).debug("IOT status change: onAirPlainModeIoT")
    }
}
