/*
 * Runs an Android card search screen: query changes from the SearchView post a delayed
 * SearchRunnable on the shared Handler, and that runnable routes by the screen mode held in
 * searchType. Modes 1 and 2 run a staged text search through levels 0 to 2, merging each level's
 * cards into loadedCards and loadedCardIds, while modes 3 and 4 load one card by its numeric row
 * id. Each scheduled run is tagged through searchPatterns, so a chain that finds its tag gone
 * stops and clears the accumulators. Results reach handleSearchResults on the UI thread, which
 * switches between the card list, history, initial, no-results and no-cards views. onResume
 * rebuilds the screen from the launching intent, either by opening a shared deep-link card or by
 * observing card-on status, then history, then reapplying a query.
 */
package com.ralrerix.android.hyper.ui.search;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.base.DossierSessionViewModel;
import app.calendar2.TrackingData;
import app.cardlist.CardWidthCalculator;
import app.deeplink.DeepLinkObject;
import app.hyper.model.Card;
import app.hyper.model.Card2;
import app.hyper.model.CardRow;
import app.hyper.model.ObjectInfo;
import app.hyper.model.WidgetFormatHolder;
import app.search.CardSearchKt;
import app.sharing.SharingPagedListFactory;
import app.trial.DimensionUtilsKt;
import app.util.MainThreadDispatcher;

import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.calendar.CalendarSyncHelper;
import com.ralrerix.android.hyper.ui.home.HomeActivity;
import com.ralrerix.android.hyper.widget.IconFontTextView;
import com.ralrerix.android.hypersdk.logging.HyperLog;

