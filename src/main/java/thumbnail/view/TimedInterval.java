/*
 * A ThumbnailInterval subtype constructed from a duration and its TimeUnit.
 */
package thumbnail.view;

import java.util.concurrent.TimeUnit;

public class TimedInterval extends ThumbnailInterval {
    public TimedInterval(int duration, TimeUnit unit) {
        unit.toMicros(duration);
    }
}
