package app.provider;

import components.DependencyContainer;
import components.InstanceFactory;
import util.executor.ApiService;

/** Provider for [ApiService]. */
public final class ApiServiceProvider implements InstanceFactory {
  public static final ApiServiceProvider INSTANCE = new ApiServiceProvider();

  private ApiServiceProvider() {}
  /**
   * Takes nothing from the container; every call returns a separate new service.
   */
  @Override public Object create(DependencyContainer container) {
    return new ApiService();
  }
}
