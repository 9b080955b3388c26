/*
 * Assembles a c0 from a c0.a builder on each get(). It uses the provided default and logging
 * interceptors, adds a new StethoInterceptor, and sets three fixed 30-second timeouts. The default
 * and logging interceptors go into the builder's c_4 list, and the Stetho one goes into d_3. The
 * TokenConfig module is only null-checked.
 */
package app.di.provider;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import m.c0;
import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.internal.Util;
import kotlin.jvm.internal.Intrinsics;

public final class OkHttpClientFactory implements Provider {
  public final TokenConfig module;

  public final Provider<Interceptor> defaultInterceptorProvider;

  public final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public OkHttpClientFactory(TokenConfig module, Provider<Interceptor> defaultInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.defaultInterceptorProvider = defaultInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public Object get() {
    TokenConfig instance = module;
    Interceptor defaultInterceptor = defaultInterceptorProvider.get();
    HttpLoggingInterceptor loggingInterceptor = loggingInterceptorProvider.get();
    Objects.requireNonNull(instance);
    Intrinsics.checkNotNullParameter(defaultInterceptor, "defaultInterceptor");
    Intrinsics.checkNotNullParameter(loggingInterceptor, "loggingInterceptor");
    c0.a builder = new c0.a();
    Intrinsics.checkNotNullParameter(defaultInterceptor, "interceptor");
    // Order matters in c_4: defaultInterceptor is stored ahead of loggingInterceptor, so moving
    // either add changes the order in which they are kept.
    builder.c_4.add(defaultInterceptor);
    StethoInterceptor interceptor = new StethoInterceptor();
    Intrinsics.checkNotNullParameter(interceptor, "interceptor");
    builder.d_3.add(interceptor);
    Intrinsics.checkNotNullParameter(loggingInterceptor, "interceptor");
    builder.c_4.add(loggingInterceptor);
    // 30 second timeouts
    TimeUnit unit = TimeUnit.SECONDS;
    Intrinsics.checkNotNullParameter(unit, "unit");
    // Util.checkDuration converts the value to milliseconds and rejects negative or overflowing
    // values. Here 30 SECONDS becomes 30000, and that value is stored in r, then t_2, then s_2.
    builder.r = Util.checkDuration("timeout", 30L, unit);
    Intrinsics.checkNotNullParameter(unit, "unit");
    builder.t_2 = Util.checkDuration("timeout", 30L, unit);
    Intrinsics.checkNotNullParameter(unit, "unit");
    builder.s_2 = Util.checkDuration("timeout", 30L, unit);
    return new c0(builder);
  }
}
