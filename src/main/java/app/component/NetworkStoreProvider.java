package app.component;

import calendar.prefs.AppSettings;
import di.BindingFactory;
import di.Checks;

public final class NetworkStoreProvider implements BindingFactory<AppSettings> {

  /**
   * Static-only helper; the check turns a null into an immediate failure.
   */
  public static AppSettings provideNetworkStore(AppModule instance) {
    return Checks.checkNotNull(instance.provideNetworkStore());
  }
}
