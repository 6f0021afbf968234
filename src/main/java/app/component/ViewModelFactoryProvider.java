/*
 * Dagger factory that builds a new ViewModelFactory on every get. It reads the class-to-provider
 * map from the injected Provider at that moment.
 */
package app.component;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Map;

public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
  /**
   * Holding a Provider of the map defers fetching the map until get is called.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> provider;

  public ViewModelFactoryProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> provider) {
    this.provider = provider;
  }

  public static ViewModelFactoryProvider create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> provider) {
    return new ViewModelFactoryProvider(provider);
  }

  /**
   * The map is passed through as the same object, and ViewModelFactory stores it as given.
   */
  public static ViewModelFactory newInstance(Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
    return new ViewModelFactory(map);
  }

  @Override public ViewModelFactory get() {
    return newInstance(provider.get());
  }
}
