package app.component;

import androidinject.Injector;
import app.calendar.events.EventFragment;

/**
 * Injector for the event fragment, built through its nested builder.
 */
public
interface PlanSubcomponent extends Injector<EventFragment> {
  interface Builder extends Injector.Factory<EventFragment> {}
}
