/*
 * Robolectric tests that start a HyperServer over the stubs data folder, open HomeActivity and
 * wait until one card of each of five card sets is stored. setUp marks each of those cards as
 * recently viewed and opens the recent cards page; each test then pages to one card by its set's
 * name with show and searches its views with the recursive find. The app loads on background
 * threads, so every wait is a bounded loop that runs the main looper and sleeps between checks.
 * Database calls go through io, and the server is stopped after each test.
 */
package com.ralrerix.android.hyper.widget.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;
import app.calendar.CardDataSetsRepoImpl;
import app.dorvinia.DorviNiaRepository;
import app.hyper.model.Card;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.ui.home.HomeActivity;
import com.ralrerix.android.hyper.ui.home.HomeActivityTest;
import hyperserver.HyperServer;
import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J14-J16: the cards the app downloaded from the stand-in, on Home's recently viewed cards page: each
 * widget kind drawn, the header expanded, the zoom, the share and the Twitter actions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeActivityTest.App.class)
public class CardFrameTest {
    private HyperServer server;
    private String url;
    /**
     * Keyed by card set name; putIfAbsent keeps the first row met for each set, so each name maps
     * to one card.
     */
    private Map<String, Card> cards;
    private HomeActivity host;

    @Before
    public void setUp() throws Exception {
        server = new HyperServer(Paths.get("stubs/server/data"));
        // The returned url is the key given to every repository call below, and the share test
        // expects it Base64-encoded in the deep link.
        url = HomeActivityTest.rememberAlice(server);
        host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // One card of each card set, by its set's name, once all five sets are stored; each is then viewed.
        cards = new HashMap<>();
        // Both conditions are needed: five names can be present while the CardDataSetsRepoImpl
        // pool is still writing. Otherwise the loop stops after 3000 rounds, at least 30 seconds
        // of sleeping.
        for (int i = 0; i < 3000 && !(cards.size() == 5 && CardDataSetsRepoImpl.threadPool.getActiveCount() == 0); i++) {
            idle(10);
            // Cleared each round so the map holds only rows from the latest query.
            cards.clear();
            for (Card c : io(() -> DorviNiaRepository.getCardsByQuery(host, url, new SimpleSQLiteQuery("SELECT * FROM TorviViaData")))) cards.putIfAbsent(c.cardName, c);
        }
        // Saving each card as recent is what makes the recent cards page list it.
        for (Card c : cards.values()) io(() -> { DorviNiaRepository.saveRecentCard(host, url, c.getRowId(), 0); return null; });
        AHBottomNavigation tabs = host.findViewById(R.id.navigation);
        // Going to tab 3 and back to tab 0 shows Home again after the saves; the loop below then
        // waits for ll_recent_history to get children.
        tabs.setCurrentItem(3);
        tabs.setCurrentItem(0);
        for (int i = 0; i < 500 && ((ViewGroup) host.findViewById(R.id.ll_recent_history)).getChildCount() == 0; i++) idle(10);
        // View all opens the recent cards page, whose RecyclerView the next loop waits for.
        host.findViewById(R.id.home_recent_cards_preview_viewall).performClick();
        for (int i = 0; i < 500 && host.findViewById(R.id.rcyc_recent_cards) == null; i++) idle(10);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachWidgetKindIsDrawn() throws Exception {
        // The title is read from the stored card's header, not written out.
        assertTexts("Customers", cards.get("Customers").getHeader().getTitle(), "Revenue");
        assertTexts("Accounts", "Acme", "Account site", "45%", "Share", "12%", "Growth", "Key account since 2019.");
        assertTexts("Regions", "North", "Account site", "Email sales", "1,250", "Orders", "40", "Returns", "Two new stores opened.");
        assertTexts("Sites", "Harbor depot", "Site photo");
        // The image widget is matched by its class's simple name.
        assertNotNull(find(show("Sites"), v -> v.getClass().getSimpleName().equals("ImageWidgetView")));
    }

    @Test
    public void headerTapExpandsTheHeaderAndZoomShowsTheCard() throws Exception {
        TorviViaView2 card = show("Regions");
        card.getHeaderWidgetView().performClick();
        idle(0);
        // The header popup is not reachable from the card, so it is fetched as the application's
        // latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("North", ((TextView) popup.getContentView().findViewById(R.id.tv_header_title)).getText().toString());
        assertNotNull(find(popup.getContentView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains("Email sales")));
        popup.dismiss();

        card.findViewById(R.id.iftv_zoom_icon).performClick();
        // 100 rounds of running the looper and sleeping 10 ms give the dialog about a second to
        // appear.
        for (int i = 0; i < 100; i++) idle(10);
        DialogFragment zoom = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("zoomDialog");
        assertTrue(zoom.getDialog().isShowing());
        assertNotNull(find(zoom.getView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals("Two new stores opened.")));
        // After a turn the fragment manager makes the zoom anew through its constructor without
        // arguments, without the card, which went with the old screen: the zoom closes.
        DialogFragment restored = (DialogFragment) host.getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClass().getClassLoader(), zoom.getClass().getName());
        restored.show(host.getSupportFragmentManager(), "restoredZoom");
        idle(0);
        // A null lookup means the recreated dialog removed itself once its show transaction ran.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("restoredZoom"));
    }

