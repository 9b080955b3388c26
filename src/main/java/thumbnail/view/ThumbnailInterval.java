/*
 * Memberless base type that FixedInterval and TimedInterval both extend.
 */
package thumbnail.view;

public abstract class ThumbnailInterval {
}
