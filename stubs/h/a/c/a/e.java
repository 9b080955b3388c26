package h.a.c.a;

/**
 * Stand-in for AWS IoT's AWSIotMqttNewMessageCallback (not served): gets each message that arrives
 * on a topic subscribed with {@link c#h}.
 */
public interface e {

    /**
     * @param topic the topic the message arrived on
     * @param data the message payload
     */
    void a(String topic, byte[] data);
}
