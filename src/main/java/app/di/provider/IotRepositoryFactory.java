/*
 * Builds a new app.iot.IotManager on each get() from three provided values: an
 * app.iot2.IotManager, a Moshi instance and a PrefsStore. The two IotManager types share a simple
 * name, so the returned one is written fully qualified. The ApiEndpoints module passes no data and
 * is only null-checked.
 */
package app.di.provider;

import com.squareup.moshi.Moshi;

import java.util.Objects;

import javax.inject.Provider;

import app.iot2.IotManager;
import app.iot2.PrefsStore;
import kotlin.jvm.internal.Intrinsics;

public final class IotRepositoryFactory implements Provider {
  public final ApiEndpoints module;

  public final Provider<IotManager> iotUtilsProvider;

  public final Provider<Moshi> moshiProvider;

  public final Provider<PrefsStore> spUtilsProvider;

  public IotRepositoryFactory(ApiEndpoints module,
      Provider<IotManager> iotUtilsProvider, Provider<Moshi> moshiProvider,
      Provider<PrefsStore> spUtilsProvider) {
    this.module = module;
    this.iotUtilsProvider = iotUtilsProvider;
    this.moshiProvider = moshiProvider;
    this.spUtilsProvider = spUtilsProvider;
  }

  @Override
  public Object get() {
    ApiEndpoints instance = module;
    IotManager iotUtils = iotUtilsProvider.get();
    Moshi moshi = moshiProvider.get();
    PrefsStore spUtils = spUtilsProvider.get();
    // By this point all three providers have already been called, and the checks that follow run
    // in declaration order.
    Objects.requireNonNull(instance);
    Intrinsics.checkNotNullParameter(iotUtils, "iotUtils");
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    Intrinsics.checkNotNullParameter(spUtils, "spUtils");
    return new app.iot.IotManager(iotUtils, moshi, spUtils);
  }
}
