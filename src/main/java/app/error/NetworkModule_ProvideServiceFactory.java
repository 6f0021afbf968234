package app.error;

import json.JsonMapper;

import inject.ValueProvider;
import internal.ObjectFactory;
import internal.ProvisionChecks;

/**
 * Each get reads the mapper provider again and calls the module anew.
 */
public final class NetworkModule_ProvideServiceFactory implements ObjectFactory<ErrorUtil> {
  private final NetworkModule module;

  private final ValueProvider<JsonMapper> gsonProvider;

  public NetworkModule_ProvideServiceFactory(NetworkModule module,
      ValueProvider<JsonMapper> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ErrorUtil get() {
    return provideService(module, gsonProvider.get());
  }

  public static NetworkModule_ProvideServiceFactory create(NetworkModule module,
      ValueProvider<JsonMapper> gsonProvider) {
    return new NetworkModule_ProvideServiceFactory(module, gsonProvider);
  }

  public static ErrorUtil provideService(NetworkModule instance, JsonMapper gson) {
    // A null from the module method fails here with this message instead of reaching callers.
    return ProvisionChecks.requireProvided(instance.provideService(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
