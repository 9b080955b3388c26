package app.iot2;

import android.app.Application;

/**
 * Creates a new IotManager on every get(), taking the Application and PrefsStore from the
 * providers at that moment.
 */
public final class IotClientFactory implements j.a.a {
    public final j.a.a<Application> applicationProvider;
    public final j.a.a<PrefsStore> helperProvider;

    public IotClientFactory(j.a.a<Application> applicationProvider, j.a.a<PrefsStore> helperProvider) {
        this.applicationProvider = applicationProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public Object get() {
        return new IotManager(this.applicationProvider.get(), this.helperProvider.get());
    }
}
