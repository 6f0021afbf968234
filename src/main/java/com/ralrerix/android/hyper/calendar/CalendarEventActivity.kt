/*
 * Shows a set of calendar event cards as a horizontal, snapping card list, with a seek bar and a
 * row of category labels for jumping through the list and category checkboxes for filtering it.
 * setupViews injects the dependencies, obtains the view model and observes observeCards. Each
 * emission goes through showEventCards and observeData, which ask the view model for data by the
 * intent's type-to-card map. Each value of cardsLiveData then runs applyData and setupCards, which
 * rebuild the adapter, listeners, filters and category rows from the shared fields cards,
 * categoryPositions and categoryNames. cardsRecyclerView, pageAdapter and seekBar are lateinit and
 * first set in setupCards, so any method touching them before the first data value throws.
 */
package com.ralrerix.android.hyper.calendar

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewpager.widget.ViewPager
import com.ralrerix.android.hyper.ui.home.HomeActivity
import com.ralrerix.android.hyper.ui.search.NestedScrollingRecyclerView
import com.ralrerix.android.hypersdk.logging.HyperLog
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.math.min
import app.trial.convertPxToDp
import app.base.BaseActivity
import app.base.DossierSessionViewModel
import app.calendar2.TrackingData
import app.util.MainThreadDispatcher
import calendar.prefs.EventPrefs
import dagger.android.AndroidInjection
import app.hyper.model.Card
import app.hyper.model.WidgetFormatHolder
import app.hyper.model.ObjectInfo
import app.hyper.model.Card2
import app.cardlist.CardAdapter
import app.cardlist.CardWidthCalculator
import carousel.CardSnapHelper
import carousel.CardItemDecoration
import format.FormatLoader
import com.ralrerix.android.hyper.R

/**
 * CalendarEventActivity
 * CalendarEventActivity is an activity to holds all our card data with all associated parameters as a horizontal list.
 *
 */
class CalendarEventActivity : BaseActivity(), ViewPager.OnPageChangeListener, FormatLoader, CardWidthCalculator {
    //region Variables
    private lateinit var cardsRecyclerView: NestedScrollingRecyclerView
    /**
     * Parent of the card list; setHeaderExpanded dims it by swapping its foreground drawable.
     */
    private lateinit var flCalendarEvent: FrameLayout

    /**
     * Its progress is read as a percentage of the card count by progressToIndex.
     */
    private lateinit var seekBar: SeekBar
    private var eventEndTime: Long = 0

    //Cards shown in the horizontal list
    private var cards: MutableList<Card>? = null

    //Adapter that binds the cards to the RecyclerView
    private lateinit var pageAdapter: CardAdapter
    private lateinit var eventTitleTextView: TextView
    private var eventTitle: CharSequence? = null
    /**
     * Created once in setupViews and reused; each seek bar release sets a new targetPosition on it
     * before starting the scroll.
     */
    lateinit var smoothScroller: RecyclerView.SmoothScroller
    /**
     * lateinit with no assignment here, so AndroidInjection.inject must run before setupViews
     * reads it.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Gets its tracking listener and the card list in startTracking, and reports visible items on
     * pause and before navigateHome.
     */
    lateinit var viewTracker: CalendarSyncHelper
    /**
     * Source of the title, attendees and notes field filters read in updateFilters.
     */
    lateinit var eventFilterSharedPreference: EventPrefs
    /**
     * Replaced in applyData; maps a category name joined to its header color's decimal string to
     * an adapter position, e.g. "Meetings" with color -16776961 gives the key "Meetings-16776961".
     */
    private var categoryPositions = HashMap<String, Int>()
    private var currentCardPosition = 0
    /**
     * Opaque black (0xFF000000) until the first card is touched; afterwards holds the last header
     * color, so each helper animation starts from the previous target.
     */
    private var currentColor = -0x1000000
    /**
     * Null until setupViews; every use goes through a safe call, so calls made earlier do nothing
     * or return null.
     */
    private var viewModel: CalendarViewModel? = null
    /**
     * Category name to its jump-bar row, used to bold the category named in the launching intent.
     */
    private var categoryViews = HashMap<String, View>()
    /**
     * Names of categories with at least one card, in filterNames order, so index i matches the
     * i-th child of category_layout that updateCategoryTypeface indexes.
     */
    private var categoryNames = ArrayList<String>()
    /**
     * Child index of the bold category label; reset to 0 whenever categoryNames is rebuilt.
     */
    private var selectedCategoryIndex = 0
    /**
     * Copy of the latest non-null list from observeCards; a null emission leaves the previous copy
     * in place.
     */
    private var selectedCards = ArrayList<WidgetFormatHolder>()
    //endregion

