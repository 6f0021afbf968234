/*
 * Dagger Android injector for HelpFragment, with a matching factory Builder.
 */
package app.component;

import dagger.android.AndroidInjector;
import app.help.HelpFragment;

public
interface ReportSubcomponent extends AndroidInjector<HelpFragment> {
  interface Builder extends AndroidInjector.Factory<HelpFragment> {}
}
