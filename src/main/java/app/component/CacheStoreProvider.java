package app.component;

import calendar.prefs.AppSettings;
import di.BindingFactory;
import di.Checks;

public final class CacheStoreProvider implements BindingFactory<AppSettings> {

  /**
   * Static-only helper; the check turns a null into an immediate failure.
   */
  public static AppSettings provideCacheStore(AppModule instance) {
    return Checks.checkNotNull(instance.provideCacheStore());
  }
}
