package p;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.HttpUrl;
import retrofit2.Retrofit;

/**
 * Stand-in for retrofit2.Retrofit (p.b0), which is final: the code builds it from its parts and
 * reads f = validateEagerly, b(method) = loadServiceMethod. Holds a real Retrofit made with those
 * parts (retrofit2's own constructor), to which everything is handed on.
 */
public final class b0 {
    public final Retrofit retrofit;
    public final boolean f;

    public b0(Call.Factory callFactory, m.y baseUrl, List<?> converterFactories, List<?> callAdapterFactories,
            Executor callbackExecutor, boolean validateEagerly) {
        this.retrofit = (Retrofit) Internals.construct("retrofit2.Retrofit",
                new Class<?>[]{Call.Factory.class, HttpUrl.class, List.class, List.class, Executor.class, boolean.class},
                callFactory, baseUrl.url, converterFactories, callAdapterFactories, callbackExecutor, validateEagerly);
        this.f = validateEagerly;
    }

    /** loadServiceMethod */
    public Object b(Method method) {
        return Internals.call(retrofit, "retrofit2.Retrofit", "loadServiceMethod", new Class<?>[]{Method.class}, method);
    }
}
