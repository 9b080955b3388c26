package p;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Stand-in name for retrofit2.CallAdapter (p.e); e.a = CallAdapter.Factory, which hands get() on to
 * the real factory it wraps.
 */
public interface e {
    class a extends CallAdapter.Factory {
        private final CallAdapter.Factory delegate;

        public a(CallAdapter.Factory delegate) {
            this.delegate = delegate;
        }

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            return delegate.get(returnType, annotations, retrofit);
        }
    }
}