    /**
     * Show each category as checkbox as well as icon to be able to scroll/navigate to category quickly
     */
    private fun showCategories(filterNames: LinkedHashMap<String, Int>) {
        // For each category in filterNames with at least one card, inflates one checkbox row for
        // filtering and one labelled color row for jumping to that category.
        val inflater = baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val categoryLayout = findViewById<LinearLayout>(R.id.category_layout)
        // Built anew for each data value, as setupCards runs again.
        categoryLayout.removeAllViews()
        findViewById<LinearLayout>(R.id.category_filter_layout).removeAllViews()
        // LinkedHashMap keeps insertion order, so rows appear in the order the view model built
        // the map.
        for (key in filterNames.keys) {
            // Null when cards is null and 0 when no card has this name; both skip the category.
            val totalNumberOfCardInCategory = cards?.filter { it.cardName == key }?.size
            if (totalNumberOfCardInCategory != null && totalNumberOfCardInCategory > 0) {
                val vi = inflater.inflate(R.layout.cal_event_show_checkbox, null)
                val color: View = vi.findViewById(R.id.card_color)
                // The key comes from the map's own key set, so the non-null assertion holds; the
                // value is the category's header color.
                color.setBackgroundColor(filterNames[key]!!)
                val category = vi.findViewById<TextView>(R.id.show_card_name)
                category.text = key
                val cardName = inflater.inflate(R.layout.cal_event_card_name_item, null)
                val clColor = cardName.findViewById<View>(R.id.category_color)
                clColor.setBackgroundColor(filterNames[key]!!)
                // Same name-plus-color form as the categoryPositions keys, so onCategoryClicked
                // can use the tag directly as a lookup key.
                val categoryName = key + filterNames[key].toString()
                cardName.tag = categoryName
                val clName = cardName.findViewById<TextView>(R.id.category_name)
                // Label text combines the category name and its card count, e.g. "Meetings" with 4
                // cards.
                val displayCategory = getString(R.string.scroll_category_text, key, totalNumberOfCardInCategory)
                clName.text = displayCategory
                cardName.setOnClickListener { view -> onCategoryClicked(categoryLayout, view) }
                categoryViews[key] = cardName
                categoryLayout.addView(cardName)
                showThresholdIcon(cardName, key)
                val checkBox = vi.findViewById<CheckBox>(R.id.show_checkbox)
                // Filter keys are lower-cased here and in onCategoryToggled, so both sides match
                // regardless of the name's case.
                val checkBoxTag = key.lowercase(Locale.ROOT)
                checkBox.tag = checkBoxTag
                // Every shown category is re-enabled on each setupCards run, though no
                // re-filtering follows here.
                viewModel?.categoryFilters?.put(checkBoxTag, true)
                checkBox.setOnClickListener { v -> onCategoryToggled(categoryLayout, v) }
                findViewById<LinearLayout>(R.id.category_filter_layout).addView(vi)
            }
        }
    }

