package i.b;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in name for dagger.internal.MapProviderFactory (i.b.d): provides the contributed map of
 * providers, unmodifiable, as MapProviderFactory does. The second constructor argument is the
 * synthetic marker the obfuscated constructor took; it is not used.
 */
public final class d<K, V> implements javax.inject.Provider<Map<K, V>> {
    private final Map<K, V> contributingMap;

    public d(Map<K, V> contributingMap, Object unused) {
        this.contributingMap = Collections.unmodifiableMap(contributingMap);
    }

    @Override
    public Map<K, V> get() {
        return contributingMap;
    }
}
