package player.core;

import java.util.Map;

/**
 * Keeps the given provider map as is, keyed by class.
 */
public class ProviderRegistry {

    public final Map<Class, ViewProviderFactory.ViewProvider> providers;

    public ProviderRegistry(Map<Class, ViewProviderFactory.ViewProvider> providers) {
        this.providers = providers;
    }
}
