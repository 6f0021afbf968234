/*
 * Runs the home screen: a horizontal card list, a history of recent cards grouped by day as rows
 * of colored chips, loading and empty states, a scanner button and first-run permission prompts.
 * initViews wires the views and observes the view model's loading state, so each change rebuilds
 * the history. When the calendar setting is on, it also fetches one page of cards, applies the
 * first result and then stops observing. updateEmptyState then chooses between the empty view, the
 * drawn history and a delayed spinner. Each day's expanded state lives in the view model, keyed by
 * its day count since the epoch, so a rebuild keeps it.
 */
package home.cards;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.ui.home.HomeActivity;
import com.ralrerix.android.hyper.widget.IconFontTextView;
import com.ralrerix.android.hypersdk.logging.HyperLog;
import com.nex3z.flowlayout.FlowLayout;
import com.jakewharton.rxbinding3.view.RxView;

import dagger.android.support.AndroidSupportInjection;
import kotlin.Unit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Instant;
import org.joda.time.LocalDate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.base.BaseFragment;
import app.component.FeatureFlags;
import app.component.OnboardingSharedPreference;
import env.AppEnv;
import app.hyper.model.Card;
import app.hyper.model.ItemState;
import calendar.prefs.AppSettings;

public class HomeFragment extends BaseFragment implements View.OnDragListener {
    private LinearLayout loadingLayout;
    private ProgressBar loadingProgress;
    private View handleView;
    private RecyclerView cardList;
    private CardAdapter cardAdapter;
    private View emptyView;
    private ProgressBar progressIndicator;
    private IconFontTextView doneIcon;
    private TextView statusText;
    private NestedScrollView previewScroll;
    private TextView viewAllLink;
    AppSettings userSettings;
    ViewModelProvider.Factory viewModelFactory;
    OnboardingSharedPreference permissionState;
    FeatureFlags permissionPrefs;
    private IconFontTextView scannerButton;
    /**
     * Shared by showLoading and hideLoading. hideLoading clears every pending message on this
     * handler, so it should carry only loading-indicator work.
     */
    final Handler handler = new Handler();
    /**
     * The loading layout is made invisible, so it keeps its space.
     */
    final Runnable hideLoadingLayout = new Runnable() {
        @Override
        public void run() {
            HomeFragment.getLoadingLayout(HomeFragment.this).setVisibility(View.INVISIBLE);
        }
    };

    /**
     * True only when the date passes isThisYear and the default locale tag contains the given text, for
     * example "pt-BR".
     */
    private boolean isLocale(LocalDate localDatetime, String locale) {
        return isThisYear(localDatetime) && Locale.getDefault().toLanguageTag().contains(locale);
    }

    /**
     * Changes the fill through setColor, not the stroke, to the animator's current ARGB value. The
     * cast holds because ofArgb produces Integers.
     */
    private static void updateStrokeColor(GradientDrawable bubble, ValueAnimator animation) {
        bubble.setColor(((Integer) animation.getAnimatedValue()).intValue());
    }

    /**
     * The observer is bound to the fragment's lifecycle, not its view's, so it has to be removed
     * here. Otherwise each recreated view would add another observer.
     */
    private void stopObserving() {
        getViewModel().getLoadingState().removeObservers(this);
    }

    private void maybeRequestNotificationPermission() {
        // Skips the request on API levels below 33, where POST_NOTIFICATIONS is not a runtime
        // permission. It also skips when FeatureFlags already reports the permission or when
        // permissionState no longer asks for it.
        if (Build.VERSION.SDK_INT < 33 || this.permissionPrefs.isPostNotificationsPermission() || !this.permissionState.isPostNotificationsPermission()) {
            return;
        }
        requestNotificationPermission();
    }

