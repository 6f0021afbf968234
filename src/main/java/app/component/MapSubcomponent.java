/*
 * Dagger Android injector for SettingsFragment, with a matching factory Builder.
 */
package app.component;

import dagger.android.AndroidInjector;
import settings.SettingsFragment;

public interface MapSubcomponent extends AndroidInjector<SettingsFragment> {

  interface Builder extends AndroidInjector.Factory<SettingsFragment> {}
}
