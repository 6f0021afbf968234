package app.component;

import androidinject.Injector;
import app.logs.LogsFragment;

/**
 * Injector for the logs fragment, built through its nested builder.
 */
public
interface ListSubcomponent extends Injector<LogsFragment> {
  interface Builder extends Injector.Factory<LogsFragment> {}
}
