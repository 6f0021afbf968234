/*
 * Stateless singleton factory that gathers all RemoteModelManagerRegistration contributions in the
 * container into one set. It then builds a new RemoteModelManager from that set on each create.
 */
package app.provider;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.model.RemoteModelManager;

import java.util.Set;

/** Builds the [RemoteModelManager] from every registered chain entry. */
public final class InterceptorSetProvider implements ComponentFactory {
  public static final InterceptorSetProvider INSTANCE = new InterceptorSetProvider();

  private InterceptorSetProvider() {}
  @Override public Object create(ComponentContainer container) {
    // setOf collects every set-contribution of this type, so registrations from separate
    // components all reach the same manager.
    Set<RemoteModelManager.RemoteModelManagerRegistration> interceptors = container.setOf(RemoteModelManager.RemoteModelManagerRegistration.class);
    return new RemoteModelManager(interceptors);
  }
}
