/*
 * Security tiers where a lower level number means stronger protection, which is how
 * selectBestScheme compares them.
 */
package app.drm;

public enum SecurityLevel {
    SECURE_MEDIA_PATH(1),
    ROOT_OF_TRUST(2),
    SOFTWARE(3);

    public final int level;

    SecurityLevel(int level) {
        this.level = level;
    }
}
