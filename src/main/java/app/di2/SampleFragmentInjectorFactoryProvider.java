/*
 * Returns, on each get(), a new SampleFragmentInjectorFactory nested in the given
 * EventActivitySubcomponent, which maps it under SampleFragment.class.
 */
package app.di2;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public class SampleFragmentInjectorFactoryProvider implements Provider {
  public final AppComponent.EventActivitySubcomponent component;

  public SampleFragmentInjectorFactoryProvider(AppComponent.EventActivitySubcomponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new SampleFragmentInjectorFactory(null);
  }
}
