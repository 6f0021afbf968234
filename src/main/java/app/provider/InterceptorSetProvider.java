package app.provider;

import components.DependencyContainer;
import components.InstanceFactory;
import interceptor.InterceptorChain;

import java.util.Set;

/** Builds the [InterceptorChain] from every registered chain entry. */
public final class InterceptorSetProvider implements InstanceFactory {
  public static final InterceptorSetProvider INSTANCE = new InterceptorSetProvider();

  private InterceptorSetProvider() {}
  @Override public Object create(DependencyContainer container) {
    // Every registered chain entry goes in; an empty set still yields a chain, just with no
    // entries.
    Set<InterceptorChain.Entry> interceptors = container.setOf(InterceptorChain.Entry.class);
    return new InterceptorChain(interceptors);
  }
}
