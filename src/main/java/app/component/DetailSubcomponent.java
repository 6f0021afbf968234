package app.component;

import androidinject.Injector;
import profile.ProfileFragment;

/**
 * Injector for the profile fragment, built through its nested builder.
 */
public interface DetailSubcomponent extends Injector<ProfileFragment> {
  interface Builder extends Injector.Factory<ProfileFragment> {}
}
