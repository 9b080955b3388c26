package h.g.b.b;

import com.google.common.collect.ImmutableMap;

/**
 * Stand-in name for guava's ImmutableMap factory as the code calls it (h.g.b.b.c0.j = ImmutableMap.of
 * with two or four pairs). Hands on only.
 */
public final class c0 {
    private c0() {
    }

    public static <K, V> ImmutableMap<K, V> j(K k1, V v1, K k2, V v2) {
        return ImmutableMap.of(k1, v1, k2, v2);
    }

    @SuppressWarnings("rawtypes")
    public static ImmutableMap j(Object k1, Object v1, Object k2, Object v2, Object k3, Object v3, Object k4, Object v4) {
        return ImmutableMap.of(k1, v1, k2, v2, k3, v3, k4, v4);
    }
}
