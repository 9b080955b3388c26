/*
 * Returns a new EventActivitySubcomponentFactory of the given AppComponent on each get(); both
 * subcomponents map it under EventActivity.class.
 */
package app.di2;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public class EventActivitySubcomponentFactoryProvider implements Provider {
  public final AppComponent component;

  public EventActivitySubcomponentFactoryProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new EventActivitySubcomponentFactory(null);
  }
}
