package app.component;

import androidinject.Injector;
import viewmodel.ServiceScreen;

/**
 * Injector for the service screen; the builder creates one per injection.
 */
public
interface ServiceSubcomponent extends Injector<ServiceScreen> {
  interface Builder extends Injector.Factory<ServiceScreen> {}
}
