/*
 * Static fan-out for metrics: each log call is passed to every sink in sinks, in the order they
 * were added. When no sinks are registered, every call does nothing.
 */
package app.playback;

import java.util.ArrayList;
import java.util.List;

public final class Metrics {
    /**
     * Sinks register by being added to this public ArrayList. Adding or removing one while a log
     * call is looping over it makes the iterator throw ConcurrentModificationException.
     */
    public static final List<MetricsSink> sinks = new ArrayList<>();

    public static void logPair(String key, String message) {
        for (MetricsSink sink : sinks) {
            sink.logPair(key, message);
        }
    }

    public static void logError(Throwable throwable) {
        for (MetricsSink sink : sinks) {
            sink.logError(throwable);
        }
    }

    public static void logInt(String key, int value) {
        for (MetricsSink sink : sinks) {
            sink.logInt(key, value);
        }
    }

    public static void logEvent(String key, String value) {
        for (MetricsSink sink : sinks) {
            sink.logEvent(key, value);
        }
    }

    public static void logFlag(String key, boolean value) {
        for (MetricsSink sink : sinks) {
            sink.logFlag(key, value);
        }
    }
}
