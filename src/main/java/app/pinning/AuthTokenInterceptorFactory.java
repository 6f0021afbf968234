/*
 * Dagger factory that builds an AuthTokenInterceptor around the SessionGate provider itself, so
 * each interceptor it builds still resolves the gate on every request.
 */
package app.pinning;

import dagger.internal.Factory;
import dossier.SessionGate;
import javax.inject.Provider;

public final class AuthTokenInterceptorFactory implements Factory<AuthTokenInterceptor> {
    private final Provider<SessionGate> loginManagerProvider;

    public AuthTokenInterceptorFactory(Provider<SessionGate> provider) {
        this.loginManagerProvider = provider;
    }

    public static AuthTokenInterceptorFactory create(Provider<SessionGate> provider) {
        return new AuthTokenInterceptorFactory(provider);
    }

    @Override
    public AuthTokenInterceptor get() {
        return new AuthTokenInterceptor(this.loginManagerProvider);
    }
}
