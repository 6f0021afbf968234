package app.component;

import calendar.prefs.CalendarPrefs;
import di.BindingFactory;
import di.Checks;

public final class AuthRepositoryProvider implements BindingFactory<CalendarPrefs> {
  private final AppModule module;

  public AuthRepositoryProvider(AppModule module) {
    this.module = module;
  }

  @Override public CalendarPrefs get() {
    return provideAuthRepository(module);
  }

  public static CalendarPrefs provideAuthRepository(AppModule instance) {
    // Fails fast if the module returns null, rather than injecting a null dependency.
    return Checks.checkNotNull(instance.provideCalendarPrefs());
  }

  /**
   * Static factory that binds the provider to a single module instance.
   */
  public static AuthRepositoryProvider create(AppModule module) {
    return new AuthRepositoryProvider(module);
  }
}
