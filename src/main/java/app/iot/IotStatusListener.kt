/*
 * Callbacks for IoT connection states, raw topic messages and stream data, invoked through
 * IotActivity's bindings.
 */
package app.iot

import jp.symetix.streaming.core.model.response.StreamData

interface IotStatusListener {
    fun onConnected()
    fun onStreamData(data: StreamData)
    fun onConnecting()
    fun onDisconnected()
    fun onNoInternet()
    fun onAirplaneMode()
    fun onTopicMessage(message: String)
}
