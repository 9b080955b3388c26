package app.iot2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import kotlin.jvm.functions.Function1;

import jp.symetix.streaming.core.model.response.StreamData;

/**
 * Forwards every message from its subscription, whatever the topic, read as StreamData JSON, to
 * onStreamDataReceived. The message is dropped when that is unset.
 */
public final class TopicDataListener implements h.a.c.a.e {
    public TopicDataListener(IotManager manager) {this.manager = manager;}
    public final IotManager manager;
    @Override
    public final void a(String topic, byte[] data) {
        Function1 onStreamDataReceived = this.manager.onStreamDataReceived;
        if (onStreamDataReceived != null) {
            StreamData streamData;
            try {
                streamData = this.manager.getSpUtils().getMoshi().adapter(StreamData.class).fromJson(new String(data, StandardCharsets.UTF_8));
            } catch (IOException e) {
                this.manager.logger.error("IOT stream data " + e.getMessage());
                return;
            }
            onStreamDataReceived.invoke(streamData);
        }

    }
}
