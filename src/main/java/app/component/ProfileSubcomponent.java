/*
 * Dagger Android injector for HomeFragment, with a matching factory Builder.
 */
package app.component;

import dagger.android.AndroidInjector;
import home.cards.HomeFragment;

public
interface ProfileSubcomponent extends AndroidInjector<HomeFragment> {
  interface Builder extends AndroidInjector.Factory<HomeFragment> {}
}