    /** J14: header 3's title and links have the card's width under its image and icons: each on one line, not cut. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerThreeShowsItsTitleAndLinksWhole() throws Exception {
        TorviViaView2 card = show("Regions");
        for (String text : new String[]{"North", "Account site", "Email sales"}) {
            // isShown skips hidden views with the same text; trim tolerates surrounding spaces.
            TextView view = (TextView) find(card, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().equals(text));
            assertEquals(text, 1, view.getLineCount());
            assertEquals(text, 0, view.getLayout().getEllipsisCount(0));
        }
    }

    /** J14: an image that the server cannot give is drawn as the image's alt text (here in the zoom's copy of the card). */
    @Test
    public void imageTheServerCannotGiveShowsItsAltText() throws Exception {
        TorviViaView2 card = show("Sites");
        // Stopping the server before zooming makes the zoom's request for the image fail.
        server.stop();
        card.findViewById(R.id.iftv_zoom_icon).performClick();
        Match alt = v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals("Photo of the depot");
        // zoomView is asked again each round because the dialog and its view appear only after the
        // click's work runs.
        for (int i = 0; i < 300 && (zoomView() == null || find(zoomView(), alt) == null); i++) idle(10);
        assertNotNull(find(zoomView(), alt));
    }

    private View zoomView() {
        DialogFragment zoom = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("zoomDialog");
        // Null until the fragment is added, or while it has no view.
        return zoom == null ? null : zoom.getView();
    }

    @Test
    public void shareOffersTheCardImageWithItsLinkAndTwitterGetsTheShareText() throws Exception {
        TorviViaView2 card = show("Accounts");
        card.findViewById(R.id.iftv_share_icon).performClick();
        // Moves the main looper's clock 600 ms forward so delayed posts from the click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider's path is the app's cache folder.
        assertEquals("content://com.ralrerix.android.hyper.fileprovider/hyper_cache/Acme.png", image.toString());
        // Decoding the cached file and checking width > 0 shows a real image was written where the
        // Uri points.
        assertTrue(BitmapFactory.decodeFile(new File(host.getCacheDir(), "Acme.png").getPath()).getWidth() > 0);
        // Only the prefix is checked: env is the url in URL-safe Base64 without line breaks, and
        // the project value is left free.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("hypermobile://deeplink?env="
                + android.util.Base64.encodeToString(url.getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP) + "&project="));

        card.findViewById(R.id.iftv_twitter_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent tweet = shadowOf(host).getNextStartedActivity();
        // The text is URL-encoded: + for each space, %3A for the colon, then eight letters or
        // digits. The data string is the failure message so a mismatch shows it.
        assertTrue(tweet.getDataString(), tweet.getDataString().matches("https://twitter.com/intent/tweet\\?text=Our\\+key\\+account\\+on\\+Hyper%3A\\+[0-9A-Za-z]{8}"));
    }

    private void assertTexts(String cardSet, String... texts) throws Exception {
        TorviViaView2 card = show(cardSet);
        for (String text : texts) {
            assertNotNull(cardSet + ": " + text, find(card, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().equals(text)));
        }
    }

    /** The card of the set, paged to on the recent cards page, once its formats have loaded. */
    private TorviViaView2 show(String cardSet) throws Exception {
        RecyclerView pager = host.findViewById(R.id.rcyc_recent_cards);
        List<Card> recent = host.getViewModel().getItems();
        int position = -1;
        // The last matching index wins; if no card matches, position stays -1.
        for (int i = 0; i < recent.size(); i++) if (recent.get(i).cardName.equals(cardSet)) position = i;
        pager.scrollToPosition(position);
        TorviViaView2 card = null;
        // Waits until the holder is bound and the card has drawn children, at most 500 rounds.
        for (int i = 0; i < 500 && (card == null || card.getChildCount() == 0); i++) {
            idle(10);
            RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(position);
            card = holder == null ? null : holder.itemView.findViewById(R.id.hyper_card);
        }
        // One more looper pass lets work posted during binding finish.
        idle(0);
        return card;
    }

    private interface Match { boolean test(View v); }

    /**
     * Depth-first and pre-order: v itself is tested before its children, and the first match is
     * returned; null when nothing matches.
     */
    private static View find(View v, Match m) {
        if (m.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), m);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle(long ms) throws InterruptedException {
        // Runs all main looper work due now; the sleep gives background threads time, and ms of 0
        // skips it.
        shadowOf(Looper.getMainLooper()).idle();
        if (ms > 0) Thread.sleep(ms);
    }

    /** The app's database may not be used on the main thread. */
    private static <T> T io(Callable<T> work) throws Exception {
        // Each call uses a new single-thread executor and blocks on get; a failure in work
        // surfaces as ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }
}
