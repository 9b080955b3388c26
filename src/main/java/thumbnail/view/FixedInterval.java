/*
 * A ThumbnailInterval subtype constructed from a frame count.
 */
package thumbnail.view;

public class FixedInterval extends ThumbnailInterval {
    public FixedInterval(int intervalFrames) {
        super();
    }
}
