package app.component;

import di.BindingFactory;
import di.Checks;

public final class DatabaseProvider implements BindingFactory<FeatureFlags> {
  private final AppModule module;

  public DatabaseProvider(AppModule module) {
    this.module = module;
  }

  public static DatabaseProvider create(AppModule module) {
    return new DatabaseProvider(module);
  }

  /**
   * Rejects a null from the module before it reaches injection.
   */
  public static FeatureFlags provideDatabase(AppModule instance) {
    return Checks.checkNotNull(instance.provideFeatureFlags());
  }

  /**
   * Asks the module anew on every call; nothing is cached here.
   */
  @Override public FeatureFlags get() {
    return provideDatabase(module);
  }
}
