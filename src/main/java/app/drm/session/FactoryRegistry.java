package app.drm.session;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered ad session factories, asked in order when a configuration has adverts data.
 */
public final class FactoryRegistry {

    public static final List<SessionFactory> factories = new ArrayList<>();

    private FactoryRegistry() {
    }
}
