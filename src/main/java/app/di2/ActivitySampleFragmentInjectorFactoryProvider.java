package app.di2;

@SuppressWarnings("unchecked")
public class ActivitySampleFragmentInjectorFactoryProvider implements j.a.a {
  public final AppComponent.ActivitySubcomponent component;

  public ActivitySampleFragmentInjectorFactoryProvider(AppComponent.ActivitySubcomponent component) {
    this.component = component;
  }

  /**
   * Each call builds a new sample-fragment factory inside the given main-activity subcomponent.
   */
  @Override
  public Object get() {
    return component.new SampleFragmentInjectorFactory(null);
  }
}
