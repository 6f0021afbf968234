/*
 * Dagger factory that supplies CalendarPrefs from PrefsProvider.provideUsageStore on the held
 * module. get delegates to the static provideAuthRepository, which throws if the module returns
 * null.
 */
package app.component;

import calendar.prefs.CalendarPrefs;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthRepositoryProvider implements Factory<CalendarPrefs> {
  private final PrefsProvider module;

  public AuthRepositoryProvider(PrefsProvider module) {
    this.module = module;
  }

  /**
   * Nothing is cached here, so each call asks the module again.
   */
  @Override public CalendarPrefs get() {
    return provideAuthRepository(module);
  }

  public static CalendarPrefs provideAuthRepository(PrefsProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUsageStore());
  }

  public static AuthRepositoryProvider create(PrefsProvider module) {
    return new AuthRepositoryProvider(module);
  }
}
