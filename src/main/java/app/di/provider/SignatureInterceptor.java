/*
 * Adds a device-id header to each outgoing OkHttp request before passing it down the chain.
 */
package app.di.provider;

import android.content.Context;

import java.io.IOException;

import app.iot2.DeviceIds;
import app.iot2.PrefsStore;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks every API request with this installation's device id, the same id the IoT client uses.
 */
public final class SignatureInterceptor implements Interceptor {
  public final TokenConfig module;

  public final Context context;

  public final PrefsStore spUtils;

  public SignatureInterceptor(TokenConfig module, Context context, PrefsStore spUtils) {
    this.module = module;
    this.context = context;
    this.spUtils = spUtils;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    // header() replaces any X-Device-Id already present, and the id is fetched again for every
    // request rather than cached here.
    Request request = chain.request().newBuilder()
        .header("X-Device-Id", DeviceIds.INSTANCE.getDeviceId(context, spUtils))
        .build();
    // The rebuilt request, not the original, is what continues down the chain.
    return chain.proceed(request);
  }
}