    /**
     * Stops any fling or smooth scroll first so it does not carry on past the jump target.
     */
    private fun onCategoryClicked(categoryLayout: LinearLayout, view: View) {
        cardsRecyclerView.let {
            it.stopScroll()
        }
        val categoryView: TextView = view.findViewById(R.id.category_name)
        // Matches only a style that is exactly BOLD; a second tap on the bold label scrolls again
        // and returns it to normal.
        if (categoryView.typeface.style.equals(Typeface.BOLD)) {
            cardsRecyclerView.layoutManager?.apply {
                scrollToPosition(categoryPositions[view.tag]!!)
            }
            categoryView.typeface = Typeface.create(categoryView.typeface, Typeface.NORMAL)
        } else {
            // Un-bolds every label before bolding the tapped one, so at most one label stays bold
            // from this path.
            for (i in 0 until categoryLayout.childCount) {
                val icon = categoryLayout.getChildAt(i)
                val tv = icon.findViewById<TextView>(R.id.category_name)
                tv.typeface = Typeface.create(tv.typeface, Typeface.NORMAL)
            }
            cardsRecyclerView.layoutManager?.apply {
                scrollToPosition(categoryPositions[view.tag]!!)
            }
            categoryView.typeface = Typeface.create(categoryView.typeface, Typeface.BOLD)
        }
    }

    /**
     * Flips the category's filter: true becomes false, and false or a missing entry becomes true.
     */
    private fun onCategoryToggled(categoryLayout: LinearLayout, v: View) {
        val key = (v.tag as String).lowercase(Locale.ROOT)
        viewModel?.let {
            it.categoryFilters?.let { filterMap -> filterMap[key] = viewModel?.categoryFilters?.get(key) != true }
        }
        // Clears all bolding, because the visible categories change with the filter.
        for (i in 0 until categoryLayout.childCount) {
            val icon = categoryLayout.getChildAt(i)
            val tv = icon.findViewById<TextView>(R.id.category_name)
            tv.typeface = Typeface.create(tv.typeface, Typeface.NORMAL)
        }
        pageAdapter.let {
            it.updateCards(viewModel?.categoryFilters, viewModel?.fieldFilters, viewModel?.extraFilters)
            // When cards remain, the list goes back to the first card and the seek bar to 0 so the
            // two agree after filtering.
            if (it.itemCount > 0) {
                resetSeekBar()
            }
        }
    }

    /**
     * Applies either the grey color or transparent as a foreground over the whole frame, including
     * the card list.
     */
    override fun setHeaderExpanded(showGrey: Boolean) {
        val greyColor = if (showGrey) {
            resources.getColor(R.color.shadowBlack32, null)
        } else {
            resources.getColor(R.color.transparent, null)
        }
        flCalendarEvent.foreground = ColorDrawable(greyColor)
    }

    /**
     * Null when the view model is not set yet.
     */
    override fun loadCardInfo(torviViaData: Card): Card2? {
        return viewModel?.fetchCardDetails(torviViaData)
    }

    /**
     * Null when the view model is not set yet.
     */
    override fun loadObjectInfo(torviViaData: Card): ObjectInfo? {
        return viewModel?.fetchCardRecord(torviViaData)
    }

    override fun getDataManager(): DossierSessionViewModel? = viewModel

    /**
     * Adds the card item decoration with the horizontal padding and card width to the RecyclerView
     */
    private fun addItemDecoration() {
        // Adds a decoration only when none is present, so the repeated setupCards runs and
        // reloadCards never stack them; padding is the tablet or phone dimension.
        cardsRecyclerView.let {
            if (it.itemDecorationCount == 0) {
                var cardItemPadding: Float
                resources.let {
                    cardItemPadding =
                        if (it.getBoolean(R.bool.isTablet)) {
                            it.getDimension(R.dimen.cards_padding_tablet)
                        } else {
                            it.getDimension(R.dimen.cards_padding_phone)
                        }
                }
                // Minimum and maximum card widths are passed to calculateCardWidth in dp.
                val minCardItemWidthDp = convertPxToDp(R.dimen.hyper_card_margin_width)
                val maxCardItemWidthDp = convertPxToDp(R.dimen.max_hyper_card_width)
                val cardPositionDecoration =
                    CardItemDecoration(cardItemPadding, calculateCardWidth(minCardItemWidthDp, maxCardItemWidthDp))
                // Inserted at index 0, the slot resetScroll removes from.
                it.addItemDecoration(cardPositionDecoration, 0)
            }
        }
    }

