package app.di;

import app.di.remote.RemoteDataSource;
import app.iot2.PrefsStore;

/**
 * Each get() builds a new StreamRepository. Nothing is cached here.
 */
public final class EventRepositoryImplFactory implements j.a.a {
    public final j.a.a<RemoteDataSource> dataSourceProvider;

    public final j.a.a<PrefsStore> repositoryProvider;

    public EventRepositoryImplFactory(j.a.a<RemoteDataSource> dataSourceProvider, j.a.a<PrefsStore> repositoryProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        // Both providers are queried on every call, dataSourceProvider first, because Java
        // evaluates arguments left to right.
        return new StreamRepository(this.dataSourceProvider.get(), this.repositoryProvider.get());
    }
}
