/*
 * Builds a new IotManager on each get() from the Application and PrefsStore the two providers
 * return at that moment; because the raw Provider type is implemented, callers receive it as
 * Object.
 */
package app.iot2;

import android.app.Application;
import javax.inject.Provider;

public final class IotClientFactory implements Provider {
    public final Provider<Application> applicationProvider;
    public final Provider<PrefsStore> helperProvider;

    public IotClientFactory(Provider<Application> applicationProvider, Provider<PrefsStore> helperProvider) {
        this.applicationProvider = applicationProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public Object get() {
        return new IotManager(this.applicationProvider.get(), this.helperProvider.get());
    }
}
