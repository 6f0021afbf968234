/*
 * Dagger Android injector for LogsFragment, with a matching factory Builder.
 */
package app.component;

import dagger.android.AndroidInjector;
import app.logs.LogsFragment;

public
interface ListSubcomponent extends AndroidInjector<LogsFragment> {
  interface Builder extends AndroidInjector.Factory<LogsFragment> {}
}
