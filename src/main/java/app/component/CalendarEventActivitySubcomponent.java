/*
 * Dagger Android injector for CalendarEventActivity, whose Builder serves as its
 * AndroidInjector.Factory.
 */
package app.component;

import dagger.android.AndroidInjector;
import com.ralrerix.android.hyper.calendar.CalendarEventActivity;

public
interface CalendarEventActivitySubcomponent extends AndroidInjector<CalendarEventActivity> {
  interface Builder extends AndroidInjector.Factory<CalendarEventActivity> {}
}
