package app.drm.session;

/**
 * Creates the ad player for a configuration's adverts data; returns null when it does not know the
 * request. Factories are registered in {@link FactoryRegistry}.
 */
public interface SessionFactory {

    AdPlayer create(AdRequest request);
}
