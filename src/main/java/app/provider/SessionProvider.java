/*
 * Stateless singleton factory that fetches the TaskExecutor directly from the container. Each
 * create call builds a new ServiceHolder around it.
 */
package app.provider;

import components.DependencyContainer;
import components.InstanceFactory;
import app.config.ServiceHolder;
import util.executor.TaskExecutor;

/** Provider for [ServiceHolder], built from the container's [TaskExecutor]. */
public final class SessionProvider implements InstanceFactory {
  public static final SessionProvider INSTANCE = new SessionProvider();

  private SessionProvider() {}
  @Override public Object create(DependencyContainer container) {
    return new ServiceHolder(container.get(TaskExecutor.class));
  }
}
