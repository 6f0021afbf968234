/*
 * Dagger factory that supplies FeatureFlags from PrefsProvider.providePermissionPrefs. Each get
 * call runs the static provideDatabase on the held module without caching, and it throws if the
 * module yields null.
 */
package app.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseProvider implements Factory<FeatureFlags> {
  private final PrefsProvider module;

  public DatabaseProvider(PrefsProvider module) {
    this.module = module;
  }

  public static DatabaseProvider create(PrefsProvider module) {
    return new DatabaseProvider(module);
  }

  public static FeatureFlags provideDatabase(PrefsProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePermissionPrefs());
  }

  @Override public FeatureFlags get() {
    return provideDatabase(module);
  }
}
