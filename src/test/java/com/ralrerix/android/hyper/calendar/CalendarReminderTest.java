/*
 * Robolectric test of a calendar reminder: the cards are synced from a local HyperServer, an event
 * in calendar 1 gets a 15-minute reminder, and the reminder broadcast must lead to a queued
 * CalendarService job. The test then runs that job's work itself, checks the one notification on
 * the calendar-event channel, and opens the activity its content intent names. In that activity it
 * checks the card list, that new card data rebuilds the categories without duplicates, the
 * category filter, and that closing the screen leads to Home. setUp must register the calendar
 * provider and grant the calendar and notification permissions before the app reads events or
 * posts notifications.
 */
package com.ralrerix.android.hyper.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import app.calendar.CardSyncTest;
import app.calendar.CalendarDao;
import app.calendar.CardDataSetsRepoImpl;
import app.calendar.ServerVersion;
import app.injection.AppComponent;
import app.injection.HyperSdk;
import calendar.prefs.CalendarPrefs;
import calendarprovider.CalendarProviderStandIn;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import hyperserver.HyperServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import com.ralrerix.android.hyper.ui.home.HomeActivity;
import com.ralrerix.android.hyper.ui.home.HomeActivityTest;

/** J26, J27: a reminder for an event that names a stored card posts a notification that opens the event's cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeActivityTest.App.class)
public class CalendarReminderTest {

    /**
     * A fresh folder per test keeps the copied server data apart from stubs/server/data.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HyperServer server;
    private MobileServerSettings settings;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Path data = tmp.getRoot().toPath();
        for (File f : new File("stubs/server/data").listFiles()) Files.copy(f.toPath(), data.resolve(f.getName()));
        server = new HyperServer(data);
        // Port 0 picks a free port; the returned port goes into the registered base URL.
        int port = server.start(0);
        app = RuntimeEnvironment.getApplication();
        settings = MobileServerSettings.parse("http://127.0.0.1:" + port + "/Library");
        MobileConfig.getInstance().addCurrentServer(settings);
        // Registers CalendarProviderStandIn as the provider of the calendar authority, so the
        // app's content resolver queries and addEvent's inserts reach it.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reminderNotifiesTheEventsCardsAndOpensThem() throws Exception {
        // Runs first, so the stored cards exist when the reminder's event is matched to them.
        syncCards(settings);
        // Calendar id 1 is the one addEvent writes to; events of a calendar that is not enabled
        // would not be considered.
        new CalendarPrefs(app).setEnabled(1, true);
        Calendar start = Calendar.getInstance();
        // Moves two hours ahead and then drops the minutes, so the start is a full hour 1 to 2
        // hours away; at 10:37 it is 12:00.
        start.add(Calendar.HOUR_OF_DAY, 2);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // 15 × 60000 = 900000 ms, which matches the 15 reminder minutes; for a 12:00 start the
        // reminder time is 11:45.
        long reminder = start.getTimeInMillis() - 15 * 60000;
        addEvent(1, "Review with Acme", start.getTimeInMillis(), 15);

        // The provider's reminder broadcast reaches the receiver the app registers; it queues CalendarService.
        app.sendBroadcast(new Intent(CalendarContract.ACTION_EVENT_REMINDER, Uri.parse("content://com.android.calendar/" + reminder)));
        // Delivers the broadcast on the main looper, so the receiver queues the job before the
        // pending jobs are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        // The job must use id 100 and target CalendarService.
        assertTrue(jobs.stream().anyMatch(j -> j.getId() == 100 && j.getService().getClassName().equals(CalendarService.class.getName())));
        // The job system runs the queued work.
        CalendarService service = Robolectric.buildService(CalendarService.class).create().get();
        // onHandleWork reads the app's database, so it runs off the main thread. It gets the same
        // timestamp extra the receiver passes.
        io(() -> {
            service.onHandleWork(new Intent(app, CalendarService.class).putExtra("extra_reminder_time_stamp_mills", reminder));
            return null;
        });

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Drops notifications of other channels, so only calendar-event notifications are counted.
        posted.removeIf(n -> !n.getChannelId().equals("com.ralrerix.android.hyper.calendarevent"));
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Acme may help you in this meeting.", shadowOf(notification).getContentText().toString());

        // J27: the notification opens the event screen with the event's card.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CalendarEventActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<CalendarEventActivity> controller = Robolectric.buildActivity(CalendarEventActivity.class, open).setup();
        CalendarEventActivity activity = controller.get();
        RecyclerView cards = activity.findViewById(R.id.cal_event_cards_recycler_view);
        // Waits up to 500 × 10 ms = 5 s for the adapter to be set and to have cards.
        for (int i = 0; i < 500 && (cards.getAdapter() == null || cards.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, cards.getAdapter().getItemCount());
        LinearLayout categories = activity.findViewById(R.id.category_layout);
        // The category row shows the name with its card count in parentheses.
        assertEquals("Customers (1)", ((TextView) categories.getChildAt(0).findViewById(R.id.category_name)).getText().toString());
        // New card data for the event builds the list and its categories anew, each category once.
        RecyclerView.Adapter<?> first = cards.getAdapter();
        // Asks for the cards again with the type-to-card map the intent carried. The cast is
        // unchecked because the extra comes back as a plain Serializable.
        new ViewModelProvider(activity).get(CalendarViewModel.class).getTorviViaDataFromTypes(
                (HashMap<String, HashSet<Integer>>) open.getSerializableExtra("extra_key_type_to_card_map"));
        // Waits for a new adapter by identity. Rebuilding with the same data must still leave
        // exactly one category row, not one per load.
        for (int i = 0; i < 500 && cards.getAdapter() == first; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, categories.getChildCount());
        // Hiding the category leaves no card.
        LinearLayout filters = activity.findViewById(R.id.category_filter_layout);
        assertEquals(1, filters.getChildCount());
        ((CheckBox) filters.getChildAt(0).findViewById(R.id.show_checkbox)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cards.getAdapter().getItemCount());
        ((CheckBox) filters.getChildAt(0).findViewById(R.id.show_checkbox)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closed after its card was seen for 2 s (which makes it a recent card), the event screen, the
        // task's root, opens Home and leaves no event screen under it.
        Thread.sleep(2000);
        activity.findViewById(R.id.cal_event_activity_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Finishing the activity ensures no event screen stays under Home.
        assertTrue(activity.isFinishing());
    }

    private void addEvent(int calendarId, String title, long start, int reminderMinutes) {
        // The event has no time zone or other columns beyond these four; DTEND is one hour
        // (3600000 ms) after the start.
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, start + 3600000);
        // The new event id is the last segment of the URI that insert returns; the reminder row
        // refers to it.
        long id = Long.parseLong(app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event).getLastPathSegment());
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, id);
        values.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
        app.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
    }

    /**
     * Runs the work on a fresh single-thread executor and blocks; exceptions come back wrapped in
     * an ExecutionException.
     */
    private static <T> T io(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Logs in, then downloads the cards as the app does and waits for them. */
    static void syncCards(MobileServerSettings settings) throws Exception {
        // Package-private so other calendar tests can sync the same way; it reuses
        // CardSyncTest.logIn for the session.
        AppComponent graph = HyperSdk.getAppComponent();
        CardSyncTest.logIn(graph, settings);
        CalendarDao dao = graph.calendarDao();
        dao.setServerVersion(ServerVersion.DEFAULT);
        dao.loadCards(settings.getBaseURL());
        // Waits up to 3000 × 10 ms = 30 s until events for the keyword are found, the pool is idle
        // and loading is explicitly FALSE. It gives up without failing; the caller's assertions
        // then show what is missing.
        for (int i = 0; i < 3000 && (io(() -> dao.getEventsForDate(settings.getBaseURL(), "Acme")).isEmpty() || CardDataSetsRepoImpl.threadPool.getActiveCount() > 0
                || !Boolean.FALSE.equals(dao.observeLoading().getValue())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
