/*
 * Robolectric test of the card download: a HyperServer serves a temporary copy of the stub data,
 * the app logs in, the calendar DAO loads the cards, and the rows stored in the app's database are
 * compared with what cards.json implies. Both sides become sorted sets of text lines, one per
 * card, limited to the card sets that setUp found to have a value-pair list as their body. A test
 * edits cards.json, restarts the server on the same port with restartWith, runs sync again, and
 * compares the lines once more. Database reads go through io, because they may not run on the main
 * thread.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.sqlite.db.SimpleSQLiteQuery;
import app.dorvinia.DorviNiaRepository;
import app.hyper.model.Card;
import app.hyper.model.LabelValuePair;
import app.hyper.model.ListWidget;
import app.hyper.model.ObjectInfo;
import app.hyper.model.PanelWidget;
import app.hyper.model.ValueMatrixWidget;
import app.hyper.model.WidgetConfig;
import app.hyper.request.HyperRequest;
import app.hyper.request.RequestListener;
import app.injection.AppComponent;
import app.injection.HyperSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import hyperserver.HyperServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J12: after login the card sets of the stand-in are downloaded into the server's local database. */
@RunWith(RobolectricTestRunner.class)
public class CardSyncTest {
    /**
     * Card set id passed to getCardInfo. The first test removes this set and expects null; the
     * second test breaks the set and expects a failure record.
     */
    private static final String SUPPLIERS = "9C8B7A6F5E4D3C2B1A0F9E8D7C6B5A49";
    /**
     * Each test gets a fresh folder, so editing cards.json there leaves stubs/server/data
     * unchanged.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Path data;
    private HyperServer server;
    /**
     * Kept so that restartWith can bind the same port, which keeps the registered base URL valid.
     */
    private int port;
    private MobileServerSettings settings;
    private AppComponent graph;
    private Application app;
    /**
     * Filled once in setUp from the unedited cards.json, then used to filter both expected() and
     * stored(), so both sides cover the same card sets.
     */
    private final Set<String> valuePairCards = new TreeSet<>();

