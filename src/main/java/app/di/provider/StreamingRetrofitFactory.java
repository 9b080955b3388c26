/*
 * Builds a b0 aimed at BuildConfig.STREAMING_PLUS_BASE_URL that sends requests through the
 * provided c0 and uses the provided Moshi. It parses the base URL with y.a and requires it to end
 * in a slash. It then builds converter and call-adapter lists whose extra entries depend on the
 * platform's flag b. Both lists and the platform's callback executor go to the b0 constructor.
 */
package app.di.provider;

import com.squareup.moshi.Moshi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import m.c0;
import m.y;

import p.b0;
import p.s;
import kotlin.jvm.internal.Intrinsics;

public final class StreamingRetrofitFactory implements Provider {
  public final TokenConfig module;

  public final Provider<Moshi> moshiProvider;

  public final Provider<c0> okHttpClientProvider;

  public StreamingRetrofitFactory(TokenConfig module, Provider<Moshi> moshiProvider,
      Provider<c0> okHttpClientProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Object get() {
    TokenConfig instance = module;
    Moshi moshi = moshiProvider.get();
    c0 okHttpClient = okHttpClientProvider.get();
    Objects.requireNonNull(instance);
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
    p.w platform = p.w.a;
    ArrayList converterFactories = new ArrayList<>();
    ArrayList callAdapterFactories = new ArrayList<>();
    Intrinsics.checkNotNullParameter(BuildConfig.STREAMING_PLUS_BASE_URL, "$this$toHttpUrl");
    y.a urlBuilder = new y.a();
    urlBuilder.d(null, BuildConfig.STREAMING_PLUS_BASE_URL);
    y baseUrl = urlBuilder.a();
    // The last path segment is empty only when the URL ends with a slash.
    List<String> pathSegments = baseUrl.i;
    // Example: a base path ending in /api/ gives segments [api, ""] and passes, while /api gives
    // [api] and throws.
    if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
      throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
    }
    converterFactories.add(new p.g0.a.a(moshi, false, false, false));
    // The same executor goes to both the p.i_2 adapter factory and the b0 itself.
    Executor callbackExecutor = platform.a();
    ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
    p.i_2 defaultCallAdapterFactory = new p.i_2(callbackExecutor);
    // callAdapterFactories starts empty, so the result holds only the defaults. That is p.g_2.a
    // then the executor-backed p.i_2 when platform.b is true, and p.i_2 alone otherwise.
    adapterFactories.addAll(platform.b
        ? Arrays.asList(new p.e.a[]{p.g_2.a, defaultCallAdapterFactory})
        : Collections.singletonList(defaultCallAdapterFactory));
    ArrayList allConverterFactories =
        new ArrayList<>(converterFactories.size() + 1 + (platform.b ? 1 : 0));
    allConverterFactories.add(new p.c_2());
    allConverterFactories.addAll(converterFactories);
    allConverterFactories.addAll(platform.b ? Collections.singletonList(s.a) : Collections.emptyList());
    b0 retrofit = new b0(okHttpClient, baseUrl, Collections.unmodifiableList(allConverterFactories),
        Collections.unmodifiableList(adapterFactories), callbackExecutor, false);
    Intrinsics.checkNotNullExpressionValue(retrofit,
        "Builder()\n            .baseUrl(BuildConfig.STREAMING_PLUS_BASE_URL)\n            .client(okHttpClient)\n            .addConverterFactory(MoshiConverterFactory.create(moshi))\n            .build()");
    return retrofit;
  }
}
