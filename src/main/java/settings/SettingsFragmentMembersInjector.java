/*
 * Assigns the factory straight to the fragment's public lateinit field; call it before the
 * fragment reads the field.
 */
package settings;

import androidx.lifecycle.ViewModelProvider;

public final class SettingsFragmentMembersInjector {
  public static void injectViewModelFactory(SettingsFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
