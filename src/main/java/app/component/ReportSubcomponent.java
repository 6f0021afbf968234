package app.component;

import androidinject.Injector;
import app.help.HelpFragment;

/**
 * Injector for the help fragment, built through its nested builder.
 */
public
interface ReportSubcomponent extends Injector<HelpFragment> {
  interface Builder extends Injector.Factory<HelpFragment> {}
}
