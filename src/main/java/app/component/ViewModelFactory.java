/*
 * Creates ViewModels from a map of classes to Providers. It first tries an exact key lookup, then
 * falls back to a registered subclass of the requested class, and finally asks the chosen provider
 * for an instance.
 */
package app.component;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import java.util.Map;

public class ViewModelFactory implements ViewModelProvider.Factory {
  private final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators;

  public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    this.creators = creators;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    Provider<? extends ViewModel> creator = creators.get(modelClass);
    if (creator == null) {
      // The first assignable key in map iteration order wins; for example, asking for ViewModel
      // itself matches whichever entry comes first.
      for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry
          : creators.entrySet()) {
        if (modelClass.isAssignableFrom(entry.getKey())) {
          creator = entry.getValue();
          break;
        }
      }
    }
    if (creator == null) {
      throw new IllegalArgumentException("unknown model class " + modelClass);
    }
    // The cast is unchecked, so a provider of the wrong type only fails later at the caller's
    // assignment; provider exceptions are wrapped unchecked.
    try {
      return (T) creator.get();
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }
}
