/*
 * Provider that builds a new EventViewModel on every get(), each backed by whatever
 * StreamRepository the wrapped provider returns at that call.
 */
package app.ui.event;

import app.di.StreamRepository;

import javax.inject.Provider;

public final class ProviderWrapper implements Provider {
    public final Provider<StreamRepository> provider;

    public ProviderWrapper(Provider<StreamRepository> provider2) {
        this.provider = provider2;
    }

    @Override
    public Object get() {
        // Nothing is cached, so two calls give two distinct view models.
        return new EventViewModel(this.provider.get());
    }
}
