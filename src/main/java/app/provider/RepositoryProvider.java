package app.provider;

import components.DependencyContainer;
import components.InstanceFactory;
import util.executor.Config;
import util.executor.Repository;

/** Provider for [Repository], built from the container's [Config]. */
public final class RepositoryProvider implements InstanceFactory {
  public static final RepositoryProvider INSTANCE = new RepositoryProvider();

  private RepositoryProvider() {}
  @Override public Object create(DependencyContainer container) {
    // Pulls the config through the container, so the repository sees the same shared instance as
    // others.
    return new Repository(container.get(Config.class));
  }
}
