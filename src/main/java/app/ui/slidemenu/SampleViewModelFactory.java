package app.ui.slidemenu;

import app.di.StreamRepository;
import app.iot2.PrefsStore;

/**
 * Builds a new SampleViewModel on every get(), asking both providers at call time rather than when
 * the factory is built.
 */
public final class SampleViewModelFactory implements j.a.a {
    public final j.a.a<StreamRepository> cacheProvider;
    public final j.a.a<PrefsStore> helperProvider;

    public SampleViewModelFactory(j.a.a<StreamRepository> cacheProvider, j.a.a<PrefsStore> helperProvider) {
        this.cacheProvider = cacheProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public Object get() {
        return new SampleViewModel(this.cacheProvider.get(), this.helperProvider.get());
    }
}
