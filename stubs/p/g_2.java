package p;

import retrofit2.CallAdapter;

/**
 * Stand-in name for retrofit2.CompletableFutureCallAdapterFactory (p.g_2); a = its INSTANCE.
 */
public final class g_2 {
    private g_2() {
    }

    public static final e.a a = new e.a((CallAdapter.Factory) Internals.staticField(
            "retrofit2.CompletableFutureCallAdapterFactory", "INSTANCE"));
}
