package app.di.remote;

import jp.symetix.streaming.core.api.RetrofitService;

/**
 * Each get() queries serviceProvider again and returns a new RemoteDataSource.
 */
public final class RemoteDataSourceFactory implements j.a.a {
    public final j.a.a<RetrofitService> serviceProvider;

    public RemoteDataSourceFactory(j.a.a<RetrofitService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public Object get() {
        return new RemoteDataSource(this.serviceProvider.get());
    }
}
