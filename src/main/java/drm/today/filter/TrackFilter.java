/*
 * Filters receive each request and mark rejections by adding flag bits.
 */
package drm.today.filter;

public interface TrackFilter {
    void apply(FormatFilterRequest request);
}
