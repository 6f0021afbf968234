/*
 * Tests SearchActivity under Robolectric against a fresh SearchHost, whose data lives in a new
 * temporary folder for each test. Each test builds the activity, drives it through its SearchView
 * or a launching Intent, and then waits with waitFor until the views reach the expected state
 * before asserting. Some tests first change server data or stored state, restarting the server or
 * turning card sets off through the DAO before the activity is built. shows searches a view tree
 * for text.
 */
package com.ralrerix.android.hyper.ui.search;

import static com.ralrerix.android.hyper.ui.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.deeplink.DeepLinkType;
import app.hyper.model.Card;
import app.hyper.model.ItemState;
import app.injection.HyperSdk;
import app.trial.DeepLinkTextFormatter;
import app.calendar.CalendarDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrerix.android.hyper.R;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import storage.LinkUrlResolver;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import com.ralrerix.android.hyper.ui.home.HomeActivityTest;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The search screen on the cards that the stand-in's card sets give after login and sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeActivityTest.App.class)
public class SearchJobsTest {
    /**
     * A new empty directory for each test; SearchHost needs it empty because it copies the data
     * files into it.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private SearchHost host;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each activity built afterwards already sees logged-in, synced
        // cards.
        host = new SearchHost(tmp.getRoot().toPath());
    }

    @After
    public void tearDown() {
        // Only the server is stopped here.
        host.stop();
    }

    /** J19: typed query, a row, submit, no match, then the history: one entry deleted, then all cleared. */
    @Test
    public void typedQueryListsTheMatchesSubmitShowsTheCarouselAndTheHistoryKeepsIt() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be driven at once.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView box = search.findViewById(R.id.search_searchView);
        TextView count = search.findViewById(R.id.showTotalCount);
        RecyclerView cards = search.findViewById(R.id.rcyc_search_card);

        // Typing without submitting lists the matches; two cards are expected, with a count text
        // of "2 results".
        box.setQuery("acme", false);
        waitFor(() -> count.getVisibility() == View.VISIBLE && cards.getChildCount() == 2);
        assertEquals("2 results", count.getText().toString());
        assertEquals("Acme", ((TextView) cards.getChildAt(0).findViewById(R.id.headerTitle)).getText().toString());

        // Saved because clicking this row is expected to add this subtitle to the history, as
        // asserted later.
        String cardSet = ((TextView) cards.getChildAt(0).findViewById(R.id.headerSubTitle)).getText().toString();
        // Clicking a row narrows the list to one full card, recognised by its hyper_card view.
        cards.getChildAt(0).performClick();
        waitFor(() -> cards.getChildCount() == 1 && cards.getChildAt(0).findViewById(R.id.hyper_card) != null);
        assertEquals("1 result", count.getText().toString());

        // Submitting the same query switches to the carousel, which shows as a horizontal layout
        // manager.
        box.setQuery("acme", true);
        waitFor(() -> ((LinearLayoutManager) cards.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL
                && cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.hyper_card) != null);

        // A query with no match is typed but not submitted, so it is expected not to enter the
        // history.
        box.setQuery("zzz", false);
        waitFor(() -> search.findViewById(R.id.layout_no_results_onsearch).getVisibility() == View.VISIBLE);
        // It stays: the spinner's delayed show is cancelled by the search's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_no_results_onsearch).getVisibility());

