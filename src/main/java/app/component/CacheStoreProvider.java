/*
 * Static provider that returns provideCardMgtPrefs from PrefsProvider as AppSettings, throwing if
 * the result is null.
 */
package app.component;

import calendar.prefs.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheStoreProvider {

  public static AppSettings provideCacheStore(PrefsProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCardMgtPrefs());
  }
}
