/*
 * Dagger Android injector for EventFragment, with a matching factory Builder.
 */
package app.component;

import dagger.android.AndroidInjector;
import app.calendar.events.EventFragment;

public
interface PlanSubcomponent extends AndroidInjector<EventFragment> {
  interface Builder extends AndroidInjector.Factory<EventFragment> {}
}
