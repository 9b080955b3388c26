package app.di2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;
import javax.inject.Provider;

/**
 * Creates view models from the component's providers, keyed by view-model class; a class with no
 * provider of its own takes the first provider of a subclass.
 */
@SuppressWarnings("unchecked")
public final class ViewModelFactory implements ViewModelProvider.Factory {
  public final Map<Class<?>, Provider<?>> creators;

  public ViewModelFactory(Map creators) {
    this.creators = creators;
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    Provider<?> creator = creators.get(modelClass);
    if (creator == null) {
      for (Map.Entry<Class<?>, Provider<?>> entry : creators.entrySet()) {
        if (modelClass.isAssignableFrom(entry.getKey())) {
          creator = entry.getValue();
          break;
        }
      }
    }
    if (creator == null) {
      throw new IllegalArgumentException("unknown model class " + modelClass);
    }
    return (T) creator.get();
  }
}
