package app.home.stream

/**
 * A topic the event screen subscribes to over IoT.
 */
data class IotTopic(val topic: String)
