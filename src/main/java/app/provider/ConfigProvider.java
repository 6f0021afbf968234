/*
 * Stateless singleton factory whose create ignores the container, so every call returns whatever
 * the static Config.getInstance accessor gives.
 */
package app.provider;

import components.DependencyContainer;
import components.InstanceFactory;
import util.executor.Config;

/** Provider for the shared [Config] instance. */
public final class ConfigProvider implements InstanceFactory {
  public static final ConfigProvider INSTANCE = new ConfigProvider();

  private ConfigProvider() {}
  @Override public Object create(DependencyContainer container)  {
    return Config.getInstance();
  }
}
