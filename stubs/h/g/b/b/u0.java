package h.g.b.b;

import com.google.common.collect.ImmutableMap;

/**
 * Stand-in name for guava's empty ImmutableMap (h.g.b.b.u0.e = RegularImmutableMap.EMPTY).
 */
public final class u0 {
    private u0() {
    }

    public static final ImmutableMap<Object, Object> e = ImmutableMap.of();
}
