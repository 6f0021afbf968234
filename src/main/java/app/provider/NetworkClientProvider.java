package app.provider;

import components.DependencyContainer;
import components.InstanceFactory;
import network.NetworkClient;
import util.executor.TaskExecutor;

/** Provider for [NetworkClient], built from the container's [TaskExecutor]. */
public final class NetworkClientProvider implements InstanceFactory {
  public static final NetworkClientProvider INSTANCE = new NetworkClientProvider();

  private NetworkClientProvider() {}
  @Override
  public  Object create(DependencyContainer container) {
    // Resolves the executor from the container on every call, so each call builds a new client
    // around whatever executor the container holds.
    return new NetworkClient(container.get(TaskExecutor.class));
  }
}
