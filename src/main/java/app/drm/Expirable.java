package app.drm;

/**
 * Interface that indicates an object that can expire.
 */
public interface Expirable {

    /**
     * Returns the expiry time of the object in millis.
     *
     * @return The expiry time of the object in millis
     */
    long getExpiryTime();
}
