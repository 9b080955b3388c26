package c.q;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Stand-in name for the kotlin.collections helper the code calls as c.q.g_2.B:
 * CollectionsKt.firstOrNull(List). Hands on only.
 */
public final class g_2 {
    private g_2() {
    }

    public static <T> T B(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }
}
