/*
 * Stateless singleton factory whose create pairs ServiceInterceptor.class with the container's
 * Provider of ServiceHolder. It passes a Provider, not an instance, in a new
 * InterceptorChain.Entry each call.
 */
package app.provider;

import components.DependencyContainer;
import components.InstanceFactory;
import interceptor.InterceptorChain;
import interceptor.ServiceInterceptor;
import app.config.ServiceHolder;

/** Provider for the [InterceptorChain] entry of [ServiceInterceptor]. */
public final class ChainBuilderProvider implements InstanceFactory {
  public static final ChainBuilderProvider INSTANCE = new ChainBuilderProvider();

  private ChainBuilderProvider() {}
  @Override public Object create(DependencyContainer container) {
    return new InterceptorChain.Entry(ServiceInterceptor.class, container.getProvider(ServiceHolder.class));
  }
}
