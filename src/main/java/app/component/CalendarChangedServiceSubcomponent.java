/*
 * Dagger Android injector for CalendarChangedService, whose Builder serves as its
 * AndroidInjector.Factory.
 */
package app.component;

import dagger.android.AndroidInjector;
import com.ralrerix.android.hyper.calendar.CalendarChangedService;

public
interface CalendarChangedServiceSubcomponent extends AndroidInjector<CalendarChangedService> {
  interface Builder extends AndroidInjector.Factory<CalendarChangedService> {}
}
