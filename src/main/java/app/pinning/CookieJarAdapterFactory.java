package app.pinning;

import cookie.CookieManager2;
import di.Factory;
import inject.Provider;

/**
 * Holds the provider and resolves the cookie manager only when get() builds a new adapter.
 */
public final class CookieJarAdapterFactory implements Factory<CookieJarAdapter> {
    private final Provider<CookieManager2> cookieManagerProvider;

    public CookieJarAdapterFactory(Provider<CookieManager2> provider) {
        this.cookieManagerProvider = provider;
    }

    public static CookieJarAdapterFactory create(Provider<CookieManager2> provider) {
        return new CookieJarAdapterFactory(provider);
    }

    @Override
    public CookieJarAdapter get() {
        // Each call asks the provider again and wraps the result in a new adapter.
        return new CookieJarAdapter(this.cookieManagerProvider.get());
    }
}
