/*
 * Dagger Android injector for CalendarService, whose Builder serves as its
 * AndroidInjector.Factory.
 */
package app.component;

import dagger.android.AndroidInjector;
import com.ralrerix.android.hyper.calendar.CalendarService;

public interface CalendarServiceSubcomponent extends AndroidInjector<CalendarService> {
  interface Builder extends AndroidInjector.Factory<CalendarService> {}
}