    /**
     * Sets up the SeekBar used to navigate between the cards
     */
    private fun setupSeekBar(helpertextView: TextView, smoothScroller: RecyclerView.SmoothScroller) {
        // Dragging shows a helper label naming the card under the thumb and tinted with its header
        // color; releasing smooth-scrolls the list to that card.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // e.g. progress 37 with 10 cards gives 3.7, so index 3, shown as card 4 of 10.
                val effectiveItemCount = progressToIndex(progress, pageAdapter.itemCount)
                val card = pageAdapter.getCard(effectiveItemCount)
                if (card != null) {
                    val helperText = getString(
                        R.string.scroll_navigation_text,
                        card.headerTitle, effectiveItemCount + 1, pageAdapter.itemCount
                    )
                    // Only a change of label starts a new color animation, so small drags within
                    // the same card do not restart it.
                    if (helpertextView.text != helperText) {
                        val colorAnimation: ValueAnimator = ValueAnimator.ofObject(
                            ArgbEvaluator(),
                            currentColor, card.headerColor
                        )
                        // Set before the animation runs, so the next change starts from this
                        // target even if this animation is still running.
                        currentColor = card.headerColor
                        colorAnimation.addUpdateListener { valueAnimator ->
                            val drawable = helpertextView.background
                            drawable.setColorFilter(valueAnimator.animatedValue as Int, PorterDuff.Mode.SRC_IN)
                        }
                        helpertextView.text = helperText
                        // The background tint blends from the old to the new header color over 450
                        // ms.
                        colorAnimation.duration = 450
                        colorAnimation.start()
                    }
                }
            }