    private void requestNotificationPermission() {
        // Request code 3 is the one matched in onRequestPermissionsResult.
        requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 3);
    }

    private void maybeRequestCalendarPermission() {
        // The permission is asked for only while permissionState still marks the user as new and
        // FeatureFlags does not already report it.
        if (this.permissionPrefs.isReadCalendarPermission() || !this.permissionState.isNewUserPermission()) {
            return;
        }
        requestCalendarPermission();
    }

    private void toggleScanner(View view) {
        // Without camera permission, the host's refresh is called instead of opening the scanner.
        if (this.activity.hasCameraPermission()) {
            this.homeListener.startScannerActivity();
        } else {
            this.homeListener.refresh();
        }
    }

    /**
     * Works once: the first list is applied, the new-recent-cards flag is cleared, and every
     * observer this fragment holds on that LiveData is removed. Later emissions are therefore
     * ignored.
     */
    private void onCardsLoaded(LiveData<List<ItemState>> data, List<ItemState> response) {
        getViewModel().applyItems(response);
        this.userSettings.setNewRecentCards(false);
        data.removeObservers(this);
    }

    /**
     * Reached through the throttled click stream on handleView. The Unit carries no data.
     */
    private void onScanClicked(Unit it) throws Exception {
        this.homeListener.showSearch();
    }

    private void onViewAllClicked(View view) {
        this.homeListener.showRecentCardsPage(0);
    }

    /**
     * expandedView is appended after the chips and the row cap is lifted. select records the group
     * so that the next renderHistory run draws it expanded.
     */
    private void expandChips(FlowLayout layout, TextView collapsedView, TextView expandedView, int groupNum, View view) {
        layout.removeView(collapsedView);
        layout.addView(expandedView);
        layout.setMaxRows(Integer.MAX_VALUE);
        getViewModel().select(groupNum);
    }

    /**
     * Reverses expandChips. collapsedView goes back to index 0 so it stays inside the 10-row cap,
     * and unselect makes the next render start collapsed.
     */
    private void collapseChips(FlowLayout layout, TextView expandedView, TextView collapsedView, int groupNum, View view) {
        layout.removeView(expandedView);
        layout.addView(collapsedView, 0);
        layout.setMaxRows(10);
        getViewModel().unselect(groupNum);
    }

    /**
     * Flashes the bubble's color, then opens the recent-cards page at the value getChipColor
     * returns for this card.
     */
    private void onBubbleClicked(Card card, GradientDrawable bubble, View view) {
        animateStroke(card.getHeaderColor(), bubble);
        this.homeListener.showRecentCardsPage(getChipColor(card));
    }

    /**
     * The emitted value is ignored, so any change to the loading state triggers a rebuild.
     */
    private void onMapChanged(Boolean bool) {
        refreshHistory();
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Rebuilds the whole history from scratch. The container is cleared, then each map entry, in
     * the map's iteration order, adds a date header and a chip row.
     */
    private void renderHistory(final Map<LocalDate, List<Card>> map) {
        LinearLayout historyLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_recent_history);
        historyLayout.removeAllViews();
        for (Map.Entry<LocalDate, List<Card>> entry : map.entrySet()) {
            View dayHeader = LayoutInflater.from(this.context).inflate(R.layout.item_recent_history_day_header, historyLayout, false);
            ((TextView) dayHeader.findViewById(R.id.tv_date)).setText(formatDayHeader(entry));
            View flowContainer = LayoutInflater.from(this.context).inflate(R.layout.recent_history_flow_layout, historyLayout, false);
            final FlowLayout chipLayout = (FlowLayout) flowContainer.findViewById(R.id.fl_flow_layout);
            chipLayout.setMode(0);
            // The day count since the epoch is the key for select, unselect and isSelected, so the
            // same date keeps its expanded state across rebuilds.
            final int dayDifference = getDayDifference(entry.getKey());
            boolean isExpanded = getViewModel().isSelected(dayDifference);
            // Collapsed rows are capped at 10.
            chipLayout.setMaxRows(isExpanded ? Integer.MAX_VALUE : 10);
            final TextView showLessBubble = (TextView) LayoutInflater.from(this.context).inflate(R.layout.item_recent_history_card_bubble, chipLayout, false);
            showLessBubble.setTag("show_less_button_tag");
            showLessBubble.setText(getString(R.string.HYPER_CALENDAR_SHOWLESS));
            ((GradientDrawable) showLessBubble.getBackground()).setStroke(2, this.context.getResources().getColor(R.color.primaryBackground));
            final TextView showMoreBubble = (TextView) LayoutInflater.from(this.context).inflate(R.layout.item_recent_history_card_bubble, chipLayout, false);
            showMoreBubble.setTag("show_more_button_tag");
            ((GradientDrawable) showMoreBubble.getBackground()).setStroke(2, this.context.getResources().getColor(R.color.primaryBackground));
            // Show-more expands the row through BubbleClickListener, and show-less collapses it
            // through collapseChips.
            showMoreBubble.setOnClickListener(new BubbleClickListener(this, chipLayout, showMoreBubble, showLessBubble, dayDifference));
            showLessBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    HomeFragment.this.collapseChips(chipLayout, showLessBubble, showMoreBubble, dayDifference, view);
                }
            });
            // Each card gets one bubble, titled with its header title.
            for (final Card card : entry.getValue()) {
                TextView bubble = (TextView) LayoutInflater.from(this.context).inflate(R.layout.item_recent_history_card_bubble, chipLayout, false);
                bubble.setText(card.headerTitle);
                final GradientDrawable background = (GradientDrawable) bubble.getBackground();
                // the threshold color, when present, wins over the header color
                background.setStroke(2, card.getThreshold() != null && card.getThreshold().getIndex() != null
                        ? card.getThreshold().getIndex().intValue() : card.getHeaderColor());
                bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The background captured for this bubble is the drawable that
                        // animateStroke changes.
                        HomeFragment.this.onBubbleClicked(card, background, view);
                    }
                });
                chipLayout.addView(bubble);
            }
            // Exactly one control bubble is added. Show-less goes last when the row is expanded
            // and show-more goes first when it is collapsed, matching what expandChips and
            // collapseChips swap in.
            if (isExpanded) {
                chipLayout.addView(showLessBubble);
            } else {
                chipLayout.addView(showMoreBubble, 0);
            }
            historyLayout.addView(dayHeader);
            historyLayout.addView(flowContainer);
        }
    }

    /**
     * A null map leaves the screen untouched. An empty map or a disabled calendar setting shows
     * the empty view. Otherwise loading is hidden and the history is drawn.
     */
    private void refreshHistory() {
        Map<LocalDate, List<Card>> history = getViewModel().getItemsByGroup();
        if (history == null) {
            return;
        }
        if ((!history.isEmpty()) && this.userSettings.isCalendarEnabled()) {
            this.emptyView.setVisibility(View.GONE);
            hideLoading();
            renderHistory(history);
            return;
        }
        this.emptyView.setVisibility(View.VISIBLE);
    }

    private void requestCalendarPermission() {
        requestPermissions(new String[]{"android.permission.READ_CALENDAR"}, 1);
    }

    /**
     * The button is shown only for mode 0 outside the demo environment. Before initViews has found
     * the button, the call does nothing.
     */
    public void updateScannerVisibility(Integer mode) {
        IconFontTextView iconFontTextView = this.scannerButton;
        if (iconFontTextView != null) {
            if (mode.intValue() == 0 && !AppEnv.isDemo()) {
                iconFontTextView.setVisibility(View.VISIBLE);
            } else {
                iconFontTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The spinner appears only after 500 ms, so a load that ends sooner never shows it. The
     * preview area is hidden at once.
     */
    private void showLoading() {
        this.handler.postDelayed(new LoadingRunnable(true), 500L);
        this.viewAllLink.setVisibility(View.INVISIBLE);
        this.previewScroll.setVisibility(View.GONE);
    }

    private void observeHistory() {
        getViewModel().getLoadingState().observe(this, bool -> onMapChanged(bool));
    }

    private void hideLoading() {
        // Clearing first cancels a delayed show that is still pending, so the spinner cannot
        // reappear after this hide.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(new LoadingRunnable(false));
        this.viewAllLink.setVisibility(View.VISIBLE);
        this.previewScroll.setVisibility(View.VISIBLE);
    }

    private void animateStroke(int color, final GradientDrawable bubble) {
        // Animates from the color at alpha 12 of 255 to -1, which as an ARGB int is opaque white,
        // over 500 ms.
        ValueAnimator anim = ValueAnimator.ofArgb(ColorUtils.setAlphaComponent(color, 12), -1);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                HomeFragment.updateStrokeColor(bubble, valueAnimator);
            }
        });
        anim.setDuration(500L);
        anim.start();
    }

    private View.OnClickListener createScannerListener() {
        return new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeFragment.this.toggleScanner(view);
            }
        };
    }

    /**
     * Returns the value the view model's item-position map holds for the card's row id. A missing
     * entry makes the unboxing throw NullPointerException.
     */
    private int getChipColor(Card card) {
        return (Integer) getViewModel().getItemPositions().get(card.getRowId());
    }

    private boolean isThisYear(LocalDate localDatetime) {
        // Compares only the year, against the current time in the default zone.
        return localDatetime.getYear() == new DateTime().getYear();
    }

    private String formatDayHeader(Map.Entry<LocalDate, List<Card>> entry) {
        // Gives, for example, "Today (3)" for today's entry with three cards.
        return formatDate(entry.getKey()) + " (" + entry.getValue().size() + ')';
    }

    private int getDayDifference(LocalDate day) {
        // Counts whole days from the epoch to the date's start in the default zone. In UTC, the
        // epoch day gives 0 and the next day gives 1.
        return Days.daysBetween(new Instant(0L), day.toDateTimeAtStartOfDay(DateTimeZone.getDefault())).getDays();
    }

    private HomeViewModel getViewModel() {
        // When homeListener is still null, the context is cast to HomeActivity. A context of any
        // other type throws ClassCastException.
        if (this.homeListener == null) {
            this.homeListener = (HomeActivity) this.context;
        }
        return this.homeListener.getViewModel();
    }

    private String formatDate(LocalDate date) {
        // Any failure, including a default date format that is not a SimpleDateFormat, returns an
        // empty label.
        try {
            if (isToday(date)) {
                return getString(R.string.HYPER_TODAY);
            }
            if (isYesterday(date)) {
                return getString(R.string.HYPER_YESTERDAY);
            }
            // medium date pattern without the year part
            String pattern = ((SimpleDateFormat) DateFormat.getDateInstance(2, Locale.getDefault())).toPattern()
                    .replaceAll("\\W?[Yy]{1,4}\\W?|,", "");
            // Style 2 is DateFormat.MEDIUM. The regex drops the year token with one adjacent
            // non-word character on each side, and any comma, so "MMM d, yyyy" becomes "MMM d".
            // Dates from other years keep LocalDate's ISO yyyy-MM-dd text.
            return localizeDate(date, isThisYear(date) ? date.toString(pattern) : date.toString());
        } catch (Exception unused) {
            return "";
        }
    }

    private void updateEmptyState() {
        Map<LocalDate, List<Card>> history = getViewModel().getItemsByGroup();
        // A disabled calendar setting shows the empty view, and existing history is drawn.
        // Otherwise the empty view is hidden and the delayed spinner is started while the data
        // loads.
        if (!this.userSettings.isCalendarEnabled()) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else if (history != null && history.size() > 0) {
            this.emptyView.setVisibility(View.GONE);
            refreshHistory();
        } else {
            this.emptyView.setVisibility(View.GONE);
            showLoading();
        }
    }

    public boolean isToday(LocalDate date) {
        // Uses today's date in the default zone. isYesterday subtracts one day from the same
        // value.
        return LocalDate.now().compareTo(date) == 0;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the settings and preference fields are filled
        // before any lifecycle code reads them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        if (this.homeListener == null) {
            this.homeListener = (HomeActivity) context;
        }
    }

    public boolean isYesterday(LocalDate date) {
        return LocalDate.now().minusDays(1).compareTo(date) == 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        stopObserving();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Code 1, the calendar request, marks the user as no longer new whatever was granted, then
        // chains the notification prompt so the two dialogs never overlap. Code 3 clears the
        // notification flag so that permission is not asked for again.
        if (requestCode == 1) {
            this.permissionState.setNewUserPermission(false);
            maybeRequestNotificationPermission();
        } else if (requestCode == 3) {
            this.permissionState.setPostNotificationsPermission(false);
        }
        super.onRequestPermissionsResult(requestCode, permissions, results);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    protected void initViews() {
        this.handleView = this.rootView.findViewById(R.id.view_handle_click);
        // Observed with each new view, as onDestroyView stops it.
        observeHistory();
        // The adapter gets the same view model the fragment reaches through its host.
        this.cardAdapter = new CardAdapter(requireActivity(), getViewModel());
        this.cardList = (RecyclerView) this.rootView.findViewById(R.id.ryc_loc_based_cards);
        this.loadingLayout = (LinearLayout) this.rootView.findViewById(R.id.loading_indicator);
        this.progressIndicator = (ProgressBar) this.rootView.findViewById(R.id.progress_indicator);
        this.loadingProgress = (ProgressBar) this.rootView.findViewById(R.id.pb_loading);
        this.doneIcon = (IconFontTextView) this.rootView.findViewById(R.id.done_icon);
        this.statusText = (TextView) this.rootView.findViewById(R.id.tv_card_status);
        this.viewAllLink = (TextView) this.rootView.findViewById(R.id.home_recent_cards_preview_viewall);
        this.previewScroll = (NestedScrollView) this.rootView.findViewById(R.id.recent_cards_preview);
        this.emptyView = this.rootView.findViewById(R.id.view_empty_recents);
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, which hides the search field from accessibility
        // services.
        this.rootView.findViewById(R.id.search_src_text).setImportantForAccessibility(2);
        // Orientation 0 is horizontal.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), 0, false);
        this.cardList.setAdapter(this.cardAdapter);
        this.cardList.setLayoutManager(linearLayoutManager);
        this.scannerButton = (IconFontTextView) this.rootView.findViewById(R.id.iftv_scanner);
        this.scannerButton.setOnClickListener(createScannerListener());
        updateScannerVisibility(0);
        if (this.userSettings.isCalendarEnabled()) {
            // Cards are fetched only when the calendar setting is on. Otherwise updateEmptyState
            // shows the empty view.
            observeCards();
        }
        // throttleFirst passes the first tap and drops the rest for 1000 ms, so a double tap opens
        // search once.
        RxView.clicks(this.handleView).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(it -> onScanClicked(it));
        this.handleView.setOnDragListener(this);
        maybeRequestCalendarPermission();
        this.viewAllLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeFragment.this.onViewAllClicked(view);
            }
        });
        // Runs last, after every view it touches has been found.
        updateEmptyState();
        HyperLog.info("HomeFragment view has been initialized.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the history so date labels and chip rows follow the new configuration, such as
        // a changed locale.
        refreshHistory();
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Action 1 is ACTION_DRAG_STARTED and 3 is ACTION_DROP. Returning true at the start keeps
        // this view receiving the drag, the drop hands the clip data to the host, and other events
        // return false.
        int nAction = event.getAction();
        if (nAction != 1) {
            if (nAction != 3) {
                return false;
            }
            this.homeListener.onCardDropped(event.getClipData());
        }
        return true;
    }

    public String localizeDate(LocalDate date, String formattedDate) {
        // Only dates in the current year are trimmed: pt-BR labels lose their last 3 characters
        // and zh labels their first one. A pt-BR label shorter than 3 characters throws, and
        // formatDate turns that into an empty string.
        if (isLocale(date, "pt-BR")) {
            return formattedDate.substring(0, formattedDate.length() - 3);
        }
        return isLocale(date, "zh") ? formattedDate.substring(1) : formattedDate;
    }

    public void observeCards() {
        // Requests one page of the view model's page size. onCardsLoaded detaches the observer
        // after the first list.
        final LiveData<List<ItemState>> cards = getViewModel().fetchPage(getViewModel().getPageSize());
        cards.observe(this, (Observer<List<ItemState>>) list -> onCardsLoaded(cards, list));
    }

    /**
     * Bridge for BubbleClickListener. The parameter order is collapsedView then expandedView, and
     * expandChips removes the first and adds the second.
     */
    public static void dispatchExpand(HomeFragment fragment, FlowLayout layout, TextView collapsedView, TextView expandedView, int groupNum, View view) {
        fragment.expandChips(layout, collapsedView, expandedView, groupNum, view);
    }

    /**
     * Accessors used by the Runnables declared in this class.
     */
    static LinearLayout getLoadingLayout(HomeFragment fragment) {
        return fragment.loadingLayout;
    }

    static ProgressBar getLoadingProgress(HomeFragment fragment) {
        return fragment.loadingProgress;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Posted through handler: true shows the progress bar and false sets it to GONE.
     */
    private class LoadingRunnable implements Runnable {
        boolean visible;

        LoadingRunnable(boolean visible) {
            this.visible = visible;
        }

        @Override
        public void run() {
            HomeFragment.getLoadingProgress(HomeFragment.this).setVisibility(this.visible ? View.VISIBLE : View.GONE);
        }
    }
}
