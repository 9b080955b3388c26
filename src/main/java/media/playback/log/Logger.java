package media.playback.log;

/** The SDK logger under the name some of its files import; the logging is app.log.Logger2's. */
public class Logger extends app.log.Logger2 {
}
