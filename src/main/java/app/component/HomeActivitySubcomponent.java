/*
 * Dagger Android injector for HomeActivity, with a matching factory Builder.
 */
package app.component;

import dagger.android.AndroidInjector;
import com.ralrerix.android.hyper.ui.home.HomeActivity;

public
interface HomeActivitySubcomponent extends AndroidInjector<HomeActivity> {
  interface Builder extends AndroidInjector.Factory<HomeActivity> {}
}
