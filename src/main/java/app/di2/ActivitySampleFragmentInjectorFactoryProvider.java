/*
 * Returns, on each get(), a new SampleFragmentInjectorFactory nested in the given MainActivity
 * subcomponent, which maps it under SampleFragment.class.
 */
package app.di2;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public class ActivitySampleFragmentInjectorFactoryProvider implements Provider {
  public final AppComponent.ActivitySubcomponent component;

  public ActivitySampleFragmentInjectorFactoryProvider(AppComponent.ActivitySubcomponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new SampleFragmentInjectorFactory(null);
  }
}
