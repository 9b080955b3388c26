package h.a.c.a;

/**
 * Stand-in for AWS IoT's AWSIotMqttClientStatusCallback (not served): told by the MQTT manager
 * {@link c} each time its connection status changes.
 */
public interface b {

    /** The connection status (AWSIotMqttClientStatus). */
    enum a {
        Connecting,
        Connected,
        ConnectionLost,
        Reconnecting
    }

    /**
     * @param status the new status
     * @param throwable why the connection was lost or could not be made, or null
     */
    void a(a status, Throwable throwable);
}
