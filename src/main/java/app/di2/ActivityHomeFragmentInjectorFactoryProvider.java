package app.di2;

@SuppressWarnings("unchecked")
public class ActivityHomeFragmentInjectorFactoryProvider implements j.a.a {
  public final AppComponent.ActivitySubcomponent component;

  public ActivityHomeFragmentInjectorFactoryProvider(AppComponent.ActivitySubcomponent component) {
    this.component = component;
  }

  /**
   * Each call builds a new home-fragment factory inside the given main-activity subcomponent.
   */
  @Override
  public Object get() {
    return component.new HomeFragmentInjectorFactory(null);
  }
}
