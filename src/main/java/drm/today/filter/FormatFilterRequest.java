/*
 * Carries a format and a strict flag through track filters, which OR rejection bits into flags.
 */
package drm.today.filter;

import h.g.a.b.a0;

public final class FormatFilterRequest {
    public final a0 format;
    public final boolean strict;
    public int flags;

    public FormatFilterRequest(a0 format, int mediaTrackType, a0[] streamFormats, boolean strict) {
        this.format = format;
        this.flags = 0;
        this.strict = strict;
    }

    /**
     * Bits only accumulate: addFlags(32) then addFlags(64) leaves flags at 96.
     */
    public void addFlags(int newFlags) {
        this.flags = flags | newFlags;
    }
}
