package app.drm;

/**
 * The DRM init data found for a stream's video (first) and audio (second) tracks; either may be null.
 */
public final class DrmSessionPair {

    public final h.g.a.b.t0.c_2 first;
    public final h.g.a.b.t0.c_2 second;

    public DrmSessionPair(h.g.a.b.t0.c_2 first, h.g.a.b.t0.c_2 second) {
        this.first = first;
        this.second = second;
    }
}
