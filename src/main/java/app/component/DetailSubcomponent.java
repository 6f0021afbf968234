/*
 * Dagger Android injector for ProfileFragment, with a matching factory Builder.
 */
package app.component;

import dagger.android.AndroidInjector;
import profile.ProfileFragment;

public interface DetailSubcomponent extends AndroidInjector<ProfileFragment> {
  interface Builder extends AndroidInjector.Factory<ProfileFragment> {}
}
