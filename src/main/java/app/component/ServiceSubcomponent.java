package app.component;

import dagger.android.AndroidInjector;
import viewmodel.ServiceScreen;

/**
 * Injector for the service screen; the builder creates one per injection.
 */
public
interface ServiceSubcomponent extends AndroidInjector<ServiceScreen> {
  interface Builder extends AndroidInjector.Factory<ServiceScreen> {}
}
