package app.drm;

/**
 * The DRM schemes the SDK knows. BestAvailable is resolved from the schemes the device supports
 * (DrmUtils.resolveScheme). The licence registration reads the first three by position (wv, oma, pr).
 */
public enum DrmType {
    Widevine,
    Oma,
    Playready,
    Wiseplay,
    Clearkey,
    BestAvailable
}
