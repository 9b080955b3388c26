package p;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Stand-in name for retrofit2.BuiltInConverters (p.c_2): hands each lookup on to a real
 * BuiltInConverters.
 */
public final class c_2 extends Converter.Factory {
    /**
     * Built by reflection, so if retrofit2's BuiltInConverters or its no-argument constructor
     * cannot be found, constructing this throws IllegalStateException.
     */
    private final Converter.Factory delegate = (Converter.Factory) Internals.construct(
            "retrofit2.BuiltInConverters", new Class<?>[0]);

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return delegate.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
