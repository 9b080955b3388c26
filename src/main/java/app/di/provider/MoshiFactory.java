/*
 * Produces a Moshi instance with KotlinJsonAdapterFactory registered, and checks only that the
 * ApiParams module is non-null.
 */
package app.di.provider;

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import com.squareup.moshi.Moshi;

import java.util.Objects;

import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class MoshiFactory implements Provider {
  public final ApiParams module;

  public MoshiFactory(ApiParams module) {
    this.module = module;
  }

  @Override
  public Object get() {
    Objects.requireNonNull(module);
    // The Kotlin adapter reads the Kotlin response models; each call returns a fresh instance.
    Moshi.Builder builder = new Moshi.Builder();
    builder.add(new KotlinJsonAdapterFactory());
    Moshi moshi = builder.build();
    // The message names the Kotlin builder expression, and build() returns a new Moshi, so this
    // check does not fail in practice.
    Intrinsics.checkNotNullExpressionValue(moshi, "Builder()\n            .build()");
    return moshi;
  }
}
