/*
 * DrmUtils.isKeyStatusFailure treats Invalid, NotFound and OutputNotAllowed as failures.
 */
package app.drm;

public enum KeyStatus {
    Unknown,
    Waiting,
    Usable,
    Invalid,
    NotFound,
    OutputNotAllowed
}
