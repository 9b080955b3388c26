/*
 * Checks a format against one of two TrackLimits sets and marks the first limit it breaks by
 * adding one flag bit to the request.
 */
package drm.today.filter;

import player.core.TrackLimits;
import h.g.a.b.a0;

import java.util.Objects;

public class RangeTrackFilter
        implements TrackFilter {
    public TrackLimits primaryLimits;
    public TrackLimits fallbackLimits;

    public RangeTrackFilter(TrackLimits primaryLimits, TrackLimits fallbackLimits) {
        this.primaryLimits = primaryLimits;
        this.fallbackLimits = fallbackLimits;
    }

    @Override
    public void apply(FormatFilterRequest request) {
        Objects.requireNonNull(request);
        // Strict requests use fallbackLimits, others use primaryLimits; a null choice leaves the
        // request unflagged.
        TrackLimits trackLimits = request.strict ? fallbackLimits : primaryLimits;
        if (trackLimits == null) {
            return;
        }
        a0 format = request.format;
        // Checks run in a fixed order and each failure returns at once, so at most one bit is
        // added per call; a value of -1 skips its check. Example: q of 120 against a maxFrameRate
        // of 60 adds 32 and stops.
        if (format.q != -1.0f && (format.q < trackLimits.minFrameRate || format.q > trackLimits.maxFrameRate)) {
            request.addFlags(32);
            return;
        }
        if (format.e != -1 && (format.e < trackLimits.minBitrate || format.e > trackLimits.maxBitrate)) {
            request.addFlags(64);
            return;
        }
        // With ignoreMaxSize set, only the lower width and height bounds apply.
        if (format.o != -1 && (format.o < trackLimits.minWidth || !trackLimits.ignoreMaxSize && format.o > trackLimits.maxWidth)) {
            request.addFlags(128);
            return;
        }
        if (format.p != -1 && (format.p < trackLimits.minHeight || !trackLimits.ignoreMaxSize && format.p > trackLimits.maxHeight)) {
            request.addFlags(256);
            return;
        }
        int pixelCount = format.z();
        if (pixelCount != -1) {
            if (pixelCount < trackLimits.minPixelCount || pixelCount > trackLimits.maxPixelCount) {
                request.addFlags(512);
            }
        }
    }

}
