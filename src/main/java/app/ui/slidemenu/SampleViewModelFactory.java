/*
 * Builds a new SampleViewModel on each get() from the StreamRepository and PrefsStore the two
 * providers return at that moment; because the raw Provider type is implemented, callers receive
 * it as Object.
 */
package app.ui.slidemenu;

import app.di.StreamRepository;
import app.iot2.PrefsStore;
import javax.inject.Provider;

public final class SampleViewModelFactory implements Provider {
    public final Provider<StreamRepository> cacheProvider;
    public final Provider<PrefsStore> helperProvider;

    public SampleViewModelFactory(Provider<StreamRepository> cacheProvider, Provider<PrefsStore> helperProvider) {
        this.cacheProvider = cacheProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public Object get() {
        return new SampleViewModel(this.cacheProvider.get(), this.helperProvider.get());
    }
}
