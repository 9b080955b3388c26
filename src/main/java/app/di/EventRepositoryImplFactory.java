/*
 * javax.inject provider that builds a StreamRepository from a RemoteDataSource and a PrefsStore,
 * each taken from its own Provider.
 */
package app.di;

import app.di.remote.RemoteDataSource;
import app.iot2.PrefsStore;
import javax.inject.Provider;

public final class EventRepositoryImplFactory implements Provider {
    public final Provider<RemoteDataSource> dataSourceProvider;

    public final Provider<PrefsStore> repositoryProvider;

    public EventRepositoryImplFactory(Provider<RemoteDataSource> dataSourceProvider, Provider<PrefsStore> repositoryProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        // Both providers are resolved on every get call and a new StreamRepository is built each
        // time. The raw Provider type returns Object, so callers must cast.
        return new StreamRepository(this.dataSourceProvider.get(), this.repositoryProvider.get());
    }
}
