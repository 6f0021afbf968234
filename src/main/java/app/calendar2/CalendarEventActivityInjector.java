/*
 * Static helpers that write dependencies straight into fields of a CalendarEventActivity: the
 * event preferences, a ViewModelProvider factory, and a CalendarSyncHelper.
 */
package app.calendar2;

import androidx.lifecycle.ViewModelProvider;

import com.ralrerix.android.hyper.calendar.CalendarEventActivity;
import com.ralrerix.android.hyper.calendar.CalendarSyncHelper;

import calendar.prefs.EventPrefs;

public final class CalendarEventActivityInjector {

    public static void injectEventListener(CalendarEventActivity activity, EventPrefs preferences) {

        activity.eventFilterSharedPreference = preferences;
    }

    public static void injectViewModel(CalendarEventActivity activity, ViewModelProvider.Factory factory) {

        activity.viewModelFactory = factory;
    }

    /**
     * The CalendarSyncHelper argument is stored in the field named viewTracker, so look there for
     * it on the activity.
     */
    public static void injectCalendarState(CalendarEventActivity activity, CalendarSyncHelper state) {

        activity.viewTracker = state;
    }
}
