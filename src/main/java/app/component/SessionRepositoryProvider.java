/*
 * Dagger factory that supplies EventPrefs from PrefsProvider.provideSessionStore on the held
 * module. get delegates to the static provideSessionRepository, which throws if the module returns
 * null.
 */
package app.component;

import calendar.prefs.EventPrefs;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionRepositoryProvider implements Factory<EventPrefs> {
  private final PrefsProvider module;

  public SessionRepositoryProvider(PrefsProvider module) {
    this.module = module;
  }

  public static SessionRepositoryProvider create(PrefsProvider module) {
    return new SessionRepositoryProvider(module);
  }

  public static EventPrefs provideSessionRepository(PrefsProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionStore());
  }

  /**
   * Nothing is cached here, so each call asks the module again.
   */
  @Override public EventPrefs get() {
    return provideSessionRepository(module);
  }
}
