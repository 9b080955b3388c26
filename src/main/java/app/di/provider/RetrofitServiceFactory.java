/*
 * Creates the RetrofitService implementation as a dynamic Proxy that dispatches its calls to an a0
 * handler holding the provided b0. It first rejects RetrofitService if it is not an interface, or
 * if it or any interface above it declares type parameters. When the b0's flag f is set, it also
 * passes each eligible declared method to b0.b before the proxy exists.
 */
package app.di.provider;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Objects;

import javax.inject.Provider;

import jp.symetix.streaming.core.api.RetrofitService;

import p.a0;
import p.b0;
import p.w;
import kotlin.jvm.internal.Intrinsics;

public final class RetrofitServiceFactory implements Provider {
  public final TokenConfig module;

  public final Provider<b0> retrofitProvider;

  public RetrofitServiceFactory(TokenConfig module, Provider<b0> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    TokenConfig instance = module;
    b0 retrofit = retrofitProvider.get();
    Objects.requireNonNull(instance);
    Intrinsics.checkNotNullParameter(retrofit, "retrofit");
    if (!RetrofitService.class.isInterface()) {
      throw new IllegalArgumentException("API declarations must be interfaces.");
    }
    // Neither the service interface nor any interface it extends may declare type parameters.
    ArrayDeque deque = new ArrayDeque<>(1);
    deque.add(RetrofitService.class);
    // Breadth-first walk: each interface taken from the deque is checked, then its own
    // superinterfaces are queued. If RetrofitService extended a generic Foo<T>, the message would
    // name Foo followed by "which is an interface of" RetrofitService's name.
    while (!deque.isEmpty()) {
      Class candidate = (Class) deque.removeFirst();
      if (candidate.getTypeParameters().length != 0) {
        StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
        builder.append(candidate.getName());
        if (candidate != RetrofitService.class) {
          builder.append(" which is an interface of ");
          builder.append(RetrofitService.class.getName());
        }
        throw new IllegalArgumentException(builder.toString());
      }
      Collections.addAll(deque, candidate.getInterfaces());
    }
    // Eagerly load the service methods when requested.
    if (retrofit.f) {
      w platform = w.a;
      for (Method method : RetrofitService.class.getDeclaredMethods()) {
        // A method is skipped when it is static, or when platform.b holds and the method is a
        // default method; the comparison with 0 lets it through only when that pair is false.
        if ((platform.b && method.isDefault() ? 1 : 0) == 0 && !Modifier.isStatic(method.getModifiers())) {
          retrofit.b(method);
        }
      }
    }
    Object service = Proxy.newProxyInstance(RetrofitService.class.getClassLoader(),
        new Class[]{RetrofitService.class}, new a0(retrofit, RetrofitService.class));
    Intrinsics.checkNotNullExpressionValue(service, "retrofit.create(RetrofitService::class.java)");
    return (RetrofitService) service;
  }
}
