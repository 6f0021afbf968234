/*
 * Stateless singleton factory for the Firebase component framework. Each create ignores the
 * container and returns a fresh MlKitThreadPool.
 */
package app.provider;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.MlKitThreadPool;

/** Provider for [MlKitThreadPool]. */
public final class ApiServiceProvider implements ComponentFactory {
  public static final ApiServiceProvider INSTANCE = new ApiServiceProvider();

  private ApiServiceProvider() {}
  @Override public Object create(ComponentContainer container) {
    return new MlKitThreadPool();
  }
}
