/*
 * Constructs a new PrefsStore from the provided Application and Moshi on each get(), and the
 * TokenConfig module adds nothing beyond a null check. Both providers are queried first, then each
 * value is null-checked before the constructor runs.
 */
package app.di.provider;

import android.app.Application;

import com.squareup.moshi.Moshi;

import java.util.Objects;

import javax.inject.Provider;

import app.iot2.PrefsStore;
import kotlin.jvm.internal.Intrinsics;

public final class SpUtilsFactory implements Provider {
  public final TokenConfig module;

  public final Provider<Application> applicationProvider;

  public final Provider<Moshi> moshiProvider;

  public SpUtilsFactory(TokenConfig module, Provider<Application> applicationProvider,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Object get() {
    TokenConfig instance = module;
    Application app = applicationProvider.get();
    Moshi moshi = moshiProvider.get();
    Objects.requireNonNull(instance);
    Intrinsics.checkNotNullParameter(app, "app");
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    // Nothing is cached, so two get() calls yield two separate PrefsStore objects.
    return new PrefsStore(app, moshi);
  }
}
