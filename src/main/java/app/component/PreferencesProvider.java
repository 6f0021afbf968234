/*
 * Static provider that returns provideOnboardingPrefs as an OnboardingSharedPreference, throwing
 * on null.
 */
package app.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesProvider {

  public static OnboardingSharedPreference providePreferences(PrefsProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOnboardingPrefs());
  }
}
