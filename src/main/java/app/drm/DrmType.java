package app.drm;

/**
 * The DRM schemes the SDK knows. BestAvailable is resolved from the schemes the device supports
 * (DrmUtils.resolveScheme).
 */
public enum DrmType {
    Widevine,
    Playready,
    Wiseplay,
    Oma,
    Clearkey,
    BestAvailable
}
