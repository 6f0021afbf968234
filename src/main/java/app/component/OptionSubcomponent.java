package app.component;

import androidinject.Injector;
import app.base.BaseActivity;

/**
 * Injector for the base activity; the builder creates one per instance.
 */
public interface OptionSubcomponent extends Injector<BaseActivity> {
  interface Builder extends Injector.Factory<app.base.BaseActivity> {}

}
