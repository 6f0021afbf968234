package app.component;

import androidinject.Injector;
import com.ralrerix.android.hyper.calendar.CalendarEventActivity;

/**
 * Injector for the calendar event activity, built through its nested builder.
 */
public
interface CalendarEventActivitySubcomponent extends Injector<CalendarEventActivity> {
  interface Builder extends Injector.Factory<CalendarEventActivity> {}
}
