/*
 * Supplies a new HomeViewModel on each get call, built from a preferences-store provider and a
 * stream-repository provider.
 */
package app.home.stream;

import app.di.StreamRepository;
import app.iot2.PrefsStore;
import javax.inject.Provider;

public final class StreamViewModelFactory implements Provider {

    public final Provider<PrefsStore> stateRepository;

    public final Provider<StreamRepository> configRepository;

    public StreamViewModelFactory(
            Provider<PrefsStore> stateRepository,
            Provider<StreamRepository> configRepository
    ) {
        this.stateRepository = stateRepository;
        this.configRepository = configRepository;
    }

    @Override public Object get() {
        // Both providers are resolved on every call, and no view model is cached.
        return new HomeViewModel(stateRepository.get(), configRepository.get());
    }
}
