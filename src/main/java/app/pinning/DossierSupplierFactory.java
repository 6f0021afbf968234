/*
 * Stateless shared Dagger factory that returns a fresh DossierSupplier, built with no
 * dependencies, on each get().
 */
package app.pinning;

import dagger.internal.Factory;

public final class DossierSupplierFactory implements Factory<DossierSupplier> {
    private static final DossierSupplierFactory INSTANCE = new DossierSupplierFactory();

    public static DossierSupplierFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public DossierSupplier get() {
        return new DossierSupplier();
    }
}
