/*
 * Runs the calendar events worker end to end against a local HyperServer fed from a copy of the
 * stub data, and checks which downloaded cards each provider event ends up linked to. setUp starts
 * the server, points the SDK at it, and routes calendar queries to CalendarProviderStandIn. It
 * also builds WorkManager with a factory that hands CalendarEventsWorker the same dao and prefs
 * the test reads. The test syncs cards first, then inserts timed and all-day events and schedules
 * the worker through EventViewModel. It reads the stored links back through the dao, then deletes
 * one event and runs the worker again. Calendar 1 is enabled and calendar 2 disabled before any
 * test runs.
 */
package com.ralrerix.android.hyper.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import app.calendar.CalendarDao;
import app.calendar.CardDataSetsRepoImpl;
import app.calendar.ServerVersion;
import app.calendar.events.EventViewModel;
import app.component.DelegatingWorkerFactory;
import app.component.FeatureFlags;
import app.calendar.CardSyncTest;
import app.hyper.model.CalendarEvent;
import app.hyper.model.Card;
import app.injection.AppComponent;
import app.injection.HyperSdk;
import calendar.prefs.CalendarPrefs;
import calendar.prefs.EventPrefs;
import calendarprovider.CalendarProviderStandIn;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import hyperserver.HyperServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.inject.Provider;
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

