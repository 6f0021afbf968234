package app.component;

import androidinject.Injector;
import com.ralrerix.android.hyper.calendar.CalendarChangedService;

public
interface CalendarChangedServiceSubcomponent extends Injector<CalendarChangedService> {
  interface Builder extends Injector.Factory<CalendarChangedService> {}
}
