/*
 * Stateless Dagger factory, shared through one static instance, that returns a new
 * CertificatePinningInterceptor on every get() call.
 */
package app.pinning;

import dagger.internal.Factory;

public final class DefaultSupplierFactory implements Factory<CertificatePinningInterceptor> {
    private static final DefaultSupplierFactory INSTANCE = new DefaultSupplierFactory();

    public static DefaultSupplierFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public CertificatePinningInterceptor get() {
        return new CertificatePinningInterceptor();
    }
}
