/*
 * Exercises the events tab of HomeActivity and the calendar chooser reached from the Profile tab.
 * Two calendars, Work with id 1 and Home with id 2, are inserted into CalendarProviderStandIn
 * before every test. Each test syncs cards through CalendarReminderTest.syncCards, inserts today's
 * events, builds HomeActivity, and refreshes the tab by calling the SwipeRefreshLayout listener
 * directly. Screens are read through recursive collectors of visible or activated TextViews, and
 * waitFor keeps idling the main looper until a condition holds, failing if it never does.
 */
package com.ralrerix.android.hyper.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import calendar.prefs.CalendarPrefs;
import calendarprovider.CalendarProviderStandIn;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.ui.home.HomeActivity;
import com.ralrerix.android.hyper.ui.home.HomeActivityTest;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import hyperserver.HyperServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** J24, J28: the events tab after pull to refresh, and the calendars chosen from Profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeActivityTest.App.class)
public class EventsTabTest {
    /**
     * Each test gets a fresh directory for the server's copy of the stub data.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HyperServer server;
    private MobileServerSettings settings;
    private Application app;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Path data = tmp.getRoot().toPath();
        for (File f : new File("stubs/server/data").listFiles()) Files.copy(f.toPath(), data.resolve(f.getName()));
        server = new HyperServer(data);
        // Port 0 lets the server choose; the returned port goes into the base URL.
        int port = server.start(0);
        app = RuntimeEnvironment.getApplication();
        settings = MobileServerSettings.parse("http://127.0.0.1:" + port + "/Library");
        MobileConfig.getInstance().addCurrentServer(settings);
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Both calendars share one account name, which the chooser lists above them.
        addCalendar(1, "Work");
        addCalendar(2, "Home");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pullToRefreshShowsTheDaysEventWithItsCard() throws Exception {
        CalendarReminderTest.syncCards(settings);
        addEvent(1, "Review with Acme");
        // HomeActivity is built only after cards are synced and events inserted, so the first
        // refresh already finds both.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        refreshEventsTab();
        // Texts come in view order. 10:00 is the start time addEvent gives calendar 1 (9 + 1),
        // followed by the title, the row's controls, the category with its count, and the card's
        // title.
        assertEquals(Arrays.asList("10:00", "Review with Acme", "Collapse", "Customers (1)", "Show more", "Acme"), texts(events()));
        // The calendar marks the day.
        String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // markedDays collects the text of activated TextViews, so today's day of month, for
        // example "7", must be among them.
        waitFor(() -> markedDays(home.findViewById(R.id.collapsible_calendar)).contains(day));

        // The title filter off: the event's only match was in its title, so it leaves the list.
        home.findViewById(R.id.scan_event_title).performClick();
        // Retries until the adapter reports no items, failing after the waitFor limit.
        waitFor(() -> events().getAdapter().getItemCount() == 0);
    }

    /** J28: a calendar turned off in the chooser that Profile opens is stored off, and its events leave the events tab. */
    @Test
    public void calendarTurnedOffFromProfileLeavesTheEventsTab() throws Exception {
        CalendarReminderTest.syncCards(settings);
        addEvent(1, "Review with Acme");
        addEvent(2, "Lunch with Initech");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((AHBottomNavigation) home.findViewById(R.id.navigation)).setCurrentItem(3);
        // Index 3 of the bottom navigation is the tab that holds the calendars entry; its views
        // appear only after the tab has loaded.
        waitFor(() -> home.findViewById(R.id.ll_calendars) != null);
        home.findViewById(R.id.ll_calendars).performClick();
        waitFor(() -> home.findViewById(R.id.ll_calendar_list) != null);
        ViewGroup chooser = home.findViewById(R.id.ll_calendar_list);
        // texts keeps only shown TextViews, and a CheckBox is one, so the account header comes
        // first, followed by the calendar names in the chooser's order.
        assertEquals(Arrays.asList("alice@example.com", "Home", "Work"), texts(chooser));
        // Child 0 is the account header, so child 1 is the Home check box.
        CheckBox homeCalendar = (CheckBox) chooser.getChildAt(1);
        assertTrue(homeCalendar.isChecked());
        homeCalendar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click alone changed the stored ids; only calendar 1 is left enabled.
        assertEquals(Collections.singleton(1), new CalendarPrefs(app).getEnabledIds());

        // Back leaves the chooser so the events tab can be opened again.
        home.getOnBackPressedDispatcher().onBackPressed();
        refreshEventsTab();
        assertEquals("Review with Acme", ((TextView) events().getChildAt(0).findViewById(R.id.event_title)).getText().toString());
        // The Home calendar's event is gone, and the Work event is the only row.
        assertEquals(1, events().getAdapter().getItemCount());
    }

    /** Opens the events tab, pulls to refresh and collapses the month grid, which fills a small phone's screen, to see the day's list. */
    private void refreshEventsTab() throws Exception {
        ((AHBottomNavigation) home.findViewById(R.id.navigation)).setCurrentItem(1);
        waitFor(() -> home.findViewById(R.id.srl_events) != null);
        SwipeRefreshLayout refresh = home.findViewById(R.id.srl_events);
        // The listener is read from the private mListener field by reflection, so the refresh
        // fires without a swipe gesture; a rename of that field inside the library would break
        // this line.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        ((ViewGroup) home.findViewById(R.id.collapsible_calendar)).getChildAt(2).performClick();
        // Waits until the list has drawn at least one row.
        waitFor(() -> events().getChildCount() > 0);
    }

    /**
     * Inserts a calendar with an explicit _ID so events can name it by that id.
     */
    private void addCalendar(int id, String name) {
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars._ID, id);
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, "alice@example.com");
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar);
    }

    private void addEvent(int calendarId, String title) {
        Calendar start = Calendar.getInstance();
        // The hour is 9 + calendarId, so calendar 1 starts at 10:00 and calendar 2 at 11:00;
        // seconds are left as they are.
        start.set(Calendar.HOUR_OF_DAY, 9 + calendarId);
        start.set(Calendar.MINUTE, 0);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        event.put(CalendarContract.Events.DTEND, start.getTimeInMillis() + 3600000);
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
    }

    /** The texts shown in a view, in order. */
    private static List<String> texts(View view) {
        // Walks the tree depth first in child order, collecting only TextViews that are shown,
        // which means visible with visible ancestors.
        List<String> out = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        } else if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        return out;
    }

    /**
     * Collects the text of every activated TextView under the view; duplicate texts collapse in
     * the Set.
     */
    private static Set<String> markedDays(View view) {
        Set<String> days = new HashSet<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) days.addAll(markedDays(group.getChildAt(i)));
        } else if (view instanceof TextView && view.isActivated()) {
            days.add(((TextView) view).getText().toString());
        }
        return days;
    }

    /**
     * The events list of the current HomeActivity, looked up again on every call.
     */
    private RecyclerView events() {
        return home.findViewById(R.id.nsrv_events);
    }

    /**
     * Polls up to 3000 rounds of 10 ms, idling the main looper each time. The final assert checks
     * once more, so a condition that becomes true on the last idle still passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
