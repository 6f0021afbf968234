package app.component;

import di.BindingFactory;
import di.Checks;

public final class AnalyticsProvider implements BindingFactory<Analytics> {

  /**
   * Rejects null analytics from the module at provision time.
   */
  public static Analytics provideAnalytics(AppModule instance) {
    return Checks.checkNotNull(instance.provideAnalytics());
  }
}
