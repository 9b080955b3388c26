package p.g0.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Stand-in name for retrofit2.converter.moshi.MoshiConverterFactory (p.g0.a.a), made from the
 * code's Moshi and its lenient / failOnUnknown / serializeNulls flags. Hands each lookup
 * on to the real factory.
 */
public final class a extends Converter.Factory {
    private final MoshiConverterFactory delegate;

    /**
     * MoshiConverterFactory's own constructor is private; this one takes all three flags at once
     * and applies them through create(moshi) and the flag methods, each returning a new factory.
     */
    public a(com.squareup.moshi.Moshi moshi, boolean lenient, boolean failOnUnknown, boolean serializeNulls) {
        MoshiConverterFactory factory = MoshiConverterFactory.create(moshi);
        if (lenient) {
            factory = factory.asLenient();
        }
        if (failOnUnknown) {
            factory = factory.failOnUnknown();
        }
        if (serializeNulls) {
            factory = factory.withNullSerialization();
        }
        this.delegate = factory;
    }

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
