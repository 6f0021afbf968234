/*
 * Shared Dagger factory that builds a new ServerUrlInterceptor on every get(), so server settings
 * set on one instance do not reach the others.
 */
package app.pinning;

import dagger.internal.Factory;

public final class ServerUrlInterceptorFactory implements Factory<ServerUrlInterceptor> {
    private static final ServerUrlInterceptorFactory INSTANCE = new ServerUrlInterceptorFactory();

    public static ServerUrlInterceptorFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ServerUrlInterceptor get() {
        return new ServerUrlInterceptor();
    }
}
