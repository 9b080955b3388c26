package p;

import java.util.concurrent.Executor;

import retrofit2.CallAdapter;

/**
 * Stand-in name for retrofit2.DefaultCallAdapterFactory (p.i_2): hands on to the real one for the
 * given callback executor.
 */
public final class i_2 extends e.a {
    public i_2(Executor callbackExecutor) {
        super((CallAdapter.Factory) Internals.construct("retrofit2.DefaultCallAdapterFactory",
                new Class<?>[]{Executor.class}, callbackExecutor));
    }
}
