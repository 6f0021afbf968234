package app.component;

import androidinject.Injector;
import com.ralrerix.android.hyper.ui.home.HomeActivity;

/**
 * Injector for the home activity, built through its nested builder.
 */
public
interface HomeActivitySubcomponent extends Injector<HomeActivity> {
  interface Builder extends Injector.Factory<HomeActivity> {}
}
