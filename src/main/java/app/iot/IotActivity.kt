/*
 * Base activity that forwards connection-state changes, topic messages and stream data from the
 * IoT client inside spAwsIoTManager to that manager's listener. The callbacks are bound in
 * onCreate after super.onCreate, so spAwsIoTManager must be assigned by then or the lateinit read
 * throws.
 */
package app.iot

import android.content.Intent
import android.os.Bundle

import app.base.ui.DaggerBaseActivity
import app.iot2.IotManager as IotUtils

import jp.symetix.streaming.core.model.response.StreamData

import org.slf4j.LoggerFactory

abstract class IotActivity : DaggerBaseActivity() {

    lateinit var spAwsIoTManager: IotManager

    /**
     * Assigning the callbacks replaces any earlier ones rather than adding to them. Each lambda
     * reads iotManager.listener only when it fires, so a listener set later still gets events, and
     * a null listener drops them.
     */
    fun bindIotCallbacks() {
        val iotManager = spAwsIoTManager
        val iotUtils = iotManager.iotUtils
        iotUtils.onStateChange = { status: IotUtils.ConnectionState ->
            when (status) {
                IotUtils.ConnectionState.STATE_CONNECTING -> {
                    LoggerFactory.getLogger(IotManager::class.java).debug("IOT status: connecting")
                    iotManager.listener?.onConnecting()
                }
                IotUtils.ConnectionState.STATE_CONNECTED -> {
                    LoggerFactory.getLogger(IotManager::class.java).debug("IOT status: Connected")
                    iotManager.listener?.onConnected()
                }
                IotUtils.ConnectionState.STATE_DISCONNECT -> {
                    LoggerFactory.getLogger(IotManager::class.java).debug("IOT status: Disconnect")
                    iotManager.listener?.onDisconnected()
                }
                IotUtils.ConnectionState.STATE_NO_INTERNET -> {
                    LoggerFactory.getLogger(IotManager::class.java).debug("IOT status: No internet")
                    iotManager.listener?.onNoInternet()
                }
                IotUtils.ConnectionState.STATE_AIR_PLANE_MODE -> {
                    LoggerFactory.getLogger(IotManager::class.java).debug("IOT status: Air plane mode")
                    iotManager.listener?.onAirplaneMode()
                }
            }
        }
        iotUtils.onMessageReceived = { message: String ->
            iotManager.listener?.onTopicMessage(message)
        }
        iotUtils.onStreamDataReceived = { data: StreamData ->
            iotManager.listener?.onStreamData(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindIotCallbacks()
    }

    /**
     * Rebinds the same callbacks when an existing instance receives a new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        bindIotCallbacks()
    }
}