    @Before
    public void setUp() throws Exception {
        data = tmp.getRoot().toPath();
        // listFiles returns null if the directory is missing, so a missing directory fails here
        // with a NullPointerException.
        for (File f : new File("stubs/server/data").listFiles()) Files.copy(f.toPath(), data.resolve(f.getName()));
        server = new HyperServer(data);
        // Port 0 lets the server pick a free port; the value returned is the one used for the base
        // URL.
        port = server.start(0);
        app = RuntimeEnvironment.getApplication();
        HyperSdk.getInstance().init(app);
        // Resets the JVM-wide default handler after the SDK init, so exceptions on background
        // threads fall back to the thread group's default handling.
        Thread.setDefaultUncaughtExceptionHandler(null);
        settings = MobileServerSettings.parse("http://127.0.0.1:" + port + "/Library");
        MobileConfig.getInstance().addCurrentServer(settings);
        // Read only after init, since the component comes from the initialised SDK.
        graph = HyperSdk.getAppComponent();
        // The lines compared are those of the card sets whose body is one value-pair list.
        for (JsonElement c : cards()) {
            // Throws if any of template, body or content is missing, so every card set in the data
            // must have all three.
            JsonObject body = c.getAsJsonObject().getAsJsonObject("template").getAsJsonObject("body").getAsJsonObject("content");
            if (body.get("widget").getAsString().equals("value-pair-list")) valuePairCards.add(c.getAsJsonObject().get("id").getAsString());
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncStoresTheStandInCardsAndFollowsItsChanges() throws Exception {
        // 300 more Suppliers rows, so its data comes in several pages (the first page holds 250).
        JsonArray cards = cards();
        // Index 1 is the set that SUPPLIERS names in the later getCardInfo checks.
        JsonArray rows = cards.get(1).getAsJsonObject().getAsJsonArray("rows");
        for (int i = 0; i < 300; i++) {
            // deepCopy is needed because adding the same object 300 times would alias every row,
            // and setting the id would change all of them. Each copy gets id g0 to g299 and name
            // Name0 to Name299, which makes 300 distinct lines.
            JsonObject row = rows.get(0).deepCopy().getAsJsonObject();
            row.getAsJsonObject("element").addProperty("id", "g" + i);
            row.getAsJsonObject("element").getAsJsonObject("formValues").addProperty("Name", "Name" + i);
            rows.add(row);
        }
        restartWith(cards);
        sync();
        assertEquals(expected(), stored());

        // At the stand-in: the Suppliers card set is removed; Customers loses a row and changes a value,
        // Sites (an image in a panel) and Regions (a matrix and a fixed text in a list) rename a row (their data only, so the
        // sync takes the cache-check path, which rebuilds their cards from the stored template).
        cards = cards();
        // Removing index 1 shifts the later sets down. Customers stays at 0, and Sites and Regions
        // are taken from the end so that the shift does not affect them.
        cards.remove(1);
        JsonObject customers = cards.get(0).getAsJsonObject();
        customers.getAsJsonArray("rows").remove(2);
        // expected() reads each metric's fv, so the first Customers line now has to show
        // Revenue=$999.
        customers.getAsJsonArray("rows").get(0).getAsJsonObject().getAsJsonObject("metrics")
                .getAsJsonObject("Revenue").addProperty("fv", "$999");
        JsonObject sites = cards.get(cards.size() - 1).getAsJsonObject();
        sites.getAsJsonArray("rows").get(0).getAsJsonObject().getAsJsonObject("element").getAsJsonObject("formValues").addProperty("Name", "Harbor pier");
        JsonObject regions = cards.get(cards.size() - 2).getAsJsonObject();
        regions.getAsJsonArray("rows").get(0).getAsJsonObject().getAsJsonObject("element").getAsJsonObject("formValues").addProperty("Name", "Far north");
        restartWith(cards);
        sync();
        assertEquals(expected(), stored());
        // sync() waits only until the value-pair lines match, so the rebuilt Sites and Regions
        // cards are polled here by header title, for up to 3000 × 10 ms = 30 s.
        for (int i = 0; i < 3000 && !("Harbor pier".equals(title(sites)) && "Far north".equals(title(regions))); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Harbor pier", title(sites));
        assertEquals("Far north", title(regions));
        // These checks show that the rebuilt cards keep the widgets of the stored template and not
        // only the new title.
        assertEquals("Site photo", ((PanelWidget) card(sites).widgets.get(0)).getTitle());
        assertEquals(3, ((ListWidget) card(regions).widgets.get(0)).getSize());
        assertEquals("Figures are provisional", card(regions).widgets.get(3).getData().get(0).getValue());
        assertEquals(2, ((ValueMatrixWidget) card(regions).widgets.get(1)).getTemplateColumn());
        // The removed set must leave no card info behind after the second sync.
        assertNull(io(() -> DorviNiaRepository.getCardInfo(app, url(), customers.get("projectId").getAsString(), SUPPLIERS)));
    }

    @Test
    public void failedPageIsRecorded() throws Exception {
        JsonArray cards = cards();
        JsonObject broken = cards.get(1).getAsJsonObject();
        // A set without rows makes the server fail its page; expected() skips sets that lack rows,
        // so the stored lines must still match for the other sets.
        broken.remove("rows");
        restartWith(cards);
        sync();
        ObjectInfo info = io(() -> DorviNiaRepository.getCardInfo(app, url(), broken.get("projectId").getAsString(), SUPPLIERS));
        assertTrue(info.loadingFailed && info.downloadAttempted);
        // The message is passed as the assertion text, so a failure prints it.
        assertTrue(info.loadingFailedErrorMessage, info.loadingFailedErrorMessage.startsWith("Bad request"));
        assertEquals(expected(), stored());
        // Clearing the server's cards empties the card table.
        io(() -> { DorviNiaRepository.clearCards(app, url()); return null; });
        assertTrue(stored().isEmpty());
    }

    /** The app's database may not be used on the main thread. */
    private static <T> T io(Callable<T> work) throws Exception {
        // Blocks until the work finishes. An exception thrown by the work comes back wrapped in an
        // ExecutionException and fails the test.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** The header title of the card set's first stored card, if one is stored. */
    private String title(JsonObject cardSet) throws Exception {
        Card card = card(cardSet);
        // Returns null when no card of the set is stored, which the loop above treats as not yet
        // renamed.
        return card == null ? null : card.headerTitle;
    }

    private Card card(JsonObject cardSet) throws Exception {
        // The card set id is bound as a query argument. If a set has several stored cards, the
        // first one the query returns is used.
        return io(() -> DorviNiaRepository.getCardsByQuery(app, url(), new SimpleSQLiteQuery("SELECT * FROM TorviViaData WHERE cardId = ?",
                new Object[]{cardSet.get("id").getAsString()}))).stream().findFirst().orElse(null);
    }

    private String url() {
        return settings.getBaseURL();
    }

    private JsonArray cards() throws Exception {
        // The file is read again on each call, so the result reflects the last restartWith write.
        return JsonParser.parseString(Files.readString(data.resolve("cards.json"))).getAsJsonArray();
    }

    private void restartWith(JsonArray cards) throws Exception {
        // The file is written before the restart, so the new server starts from the edited data.
        Files.writeString(data.resolve("cards.json"), cards.toString());
        server.stop();
        server = new HyperServer(data);
        server.start(port);
    }

    /** Logs alice in with the app's LoginRequest and keeps the session token as the app does. */
    public static void logIn(AppComponent graph, MobileServerSettings settings) throws Exception {
        HyperRequest login = graph.loginRequest().setCredentials("alice", "secret".toCharArray(), null, 1, true);
        // A one-slot array lets the listener, an anonymous class, hand the result back to this
        // method.
        Object[] out = new Object[1];
        login.setListener(new RequestListener() {
            @Override
            public void onSuccess(HyperRequest r, Object result) {
                out[0] = result;
            }
        });
        login.execute(Executors.newSingleThreadExecutor());
        // Idles the main looper between sleeps, so work posted there runs, until the result
        // arrives or 30 s pass.
        for (int i = 0; i < 3000 && out[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The login result is a JSON text; its auth token becomes the session for these settings.
        // If login never succeeded, out[0] is null and this line throws.
        graph.sessionGate().getSessionManager().addSession(settings, new JSONObject((String) out[0]).getString("X-MSTR-AuthToken"), "");
    }

    /** Logs in, then starts the card sync as the app does and waits for it. */
    private void sync() throws Exception {
        logIn(graph, settings);
        CalendarDao dao = graph.calendarDao();
        // The server version is set before loadCards, so the load runs with the DEFAULT version.
        dao.setServerVersion(ServerVersion.DEFAULT);
        dao.loadCards(url());
        // The loop stops only when loading and refreshing are both explicitly FALSE (null counts
        // as busy), the pool has no active task, and the stored lines match. After 30 s it gives
        // up without failing, and the caller's assertEquals reports the difference.
        for (int i = 0; i < 3000 && !(Boolean.FALSE.equals(dao.observeLoading().getValue()) && Boolean.FALSE.equals(dao.observeRefreshing().getValue())
                && CardDataSetsRepoImpl.threadPool.getActiveCount() == 0 && expected().equals(stored())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** One line per card the stand-in computes: card set, header title and value pairs. */
    private Set<String> expected() throws Exception {
        // Each line has the form "<set id> <Name> <metric>=<fv> ...", for example "<id> Name0
        // Revenue=$999", with metrics in the JSON's order. The TreeSet sorts the lines and merges
        // duplicates.
        Set<String> lines = new TreeSet<>();
        for (JsonElement c : cards()) {
            JsonObject card = c.getAsJsonObject();
            // Skips sets that have no rows, such as the broken set in failedPageIsRecorded, and
            // sets whose body is not a value-pair list.
            if (!card.has("rows") || !valuePairCards.contains(card.get("id").getAsString())) continue;
            for (JsonElement r : card.getAsJsonArray("rows")) {
                StringBuilder line = new StringBuilder(card.get("id").getAsString() + " " + r.getAsJsonObject().getAsJsonObject("element")
                        .getAsJsonObject("formValues").get("Name").getAsString());
                for (java.util.Map.Entry<String, JsonElement> m : r.getAsJsonObject().getAsJsonObject("metrics").entrySet()) {
                    line.append(" ").append(m.getKey()).append("=").append(m.getValue().getAsJsonObject().get("fv").getAsString());
                }
                lines.add(line.toString());
            }
        }
        return lines;
    }

    private Set<String> stored() throws Exception {
        Set<String> lines = new TreeSet<>();
        // Reads every stored card, then keeps the value-pair sets; each card yields its header
        // title and every label=value pair of every widget, in widget order.
        for (Card card : io(() -> DorviNiaRepository.getCardsByQuery(app, url(), new SimpleSQLiteQuery("SELECT * FROM TorviViaData")))) {
            if (!valuePairCards.contains(card.cardId)) continue;
            StringBuilder line = new StringBuilder(card.cardId + " " + card.getHeader().getTitle());
            for (WidgetConfig widget : card.getWidgets()) {
                for (LabelValuePair pair : widget.getData()) line.append(" ").append(pair.getLabel()).append("=").append(pair.getValue());
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
