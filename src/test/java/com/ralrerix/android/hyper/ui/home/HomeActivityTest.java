/*
 * Robolectric tests that start HomeActivity against a HyperServer running locally, with
 * credentials and the current server already stored by rememberAlice, and then drive Home through
 * its views. Each test builds Home with openHome and waits for the background card sync with
 * waitForCards. It then reads or writes the app's database through io, because that work has to
 * leave the main thread. waitFor advances the main looper in 10 ms steps, so posted UI work runs
 * while network and database work finishes on other threads. The home field is set only by
 * openHome, so every helper that reads it needs openHome first.
 */
package com.ralrerix.android.hyper.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import app.dorvinia.DorviNiaRepository;
import app.hyper.model.Card;
import app.hyper.model.ItemState;
import app.hyper.model.ObjectInfo;
import app.injection.HyperSdk;
import calendar.prefs.AppSettings;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.ralrerix.android.hyper.HyperApp;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.ui.search.SearchActivity;
import com.ralrerix.android.hyper.ui.search.SearchHost;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import config.CredentialStore;
import config.FlagConstants;
import hyperserver.HyperServer;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import androidx.sqlite.db.SimpleSQLiteQuery;

/** Home as the app opens it, against the server stand-in, with alice's stored credentials. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeActivityTest.App.class)
public class HomeActivityTest {
    /** The app as the manifest names it; a test run keeps the JVM's own crash handler. */
    public static class App extends HyperApp {
        @Override
        public void onCreate() {
            super.onCreate();
            // This must come after super.onCreate, so that it replaces any default handler set
            // while the app starts.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own free port.
     */
    private HyperServer server;
    /**
     * Base URL ending in /Library; the database calls below use it as the key for this server's
     * data.
     */
    private String url;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // The data path is relative to the working directory of the test run.
        server = new HyperServer(Paths.get("stubs/server/data"));
        url = rememberAlice(server);
    }

    /** Starts the stand-in as the current server, with alice's credentials stored as a past login left them; returns its URL. */
    public static String rememberAlice(HyperServer server) throws Exception {
        String url = "http://127.0.0.1:" + server.start(0) + "/Library";
        // Making this server current is what points session() and Home's requests at it.
        MobileConfig.getInstance().addCurrentServer(MobileServerSettings.parse(url));
        CredentialStore credentials = CredentialStore.getInstance();
        credentials.setUserName("alice");
        credentials.setPassword("secret".toCharArray());
        credentials.setAuthMode(FlagConstants.authModeStandard);
        // Clears the logged-out flag in the same "hyper" settings file that waitForCards reads.
        new AppSettings(RuntimeEnvironment.getApplication(), "hyper").setLoggedOut(false);
        return url;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J11: Home resumes without a session at the stand-in and logs in again with the stored credentials. */
    @Test
    public void resumeWithoutSessionLogsInAgain() {
        // There is no session before Home starts, so any session that appears later can only come
        // from Home's own login.
        assertNull(session());
        openHome();
        waitFor(() -> session() != null);
    }

    /** J13: the recently viewed cards are shown as chips under their day (drawn to target/home/home.png). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeTabShowsRecentCardsByDay() throws Exception {
        openHome();
        List<Card> cards = waitForCards();
        for (Card card : cards.subList(0, 2)) {
            // Each save runs on its own thread and is waited for, so both rows are stored before
            // the tabs are switched; only two cards are saved, which the counts below rely on.
            io(() -> { DorviNiaRepository.saveRecentCard(home, url, card.getRowId(), 0); return null; });
        }
        // Back to Home from another tab, as the user comes back to it.
        AHBottomNavigation tabs = home.findViewById(R.id.navigation);
        // Index 3 is only a detour; the test relies on the return to index 0 to rebuild the
        // history.
        tabs.setCurrentItem(3);
        tabs.setCurrentItem(0);
        // Two children are expected: the date header and the row of chips.
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.ll_recent_history)).getChildCount() == 2);
        ViewGroup history = home.findViewById(R.id.ll_recent_history);
        // The number in brackets is the number of cards saved today, 2 here.
        assertEquals(home.getString(R.string.HYPER_TODAY) + " (2)", ((TextView) history.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        ViewGroup chips = history.getChildAt(1).findViewById(R.id.fl_flow_layout);
        // Three children: child 1 holds a card title, and child 2 becomes the "Show less" toggle
        // once child 0 is clicked.
        assertEquals(3, chips.getChildCount());
        // Both cards were saved the same way, so either title may come first.
        assertTrue(text(chips, 1).equals(cards.get(0).headerTitle) || text(chips, 1).equals(cards.get(1).headerTitle));
        chips.getChildAt(0).performClick();
        assertEquals("Show less", text(chips, 2));
        View screen = home.getWindow().getDecorView();
        // Real pixels are only drawn in NATIVE graphics mode, which is why the test carries that
        // annotation.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home/home.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** J19, J21: back from Search, Home lists the card seen there for 2 s, and Search opens again ready to search. */
    @Test
    public void backFromSearchHomeListsTheCardSeenAndSearchOpensReady() throws Exception {
        openHome();
        // Polls up to 300 times for the card to arrive in the database; if it never does, the
        // waits further down fail instead.
        for (int i = 0; i < 300 && waitForCards().stream().noneMatch(c -> "Harbor depot".equals(c.headerTitle)); i++) Thread.sleep(10);
        // Search is built from the very intent Home started, so that Home can later receive the
        // result for that same intent.
        Intent open = openSearch();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, open).setup();
        ((SearchView) search.get().findViewById(R.id.search_searchView)).setQuery("harbor", true);
        RecyclerView found = search.get().findViewById(R.id.rcyc_search_card);
        SearchHost.waitFor(() -> found.getChildCount() == 1 && found.getChildAt(0).findViewById(R.id.hyper_card) != null);
        // Just over the 2 s a card must stay on screen, so the pause that follows counts it as
        // seen.
        Thread.sleep(2100);
        search.pause();
        // A one-element array, so the observer lambda can write the result.
        List<ItemState>[] recent = new List[1];
        // observeForever needs no lifecycle owner; the waits below then run the main looper so the
        // live data can deliver.
        HyperSdk.getAppComponent().cardDao().getRecentCards(url, 10).observeForever(r -> recent[0] = r);
        SearchHost.waitFor(() -> recent[0] != null && !recent[0].isEmpty());
        search.get().onBackPressed();
        search.get().onBackPressed();
        // Robolectric does not pass results between activities on its own, so Search's result code
        // and intent are handed to Home here.
        shadowOf(home).receiveResult(open, shadowOf(search.get()).getResultCode(), shadowOf(search.get()).getResultIntent());
        SearchHost.waitFor(() -> home.findViewById(R.id.fl_flow_layout) != null && text(home.findViewById(R.id.fl_flow_layout), 1).equals("Harbor depot"));
        // A second tap starts a new Search intent, which now carries the flag that a card is
        // available.
        assertTrue(openSearch().getBooleanExtra("EXTRA_CARD_AVAILABLE_STATUS", false));
    }

    /** The user taps Home's search handle; the Search intent that Home starts. */
    private Intent openSearch() {
        home.findViewById(R.id.view_handle_click).performClick();
        // Each call removes the intent from Robolectric's queue of started activities.
        return shadowOf(home).getNextStartedActivity();
    }

    /** J17: the Cards tab lists the card sets; a switch turns one off and the stored card set follows. */
    @Test
    public void cardsTabSwitchTurnsACardSetOff() throws Exception {
        openHome();
        waitForCards();
        ((AHBottomNavigation) home.findViewById(R.id.navigation)).setCurrentItem(2);
        // The sets are read before waiting, so the expected row count is known.
        List<ObjectInfo> sets = io(() -> DorviNiaRepository.getAllCardInfos(home, url));
        waitFor(() -> home.findViewById(R.id.rcyc_list_card) != null
                && ((RecyclerView) home.findViewById(R.id.rcyc_list_card)).getAdapter().getItemCount() == sets.size());
        RecyclerView list = home.findViewById(R.id.rcyc_list_card);
        // Child 0 is the first laid-out row; matching its title back to a stored set makes the
        // test independent of which set shows first.
        View row = list.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.tv_list_card_title)).getText().toString();
        // get() throws NoSuchElementException if no stored set has that title; when titles repeat,
        // the first match is used.
        ObjectInfo set = sets.stream().filter(s -> s.name.equals(name)).findFirst().get();
        Switch toggle = row.findViewById(R.id.sw_list_card_state);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // Also waits for the switch to take input again, so the assertions see the state after the
        // app has handled the click.
        waitFor(() -> !stored(set).turnedOn && toggle.isEnabled());
        assertFalse(stored(set).turnedOn);
        assertFalse(toggle.isChecked());
    }

    private void openHome() {
        // setup() runs create, start and resume, and makes the activity visible.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private List<Card> waitForCards() throws Exception {
        AppSettings settings = new AppSettings(home, "hyper");
        // The card count must be above 2 and the calendar flag enabled before the sync counts as
        // done.
        waitFor(() -> count() > 2 && settings.isCalendarEnabled());
        return io(() -> DorviNiaRepository.getCardsByQuery(home, url, new SimpleSQLiteQuery("SELECT * FROM TorviViaData")));
    }

    /**
     * Any failure counts as 0 cards, so waitFor keeps polling while the database is not ready yet.
     */
    private int count() {
        try {
            return io(() -> DorviNiaRepository.getCardCount(home, url));
        } catch (Exception e) {
            return 0;
        }
    }

    private ObjectInfo stored(ObjectInfo set) {
        try {
            return io(() -> DorviNiaRepository.getCardInfo(home, url, set.projectId, set.objectId));
        } catch (Exception e) {
            // Wraps the checked failure so that waitFor lambdas can call this method.
            throw new AssertionError(e);
        }
    }

    private static String text(ViewGroup group, int i) {
        return ((TextView) group.getChildAt(i)).getText().toString();
    }

    private static Object session() {
        // null when the current server has no session.
        return HyperSdk.getAppComponent().sessionGate().getSessionManager().getSession(MobileConfig.getInstance().getCurrentServer());
    }

    /** The app's database may not be used on the main thread. */
    private static <T> T io(Callable<T> work) throws Exception {
        // get() blocks the test thread until the work is done; a failure comes back wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Runs the main looper until the condition holds; requests run on their own threads meanwhile. */
    private static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each idle, for at most 3000 rounds of 10 ms, about 30 s
        // plus the work itself.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test when the rounds run out with the condition still false.
        assertTrue(condition.getAsBoolean());
    }
}
