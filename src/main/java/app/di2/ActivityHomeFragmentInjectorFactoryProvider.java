/*
 * Returns, on each get(), a new HomeFragmentInjectorFactory nested in the given MainActivity
 * subcomponent, which maps it under HomeFragment.class.
 */
package app.di2;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public class ActivityHomeFragmentInjectorFactoryProvider implements Provider {
  public final AppComponent.ActivitySubcomponent component;

  public ActivityHomeFragmentInjectorFactoryProvider(AppComponent.ActivitySubcomponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new HomeFragmentInjectorFactory(null);
  }
}
