package app.log;

import android.util.Log;

/**
 * The player SDK's logger, on android.util.Log. The SDK's files import it under several names: the
 * Logger2 imports point here, the Logger names are thin subclasses of it. A level passed to
 * log(int, ...) is android.util.Log's (2 verbose to 6 error).
 */
public class Logger2 {

    public static void log(int level, String tag, String message, Throwable t) {
        if (t != null) {
            message = message + '\n' + Log.getStackTraceString(t);
        }
        Log.println(level, tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, String message, Throwable t) {
        log(Log.DEBUG, tag, message, t);
    }

    public static void info(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }

    public static void info(String tag, String message, Throwable t) {
        log(Log.INFO, tag, message, t);
    }

    public static void warn(String tag, String message) {
        log(Log.WARN, tag, message, null);
    }

    public static void warn(String tag, String message, Throwable t) {
        log(Log.WARN, tag, message, t);
    }

    public static void warning(String tag, String message) {
        log(Log.WARN, tag, message, null);
    }

    public static void error(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, String message, Throwable t) {
        log(Log.ERROR, tag, message, t);
    }

    public static void exception(String tag, String message, Throwable t) {
        log(Log.ERROR, tag, message, t);
    }
}