import time.Clock;
import timestamp.TimeStamp;
import carousel.CardItemDecoration;
import carousel.CardSnapHelper;
import format.FormatLoader;
import dagger.android.AndroidInjection;
import env.AppEnv;
import snackbar.WarningSnackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public class SearchActivity extends BaseActivity implements SearchCallback, FormatLoader,
        View.OnDragListener, CardWidthCalculator {

    /**
     * Created while the activity is constructed, which for an Activity is on the main thread.
     * Every delayed search and spinner runnable is posted here, so
     * removeCallbacksAndMessages(null) cancels all of them in one call.
     */
    Handler handler = new Handler();
    /**
     * Debounce delay for typed queries and for the query rerun by showSearchHome.
     */
    private long searchDelayMs = 400L; //ms
    /**
     * Shorter delay used when a card, a history row or a deep-link card id starts the search.
     */
    private long shortDelayMs = 50L; //ms
    /**
     * Assigned by createViewModel early in setupViews; getDataManager returns it, so it is null
     * until then.
     */
    SearchViewModel viewModel;
    private LinearLayoutManager layoutManager;
    CalendarSyncHelper calendarHelper;
    /**
     * Passed to ViewModelProvider in createViewModel and must be set before setupViews calls that
     * method.
     */
    ViewModelProvider.Factory viewModelFactory;
    private RelativeLayout searchLayout;
    private TextView totalCountText;
    private TextView loadingStatusText;
    private SearchView searchView;
    private IconFontTextView scannerIcon;
    private IconFontTextView backIcon;
    private View historyTitleView;
    private TextView clearHistoryView;
    private ListView resultsList;
    private NestedScrollingRecyclerView cardRecycler;
    private SearchResultAdapter cardAdapter;
    private View initialView;
    private View noResultsView;
    private View emptyCardSetView;
    private View noCardsView;
    private SearchHistoryAdapter historyAdapter;
    /**
     * The show runnable is posted 500 ms after a search starts by delayedShowSpinner, and
     * hideSpinnerDelayed removes it if results arrive first.
     */
    private Runnable showSpinnerRunnable = new SpinnerRunnable(this, true);
    private Runnable hideSpinnerRunnable = new SpinnerRunnable(this, false);
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(searchView, 0);
            }
        }
    };
    /**
     * Snapshot of the SearchView text taken by syncQueryFromView and handleSharingDeepLink;
     * pendingQueryText and effectiveQuery fall back to it.
     */
    private String currentQuery;
    /**
     * Last text written into the SearchView by syncQueryText; effectiveQuery prefers it, but only
     * in mode 3.
     */
    private String pendingHintQuery;
    /**
     * Set by searchCards only when no card was loaded before the current level, so logFirstResults
     * logs once per staged search.
     */
    private boolean isFirstResultLogged;
    /**
     * Set only on the untyped branch of startSearch; the staged-search log methods measure elapsed
     * time from it.
     */
    private Clock searchStartTimer;
    private List<WidgetFormatHolder> suggestedCards;
    private TextView titleText;
    private TextView descriptionText;
    private Button goToCardsButton;
    /**
     * Updated from fetchCardOnStatus; when false, an empty result shows the no-cards message
     * instead of the no-results view.
     */
    private boolean showNoResults = true;  // Indicates if to show "No Results"
    /**
     * Normally true. syncQueryText drops it to false around its own setQuery call, so the
     * text-change handler returns early while the screen is in modes 2, 3 or 4.
     */
    private boolean suppressQueryChange = true;
    /**
     * Screen mode, changed only by setScrollMode: 0 after showSearchHistory, 1 after typing and in
     * showSearchHome, 2 after a submit or a history click, 3 after a card click, and 4 for a
     * shared deep-link card.
     */
    private int searchType = 0;


    /**
     * Row ids merged across all levels of one staged search; its size is reported as the total
     * count. scheduleSearch and shouldSkipSearch both clear it.
     */
    private HashSet<Integer> loadedCardIds = new HashSet<>();
    /**
     * Cards accumulated across levels; addLoadedCards skips cards already present, judged by
     * equals.
     */
    private List<Card> loadedCards = new ArrayList<>();
    /**
     * Read from the "back_to_where" extra; the value 6 makes isFromSharingBack and isSearchActive
     * true.
     */
    private int backDestination = 0;

    /**
     * With useFirstQuery this forms a one-shot value: applyPendingQuery stores it and
     * pendingQueryText returns it once.
     */
    private String pendingQuery;
    /**
     * One-shot flag that the first text change consumes, so that change keeps the current search
     * type; isZebraScan still reads the intent afterwards.
     */
    private boolean zebraScanFlag = false;
    /**
     * Set with backDestination 6 and consumed by the first text change, in the same way as
     * zebraScanFlag.
     */
    private boolean fromBackTarget = false;
    /**
     * Becomes false for backDestination 6, which makes navigateBack launch HomeActivity instead of
     * finishing with a result.
     */
    private boolean isHomeReturn = true;
    private boolean fromSharing = false;
    private boolean hasSharingDeepLink = false;
    private WarningSnackbar snackbar;
    /**
     * Follows the inverse of the card-on status in observeSpinner: true after a false status,
     * false after a true one.
     */
    private boolean searchLoading = true;
    /**
     * Maps a SearchRunnable's toString tag to its query. scheduleSearch leaves exactly one entry,
     * so any older chain fails shouldSkipSearch on its next check.
     */
    private HashMap<String, String> searchPatterns = new HashMap<>();
    private boolean useFirstQuery = false;
    /**
     * Subscription made in startQueryObservation; disposeResources disposes it in onDestroy.
     */
    private Disposable queryDisposable = Disposables.empty();

    /**
     * Third stage of the shared-card observer chain. It first drops this activity's observers on
     * the card status data so the stage fires once, then either watches the card LiveData with
     * sharedCardObserver or, when no ObjectInfo came back, resets to the initial state.
     */
    private Observer<ObjectInfo> createCardSetObserver(final DeepLinkObject sharingDeepLinkObj, final Observer<Card> sharedCardObserver) {

        return objectInfo -> {
            viewModel.getCardStatusData().removeObservers(SearchActivity.this);

            if (objectInfo != null) {
                viewModel.loadCardLiveData(sharingDeepLinkObj).observe(SearchActivity.this, sharedCardObserver);
            } else {
                showInitialState();
            }

        };

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Order matters here: the view model must exist before handleBarcodeExtra and observeSpinner
     * use it, and the views must be bound before setupRecycler and setupListeners touch them.
     */
    @Override
    protected void setupViews() {
        AndroidInjection.inject(this);
        createViewModel();
        bindViews();
        showSnackbar();
        setupRecycler();
        setupListeners();
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.requestFocusFromTouch();
        // backDestination has to be read before checkBackTarget, which tests it for 6.
        backDestination = getIntent().getIntExtra("back_to_where", 0);
        checkBackTarget();
        readZebraFlag();
        handleBarcodeExtra();
        readIntentFlags();
        observeSpinner();
        if (suggestedCards == null) {
            suggestedCards = new ArrayList<>();
        }
        //canceling any pending search task that has been queued
        cancelPendingSearch();
        HyperLog.info("SearchActivity view has been initialized");
    }

    /**
     * The later methods use these fields without null checks, scannerIcon in setScannerVisible
     * being the only exception, so the layout has to contain every id with the cast type.
     */
    private void bindViews() {
        historyTitleView = findViewById(R.id.searchHistoryTitle);
        cardRecycler = (NestedScrollingRecyclerView) findViewById(R.id.rcyc_search_card);
        resultsList = (ListView) findViewById(R.id.search_results_list);
        clearHistoryView = (TextView) findViewById(R.id.clearAllSearchHistoryItems);
        totalCountText = (TextView) findViewById(R.id.showTotalCount);
        loadingStatusText = (TextView) findViewById(R.id.showLoadingStatus);
        initialView = findViewById(R.id.layout_view_initial);
        noCardsView = findViewById(R.id.layout_with_no_cards_turn_on);
        emptyCardSetView = findViewById(R.id.layout_with_empty_card_set);
        noResultsView = findViewById(R.id.layout_no_results_onsearch);
        backIcon = (IconFontTextView) findViewById(R.id.iv_back);
        searchView = (SearchView) findViewById(R.id.search_searchView);
        scannerIcon = (IconFontTextView) findViewById(R.id.iftv_scanner);
        goToCardsButton = (Button) findViewById(R.id.go_to_cards);
        titleText = (TextView) findViewById(R.id.tv_title);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
    }

    /**
     * Only a snapshot, because the flag is consumed by the first text change while isSearchActive
     * keeps reading the intent directly.
     */
    private void readZebraFlag() {
        zebraScanFlag = isZebraScan();
    }

    /**
     * Only the presence of each extra matters here; the deep-link object itself is read later from
     * SHARING_DEEP_LINK_SEARCH by handleSharingDeepLink and searchSingleSharedCard.
     */
    private void readIntentFlags() {
        if (getIntent().hasExtra("SHARING_DEEP_LINK_SEARCH")) {
            hasSharingDeepLink = true;
        }

        if (getIntent().hasExtra("come_from_sharing")) {
            fromSharing = true;
        }
    }

    /**
     * For backDestination 6, marks the first text change as one to ignore and sends navigateBack
     * to HomeActivity.
     */
    private void checkBackTarget() {
        if (backDestination == 6) {
            fromBackTarget = true;
            isHomeReturn = false;
        }

    }

    /**
     * Installs snapping, the carousel decoration and the adapter. searchType is still 0 here, so
     * setupCardLayoutManager creates a vertical layout.
     */
    private void setupRecycler() {
        setScannerVisible(View.VISIBLE);
        //Snap the recyclerView
        CardSnapHelper cardSnapHelper = new CardSnapHelper();
        // Any existing fling listener is cleared so the snap helper can attach its own.
        if (cardRecycler.getOnFlingListener() != null)
            cardRecycler.setOnFlingListener(null);
        cardSnapHelper.attachToRecyclerView(cardRecycler);

        // The margin and maximum width resources go through DimensionUtilsKt.convertPxToDp and
        // then calculateCardWidth, which caps the result at the maximum before converting it back
        // to px.
        float padding = getResources().getDimension(isTablet() ? R.dimen.cards_padding_tablet : R.dimen.cards_padding_phone);
        int itemWidth = calculateCardWidth(DimensionUtilsKt.convertPxToDp(this, R.dimen.hyper_card_margin_width), DimensionUtilsKt.convertPxToDp(this, R.dimen.max_hyper_card_width));
        CardItemDecoration carouselItemDecoration = new CardItemDecoration(padding, itemWidth);
        cardRecycler.addItemDecoration(carouselItemDecoration, 0);
        // The activity fills all five callback roles. The adapter is attached to the recycler only
        // later, by applyLayoutManager.
        cardAdapter = new SearchResultAdapter(this, this, this, this, this);
        setupCardLayoutManager();
    }

    /**
     * The scanner is shown only when VISIBLE is requested and AppEnv does not disable it; any
     * other value hides it with GONE. The boxed Integer is unboxed for the comparison.
     */
    private void setScannerVisible(Integer visibility) {
        if (scannerIcon != null) {
            if (visibility == View.VISIBLE && !AppEnv.isScannerDisabled()) {
                scannerIcon.setVisibility(View.VISIBLE);
            } else {
                scannerIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A false status means a search ended, since cancelPendingSearch and handleSearchResults both
     * push false. If the spinner is still over the initial layout outside mode 4, the spinner is
     * hidden, and outside mode 1 the no-results view replaces the initial view.
     */
    private void observeSpinner() {
        viewModel.observeCardOnStatus().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean spinnerState) {
                if (!spinnerState) {
                    searchLoading = true;
                    if (isResultsShowing()) {
                        hideSpinnerDelayed();
                        if (getSearchType() != 1) {
                            initialView.setVisibility(View.GONE);
                            noResultsView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    searchLoading = false;
                }

            }
        });
    }

    /**
     * True while a search is still in its loading layout: spinner alpha at 1, initial view
     * showing, and a mode other than 4.
     */
    private boolean isResultsShowing() {
        return isSpinnerVisible() && initialView.getVisibility() == View.VISIBLE && getSearchType() != 4;
    }

    /**
     * The only writer of searchType. It also tells the recycler to scroll vertically for modes 0
     * and 1 only.
     */
    private void setScrollMode(int type) {
        searchType = type;
        cardRecycler.setVerticalScroll(isDefaultType(type));
    }

    private boolean isTablet() {
        return getResources().getBoolean(R.bool.isTablet);
    }


    /**
     * Called from onSearchResults in mode 0. It shows history if there is any and accepts text
     * dropped anywhere on the content root.
     */
    private void enableDragDrop() {
        cardAdapter.setDisplayMode(getSearchType());
        refreshHistory();
        findViewById(android.R.id.content).setOnDragListener(this);
    }

    /**
     * ACTION_DRAG_STARTED must return true, or Android delivers no further events for that drag,
     * including the drop.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:

                return true;

            case DragEvent.ACTION_DROP:

                pasteDragText(event.getClipData());

                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * Only the first clip item is used. setQuery without submit still reaches the text-change
     * callback when the text differs, so a drop starts a normal debounced search.
     */
    private void pasteDragText(ClipData clipData) {
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null && !TextUtils.isEmpty(item.getText())) {
                searchView.setQuery(item.getText(), false);
            }
        }
    }

    /**
     * The string stored here is what startSearch reads back; any value other than "NO_TYPE" sends
     * the search down the filtered single-load path.
     */
    private void handleBarcodeExtra() {
        if ((getIntent().getStringExtra("extra_barcode_type")) != null) {
            viewModel.setSearchType(getIntent().getStringExtra("extra_barcode_type"));
        }
    }

    /**
     * Injection comes before super.onCreate, so the injected fields are set before anything the
     * base creation triggers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

    }

    private boolean isZebraScan() {
        return getIntent().getBooleanExtra("extra_is_zebra_scan_flag", false);
    }

    @Override
    public DossierSessionViewModel getDataManager() {
        return viewModel;
    }

    /**
     * Runs one level of the staged search; here searchType is the level, 0 to 2, not the screen
     * mode. Staleness is checked after each load. A level with no rows moves on through
     * searchNextLevel, and a level with rows is sorted, loaded, merged and published. For example,
     * if level 0 finds 3 rows, level 1 none and level 2 two new rows, loadedCardIds ends at 5. A
     * call with level 3 does nothing, which is how the chain ends after level 2 publishes.
     */
    private void searchCards(String searchPattern, boolean fromSharing, int searchType, final String tag) {
        if (searchType <= 2) {
            MainThreadDispatcher.execute(() -> {

                TimeStamp tentativeTimeStamp = Clock.now();
                List<CardRow> cardIds = viewModel.loadCardsByMode(searchType, searchPattern);
                // check if finishing loading tentative result loop and return early if needed
                if (shouldSkipSearch(searchPattern, tag)) {
                    return;
                }
                // Track loaded card ids that have been tentatively loaded
                loadedCardIds = viewModel.collectCardIds(loadedCardIds, cardIds);
                HyperLog.performance("Load tentative " + searchType + " cards from search pattern - " + searchPattern + ": " + (Clock.now().toMillis() - tentativeTimeStamp.toMillis()) + "ms.");

                if (cardIds.isEmpty()) {
                    searchNextLevel(searchPattern, fromSharing, searchType, tag);

                } else {
                    // Sorting is given the lowercased pattern and the level.
                    List<Integer> ids = CardSearchKt.sortCards(cardIds, searchPattern.toLowerCase(), searchType);

                    TimeStamp loadCardDataTimeStamp = Clock.now();
                    List<Card> cards = viewModel.loadCardsByIds(ids);
                    // check if finishing loading tentative result loop and return early if needed
                    if (shouldSkipSearch(searchPattern, tag)) {
                        return;
                    }
                    HyperLog.performance("Load " + searchType + " card data from search pattern - " + searchPattern + ": "
                            + (Clock.now().toMillis() - loadCardDataTimeStamp.toMillis()) + "ms.");
                    // Must be computed before addLoadedCards changes the list.
                    isFirstResultLogged = loadedCards.isEmpty();
                    addLoadedCards(cards);
                    publishTentativeResults(searchPattern, fromSharing, searchType, tag);
                }
            });
        }

    }

    /**
     * Handles a level that returned no rows. Below level 2 it recurses to the next level. At level
     * 2 it finishes: with nothing accumulated it passes a null list and total 0, which
     * handleSearchResults shows as no results; otherwise it shows everything gathered so far.
     */
    private void searchNextLevel(String searchPattern, boolean fromSharing, int searchType, String tag) {
        if (shouldSkipSearch(searchPattern, tag)) {
            return;
        }
        if (searchType == 2) {
            if (loadedCards.isEmpty()) {
                showSearchResults(getSearchType(), searchPattern, null, fromSharing, 0);
                logAllResults(searchPattern, 0);
            } else {
                showSearchResults(getSearchType(), searchPattern, loadedCards, fromSharing, loadedCardIds.size());
            }
        } else {
            searchCards(searchPattern, fromSharing, searchType + 1, tag);
        }
    }

    /**
     * Shows the accumulated cards after each non-empty level, so results grow on screen, and then
     * starts the next level. If the screen has left modes 1 and 2, nothing is shown and the chain
     * stops here.
     */
    private void publishTentativeResults(String searchPattern, boolean fromSharing, int searchType, String tag) {
        if (getSearchType() == 1 || getSearchType() == 2) {
            if (shouldSkipSearch(searchPattern, tag)) {
                return;
            }
            showSearchResults(getSearchType(), searchPattern, loadedCards, fromSharing, loadedCardIds.size());
            logFirstResults(searchPattern);
            if (searchType == 2) {
                logAllResults(searchPattern, loadedCardIds.size());
            }
            searchCards(searchPattern, fromSharing, searchType + 1, tag);
        }
    }

    /**
     * A plain addAll when the list is empty, otherwise a contains check per card, which costs a
     * linear scan each time.
     */
    private void addLoadedCards(List<Card> cards) {
        if (!loadedCards.isEmpty()) {
            for (Card card : cards) {
                if (!loadedCards.contains(card)) {
                    loadedCards.add(card);
                }
            }
        } else {
            loadedCards.addAll(cards);
        }
    }

    /**
     * Elapsed time is measured from searchStartTimer, which startSearch sets at the start of each
     * staged search.
     */
    private void logAllResults(String searchPattern, int count) {
        HyperLog.performance("Finished returning all results (" + count
                + " cards) for cards based on the text search pattern - " + searchPattern + ": "
                + (Clock.now().toMillis() - searchStartTimer.toMillis()) + "ms.");
    }

    /**
     * Logs only for the level that first put cards into loadedCards.
     */
    private void logFirstResults(String searchPattern) {
        if (isFirstResultLogged) {
            HyperLog.performance("Finished returning first results for cards based on the text search pattern - "
                    + searchPattern + ": " + (Clock.now().toMillis() - searchStartTimer.toMillis()) + "ms.");
        }
    }

    /**
     * A chain counts as current only while its tag is a key in searchPatterns and its pattern is
     * among the values. Because scheduleSearch leaves a single new entry, an in-flight chain for
     * "ab" stops at its next check once "abc" is scheduled, even when the pattern repeats, since
     * the tag differs. A skip also clears both accumulators.
     */
    private boolean shouldSkipSearch(String pattern, String tag) {
        if (!searchPatterns.containsValue(pattern) || !searchPatterns.containsKey(tag)) {
            loadedCardIds.clear();
            loadedCards.clear();
            return true;
        }

        return false;
    }

    /**
     * Saves the current query for the next showSearchHome, which pendingQueryText serves exactly
     * once.
     */
    private void applyPendingQuery() {
        pendingQuery = currentQuery;
        useFirstQuery = true;
    }

    private void syncQueryFromView() {
        currentQuery = searchView.getQuery().toString();
    }

    private void setPendingQuery(String query) {
        pendingHintQuery = query;
    }

    /**
     * The pattern must be a numeric row id, because Integer.parseInt throws on anything else.
     * Results apply only if the mode is still the one the runnable captured. In mode 4 an empty or
     * null list falls back to looking up the shared card from the intent.
     */
    private void searchSingleCard(String searchPattern, int searchType, boolean fromSharing) {
        TimeStamp searScardDataTimeStamp = Clock.now();
        List<Card> cards = viewModel.loadSingleCard(Integer.parseInt(searchPattern), false);
        if (getSearchType() == searchType) {
            if (getSearchType() == 4 & (cards == null || cards.size() == 0)) {
                searchSingleSharedCard();
            } else {
                showSearchResults(getSearchType(), searchPattern, cards, fromSharing, cards.size());
                HyperLog.performance("Finished searching for a single card based on the text search pattern - "
                        + searchPattern + ": " + (Clock.now().toMillis() - searScardDataTimeStamp.toMillis()) + "ms.");
            }
        }
    }
    /**
     * The argument order here is type then pattern, while searchSingleCard takes pattern then
     * type.
     */
    public void searchSingleCardAsync(int searchType, String searchPattern, boolean fromSharing) {
        MainThreadDispatcher.execute(() -> searchSingleCard(searchPattern, searchType, fromSharing));
    }

    /**
     * True in mode 3, which a card click sets.
     */
    private boolean isSharingType() {
        return getSearchType() == 3;
    }

    /**
     * True when the activity was entered with backDestination 6 or a Zebra scan extra;
     * onBackPressed then finishes directly.
     */
    private boolean isSearchActive() {
        return isFromSharingBack() || isZebraScan();
    }

    private boolean isFromSharingBack() {
        return backDestination == 6;
    }

    /**
     * Visibility is judged by alpha exactly 1 because hideSpinner fades the view to 0 instead of
     * removing it.
     */
    private boolean isSpinnerVisible() {
        return hasSpinner() ?
                searchView.findViewById(R.id.search_plate).findViewById(R.id.pb_search_loading_spinner).getAlpha() == 1f
                : false;
    }

    /**
     * The spinner view exists only after showSpinnerView has inflated it once.
     */
    private boolean hasSpinner() {
        return searchView.findViewById(R.id.search_plate) != null && searchView.findViewById(R.id.search_plate).findViewById(R.id.pb_search_loading_spinner) != null;
    }

    /**
     * Builds a three-stage chain: card-on status, then card status for the deep link, then the
     * card LiveData handled by handleSharedCard. Registration is posted to the UI thread because
     * LiveData.observe may only be called on the main thread.
     */
    private void searchSingleSharedCard() {
        final DeepLinkObject sharingDeepLinkObj = (DeepLinkObject) getIntent().getParcelableExtra("SHARING_DEEP_LINK_SEARCH");
        if (sharingDeepLinkObj != null) {
            final Observer<Boolean> sharedResultObserver = createSharedResultObserver(sharingDeepLinkObj,
                    createCardSetObserver(sharingDeepLinkObj, createSharedCardObserver(sharingDeepLinkObj)));
            runOnUiThread(() -> observeCardSet(sharedResultObserver));
        } else {
            runOnUiThread(this::showInitialView);

        }
    }

    private void observeCardSet(Observer<Boolean> sharedResultObserver) {
            viewModel.getCardOnStatusLiveData().observe(this, sharedResultObserver);
    }

    private void showInitialView() {
        showInitialState();
    }

    /**
     * The first call inflates the loading icon with no root, so the parent's default layout params
     * apply, and inserts it at index 1 of the search plate. Later calls only set alpha to 1.
     */
    public void showSpinnerView(Context context) {
        if (hasSpinner()) {
            searchView.findViewById(R.id.search_plate).findViewById(R.id.pb_search_loading_spinner).setAlpha(1f);
        } else {
            View loadingIcon = LayoutInflater.from(context).inflate(R.layout.layout_search_view_loading_icon, null);
            ((ViewGroup) searchView.findViewById(R.id.search_plate)).addView(loadingIcon, 1);
        }
    }


    /**
     * Does nothing before the spinner has been inflated.
     */
    public void hideSpinner() {
        if (hasSpinner()) {
            searchView.findViewById(R.id.search_plate).findViewById(R.id.pb_search_loading_spinner).setAlpha(0f);
        }
    }

    /**
     * Rebinds every card after a configuration step handled by the base class.
     */
    @Override
    protected void onAfterConfig() {
        cardAdapter.notifyDataSetChanged();

    }

    /**
     * The show variant resets the screen to the initial layout with the spinner, and the hide
     * variant only fades the spinner. The two instances are fixed fields, so
     * handler.removeCallbacks can find them.
     */
    private class SpinnerRunnable implements Runnable {

        Context context;
        boolean showSpinner;

        SpinnerRunnable(Context context, boolean showSpinner) {
            this.context = context;

            this.showSpinner = showSpinner;

        }

        @Override
        public void run() {
            if (showSpinner) {
                hideAllResultViews();
                cardRecycler.setVisibility(View.GONE);
                initialView.setVisibility(View.VISIBLE);
                showSpinnerView(context);
            } else {
                hideSpinner();
            }
        }
    }

    /**
     * The snackbar is created by showSnackbar in setupViews, and disposeResources sets it to null.
     */
    public void dismissSnackbar() {
        snackbar.dismiss();
    }

    /**
     * Loads the widget formats of the given cards
     *
     * @param cardIds cards that need to load format for
     * @return List of WidgetFormatHolders containing all the views
     */
    @Override
    public List<WidgetFormatHolder> loadWidgetFormats(List<String> cardIds) {
        return viewModel.loadWidgetFormats(cardIds);
    }

    /**
     * Removes every posted search and spinner callback but does not reset the card-on status. When
     * the history becomes empty, the screen falls back to the initial view.
     */
    @Override
    public void onHistoryItemDelete(String item) {
        viewModel.removeSearchHistory(item);
        handler.removeCallbacksAndMessages(null);
        if (viewModel.getSearchHistory() == null || viewModel.getSearchHistory().size() == 0) {
            hideAllResultViews();
            initialView.setVisibility(View.VISIBLE);
            cardRecycler.setVisibility(View.GONE);
        } else {
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Entry from a back target or a Zebra scan finishes at once. Modes 2, 3 and 4 return to the
     * typed-result list. Any other mode leaves through navigateBack with code 0.
     */
    @Override
    public void onBackPressed() {
        stopCalendarSync();
        if (isSearchActive()) {
            finish();
        } else {
            if (isCardSearchType()) {
                showSearchHome();
            } else {
                navigateBack(0);// for back key press
            }
        }
    }

    /**
     * Reports visible items only in the card modes 2, 3 and 4, the same modes where showCardList
     * attaches the calendar helper.
     */
    private void stopCalendarSync() {
        if (isCardSearchType())
            calendarHelper.reportVisibleItems();
    }

    private boolean isCardSearchType() {
        return getSearchType() == 2 || isSharingType() || getSearchType() == 4;
    }

    /**
     * Returns to mode 1 and reruns the query with the normal delay. The layout manager is replaced
     * only when the current one is not vertical. setQuery can also fire the text-change callback,
     * but the scheduleSearch below replaces the tag map, so only its own run stays current.
     */
    private void showSearchHome() {
        cancelPendingSearch();
        setScrollMode(1);
        cardAdapter.setCards(null);
        hideAllViews();
        initialView.setVisibility(View.VISIBLE);
        if (hasSharingDeepLink) {
            hasSharingDeepLink = false;
        }
        if (isSpinnerVisible()) {
            hideSpinnerDelayed();
        }
        cardAdapter.setDisplayMode(getSearchType());
        if (null != layoutManager && !layoutManager.canScrollVertically()) {
            this.layoutManager = new LinearLayoutManager(getApplicationContext(), layoutOrientation(getSearchType()), false);

            applyLayoutManager(layoutManager);
        }
        // pendingQueryText serves a stored pendingQuery once, and otherwise returns currentQuery
        // or an empty string.
        CharSequence query = pendingQueryText();
        searchView.setQuery(query, false);
        scheduleSearch(getSearchType(), query.toString(), searchDelayMs, false);
    }

    /**
     * Removes all posted search and spinner runnables and pushes card-on status false for
     * observeSpinner. searchPatterns is left alone, so a chain already inside searchCards keeps
     * running until a new schedule replaces its tag.
     */
    private void cancelPendingSearch() {
        handler.removeCallbacksAndMessages(null);
        viewModel.setCardOnStatus(false);
    }

    /**
     * Modes 0 and 1 are the vertical list modes; every other mode uses the horizontal carousel.
     */
    private boolean isDefaultType(int type) {
        return type == 1 || type == 0;
    }

    private int layoutOrientation(int type) {
        if (isDefaultType(type)) {
            return LinearLayoutManager.VERTICAL;
        } else {
            return LinearLayoutManager.HORIZONTAL;
        }
    }

    /**
     * Rebuilding the decoration recomputes the card width for the new screen width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayoutOnConfigChange();
    }

    private void refreshLayoutOnConfigChange() {
        removeItemDecorations();
        addItemDecoration();

    }

    /**
     * Removes only when exactly one decoration exists, and addItemDecoration adds only when none
     * exist, so the recycler keeps at most one.
     */
    private void removeItemDecorations() {
        if (cardRecycler.getItemDecorationCount() == 1) {
            cardRecycler.removeItemDecorationAt(0);
        }
    }

    /**
     * Codes in use: 0 from a back press and 2 from the go-to-cards button. A normal entry finishes
     * with the code as its result. Entry from back target 6 or from sharing starts HomeActivity in
     * a new task, forwards only code 2, and leaves this activity running.
     */
    private void navigateBack(int returnCode) {
        if (isHomeReturn && !fromSharing) {
            setBackResult(returnCode);
            finish();
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (returnCode == 2) {
                intent.putExtra("back_to_where", 2);
            }
            startActivity(intent);
        }
    }

    /**
     * Pending runnables are removed before super.onDestroy so none of them touches the views
     * afterwards.
     */
    @Override
    public void onDestroy() {
        cancelPendingSearch();
        super.onDestroy();
        disposeResources();
    }

    /**
     * The disposable and snackbar are released here and the fields set to null.
     */
    private void disposeResources() {
        if (queryDisposable != null && !queryDisposable.isDisposed()) {
            queryDisposable.dispose();
            queryDisposable = null;
        }

        if (snackbar != null) {
            snackbar.release();
            snackbar = null;
        }
    }

    @Override
    protected void onPause() {
        stopCalendarSync();
        super.onPause();
    }

    /**
     * restoreSearchState runs on every resume, not only the first, so the intent-driven restore
     * repeats each time the activity returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        restoreSearchState();
    }

    /**
     * Dims the search header by setting a translucent black foreground, or clears it with
     * transparent.
     */
    @Override
    public void setHeaderExpanded(boolean expanded) {
        searchLayout.setForeground(new ColorDrawable(getResources().getColor(
                expanded ? R.color.shadowBlack32 : R.color.transparent, null)));
    }

    @Override
    public void onOutsideTouch() {
        setHeaderExpanded(false);
    }

    /**
     * Dispatches on the item's exact runtime class. A Card switches to mode 3 and searches by its
     * row id, records cardName in history and shows headerTitle in the query. Any other item is a
     * history string, which switches to mode 2 and reruns a staged text search for that string.
     */
    @Override
    public void onCardClick(Object item) {
        String cardId;
        if (item.getClass() == Card.class) {
            cardAdapter.setCards(null);
            cancelPendingSearch();
            setScrollMode(3);
            syncQueryFromView();
            searchView.clearFocus();
            hideAllResultViews();
            cardAdapter.setDisplayMode(getSearchType());
            // Mode 3 needs a horizontal layout, so a vertical manager is replaced.
            if (null != layoutManager && !layoutManager.canScrollHorizontally()) {
                layoutManager = new LinearLayoutManager(getApplicationContext(), layoutOrientation(getSearchType()), false);
                applyLayoutManager(layoutManager);

            }
            int type = getSearchType();
            cardId = String.valueOf(((Card) item).getRowId());
            scheduleSearch(type, cardId, shortDelayMs, false);
            // Record search query
            viewModel.addSearchHistory(((Card) item).cardName);
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
            // Runs after scheduling, so the text-change callback this may fire returns early and
            // leaves the scheduled row-id search in place.
            syncQueryText(item);

        } else { //search history
            cardAdapter.setCards(null);
            cancelPendingSearch();
            setScannerVisible(View.GONE);
            setScrollMode(2);
            searchView.clearFocus();
            hideAllResultViews();
            cardAdapter.setDisplayMode(getSearchType());
            if (null != layoutManager && !layoutManager.canScrollHorizontally()) {
                layoutManager = new LinearLayoutManager(getApplicationContext(), layoutOrientation(getSearchType()), false);
                applyLayoutManager(layoutManager);
            }
            int type = getSearchType();
            cardId = (String) item;
            scheduleSearch(type, cardId, shortDelayMs, false);
            syncQueryText(cardId);
        }


    }

    /**
     * Writes the target text only when it differs from the current query. A Card contributes
     * headerTitle, anything else its toString. suppressQueryChange drops to false around setQuery,
     * so in modes 2 to 4 the text-change handler consumes its one-shot flags and then returns
     * before it can cancel the pending search or reset the mode.
     */
    private void syncQueryText(Object item) {
        String query = searchView.getQuery().toString();
        String cardId = item.getClass() == Card.class ?((Card)item).headerTitle : item.toString();
        if (!query.equals(cardId)) {
            // Keep the query change handler from reacting while the text is replaced
            suppressQueryChange = false;
            setPendingQuery(cardId);
            searchView.setQuery(cardId, false);
            suppressQueryChange = true;
        }
    }

    /**
     * Only mode 2 does anything: it shows the count, hides the keyboard, clears the focused card
     * and attaches the calendar helper to the current cards.
     */
    public void onTypeChanged(int type) {
        switch (type) {
            case 2:
                totalCountText.setVisibility(View.VISIBLE);
                searchView.clearFocus();
                cardAdapter.setFocusedCard(null);
                showCardList(cardAdapter.getCards());
                break;
        }
    }

    /**
     * The tracking listener captures this exact list, and a later TrackingData view id is used as
     * an index into it.
     */
    private void showCardList(List<Card> cards) {
        calendarHelper.setTrackingDataListener(trackingData -> openCardAt(cards, trackingData));
        calendarHelper.attachToRecyclerView(getCardList());
    }

    /**
     * Only the upper bound of the view id is checked before indexing. The settings flags are set
     * before the card is looked up.
     */
    private void openCardAt(List cards, TrackingData expandableCardPresenter) {
        if (expandableCardPresenter.getViewId() < cards.size()) {
            getSettings().setHasRecentCards(true);
            getSettings().setNewRecentCards(true);
            Card card = (Card) cards.get(expandableCardPresenter.getViewId());
            if (card != null) {
                MainThreadDispatcher.execute(() -> selectCardById(card));
            }
        }
    }

    private void selectCardById(Card card) {
        selectCardType(card.getRowId());
    }

    /**
     * Receives a card row id, which is stored through saveCardStatus.
     */
    private void selectCardType(int cardType) {
        viewModel.saveCardStatus(cardType);
    }

    @Override
    public ObjectInfo loadObjectInfo(Card card) {
        return viewModel.getCardStatus(card);
    }

    @Override
    public Card2 loadCardInfo(Card card) {
        return viewModel.getCardLayout(card);
    }

    public RecyclerView getCardList() {

        return cardRecycler;
    }


    /**
     * Unlike hideAllResultViews, this also hides the card recycler and leaves initialView as it
     * was.
     */
    private void hideAllViews() {
        noResultsView.setVisibility(View.GONE);
        emptyCardSetView.setVisibility(View.GONE);
        noCardsView.setVisibility(View.GONE);
        totalCountText.setVisibility(View.GONE);
        historyTitleView.setVisibility(View.GONE);
        cardRecycler.setVisibility(View.GONE);
        resultsList.setVisibility(View.GONE);
    }

    private void setupCardLayoutManager() {
        layoutManager = new LinearLayoutManager(this, layoutOrientation(getSearchType()), false);

        applyLayoutManager(layoutManager);

    }

    /**
     * Swaps the card recycler for the history ListView and its title.
     */
    private void showHistoryList() {
        hideAllResultViews();
        cardRecycler.setVisibility(View.GONE);
        resultsList.setVisibility(View.VISIBLE);
        historyTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every state view, the initial view included, and shows the card recycler.
     */
    private void hideAllResultViews() {
        initialView.setVisibility(View.GONE);
        noResultsView.setVisibility(View.GONE);
        emptyCardSetView.setVisibility(View.GONE);
        noCardsView.setVisibility(View.GONE);
        totalCountText.setVisibility(View.GONE);
        historyTitleView.setVisibility(View.GONE);
        cardRecycler.setVisibility(View.VISIBLE);
        resultsList.setVisibility(View.GONE);
    }


    /**
     * Results: a total of 0 becomes the list size. Modes 1 and 2 show cards only if the query text
     * still equals the pattern, which drops answers to an outdated query. Modes 3 and 4 always
     * show them. With results in mode 0 only the spinner is hidden. No results: mode 0 shows the
     * initial view; with showNoResults the no-results view appears when searchLoading is true or
     * the list is null with total 0; otherwise the no-cards message replaces it and the scanner is
     * hidden.
     */
    private void handleSearchResults(List<Card> resList, int type, int totalCount, String pattern) {
        HyperLog.info("Search result count: " + ((resList == null) ? 0 : resList.size()));
        if (type != 4) {
            // Mode 4 leaves the card-on status untouched.
            viewModel.setCardOnStatus(false);
        }
        if (resList != null && resList.size() > 0) { // return result
            if (totalCount == 0) {
                totalCount = resList.size();
            }
            hideSpinnerDelayed();
            if (type == 1) {
                if (searchView.getQuery().toString().equals(pattern)) {
                    hideAllResultViews();
                    showResultCount(totalCount);
                    cardAdapter.setCards(resList);
                    cardAdapter.setSearchText(pattern);
                }
            } else if (type == 2) {
                showCardList(resList);
                if (searchView.getQuery().toString().equals(pattern)) {
                    hideAllResultViews();
                    showResultCount(totalCount);
                    cardAdapter.setCards(resList);
                    cardAdapter.setFocusedCard(null);
                }

            } else if (type == 3 || type == 4) {
                hideAllResultViews();
                showCardList(resList);
                showResultCount(totalCount);
                cardAdapter.setCards(resList);
                cardAdapter.setFocusedCard(null);
            }
        } else { // No results

            hideAllViews();
            if (searchLoading) {
                hideSpinnerDelayed();
            }
            if (type == 0) {
                initialView.setVisibility(View.VISIBLE);
            } else if (showNoResults) {
                if (searchLoading || isEmptyResult(resList, totalCount)) {
                    initialView.setVisibility(View.GONE);
                    noResultsView.setVisibility(View.VISIBLE);
                } else {
                    initialView.setVisibility(View.VISIBLE);
                }
            } else {
                hideSpinnerDelayed();
                initialView.setVisibility(View.GONE);
                showNoCardsMessage();
                setScannerVisible(View.GONE);
            }
        }
    }

    /**
     * Only a null list with total 0 counts here; an empty non-null list does not.
     */
    private boolean isEmptyResult(List<Card> resList, int totalCount) {
        return resList == null && totalCount == 0;
    }

    /**
     * Marshals to the UI thread, because the search code calls this from work run through
     * MainThreadDispatcher and from posted runnables.
     */
    public void showSearchResults(final int type, final String pattern, final List<Card> resList,
                                  final boolean fromSharing, final int totalCount) {
        runOnUiThread(() -> handleSearchResults(resList, type, totalCount, pattern));
    }

    /**
     * Cancels a pending show before posting the hide. If results come 200 ms after a search
     * starts, the show posted for 500 ms is removed and the spinner never appears.
     */
    private void hideSpinnerDelayed() {
        if (showSpinnerRunnable != null) {
            handler.removeCallbacks(showSpinnerRunnable);
        }
        handler.post(this.hideSpinnerRunnable);
    }

    /**
     * Compares cardId of the adapter's first card with the given card's, so an identical shared
     * card is not shown twice.
     */
    private boolean isSameFirstCard(Card card) {
        return cardAdapter.getCards() != null &&
                !cardAdapter.getCards().isEmpty()
                && cardAdapter.getCards().get(0) != null
                && ((Card) cardAdapter.getCards().get(0)).cardId.equals(card.cardId);
    }

    private int getSearchType() {
        return searchType;
    }

    /**
     * Despite the name, this is wired to the SearchView's submit callback. It switches to the type-2
     * horizontal card view and records every non-blank submitted query in history.
     */
    private boolean onQueryTextChange(String query) {
        setScrollMode(2);
        searchView.clearFocus();
        if (!TextUtils.isEmpty(query) && query.trim().length() != 0) {
            // When an empty-state view is showing, the query is still recorded in history but the
            // views are not switched.
            if (noCardsView.getVisibility() == View.VISIBLE
                    || emptyCardSetView.getVisibility() == View.VISIBLE
                    || noResultsView.getVisibility() == View.VISIBLE) {
                viewModel.addSearchHistory(query);
                syncQueryFromView();
                return true;
            }
            hasSharingDeepLink = false;
            hideAllResultViews();
            viewModel.addSearchHistory(query);
            syncQueryFromView();
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
            cardAdapter.setDisplayMode(getSearchType());
            if (null != layoutManager && !layoutManager.canScrollHorizontally()) {
                layoutManager = new LinearLayoutManager(getApplicationContext(), layoutOrientation(getSearchType()), false);
                applyLayoutManager(layoutManager);
            }
            // With the mode now 2, this attaches the calendar helper to the cards already in the
            // adapter.
            onTypeChanged(getSearchType());
        }
        return true;
    }

    private void showSearchHistory() {
        cancelPendingSearch();
        hideSpinnerDelayed();
        setScannerVisible(View.VISIBLE);
        if (viewModel.getSearchHistory() == null || viewModel.getSearchHistory().size() == 0) {
            hideAllResultViews();
            initialView.setVisibility(View.VISIBLE);
            cardRecycler.setVisibility(View.GONE);
        } else {
            setScrollMode(0);
            showHistoryList();
            cardAdapter.setDisplayMode(getSearchType());
            if (null != layoutManager && !layoutManager.canScrollHorizontally()) {
                layoutManager = new LinearLayoutManager(this, layoutOrientation(getSearchType()), false);
                applyLayoutManager(layoutManager);
            }
            historyAdapter = new SearchHistoryAdapter(this, R.layout.search_history_list,
                    viewModel.getSearchHistory(), this);
            resultsList.setAdapter(historyAdapter);
        }
    }

    /**
     * Despite the name, this is wired to the SearchView's text-change callback. Consumes one-shot
     * entry states: the first change after a back-target or Zebra scan entry keeps the current
     * type, and any other change clears backDestination and the view model's search type.
     */
    private boolean onQueryTextSubmit(String query) {
        if (fromBackTarget) {
            fromBackTarget = false;
        } else if (zebraScanFlag) {
            zebraScanFlag = false;
        } else {
            backDestination = 0;
            viewModel.setSearchType("NO_TYPE");
        }

        // Reached while syncQueryText is writing text in modes 2 to 4: returns before anything is
        // cancelled or the mode is reset.
        if (!suppressQueryChange && isCardSearchType()) {
            return false;
        }

        hasSharingDeepLink = false;

        cancelPendingSearch();
        stopCalendarSync();
        hideSpinnerDelayed();
        setScrollMode(1);

        // Empty text shows history, and whitespace-only text stops after hiding the scanner,
        // without a search.
        if (TextUtils.isEmpty(query)) {
            showSearchHistory();
        } else {
            setScannerVisible(View.GONE);
            if (query.trim().length() == 0) {
                return true;
            }
            cardAdapter.setCards(null);
            hideAllResultViews();
            cardAdapter.setDisplayMode(getSearchType());
            if (null != layoutManager && !layoutManager.canScrollVertically()) {
                layoutManager = new LinearLayoutManager(getApplicationContext(), layoutOrientation(getSearchType()), false);
                applyLayoutManager(layoutManager);
            }
            searchPatterns.clear();
            scheduleSearch(getSearchType(), query, searchDelayMs, false);
        }
        return true;
    }

    /**
     * pendingQuery wins once when useFirstQuery is set; after that the value is currentQuery, or
     * "" when that is empty.
     */
    private CharSequence pendingQueryText() {
        String unfilteredText;
        if (!TextUtils.isEmpty(pendingQuery) && useFirstQuery) {
            useFirstQuery = false;
            unfilteredText = pendingQuery;
        } else {
            unfilteredText = !TextUtils.isEmpty(currentQuery) ? currentQuery : "";
        }
        return unfilteredText;
    }

    /**
     * Resets the accumulators and leaves a single tag entry, stored before posting so the runnable
     * finds it. The tag is the runnable's identity-based default toString. Earlier posted
     * runnables are not removed here; callers do that through cancelPendingSearch.
     */
    private void scheduleSearch(int searchType, String searchPattern, long delay, boolean fromSharing) {
        loadedCardIds.clear();
        loadedCards.clear();
        searchPatterns.clear();
        SearchRunnable runnable = new SearchRunnable(searchType, searchPattern, fromSharing);
        searchPatterns.put(runnable.toString(), searchPattern);
        handler.postDelayed(runnable, delay);

    }

    /**
     * The view model's type string picks the path. "NO_TYPE" starts the tagged staged search at
     * level 0 and starts the overall timer. Any other value runs one filtered load, which has no
     * tag check.
     */
    public void startSearch(int searchType, String searchPattern, boolean fromSharing, final String tag) {
        String filteredText = viewModel.getSearchType();
        boolean hasType = !filteredText.equals("NO_TYPE");
        if (hasType) {
            final Clock filteredSearchTimeStamp = Clock.now();
            MainThreadDispatcher.execute(() -> searchCardsByText(searchPattern, hasType, filteredText, fromSharing, filteredSearchTimeStamp));
        } else {
            searchStartTimer = Clock.now();
            searchCards(searchPattern, fromSharing, 0, tag);
        }
    }

    /**
     * Shows results only if the screen is still in mode 1 or 2, and uses the list size as the
     * total.
     */
    private void searchCardsByText(String searchPattern, boolean canFilterText, String filteredText, boolean fromSharing, Clock filteredSearchTimeStamp) {
        List<Card> cards = viewModel.loadCardData(searchPattern, canFilterText, filteredText);
        if (getSearchType() == 1 || getSearchType() == 2) {
            showSearchResults(getSearchType(), searchPattern, cards, fromSharing, cards.size());
            HyperLog.performance("Finished searching for cards based on the text search pattern - "
                    + searchPattern + ": " + (Clock.now().toMillis() - filteredSearchTimeStamp.toMillis()) + "ms.");
        }
    }

    private void setupListeners() {
        resultsList.setClickable(true);
        resultsList.setOnItemClickListener(this::onItemClicked);
        clearHistoryView.setOnClickListener(this::onClearHistoryClicked);
        backIcon.setOnClickListener(this::onBackClicked);
        // The callbacks are crossed: a text change runs the method named onQueryTextSubmit and a
        // submit runs onQueryTextChange.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                return SearchActivity.this.onQueryTextSubmit(query);
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                return SearchActivity.this.onQueryTextChange(newText);
            }
        });

        scannerIcon.setOnClickListener(this::onScannerClicked);
        // Scrolling either list clears the SearchView focus, which hides the soft keyboard.
        cardRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                searchView.clearFocus();
            }

        });
        resultsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                searchView.clearFocus();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        goToCardsButton.setOnClickListener(this::onGoToCardsClicked);
    }

    /**
     * Code 2 tells navigateBack to forward back_to_where 2 to HomeActivity or to the caller.
     */
    private void onCancelClicked() {
        searchView.clearFocus();
        navigateBack(2);
    }

    /**
     * Without camera permission the base class's refresh runs instead of the scanner.
     */
    private void onScannerClicked(View view) {
        boolean hasPermission = super.hasCameraPermission();
        if (hasPermission) {
            super.openScanner();
        } else {
            refresh();
        }
    }

    /**
     * The caller receives RESULT_OK with the destination code in back_to_where.
     */
    private void setBackResult(int goWhere) {
        Intent intent = new Intent();
        intent.putExtra("back_to_where", goWhere);
        setResult(Activity.RESULT_OK, intent);
    }

    private void onBackClicked(View view) {
        hideKeyboard();
        onBackPressed();
    }

    /**
     * After clearing, showSearchHistory finds the history empty and falls back to the initial
     * view.
     */
    private void onClearHistoryClicked(View v) {
        viewModel.clearSearchHistory();
        viewModel.deleteCardHistory();
        showSearchHistory(); //this refreshes the list
    }

    private void onGoToCardsClicked(View view) {
        onCancelClicked();
    }

    /**
     * History rows are strings, so they take the non-Card branch of onCardClick.
     */
    private void onItemClicked(AdapterView parent, View view, int position, long id) {
        onCardClick((String) resultsList.getItemAtPosition(position));
    }

    /**
     * Scoped to this activity, so the same instance is returned for the activity's lifetime,
     * including across recreation for configuration changes.
     */
    private void createViewModel() {
        viewModel = new ViewModelProvider(this, viewModelFactory).get(SearchViewModel.class);
    }

    /**
     * Also cancels the delayed spinner and dismisses the snackbar.
     */
    private void showInitialState() { //Sets initial state of SearchActivity
        hideSpinnerDelayed();
        hideAllViews();
        initialView.setVisibility(View.VISIBLE);
        searchView.clearFocus();
        dismissSnackbar();

    }

    /**
     * Rebuilds the snackbar and fills the no-cards layout's title and description.
     */
    private void showNoCardsMessage() {
        noCardsView.setVisibility(View.VISIBLE);
        showSnackbar();
        titleText.setText(getString(R.string.ALL_CARD_SETS_DIABLE_WARING));
        descriptionText.setText(getString(R.string.HYPER_SPOTLIGHT_HEADER_MESSAGE_NOCARDS));
    }

    /**
     * Creates the WarningSnackbar in ll_snackbar with 5000 as its duration argument, replacing the
     * field's previous instance.
     */
    private void showSnackbar() {
        snackbar = WarningSnackbar.make((ViewGroup) findViewById(R.id.ll_snackbar), 5000);
        WarningSnackbar.Content content = new WarningSnackbar.Content()
                .setMessage(getResources().getString(R.string.sharing_cards_not_available_snackbar_warning));

        snackbar.setContent(content);
    }

    /**
     * Totals of 0 and 1 both use the one-result string; for example 0 yields ANDROID_ONE_RESULT
     * formatted with 0.
     */
    private void showResultCount(int totalCount) {
        totalCountText.setVisibility(View.VISIBLE);
        if (totalCount <= 1) {
            totalCountText.setText(getString(R.string.ANDROID_ONE_RESULT, totalCount));
        } else {
            totalCountText.setText(getString(R.string.ANDROID_MORE_CARDS, totalCount));
        }
    }

    /**
     * Unlike showSearchHistory, this does nothing when the history is empty and leaves the mode
     * unchanged.
     */
    private void refreshHistory() {

        if (viewModel.getSearchHistory() != null && viewModel.getSearchHistory().size() > 0) {
            showHistoryList();
            historyAdapter = new SearchHistoryAdapter(this, R.layout.search_history_list,
                    viewModel.getSearchHistory(), this);
            resultsList.setAdapter(historyAdapter);
        }
    }

    /**
     * Setting the adapter again after each layout manager swap rebinds the cards to the new
     * orientation.
     */
    private void applyLayoutManager(LinearLayoutManager layoutManager) {

        cardRecycler.setLayoutManager(layoutManager);
        cardRecycler.setAdapter(cardAdapter);

    }

    /**
     * Same width calculation as setupRecycler, guarded so at most one decoration exists.
     */
    private void addItemDecoration() {
        if (cardRecycler.getItemDecorationCount() == 0) {
            float padding = getResources().getDimension(getResources().getBoolean(R.bool.isTablet) ? R.dimen.cards_padding_tablet : R.dimen.cards_padding_phone);
            int itemWidth = calculateCardWidth(DimensionUtilsKt.convertPxToDp(this, R.dimen.hyper_card_margin_width), DimensionUtilsKt.convertPxToDp(this, R.dimen.max_hyper_card_width));
            CardItemDecoration carouselItemDecoration = new CardItemDecoration(padding, itemWidth);
            cardRecycler.addItemDecoration(carouselItemDecoration, 0);
        }
    }

    /**
     * calculate the best (biggest possible) size of the card, which should be applied on the different screen density/size.
     * If the card width's size will be more than max supported size [maxResultCardWidth] in dp - apply maximum
     *
     * @return calculated card width, in px value
     */
    @Override
    public int calculateCardWidth(int resultCardMarginWidth, int maxResultCardWidth) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Worked example: widthPixels 1080 at density 2.75 is about 392.7 dp; minus a 32 dp margin
        // and truncated gives 360, which stays under a 400 dp maximum and is then converted to px.
        int cardWidth = Math.min((int) (deviceWidth / density - resultCardMarginWidth), maxResultCardWidth);
        return MainThreadDispatcher.dpToPx(cardWidth);
    }



    /**
     * Captures the mode at scheduling time, and its toString is the tag checked by
     * shouldSkipSearch. Card-on status goes true unless the app is in the background or the mode
     * is 4. Modes 1 and 2 run the text search, 3 and 4 the single-card load, and mode 0 only
     * resets the spinner and status.
     */
    public class SearchRunnable implements Runnable {
        int searchType;
        String searchPattern;
        boolean fromSharing;

        public SearchRunnable(int searchType, String searchPattern, boolean fromSharing) {
            this.searchType = searchType;
            this.searchPattern = searchPattern;
            this.fromSharing = fromSharing;
        }

        @Override
        public void run() {
            HyperLog.info("Search card data with search pattern and type: " + searchPattern + " / " + searchType);
            if (!getSettings().isInBackground() && searchType != 4) {
                viewModel.setCardOnStatus(true);
            }
            delayedShowSpinner();
            switch (searchType) {
                case 1:
                case 2:
                    startSearch(searchType, searchPattern, fromSharing, this.toString());
                    break;
                case 3:
                case 4:
                    searchSingleCardAsync(searchType, searchPattern, fromSharing);
                    break;
                default:

                    hideSpinnerDelayed();
                    viewModel.setCardOnStatus(false);
            }
        }
    }

    /**
     * Posted only when the spinner is not already visible, so an ongoing spinner is not reset.
     */
    private void delayedShowSpinner() {
        if (!isSpinnerVisible()) {
            handler.postDelayed(showSpinnerRunnable, 500L);
        }
    }

    /**
     * A card-availability extra of false locks the input; when the extra is missing it counts as
     * true. A pending sharing deep link takes priority over both.
     */
    private void restoreSearchState() {
        boolean cardIsAvailable = getIntent().getBooleanExtra("EXTRA_CARD_AVAILABLE_STATUS", true);
        if (hasSharingDeepLink) {
            handleSharingDeepLink();
        } else {
            CharSequence query = getIntent().getCharSequenceExtra("extra_query_text");
            if (cardIsAvailable) {
                startQueryObservation(query);
            } else {
                disableSearchInput();
            }
        }
    }

    /**
     * Clears the query and hint, shows the empty-card-set view, and disables text entry and the
     * scanner.
     */
    private void disableSearchInput() {
        searchView.setQuery("", false);
        searchView.setQueryHint("");
        emptyCardSetView.setVisibility(View.VISIBLE);
        searchView.clearFocus();
        ((SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text)).setEnabled(false);
        searchView.setInputType(InputType.TYPE_NULL);
        setScannerVisible(View.GONE);
    }

    /**
     * Switches to mode 4 before applySharedSearch writes the card title, so the text-change
     * callback sees a card mode and returns early instead of cancelling. The card id is then
     * searched after the short delay, falling back to searchSingleSharedCard if nothing is found.
     */
    private void handleSharingDeepLink() {
        final DeepLinkObject sharingDeepLinkObj = (DeepLinkObject) getIntent().getParcelableExtra("SHARING_DEEP_LINK_SEARCH");
        if (sharingDeepLinkObj != null) {
            int cardID = sharingDeepLinkObj.getCardId();
            cardAdapter.setCards(null);
            cancelPendingSearch();
            setScrollMode(4);
            searchView.clearFocus(); // close the keyboard
            hideAllResultViews();
            cardAdapter.setDisplayMode(getSearchType());
            if (null != layoutManager && !layoutManager.canScrollHorizontally()) {
                this.layoutManager = new LinearLayoutManager(getApplicationContext(), layoutOrientation(getSearchType()), false);
                applyLayoutManager(layoutManager);
            }
            // Taken before the title is written, so the earlier text stays in currentQuery.
            this.currentQuery = searchView.getQuery().toString();
            applySharedSearch(sharingDeepLinkObj);
            scheduleSearch(getSearchType(), String.valueOf(cardID), shortDelayMs, false);
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            showInitialState();
        }
    }

    /**
     * The scanner stays visible only for an empty title. The title is added to history in every
     * case.
     */
    private void applySharedSearch(final DeepLinkObject sharingDeepLinkObj) {
        String searchText = sharingDeepLinkObj.getCardTitle();
        syncQueryText(searchText);
        boolean shouldHideScan = !sharingDeepLinkObj.getCardTitle().isEmpty();
        if (shouldHideScan) {
            setScannerVisible(View.GONE);
            searchView.clearFocus();
        }
        viewModel.addSearchHistory(sharingDeepLinkObj.getCardTitle());
    }

    /**
     * Requests search history from the view model with the argument 20 and reacts to the first
     * emission only.
     */
    private void observeSuggestions(CharSequence query) {
        final LiveData<List<String>> resultsObservable = viewModel.loadSearchHistoryData(20);

        resultsObservable.observe(this, resList -> onSearchResults(query, resultsObservable, resList));
    }

    /**
     * Stores the history. When an effective query exists and the screen was entered from a back
     * target or scan, or is in a card mode, the query is reapplied with submit, which ends in mode
     * 2. Otherwise, in mode 0, history and drag-and-drop are enabled. Observers are then removed,
     * so later emissions are ignored.
     */
    private void onSearchResults(CharSequence query, LiveData<List<String>> resultsObservable, List<String> resList) {
        viewModel.setSearchHistory(resList);
        if (!TextUtils.isEmpty(effectiveQuery(query)) && (isSearchActive() || isCardSearchType())) {
            applyQuery(effectiveQuery(query));
        } else if (getSearchType() == 0) {
            enableDragDrop();
        }
        resultsObservable.removeObservers(SearchActivity.this);
    }

    /**
     * Priority: pendingHintQuery in mode 3, then currentQuery, then the query from the intent.
     */
    private CharSequence effectiveQuery(CharSequence query) {
        return !TextUtils.isEmpty(pendingHintQuery) && isSharingType() ? pendingHintQuery : !TextUtils.isEmpty(currentQuery) ? currentQuery : query;
    }

    /**
     * In card modes the current query is first saved so a later back press can restore it once.
     */
    private void applyQuery(CharSequence query) {
        if (isCardSearchType()) {
            applyPendingQuery();
        }

        searchView.setQuery(query, true);
    }

    /**
     * Each emission is delivered on the main thread and runs observeSuggestions again with the
     * same intent query.
     */
    private void startQueryObservation(CharSequence query) {
        queryDisposable = viewModel.fetchCardOnStatus().observeOn(AndroidSchedulers.mainThread())
                .subscribe(cardStatus -> onQueryFetched(query, cardStatus));
    }

    /**
     * The card-on status decides whether empty results show the no-results view or the no-cards
     * message.
     */
    private void onQueryFetched(CharSequence query, Boolean isOn) throws Exception {
        showNoResults = isOn;
        observeSuggestions(query);
    }

    private Observer<Boolean> createSharedResultObserver(DeepLinkObject sharingDeepLinkObj, Observer<ObjectInfo> cardSetObserver) {
        return isCardSetAvailable -> observeSharedResult(sharingDeepLinkObj, cardSetObserver, isCardSetAvailable);
    }

    /**
     * Acts only on a false value, unboxed from the Boolean. It removes this owner's observers on
     * the card-on status so this stage runs once, then loads card status for the deep link and
     * moves to the next stage.
     */
    private void observeSharedResult(DeepLinkObject sharingDeepLinkObj, Observer<ObjectInfo> cardSetObserver, Boolean isCardSetAvailable) {
        if (!isCardSetAvailable) {
            viewModel.getCardOnStatusLiveData().removeObservers(SearchActivity.this);
            viewModel.loadCardStatus(sharingDeepLinkObj);
            viewModel.getCardStatusData().observe(SearchActivity.this, cardSetObserver);
        }
    }

    private Observer<Card> createSharedCardObserver(DeepLinkObject sharingDeepLinkObj) {
        return card -> handleSharedCard(sharingDeepLinkObj, card);
    }

    /**
     * A null card ends the chain at the initial state. A card whose server id equals the literal
     * "empty_server_id" is ignored and stays observed, so a later emission can complete the flow.
     * Any other card is wrapped into a one-item list and shown with total 1, unless it already
     * leads the adapter.
     */
    private void handleSharedCard(DeepLinkObject sharingDeepLinkObj, Card card) {
        if (card == null) {
            viewModel.loadCardLiveData(sharingDeepLinkObj).removeObservers(SearchActivity.this);
            showInitialState();
        } else if (!card.getServerId().equals("empty_server_id")){
            viewModel.loadCardLiveData(sharingDeepLinkObj).removeObservers(SearchActivity.this);
            List<Card> cardList = SharingPagedListFactory.Companion.create(card);
            int cardID = 0;
            if (sharingDeepLinkObj != null) {
                cardID = sharingDeepLinkObj.getCardId();

            }
            if (isSameFirstCard(card)) {
                hideSpinnerDelayed();
                hideAllResultViews();
            } else {
                showSearchResults(getSearchType(), String.valueOf(cardID), cardList, false, 1);
            }
        }
    }
}