        // An empty query shows the history list, with the newest entry first: the submitted
        // "acme", then the clicked row's card set.
        box.setQuery("", false);
        ListView history = search.findViewById(R.id.search_results_list);
        waitFor(() -> history.getVisibility() == View.VISIBLE && history.getChildCount() == 2);
        assertEquals("acme", history.getAdapter().getItem(0));
        assertEquals(cardSet, history.getAdapter().getItem(1));
        // Deleting the first row must leave only the card set entry.
        history.getChildAt(0).findViewById(R.id.deleteSearchHistoryItem).performClick();
        waitFor(() -> history.getChildCount() == 1);
        assertEquals(cardSet, history.getAdapter().getItem(0));
        // Clearing all entries hides the list and brings back the initial layout.
        search.findViewById(R.id.clearAllSearchHistoryItems).performClick();
        waitFor(() -> search.findViewById(R.id.layout_view_initial).getVisibility() == View.VISIBLE && history.getVisibility() == View.GONE);
    }

    /** J20: a shared link to a card that the stand-in added after the sync opens that card, fetched from the server once. */
    @Test
    public void sharedLinkToACardNotStoredFetchesAndShowsIt() throws Exception {
        // The server reads this copy of the data, so edits here change only what it serves after
        // restart.
        Path data = host.data;
        JsonArray sets = JsonParser.parseString(Files.readString(data.resolve("cards.json"))).getAsJsonArray();
        JsonObject customers = sets.get(0).getAsJsonObject();
        // The copy is needed: without deepCopy, setting the id and name would also change the
        // original first row.
        JsonObject row = customers.getAsJsonArray("rows").get(0).deepCopy().getAsJsonObject();
        row.getAsJsonObject("element").addProperty("id", "h9;8D679D3711D3E4981000E787EC6DE8A4");
        row.getAsJsonObject("element").addProperty("name", "Vandelay");
        row.getAsJsonObject("element").getAsJsonObject("formValues").addProperty("Name", "Vandelay");
        customers.getAsJsonArray("rows").add(row);
        // The whole array is written back with the new row appended to the first card set.
        Files.writeString(data.resolve("cards.json"), sets.toString());
        // The server must restart to read the edited file; the app is not synced, so its store
        // still lacks the new card.
        host.restart();

        // A Card matching the new row, with this base URL, the set's projectId and id, and the new
        // element id and title, from which the share text is formatted.
        Card shared = new Card(host.settings.getBaseURL(), customers.get("projectId").getAsString(), customers.get("id").getAsString(), "Customers");
        shared.setElementId("h9;8D679D3711D3E4981000E787EC6DE8A4");
        shared.headerTitle = "Vandelay";
        String text = new DeepLinkTextFormatter(RuntimeEnvironment.getApplication()).formatDeepLinkText(shared);
        // The text is formatted and then parsed back into a sharing deep link, which enters the
        // activity as if it had been shared.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("SHARING_DEEP_LINK_SEARCH", DeepLinkTextFormatter.DeepLinkCodec.parseDeepLink(DeepLinkType.SHARING, text))
                .putExtra("come_from_sharing", true);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, link).setup().get();
        RecyclerView cards = search.findViewById(R.id.rcyc_search_card);
        // "Vandelay" exists only on the server, so seeing it proves the card was fetched.
        waitFor(() -> cards.getChildCount() == 1 && shows(cards.getChildAt(0), "Vandelay"));
        // About 1 s more of looper idling, so that a second fetch, if any, would log before the
        // count.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one start message in the log database means the card was downloaded once, not
        // again on later refreshes.
        assertEquals(1, SearchHost.io(() -> LinkUrlResolver.getDatabase().logDao().getAll()).stream()
                .filter(e -> "Single Card Download Report Executor started".equals(e.getMessage())).count());
    }

    /** J21: a card at rest in the carousel for 2 s becomes a recent card. */
    @Test
    public void cardSeenTwoSecondsInTheCarouselBecomesRecent() throws Exception {
        // The controller is kept so that the activity can be paused later.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchView box = screen.get().findViewById(R.id.search_searchView);
        RecyclerView cards = screen.get().findViewById(R.id.rcyc_search_card);
        // Submitting shows the single matching card in the carousel.
        box.setQuery("harbor", true);
        waitFor(() -> cards.getChildCount() == 1 && shows(cards.getChildAt(0), "Harbor depot"));
        // Real time, just over the 2 s the card must stay at rest; the activity is paused only
        // afterwards, and only then is the recent list read.
        Thread.sleep(2100);
        screen.pause();
        // A one-element array lets the observer lambda store the value it receives.
        List<ItemState>[] recent = new List[1];
        // observeForever needs no lifecycle owner; the callback gets each emitted list as waitFor
        // pumps the main looper.
        HyperSdk.getAppComponent().cardDao().getRecentCards(host.settings.getBaseURL(), 10).observeForever(r -> recent[0] = r);
        waitFor(() -> recent[0] != null && !recent[0].isEmpty());
        // The most recent card comes first, and it must be the one seen in the carousel.
        assertEquals("Harbor depot", recent[0].get(0).itemRef.headerTitle);
    }

    /** J19's empty states: every card set turned off, and a card set without cards. */
    @Test
    public void allCardSetsOffAndAnEmptyCardSetShowTheirStates() throws Exception {
        // Turns off every card set listed in cards.json through the DAO, off the main thread,
        // before the activity exists.
        CalendarDao dao = HyperSdk.getAppComponent().calendarDao();
        for (JsonElement set : JsonParser.parseString(Files.readString(host.data.resolve("cards.json"))).getAsJsonArray()) {
            SearchHost.io(() -> dao.updateEventStatus(host.settings.getBaseURL(), set.getAsJsonObject().get("projectId").getAsString(),
                    set.getAsJsonObject().get("id").getAsString(), false));
        }
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((SearchView) search.findViewById(R.id.search_searchView)).setQuery("acme", false);
        // With every set off, any query shows the turn-on layout instead of results.
        waitFor(() -> search.findViewById(R.id.layout_with_no_cards_turn_on).getVisibility() == View.VISIBLE);
        assertEquals("All card sets are turned off", ((TextView) search.findViewById(R.id.tv_title)).getText().toString());

        // With this extra set to false, the activity opens in the empty card set state.
        Intent emptySet = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("EXTRA_CARD_AVAILABLE_STATUS", false);
        SearchActivity empty = Robolectric.buildActivity(SearchActivity.class, emptySet).setup().get();
        waitFor(() -> empty.findViewById(R.id.layout_with_empty_card_set).getVisibility() == View.VISIBLE);
        // search_src_text is the SearchView's inner text field; in this state it must not accept
        // input.
        assertEquals(false, empty.findViewById(R.id.search_src_text).isEnabled());
    }

    /**
     * Searches depth first and is true if any TextView in the tree contains the text as a
     * substring, not only as the whole text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
