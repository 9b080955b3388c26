package app.di.provider;

import java.util.Objects;

import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class LoggingInterceptorFactory implements Provider {
  public final TokenConfig module;

  public LoggingInterceptorFactory(TokenConfig module) {
    this.module = module;
  }

  @Override
  public Object get() {
    Objects.requireNonNull(module);
    m.n0.a loggingInterceptor = new m.n0.a(null, 1);
    // The level is fixed at NONE whatever the build, so this interceptor logs no traffic.
    m.n0.a.a_2 level = m.n0.a.a_2.NONE;
    Intrinsics.checkNotNullParameter(level, "<set-?>");
    loggingInterceptor.c_4 = level;
    return loggingInterceptor;
  }
}
