package app.di2;

@SuppressWarnings("unchecked")
public class ActivitySubcomponentFactoryProvider implements j.a.a {
  public final AppComponent component;

  public ActivitySubcomponentFactoryProvider(AppComponent component) {
    this.component = component;
  }

  /**
   * Each call builds a new factory; its constructor ignores the null.
   */
  @Override
  public Object get() {
    return component.new ActivitySubcomponentFactory(null);
  }
}
