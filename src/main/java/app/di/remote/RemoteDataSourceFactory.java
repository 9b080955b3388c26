/*
 * javax.inject provider that creates a new RemoteDataSource on each get call, around the
 * RetrofitService its own provider returns.
 */
package app.di.remote;

import jp.symetix.streaming.core.api.RetrofitService;
import javax.inject.Provider;

public final class RemoteDataSourceFactory implements Provider {
    public final Provider<RetrofitService> serviceProvider;

    public RemoteDataSourceFactory(Provider<RetrofitService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public Object get() {
        return new RemoteDataSource(this.serviceProvider.get());
    }
}
