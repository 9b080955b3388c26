package app.iot

import android.content.Intent
import android.os.Bundle

import app.base.ui.DaggerBaseActivity
import app.streaming.common.utils.IotUtils

import jp.symetix.streaming.core.model.response.StreamData

import org.slf4j.LoggerFactory

abstract class IotActivity : DaggerBaseActivity() {

    lateinit var spAwsIoTManager: IotManager

    fun bindIotCallbacks() {
        val iotManager = spAwsIoTManager
        val iotUtils = iotManager.iotUtils
        iotUtils.onStateChange = { status: IotUtils.Status ->
            when (status) {
                IotUtils.Status.Connecting -> {
                    LoggerFactory.getLogger(IotManager::class.java).debug("IOT status: connecting")
                    iotManager.listener?.onConnecting()
                }
                IotUtils.Status.Connected -> {
                    LoggerFactory.getLogger(IotManager::class.java).debug("IOT status: Connected")
                    iotManager.listener?.onConnected()
                }
                IotUtils.Status.Disconnect -> {
                    LoggerFactory.getLogger(IotManager::class.java).debug("IOT status: Disconnect")
                    iotManager.listener?.onDisconnected()
                }
                IotUtils.Status.NoInternet -> {
                    LoggerFactory.getLogger(IotManager::class.java).debug("IOT status: No internet")
                    iotManager.listener?.onNoInternet()
                }
                IotUtils.Status.AirplaneMode -> {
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

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        bindIotCallbacks()
    }
}
