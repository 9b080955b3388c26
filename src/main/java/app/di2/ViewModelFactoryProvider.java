package app.di2;

import g.q.g0;

import java.util.Map;

@SuppressWarnings("unchecked")
public final class ViewModelFactoryProvider implements j.a.a {
  public final j.a.a<Map<Class<? extends g0>, j.a.a<g0>>> viewModelMapProvider;

  public ViewModelFactoryProvider(j.a.a<Map<Class<? extends g0>, j.a.a<g0>>> mapProvider) {
    viewModelMapProvider = mapProvider;
  }

  /**
   * Reads the provider map on each call and returns a new ViewModelFactory over it.
   */
  @Override public Object get() {
    Map map = viewModelMapProvider.get();
    return new ViewModelFactory(map);
  }
}
