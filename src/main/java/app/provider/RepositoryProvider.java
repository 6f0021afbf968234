/*
 * Stateless singleton factory that fetches the Cleaner directly with get. It wraps the Cleaner in
 * a new CloseGuard.Factory on every create call.
 */
package app.provider;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.Cleaner;
import com.google.mlkit.common.sdkinternal.CloseGuard;

/** Provider for [CloseGuard.Factory], built from the container's [Cleaner]. */
public final class RepositoryProvider implements ComponentFactory {
  public static final RepositoryProvider INSTANCE = new RepositoryProvider();

  private RepositoryProvider() {}
  @Override public Object create(ComponentContainer container) {
    return new CloseGuard.Factory(container.get(Cleaner.class));
  }
}
