/*
 * Receives typed key-value metrics, named events and errors; Metrics passes calls on to each
 * registered implementation.
 */
package app.playback;

public interface MetricsSink {
    void logPair(String key, String message);

    void logFlag(String key, boolean value);

    void logEvent(String key, String name);

    void logError(Throwable throwable);

    void logInt(String key, int value);

    void logDouble(String key, double value);
}
