/*
 * Dagger Android injector for ViewModelHost, with a matching factory Builder.
 */
package app.component;

import dagger.android.AndroidInjector;
import viewmodel.ViewModelHost;

public
interface ServiceSubcomponent extends AndroidInjector<ViewModelHost> {
  interface Builder extends AndroidInjector.Factory<ViewModelHost> {}
}
