/*
 * Dagger factory for CookieJarAdapter. Unlike the token interceptor's factory, it resolves the
 * CookieStore when get() runs, so each adapter is bound to the store instance returned at that
 * moment.
 */
package app.pinning;

import cookies.CookieStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CookieJarAdapterFactory implements Factory<CookieJarAdapter> {
    private final Provider<CookieStore> cookieManagerProvider;

    public CookieJarAdapterFactory(Provider<CookieStore> provider) {
        this.cookieManagerProvider = provider;
    }

    public static CookieJarAdapterFactory create(Provider<CookieStore> provider) {
        return new CookieJarAdapterFactory(provider);
    }

    @Override
    public CookieJarAdapter get() {
        return new CookieJarAdapter(this.cookieManagerProvider.get());
    }
}
