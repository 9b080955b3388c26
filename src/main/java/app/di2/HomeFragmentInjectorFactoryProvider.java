/*
 * Returns, on each get(), a new HomeFragmentInjectorFactory nested in the given
 * EventActivitySubcomponent, which maps it under HomeFragment.class.
 */
package app.di2;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public class HomeFragmentInjectorFactoryProvider implements Provider {
  public final AppComponent.EventActivitySubcomponent component;

  public HomeFragmentInjectorFactoryProvider(AppComponent.EventActivitySubcomponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new HomeFragmentInjectorFactory(null);
  }
}
