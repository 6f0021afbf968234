/*
 * Stateless singleton factory whose create gives the new ExecutorSelector a Provider of
 * MlKitThreadPool from the container, not a pool instance, on every call.
 */
package app.provider;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.ExecutorSelector;
import com.google.mlkit.common.sdkinternal.MlKitThreadPool;

/**
 * Provider for [ExecutorSelector]
 *
 * <p>dependencies: a provider of [MlKitThreadPool]
 */
public final class CacheProvider implements ComponentFactory {
  public static final CacheProvider INSTANCE = new CacheProvider();

  private CacheProvider() {}
  @Override public Object create(ComponentContainer container) {
    return new ExecutorSelector(container.getProvider(MlKitThreadPool.class));
  }
}
