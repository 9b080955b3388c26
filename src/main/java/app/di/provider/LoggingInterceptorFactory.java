/*
 * Creates a fresh HttpLoggingInterceptor on each get() with its level set to NONE, so while
 * installed it logs no requests or responses.
 */
package app.di.provider;

import java.util.Objects;

import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Provider {
  public final TokenConfig module;

  public LoggingInterceptorFactory(TokenConfig module) {
    this.module = module;
  }

  @Override
  public Object get() {
    Objects.requireNonNull(module);
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
    // The parameter name follows the Kotlin property setter convention, and NONE is a constant, so
    // this check cannot fail.
    Intrinsics.checkNotNullParameter(level, "<set-?>");
    loggingInterceptor.setLevel(level);
    return loggingInterceptor;
  }
}
