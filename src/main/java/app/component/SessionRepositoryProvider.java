package app.component;

import calendar.prefs.EventPrefs;
import di.BindingFactory;
import di.Checks;

public final class SessionRepositoryProvider implements BindingFactory<EventPrefs> {
  private final AppModule module;

  public SessionRepositoryProvider(AppModule module) {
    this.module = module;
  }

  public static SessionRepositoryProvider create(AppModule module) {
    return new SessionRepositoryProvider(module);
  }

  public static EventPrefs provideSessionRepository(AppModule instance) {
    // Fails fast if the module returns null, rather than injecting a null dependency.
    return Checks.checkNotNull(instance.provideEventPrefs());
  }

  /**
   * Asks the module on every call; any caching is left to the module.
   */
  @Override public EventPrefs get() {
    return provideSessionRepository(module);
  }
}