            // Shows the label at once, tinted directly without animation, for the card at the
            // current progress.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (seekBar != null) {
                    val effectiveItemCount = progressToIndex(seekBar.progress, pageAdapter.itemCount)
                    val card = pageAdapter.getCard(effectiveItemCount)
                    if (card != null) {
                        helpertextView.visibility = View.VISIBLE
                        helpertextView.text = getString(
                            R.string.scroll_navigation_text,
                            card.headerTitle, effectiveItemCount + 1, pageAdapter.itemCount
                        )
                        currentColor = card.headerColor
                        helpertextView.background.setColorFilter(currentColor, PorterDuff.Mode.SRC_IN)
                    }
                }
            }

            // With no cards nothing scrolls and the label stays as it is.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar != null) {
                    pageAdapter.itemCount.let {
                        if (it > 0) {
                            smoothScroller.targetPosition = progressToIndex(seekBar.progress, pageAdapter.itemCount)
                            cardsRecyclerView.layoutManager?.startSmoothScroll(smoothScroller)
                            helpertextView.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_calendar_event

    /**
     * Empty; the base class hook needs nothing here.
     */
    override fun onAfterConfig() {
    }

    /**
     * Injection must come first, since the factory it fills is read on the next line.
     */
    override fun setupViews() {
        AndroidInjection.inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(CalendarViewModel::class.java)

        // The spinner stays until setupCards hides it after the first data value.
        findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
        findViewById<View>(R.id.cal_event_activity_close).setOnClickListener { handleBack() }

        // get the parent view of RecyclerView so we can set the foreground dimming drawable
        flCalendarEvent = findViewById(R.id.fl_calendar_event)
        smoothScroller = object : LinearSmoothScroller(this) {
            // -1 is LinearSmoothScroller.SNAP_TO_START.
            override fun getVerticalSnapPreference(): Int = -1
        }
        // Starts the load chain: each cards emission goes to showEventCards.
        viewModel?.observeCards()?.observe(this, Observer { showEventCards(it) })
    }

    /**
     * Maps progress 0..100 to a card index by flooring progress/100 times the count; e.g. 55 with
     * 3 cards gives 1.65, so 1.
     */
    private fun progressToIndex(progress: Int, cardCount: Int): Int {
        val index = ((progress.toDouble() / 100) * cardCount)
        // if we are at 100, let's see 1 point lower
        return if (Math.floor(index) == cardCount.toDouble() && Math.floor(index).toInt() - 1 >= 0) {
            Math.floor(index).toInt() - 1
        } else {
            Math.floor(index).toInt()
        }
    }

    /**
     * Assumes the LinearLayoutManager set in setupCards; returns -1 when no item is visible.
     */
    private fun layoutPosition(recyclerView: RecyclerView) = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    /**
     * Un-bolds the label at the stored index, bolds the one at indexNew and stores it; both are
     * child indexes of category_layout taken from categoryNames.
     */
    private fun updateCategoryTypeface(indexNew: Int) {
        // reset old typeface
        val layout = findViewById<LinearLayout>(R.id.category_layout)
        val oldIcon = layout.getChildAt(selectedCategoryIndex)
        val oldTv = oldIcon.findViewById<TextView>(R.id.category_name)
        oldTv.typeface = Typeface.create(oldTv.typeface, Typeface.NORMAL)

        // set new typeface
        val icon = layout.getChildAt(indexNew)
        val tv = icon.findViewById<TextView>(R.id.category_name)
        tv.typeface = Typeface.create(tv.typeface, Typeface.BOLD)

        selectedCategoryIndex = indexNew
    }

    /**
     * Removes the card item decoration so that it can be added again
     */
    private fun resetScroll() {
        // Removes the single decoration so the next addItemDecoration can recompute the card
        // width.
        cardsRecyclerView.let {
            if (it.itemDecorationCount == 1) {
                it.removeItemDecorationAt(0)
            }
        }
    }

    /**
     * Puts the list back on the first card and the seek bar back at 0.
     */
    private fun resetSeekBar() {
        cardsRecyclerView.scrollToPosition(0)
        seekBar.progress = 0
    }

    /**
     * Receives a card's rowId from startTracking and passes it on to the view model.
     */
    private fun setTrackedCard(position: Int) {
        viewModel?.updateRecentCard(position)
    }

    /**
     * pageAdapter must already be set by setupCards; the description filter takes its value from
     * the saved notes.
     */
    fun updateFilters() {
        viewModel?.fieldFilters?.put("title", eventFilterSharedPreference.getTitle())
        viewModel?.fieldFilters?.put("attendees", eventFilterSharedPreference.getAttendees())
        viewModel?.fieldFilters?.put("description", eventFilterSharedPreference.getNotes())
        pageAdapter.updateCards(viewModel?.categoryFilters, viewModel?.fieldFilters, viewModel?.extraFilters)
    }

    /**
     * Starts view tracking on the cards list
     */
    private fun startTracking() {

        // viewId is used as an index into cards, so only values below the list size record a
        // recent card and set both settings flags.
        viewTracker.setTrackingDataListener(object : CalendarSyncHelper.ViewTrackerListener {
            override fun onTrackingDataFound(trackingData: TrackingData) {
                if (trackingData.viewId < cards?.size!!) {
                    settings.setHasRecentCards(true)
                    settings.setNewRecentCards(true)
                    val card = cards?.get(trackingData.viewId)
                    if (card != null) {
                        // The recent card is stored on the background thread, as the database
                        // may not be used on the main one.
                        MainThreadDispatcher.execute { setTrackedCard(card.rowId) }
                    }
                }
            }
        })

        // Runs last in setupCards, after the adapter and layout manager are in place.
        viewTracker.attachToRecyclerView(getCardsRecyclerView())
    }

    /**
     * Removing and re-adding the decoration recalculates card width from the current display
     * metrics.
     */
    private fun reloadCards() {
        resetScroll()
        addItemDecoration()
    }

    /**
     * Uses the same at-least-one-card rule as showCategories, so positions in categoryNames match
     * the label rows.
     */
    private fun showCategoryNames(filterNames: LinkedHashMap<String, Int>) {
        categoryNames.clear()
        selectedCategoryIndex = 0
        for (key in filterNames.keys) {

            var count = 0
            cards?.let {
                val indexes = it.count { card -> card.cardName == key }
                count = indexes
            }
            if (count > 0) {
                categoryNames.add(key)
            }
        }
    }

    /**
     * Order matters: cards and categoryPositions must be set before setupCards, which builds the
     * adapter and labels from them.
     */
    private fun applyData(data: CalendarViewModel.CalendarLoadedDataClass) {
        this.cards = data.torviViaDataList.toMutableList()
        this.categoryPositions = data.cardNameTorviViaListIndexMap
        this.eventEndTime = intent.getLongExtra("extra_cal_event_end_time", 0L)
        this.eventTitle = intent.getStringExtra("extra_event_title")
        setupCards(data.cardNameHeaderColorMap)
    }

    /**
     * Sets up the cards list, the seek bar and the categories
     */
    private fun setupCards(filterNames: LinkedHashMap<String, Int>) {
        // Safe to run again for each data value: listeners, decoration and fling listener are
        // cleared or checked before being added.
        eventTitleTextView = findViewById(R.id.calendar_event_title_tv)
        System.currentTimeMillis()
        eventTitleTextView.text = eventTitle.toString()
        cardsRecyclerView = findViewById(R.id.cal_event_cards_recycler_view)
        cardsRecyclerView.let {
            // The listeners of an earlier run (this one, the snap helper's and the tracker's) go;
            // each is added again below.
            it.clearOnScrollListeners()
            // Keeps the bold label in step with the first visible card while scrolling.
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val indexLayout = layoutPosition(recyclerView)
                    onCategoryIndexChanged(indexLayout)
                }
            })
        }

        val snapHelper: SnapHelper = CardSnapHelper()

        // Add item decoration to RecyclerView that represents card entry
        addItemDecoration()

        // SnapHelper.attachToRecyclerView throws when an OnFlingListener is already set, which
        // happens from the second run onward.
        if (cardsRecyclerView.onFlingListener != null) {
            cardsRecyclerView.onFlingListener = null
        }
        snapHelper.attachToRecyclerView(cardsRecyclerView)

        // A fresh adapter is built from the current cards on each run; the activity fills several
        // collaborator roles.
        pageAdapter = CardAdapter(this, cards, this, this, this)
        cardsRecyclerView.adapter = pageAdapter
        pageAdapter.notifyDataSetChanged()
        // Horizontal and not reversed, so position 0 is the leftmost card.
        cardsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<ProgressBar>(R.id.loading).visibility = View.GONE

        val helperTextView = findViewById<TextView>(R.id.scroll_helper)
        seekBar = findViewById(R.id.seek_bar)
        setupSeekBar(helperTextView, smoothScroller)
        // Runs before showCategories, so it uses whatever category filters the view model already
        // holds at this point.
        updateFilters()
        showCategories(filterNames)
        showCategoryNames(filterNames)
        // When opened from a category, its label is bolded and the list jumps to that category's
        // position, looked up by name plus color string.
        if (intent.getBooleanExtra("extra_database_clicked_boolean", false)) {
            val categoryClicked = intent.getStringExtra("extra_database_clicked_string")
            val categoryView = categoryViews[categoryClicked]
            val categoryName = categoryView?.findViewById<TextView>(R.id.category_name)
            if (categoryName != null) {
                categoryName.typeface = Typeface.create(categoryName.typeface, Typeface.BOLD)
            }
            cardsRecyclerView.layoutManager?.apply {
                scrollToPosition(categoryPositions[categoryClicked!! + filterNames[categoryClicked].toString()]!!)
            }
        } else if (intent.getBooleanExtra("extra_title_clicked_boolean", false)) {
            val titleClicked = intent.getStringExtra("extra_title_clicked_string")
            val attributeClicked = intent.getStringExtra("extra_database_clicked_string")
            pageAdapter.let {
                val cardPosition = it.findCardIndex(titleClicked!!, attributeClicked!!)
                if (cardPosition != null) {
                    cardsRecyclerView.layoutManager?.apply {
                        scrollToPosition(cardPosition)
                    }
                }
            }
        }
        startTracking()
        HyperLog.info("CalendarEventActivity view has been initialized.")
    }

    /**
     * Uses the first card of the category; the icon is only ever shown here, never hidden, which
     * works because rows are newly inflated on each run.
     */
    private fun showThresholdIcon(categoryName: View, category: String) {
        val threshold = categoryName.findViewById<ImageView>(R.id.iv_threshold_icon_calendar)
        val card: Card? = this.cards?.firstOrNull { s -> category == s.cardName }
        if (card?.threshold?.enabled == true) {
            threshold.visibility = View.VISIBLE
        }
    }

    /**
     *  checks if the current category has changed when scrolling between cards and adjusts category bolding accordingly
     */
    private fun onCategoryIndexChanged(indexNew: Int) {
        // -1 means no item is visible, so the bolding stays as it is.
        if (indexNew == -1) {
            return
        }
        // A position with no card, or a card with no name, leaves the bolding unchanged.
        pageAdapter.getCard(indexNew)?.cardName?.let {
            val newCategoryIndex = categoryNames.indexOf(it)
            updateCategoryTypeface(newCategoryIndex)
        }
    }

    /**
     * The intent's map of type name to sets of ints selects which data the view model loads next.
     */
    private fun showEventCards(cardData: List<WidgetFormatHolder>?) {
        cardData?.let {
            selectedCards.clear()
            selectedCards.addAll(it)
        }
        val selectedMap =
            this.intent.getSerializableExtra("extra_key_type_to_card_map") as HashMap<String, HashSet<Int>>
        observeData(selectedMap)
    }

    private fun observeData(selectedMap: HashMap<String, HashSet<Int>>) {
        // Requested again on every observeCards emission.
        viewModel?.getTorviViaDataFromTypes(selectedMap)
        // Each new eventData value runs applyData and setupCards again, so adding decorations and
        // listeners has to stay safe to repeat. The data is observed once, however often the
        // cards are emitted.
        if (viewModel?.cardsLiveData?.hasObservers() == false) {
            viewModel?.cardsLiveData?.observe(this, Observer { applyData(it) })
        }
    }

    /**
     * The ViewPager callbacks leave the card list untouched; only onPageSelected records the
     * position.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
        if (currentCardPosition != position) {
            currentCardPosition = position
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Throws before setupCards, since the field is lateinit.
     */
    fun getCardsRecyclerView(): RecyclerView = cardsRecyclerView

    /**
     * Throws if the view model is not set or returns null.
     */
    override fun loadWidgetFormats(componentIds: List<String>): List<WidgetFormatHolder> {
        return viewModel?.getCardsByIds(componentIds)!!
    }

    /**
     * Screen width in dp minus minWidth, capped at maxWidth, then converted to px; e.g. 1080 px at
     * density 2.625 is 411.4 dp, minus 24 gives 387, capped at 360.
     */
    override fun calculateCardWidth(minWidth: Int, maxWidth: Int): Int {
        val maxWidthDimenInDp = DisplayMetrics().run {
            windowManager.defaultDisplay.getMetrics(this)
            (widthPixels / density - minWidth).toInt()
        }
        return MainThreadDispatcher.dpToPx(min(maxWidthDimenInDp, maxWidth))
    }

    //region OnBackPressed Methods
    /**
     * Overrides the default behavior for back button press to handle navigation to HomeActivity with specific parameters.
     */
    override fun onBackPressed() {
        // Back press and the close button share handleBack.
        handleBack()
    }

    /**
     * Handles navigation logic.
     */
    private fun handleBack() {
        // As the task root there is no activity beneath to return to, so HomeActivity is opened
        // instead.
        if (isTaskRoot) {
            navigateHome()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Navigates back to HomeActivity, setting extra parameters to indicate specific navigation.
     */
    private fun navigateHome() {
        // Reports visible items before leaving, then opens HomeActivity with extra_go_to_events
        // set to true.
        viewTracker.reportVisibleItems()
        val intent = Intent(this, HomeActivity::class.java).apply {
            putExtra("extra_go_to_events", true)
        }
        startActivity(intent)
        finish()
    }

    //endregion

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Runs instead of recreation only for changes the activity declares it handles; the card
        // width then follows the new screen width.
        super.onConfigurationChanged(newConfig)
        reloadCards()
    }

    override fun onPause() {
        // Reports visible items before pausing.
        viewTracker.reportVisibleItems()
        super.onPause()
    }
}
