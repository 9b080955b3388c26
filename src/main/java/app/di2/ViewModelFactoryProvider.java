/*
 * Builds a new ViewModelFactory on every get() from the class-to-provider map that the given map
 * provider returns at that moment.
 */
package app.di2;

import androidx.lifecycle.ViewModel;

import java.util.Map;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ViewModelFactoryProvider implements Provider {
  public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

  public ViewModelFactoryProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
    viewModelMapProvider = mapProvider;
  }

  @Override public Object get() {
    Map map = viewModelMapProvider.get();
    return new ViewModelFactory(map);
  }
}
