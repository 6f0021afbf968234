package app.provider;

import components.DependencyContainer;
import components.InstanceFactory;
import util.executor.ApiService;
import util.executor.Cache;

/**
 * Provider for [Cache]
 *
 * <p>dependencies: a provider of [ApiService]
 */
public final class CacheProvider implements InstanceFactory {
  public static final CacheProvider INSTANCE = new CacheProvider();

  private CacheProvider() {}
  @Override public Object create(DependencyContainer container) {
    // Passes a provider rather than an instance, so the service is resolved lazily and not at
    // cache construction.
    return new Cache(container.getProvider(ApiService.class));
  }
}
