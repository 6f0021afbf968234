/*
 * Static provider that returns PrefsProvider.provideTrialPrefs as a Navigator, throwing if it is
 * null.
 */
package app.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsProvider {

  public static Navigator provideAnalytics(PrefsProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTrialPrefs());
  }
}
