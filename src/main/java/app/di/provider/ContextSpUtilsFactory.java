/*
 * Supplies a new SignatureInterceptor on each get(), built from the held TokenConfig plus the
 * Application and PrefsStore taken from their providers. Both providers are called before any null
 * check runs.
 */
package app.di.provider;

import android.app.Application;

import java.util.Objects;

import javax.inject.Provider;

import app.iot2.PrefsStore;
import okhttp3.Interceptor;
import kotlin.jvm.internal.Intrinsics;

public final class ContextSpUtilsFactory implements Provider {
  public final TokenConfig module;

  public final Provider<Application> applicationProvider;

  public final Provider<PrefsStore> spUtilsProvider;

  public ContextSpUtilsFactory(TokenConfig module, Provider<Application> applicationProvider,
      Provider<PrefsStore> spUtilsProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.spUtilsProvider = spUtilsProvider;
  }

  @Override
  public Object get() {
    TokenConfig instance = module;
    Application context = applicationProvider.get();
    PrefsStore spUtils = spUtilsProvider.get();
    // Every argument is null-checked before construction, so a missing dependency fails here and
    // not later inside the interceptor.
    Objects.requireNonNull(instance);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(spUtils, "spUtils");
    return new SignatureInterceptor(instance, context, spUtils);
  }
}
