/*
 * Dagger Android injector for BaseActivity, with a matching factory Builder.
 */
package app.component;

import dagger.android.AndroidInjector;
import app.base.BaseActivity;

public interface OptionSubcomponent extends AndroidInjector<BaseActivity> {
  interface Builder extends AndroidInjector.Factory<app.base.BaseActivity> {}

}
