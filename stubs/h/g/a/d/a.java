package h.g.a.d;

import dagger.internal.DaggerCollections;
import dagger.internal.Preconditions;

import java.util.LinkedHashMap;

/**
 * Stand-in name for the dagger helpers the code calls under h.g.a.d.a: N = Preconditions.checkNotNull
 * (with message template), L3 = DaggerCollections.newLinkedHashMapWithExpectedSize. Hands on only.
 */
public final class a {
    private a() {
    }

    public static <T> T N(T reference, String errorMessageTemplate, Object errorMessageArg) {
        return Preconditions.checkNotNull(reference, errorMessageTemplate, errorMessageArg);
    }

    public static <K, V> LinkedHashMap<K, V> L3(int expectedSize) {
        return DaggerCollections.newLinkedHashMapWithExpectedSize(expectedSize);
    }
}
