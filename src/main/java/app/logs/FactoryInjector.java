/*
 * Sets a LogsFragment's viewModelFactory field to the given ViewModelProvider.Factory instance.
 */
package app.logs;

import androidx.lifecycle.ViewModelProvider;

public final class FactoryInjector {

  public static void injectFactory(LogsFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
