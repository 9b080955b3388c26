/*
 * Returns a new ActivitySubcomponentFactory of the given AppComponent on each get(); injectors map
 * it under MainActivity.class.
 */
package app.di2;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public class ActivitySubcomponentFactoryProvider implements Provider {
  public final AppComponent component;

  public ActivitySubcomponentFactoryProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new ActivitySubcomponentFactory(null);
  }
}
