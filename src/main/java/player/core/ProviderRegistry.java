/*
 * Holds a map from ViewProviderFactory subclass to its ViewProvider, keeping the caller's map
 * itself rather than a copy.
 */
package player.core;

import java.util.Map;

public class ProviderRegistry {

    public final Map<Class<? extends ViewProviderFactory>, ViewProviderFactory.ViewProvider> providers;

    public ProviderRegistry(Map<Class<? extends ViewProviderFactory>, ViewProviderFactory.ViewProvider> providers) {
        this.providers = providers;
    }
}
