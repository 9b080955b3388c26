package app.di.provider;

import h.h.a.w;

import java.util.Objects;

import javax.inject.Provider;

public final class MoshiFactory implements j.a.a {
  public final ApiParams module;

  public MoshiFactory(ApiParams module) {
    this.module = module;
  }

  @Override
  public Object get() {
    Objects.requireNonNull(module);
    // This is a default builder with no adapters added, and each call returns a fresh instance.
    w.a builder = new w.a();
    w moshi = new w(builder);
    c.u.c.j_2.d(moshi, "Builder()\n            .build()");
    return moshi;
  }
}
