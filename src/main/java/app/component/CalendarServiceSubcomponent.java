package app.component;

import androidinject.Injector;
import com.ralrerix.android.hyper.calendar.CalendarService;

public interface CalendarServiceSubcomponent extends Injector<CalendarService> {
  interface Builder extends Injector.Factory<CalendarService> {}
}
