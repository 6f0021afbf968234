package app.component;

import androidinject.Injector;
import home.cards.HomeFragment;

/**
 * Injector for the home fragment, built through its nested builder.
 */
public
interface ProfileSubcomponent extends Injector<HomeFragment> {
  interface Builder extends Injector.Factory<HomeFragment> {}
}
