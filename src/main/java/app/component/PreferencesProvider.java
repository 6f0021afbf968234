package app.component;

import di.BindingFactory;
import di.Checks;

public final class PreferencesProvider implements BindingFactory<OnboardingSharedPreference> {

  /**
   * Static-only helper; a null from the module is rejected by the check.
   */
  public static OnboardingSharedPreference providePreferences(AppModule instance) {
    return Checks.checkNotNull(instance.provideOnboardingSharedPreference());
  }
}
