/*
 * Stateless singleton factory that fetches the MlKitContext immediately with get, unlike the
 * provider-based factories here. It wraps that context in a new ModelFileHelper on each create.
 */
package app.provider;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.model.ModelFileHelper;

/** Provider for [ModelFileHelper], built from the container's [MlKitContext]. */
public final class NetworkClientProvider implements ComponentFactory {
  public static final NetworkClientProvider INSTANCE = new NetworkClientProvider();

  private NetworkClientProvider() {}
  @Override
  public  Object create(ComponentContainer container) {
    return new ModelFileHelper(container.get(MlKitContext.class));
  }
}