/** J25: the calendar worker matches the provider's events to the stand-in's cards and stores the links and dates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarMatchingTest {
    /**
     * TemporaryFolder gives each test a fresh directory, so the server always starts from an
     * unmodified copy of the stub files.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HyperServer server;
    private MobileServerSettings settings;
    private AppComponent graph;
    private Application app;
    private CalendarDao dao;

    @Before
    public void setUp() throws Exception {
        Path data = tmp.getRoot().toPath();
        // The relative path is resolved against the working directory; if the folder is missing,
        // listFiles returns null and this loop throws.
        for (File f : new File("stubs/server/data").listFiles()) Files.copy(f.toPath(), data.resolve(f.getName()));
        server = new HyperServer(data);
        // Port 0 lets the server choose a free port, and the returned port is the only way the
        // base URL below can name it.
        int port = server.start(0);
        app = RuntimeEnvironment.getApplication();
        HyperSdk.getInstance().init(app);
        // Resets the JVM-wide default handler after SDK init, so background exceptions fall back
        // to the thread group's default handling.
        Thread.setDefaultUncaughtExceptionHandler(null);
        settings = MobileServerSettings.parse("http://127.0.0.1:" + port + "/Library");
        MobileConfig.getInstance().addCurrentServer(settings);
        graph = HyperSdk.getAppComponent();
        dao = graph.calendarDao();
        // From here on, every CalendarContract insert, query and delete made through the app's
        // ContentResolver reaches CalendarProviderStandIn, so addEvent and the worker see the same
        // events.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        // Granted on the shadow application so permission checks on calendar reads pass during the
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        CalendarPrefs calendarPrefs = new CalendarPrefs(app);
        // Only CalendarEventsWorker gets a factory, and it is wired to the same dao and
        // calendarPrefs instances, so whatever the worker stores is what stored() reads back.
        Map<Class<? extends ListenableWorker>, Provider<app.component.WorkerFactory>> workers =
                Collections.singletonMap(CalendarEventsWorker.class, CalendarEventsWorkerFactory.create(() -> dao, () -> calendarPrefs)::get);
        // The single-thread executor runs work off the main looper, which is why runWorker has to
        // poll and idle instead of returning when scheduling is done.
        WorkManager.initialize(app, new Configuration.Builder().setWorkerFactory(new DelegatingWorkerFactory(workers))
                .setExecutor(Executors.newSingleThreadExecutor()).build());
        // Calendar 2 is disabled, yet its event is still matched and stored; the test shows that
        // the flag only affects which dates are marked available.
        calendarPrefs.setEnabled(1, true);
        calendarPrefs.setEnabled(2, false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void workerLinksEventsToCardsAndKeepsDatesOfEnabledCalendars() throws Exception {
        // Cards must already be stored before the worker runs, because matching links events to
        // stored card ids.
        syncCards();
        // A 10:00 event on calendar 1 with one attendee; its provider id is kept so the second run
        // can delete it.
        long review = addEvent(1, "Review with Acme", "Stark delivery", 10, "Globex", "buyer@globex.example");
        // A 12:00 event on calendar 2 with no description and no attendee, so it can only be
        // linked through its title.
        addEvent(2, "Lunch with Initech", null, 12, null, null);
        // An all-day event is stored at midnight GMT of its day, and starts at today's midnight.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // clear() zeroes every field, hour and millisecond included, so after set only the local
        // year, month and day remain, at midnight GMT; for example, local date the 15th gives the
        // 15th 00:00 GMT whatever the device zone is.
        day.clear();
        day.set(today(0).get(Calendar.YEAR), today(0).get(Calendar.MONTH), today(0).get(Calendar.DAY_OF_MONTH));
        ContentValues offsite = new ContentValues();
        offsite.put(CalendarContract.Events.CALENDAR_ID, 1);
        offsite.put(CalendarContract.Events.TITLE, "Acme offsite");
        offsite.put(CalendarContract.Events.ALL_DAY, 1);
        offsite.put(CalendarContract.Events.DTSTART, day.getTimeInMillis());
        // 86400000 ms is one day, so the all-day event covers exactly that GMT day.
        offsite.put(CalendarContract.Events.DTEND, day.getTimeInMillis() + 86400000L);
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, offsite);
        // The same MM/dd/yy string serves as the work tag in runWorker and as the date key in
        // stored().
        String today = new SimpleDateFormat("MM/dd/yy").format(today(0).getTime());

        // dao fills two separate constructor parameters.
        EventViewModel events = new EventViewModel(app, dao, graph.sessionAuthService(), graph.getServerStatusService(), dao,
                new EventPrefs(app), new FeatureFlags(app));
        // First run: all three events are matched and stored.
        runWorker(events, today);
        Map<String, String> stored = stored(today);
        // Each value is a TreeMap string, so fields always print sorted as attendees, description,
        // title; an empty list means that field matched no card.
        assertEquals(3, stored.size());
        assertEquals("{attendees=[Globex], description=[Stark], title=[Acme]}", stored.get("Review with Acme"));
        assertEquals("{attendees=[], description=[], title=[Acme]}", stored.get("Acme offsite"));
        assertEquals("{attendees=[], description=[], title=[Initech]}", stored.get("Lunch with Initech"));
        // Only calendar 1 is enabled, and its event marks the date.
        assertEquals(Collections.singletonList(today), dao.observeAvailableDates().getValue());

        // The event is gone from the provider: the next run drops it.
        app.getContentResolver().delete(Uri.withAppendedPath(CalendarContract.Events.CONTENT_URI, String.valueOf(review)), null, null);
        // Reuses the same tag, so runWorker also sees the first run's finished work and only
        // returns once every work under the tag has finished.
        runWorker(events, today);
        // Set equality ignores order, so the TreeSet compares equal to the TreeMap's key set by
        // content alone.
        assertEquals(new TreeSet<>(Arrays.asList("Acme offsite", "Lunch with Initech")), stored(today).keySet());
    }

    /**
     * Returns the current local date at the given hour with minutes, seconds and milliseconds
     * zeroed; Calendar is lenient, so hour 24 would roll into the next day.
     */
    private static Calendar today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Inserts a one-hour event for today starting at the given hour, plus one attendee row when a
     * name is given, and returns the event's provider id.
     */
    private long addEvent(int calendarId, String title, String description, int hour, String attendee, String email) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, today(hour).getTimeInMillis());
        event.put(CalendarContract.Events.DTEND, today(hour + 1).getTimeInMillis());
        // The id is parsed from the last path segment of the URI that the insert returns.
        long id = Long.parseLong(app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event).getLastPathSegment());
        // The attendee row only exists when a name is given; the email may still be null.
        if (attendee != null) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Attendees.EVENT_ID, id);
            values.put(CalendarContract.Attendees.ATTENDEE_NAME, attendee);
            values.put(CalendarContract.Attendees.ATTENDEE_EMAIL, email);
            app.getContentResolver().insert(CalendarContract.Attendees.CONTENT_URI, values);
        }
        return id;
    }

    /** Schedules the worker as pull to refresh does and waits until it has finished. */
    private void runWorker(EventViewModel events, String date) throws Exception {
        // Polls up to 1000 times with 10 ms sleeps, idling the main looper each round, then fails.
        events.scheduleCalendarWork(date);
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag(date).get();
            // getWorkInfosByTag returns every work under this tag, earlier runs included, so all
            // of them must be finished before the last entry is checked.
            if (infos.stream().allMatch(w -> w.getState().isFinished())) {
                assertEquals(WorkInfo.State.SUCCEEDED, infos.get(infos.size() - 1).getState());
                // One more idle lets main-thread posts made at the end of the work, such as
                // LiveData values, land before the caller reads observeAvailableDates.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("worker did not finish");
    }

    /** Title of each stored event of the date and, per field, the header titles of the cards it links. */
    private Map<String, String> stored(String date) throws Exception {
        // The TreeMap keeps titles sorted, so key sets and printed maps compare the same way on
        // every run.
        Map<String, String> out = new TreeMap<>();
        // Every dao read goes through io(), so it runs on a separate thread and blocks until it
        // has a result.
        for (CalendarEvent event : io(() -> dao.getRawEvents(url(), date))) {
            Map<String, List<String>> links = new TreeMap<>();
            // getScanMap maps a field name to the ids of the cards that field matched.
            for (Map.Entry<String, List<Integer>> field : event.getScanMap().entrySet()) {
                // Ids are turned into cards and their header titles are sorted, so the result does
                // not depend on id order.
                links.put(field.getKey(), io(() -> dao.getEventsByIds(url(), field.getValue())).stream().map(Card::getHeaderTitle).sorted().collect(Collectors.toList()));
            }
            out.put(event.getTitle(), links.toString());
        }
        return out;
    }

    /**
     * Each call submits to a fresh single-thread executor and blocks on get(); a failure in the
     * work is rethrown wrapped in ExecutionException.
     */
    private static <T> T io(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private String url() {
        return settings.getBaseURL();
    }

    /** Logs in, then downloads the cards as the app does and waits for them. */
    private void syncCards() throws Exception {
        CardSyncTest.logIn(graph, settings);
        // The server version is set before loadCards, and the load then starts from the same base
        // URL the worker uses.
        dao.setServerVersion(ServerVersion.DEFAULT);
        dao.loadCards(url());
        // Waits up to 3000 rounds of 10 ms while the probe query still returns nothing, the
        // repository pool has active threads, or loading is not yet false (null counts as still
        // loading). On timeout the loop just ends, and the later assertions fail instead.
        for (int i = 0; i < 3000 && (io(() -> dao.getEventsForDate(url(), "Initech")).isEmpty() || CardDataSetsRepoImpl.threadPool.getActiveCount() > 0
                || !Boolean.FALSE.equals(dao.observeLoading().getValue())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
