/*
 * Shows the calendar events and their cards for one chosen date, beneath a collapsible calendar.
 * initViews runs the setup in a fixed order: injection, view models, view lookup, UI setup (which
 * loads today), listeners and then observers. Loading a date either reads data through
 * EventFragmentViewModel.loadCalendarData or schedules background work through EventViewModel. In
 * the second case it watches the WorkManager work tagged with that date key and records a state
 * string for the date once the last work item succeeds. EventViewModel belongs to the activity, so
 * its date states, checked map and filters are shared beyond this fragment, while
 * EventFragmentViewModel belongs to the fragment and feeds eventsLiveData into the adapter.
 */
package app.calendar.events

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.base.BaseFragment
import app.hyper.model.CalendarEvent
import app.hyper.model.Card
import app.trial.DpConverter
import app.trial.formatCalendar
import app.trial.formatDate
import com.hyperexternal.collapsiblecalendarview.widget.CollapsibleCalendar
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.ui.event.ScrollLayoutManager
import com.ralrerix.android.hyper.ui.search.NestedScrollingRecyclerView
import drawable.DrawableBuilder
import dagger.android.support.AndroidSupportInjection
import java.util.Calendar
import javax.inject.Inject

class EventFragment : BaseFragment() {

    companion object {
        /**
         * Creates a fragment with no arguments; everything it shows comes from the view models.
         */
        fun newInstance(): EventFragment = EventFragment()
    }

    /**
     * Set by AndroidSupportInjection.inject in initViews, which must run before setupViewModels
     * reads it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Comes from the activity's ViewModelProvider, so dateStates, checkedMap and the filters
     * survive this fragment being recreated.
     */
    private lateinit var eventViewModel: EventViewModel
    private lateinit var eventFragmentViewModel: EventFragmentViewModel

    private lateinit var collapsibleCalendar: CollapsibleCalendar
    private lateinit var clPermissionNotGranted: ConstraintLayout
    private lateinit var clPermissionGranted: ConstraintLayout
    private lateinit var llNoCardEvents: LinearLayout
    private lateinit var srlEvents: SwipeRefreshLayout
    private lateinit var nsrvEvents: NestedScrollingRecyclerView
    private lateinit var btnAllowCalenderAccess: Button
    private lateinit var tvNoCardsMessage: TextView
    private lateinit var scrollLayoutManager: ScrollLayoutManager
    private lateinit var progressBar: ProgressBar

    /**
     * Created in setupEventList; onConfigurationChanged, the observers and the calendar listener
     * all use it, so initUi must run before any of them fires.
     */
    private lateinit var eventAdapter: CalendarPreviewAdapter
    private val content: View get() = rootView

    /**
     * Date key of the most recent load. It starts as today's formatted date and is replaced by
     * loadEvents. The empty-list message and pull-to-refresh both read it.
     */
    private var selectedDate: String = Calendar.getInstance().formatCalendar()

    override fun getLayoutId(): Int = R.layout.fragment_event

    /**
     * The order matters: views must be bound before initUi, and initUi creates scrollLayoutManager
     * and eventAdapter, which the listeners and observers registered afterwards depend on.
     */
    override fun initViews() {
        AndroidSupportInjection.inject(this)
        setupViewModels()
        bindViews()
        initUi()
        bindListeners()
        observeSyncState()
        observeViewModels()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every row so it renders for the new configuration, without fetching data again.
        eventAdapter.notifyDataSetChanged()
    }

    private fun createAllowClickListener(): View.OnClickListener {
        return View.OnClickListener {
            homeListener.onRetry()
        }
    }

    private fun createRefreshListener(): SwipeRefreshLayout.OnRefreshListener {
        return SwipeRefreshLayout.OnRefreshListener {
            reloadEvents()
        }
    }

    private fun createRecyclerScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The check runs only when a drag starts. Refresh is allowed only when the list is
                // at its top or has no child views, so a drag in the middle of the list scrolls it
                // instead of refreshing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    val isAtTop = checkListAtTop()
                    val isEmpty = isEventListEmpty()
                    srlEvents.isEnabled = isAtTop || isEmpty
                }
            }
        }
    }

    /**
     * Taps and upward swipes on rows are ignored, a downward swipe collapses the calendar, and
     * left and right swipes are passed on to the calendar.
     */
    private fun createSwipeCallback(): RecyclerSwipeTouchListener.ItemSwipeListener {
        return object : RecyclerSwipeTouchListener.ItemSwipeListener {
            override fun onItemClick(view: View, position: Int) = Unit

            override fun onSwipeUp(child: View, position: Int) = Unit

            override fun onSwipeDown(view: View, position: Int) {
                collapseCalendarIfExpanded()
            }

            override fun onSwipeLeft(view: View, position: Int) {
                collapsibleCalendar.v()
            }

            override fun onSwipeRight(view: View, position: Int) {
                collapsibleCalendar.z()
            }
        }
    }

    private fun createTouchListener(): SwipeTouchListener {
        return CalendarGestureListener(context)
    }

    private fun bindListeners() {
        btnAllowCalenderAccess.setOnClickListener(createAllowClickListener())
        // The list gets both an item touch listener for row swipes and a plain touch listener for
        // swipes on the list view itself.
        nsrvEvents.addOnItemTouchListener(createSwipeHelper())
        nsrvEvents.setOnTouchListener(createTouchListener())
        nsrvEvents.addOnScrollListener(createRecyclerScrollListener())
        srlEvents.setOnRefreshListener(createRefreshListener())
        collapsibleCalendar.setCalendarListener(createCalendarListener())
    }

    private fun observeViewModels() {
        // Null availability lists are skipped. Each events map replaces the adapter's whole
        // content through showEventsByDate.
        eventViewModel.eventAvailabilityLiveData.observe(this,
            Observer { pairs ->
                pairs?.let { updateCalendarMarkers(it) }
            })
        eventFragmentViewModel.eventsLiveData.observe(this,
            Observer { eventsWithCards ->
                showEventsByDate(eventsWithCards)
            })
    }

    private fun observeSyncState() {
        // Tying the callback to this fragment's lifecycle means it stops receiving back presses
        // once the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, homeListener.getResultRegistry())
    }

    /**
     * Builds two day drawables that differ only in colour, then passes them with fixed values to
     * the c_2 constructor.
     */
    private fun createCalendarConfig(): CollapsibleCalendar.c_2 {

        val themeDayDrawable = DrawableBuilder(activity)
            .style(createDayStyle(isSelected = true))
            .build()

        val defaultDayDrawable = DrawableBuilder(activity)
            .style(createDayStyle(isSelected = false))
            .build()

        return CollapsibleCalendar.c_2(
            -180,
            90,
            true,
            Color.GRAY,
            4,
            themeDayDrawable,
            defaultDayDrawable
        )
    }

    /**
     * Both styles use the same second argument, 24; only the colour resource changes.
     */
    private fun createDayStyle(isSelected: Boolean): DrawableBuilder.Style {
        return if (isSelected) {
            DrawableBuilder.Style(context.getColor(R.color.blueSwitcherBorder), 24)
        } else {
            DrawableBuilder.Style(context.getColor(R.color.primaryBlue), 24)
        }
    }

    private fun updateCalendarMarkers(pairs: List<EventAvailabilityPair>) {
        // Each event is marked by its own pair's availability.
        val (available, unavailable) = pairs.partition { it.isAvailable }

        // Each marker call is skipped when its list is empty, so an empty input makes no calls.
        if (available.isNotEmpty()) {
            collapsibleCalendar.m(available.map { it.event })
        }
        if (unavailable.isNotEmpty()) {
            collapsibleCalendar.C(unavailable.map { it.event })
        }
    }

    /**
     * The progress bar is hidden first, so it also goes away when the result is empty. The empty
     * message shows selectedDate, which loadEvents set before the data arrived.
     */
    private fun showEventsByDate(dataMap: LinkedHashMap<CalendarEvent, List<Card>>) {
        progressBar.visibility = View.GONE
        // toList turns the map into (event, cards) pairs in the LinkedHashMap's insertion order.
        eventAdapter.setItems(dataMap.toList())
        eventAdapter.notifyDataSetChanged()
        if (dataMap.isNotEmpty()) {
            llNoCardEvents.visibility = View.GONE
        } else {
            llNoCardEvents.visibility = View.VISIBLE
            tvNoCardsMessage.text = getString(
                R.string.no_cards_for_events,
                selectedDate
            )
        }
    }

    private fun setupCalendar() {
        with(collapsibleCalendar) {
            setExpandIconVisible(true)
            setParams(createCalendarConfig())
            n()
        }
    }

    private fun setupEventList() {
        scrollLayoutManager = ScrollLayoutManager(activity).apply {
            setOrientation(LinearLayoutManager.VERTICAL)
        }
        nsrvEvents.layoutManager = scrollLayoutManager
        nsrvEvents.isNestedScrollingEnabled = false
        eventAdapter = CalendarPreviewAdapter(context).apply {
            // Toggles the checked flag for this index in the activity-scoped map. A missing entry
            // counts as unchecked, so the first tap stores true and a second stores false. The
            // list is then invalidated and relaid out rather than notified through the adapter.
            setOnItemClick { index ->
                val newChecked = !(eventViewModel.checkedMap[index] ?: false)
                eventViewModel.checkedMap[index] = newChecked
                nsrvEvents.invalidate()
                nsrvEvents.forceLayout()
            }
        }
        nsrvEvents.adapter = eventAdapter

        // Spacing of 8 dp between items is converted to whole pixels for the current screen
        // density.
        val spacing =
            DpConverter.dpToPx(context, 8).toInt()
        val spacingItemDecoration = SpacingItemDecoration(spacing)
        nsrvEvents.addItemDecoration(spacingItemDecoration)
    }

    /**
     * Public, so it can be called again from outside when the permission changes. A single flag
     * keeps the calendar, the granted layout and the not-granted layout consistent.
     */
    fun updatePermissionViews() {
        val granted = eventViewModel.isPermissionGranted()
        collapsibleCalendar.visibility = if (granted) View.VISIBLE else View.GONE
        clPermissionNotGranted.visibility = if (granted) View.GONE else View.VISIBLE
        clPermissionGranted.visibility = if (granted) View.VISIBLE else View.GONE
    }

    private fun markCalendarDates() {
        collapsibleCalendar.l(
            eventViewModel.availabilityDates.toList()
        )
    }

    private fun initUi() {
        setupEventList()
        setupCalendar()
        // Permission views and date markers are set up before the first load, which then starts
        // with today's key.
        updatePermissionViews()
        markCalendarDates()
        val today = Calendar.getInstance().formatCalendar()
        loadEvents(today)
    }

    private fun setupViewModels() {
        eventViewModel =
            ViewModelProvider(activity, viewModelFactory)
                .get(EventViewModel::class.java)
        eventFragmentViewModel =
            ViewModelProvider(this, viewModelFactory)
                .get(EventFragmentViewModel::class.java)
        // The current selections are applied once before the observer is attached. The observer
        // then forwards every value filterFlagsLiveData delivers to setSourceKeywordSelectedMap.
        eventFragmentViewModel.applyFilters(
            eventViewModel.selectedIds,
            eventViewModel.filterFlags
        )
        eventViewModel.filterFlagsLiveData.observe(this, Observer {
            eventFragmentViewModel.setSourceKeywordSelectedMap(it)
        })
    }

    private fun bindViews() {
        collapsibleCalendar = content.findViewById(R.id.collapsible_calendar)
        clPermissionNotGranted = content.findViewById(R.id.cl_permission_not_granted)
        clPermissionGranted = content.findViewById(R.id.cl_permission_granted)
        llNoCardEvents = content.findViewById(R.id.no_cards_for_events)
        srlEvents = content.findViewById(R.id.srl_events)
        nsrvEvents = content.findViewById(R.id.nsrv_events)
        btnAllowCalenderAccess = content.findViewById(R.id.allow_calender_access)
        tvNoCardsMessage = content.findViewById(R.id.no_cards_message)
        progressBar = content.findViewById(R.id.progress_bar)
    }

    private fun createSwipeHelper(): RecyclerSwipeTouchListener {
        val swipeCallback = createSwipeCallback()
        return RecyclerSwipeTouchListener(context, nsrvEvents, swipeCallback)
    }

    private fun isEventListEmpty(): Boolean {
        // Counts attached child views, not adapter items, so it is true only when no rows are laid
        // out.
        return nsrvEvents.childCount == 0
    }

    /**
     * The list counts as at the top only when position 0 is the first visible item and its top
     * equals the padding dimension. For example, with 16 px padding a top of 16 is at the top and
     * 10 is not. When no view exists for the position, the result is false.
     */
    private fun checkListAtTop(): Boolean {
        val firstVisiblePos = scrollLayoutManager.findFirstVisibleItemPosition()
        val firstVisibleView = scrollLayoutManager.findViewByPosition(firstVisiblePos)
        val firstItemTop = firstVisibleView?.top
        if (firstItemTop != null) {
            val scrollPaddingTop =
                resources.getDimension(R.dimen.event_fragment_scroll_list_vertical_padding).toInt()
            return firstVisiblePos == 0 && firstItemTop == scrollPaddingTop
        }
        return false
    }

    /**
     * Three cases. If the date has no state and there is no permission, the progress bar is shown
     * and work is scheduled. If the state is "downloadevent", work is scheduled again without the
     * bar. Anything else, including "alluptodate" or no state with permission, reads the data
     * directly.
     */
    private fun loadEvents(dateKey: String) {
        // Pending work is cancelled before the new date is recorded, so that the load that follows
        // starts clean.
        clearEvents()
        eventFragmentViewModel.setCurrentDate(dateKey)
        selectedDate = dateKey
        llNoCardEvents.visibility = View.GONE
        val localState = eventViewModel.dateStates[dateKey]
        if (!eventViewModel.dateStates.containsKey(dateKey) && !eventViewModel.permissionLiveData.value!!) {
            progressBar.visibility = View.VISIBLE
            markEventsForDate(dateKey)

        } else {
            progressBar.visibility = View.GONE

            if (localState == "downloadevent") {
                markEventsForDate(dateKey)
            } else {
                eventFragmentViewModel.loadCalendarData(dateKey)
            }
        }
    }

    /**
     * Schedules work for the main date and then for each extra date, but only the main date's tag
     * is observed. By default there are no extra dates.
     */
    private fun markEventsForDate(dateKey: String, loadingDates: Set<String> = LinkedHashSet()) {
        eventViewModel.scheduleCalendarWork(dateKey)
        loadingDates.forEach {
            eventViewModel.scheduleCalendarWork(it)
        }
        observeWorkForDate(dateKey)
    }

    private fun reloadEvents() {
        clearEvents()
        // The local copy fixes the date for this refresh even if the property changes later.
        val selectedDate = selectedDate
        markEventsForDate(
            dateKey = selectedDate,
            loadingDates = eventFragmentViewModel.loadingDates
        )
    }

    private fun clearEvents() {
        eventViewModel.cancelCalendarWork()
    }

    /**
     * Watches every work info tagged with the date key, but only the last item's state decides.
     * Nothing happens until that item has SUCCEEDED.
     */
    private fun observeWorkForDate(selectedDate: String) {
        val workInfoListForSelectedDateLiveData = WorkManager.getInstance(context)
            .getWorkInfosByTagLiveData(selectedDate)

        workInfoListForSelectedDateLiveData.observe(this, Observer { workInfos ->
            if (!workInfos.isNullOrEmpty()
                && workInfos[workInfos.size - 1].state == WorkInfo.State.SUCCEEDED
            ) {
                // Reads local data for a date that has no state yet, or whenever permission is
                // missing, so results show even when permission is missing.
                if (!eventViewModel.dateStates.containsKey(selectedDate) || !eventViewModel.permissionLiveData.value!!) {
                    eventFragmentViewModel.loadCalendarData(selectedDate)
                }
                val hasPermission = eventViewModel.permissionLiveData.value!!
                srlEvents.isRefreshing = false
                if (hasPermission) {
                    // With permission the date is marked "alluptodate", which loadEvents treats as
                    // ready to read locally next time.
                    eventViewModel.setDateState(selectedDate, "alluptodate")
                    eventFragmentViewModel.loadCalendarData(selectedDate)
                } else {
                    // Without permission the date is marked "downloadevent", so the next
                    // loadEvents for it schedules work again instead of reading.
                    eventViewModel.setDateState(selectedDate, "downloadevent")
                }
                // Removes this fragment's observers from this LiveData after the first success, so
                // later runs for the same tag trigger nothing here.
                workInfoListForSelectedDateLiveData.removeObservers(this)
            }
        })
    }

    private fun collapseCalendarIfExpanded() {
        // Collapses only when expanded; a collapsed calendar is left as it is.
        if (collapsibleCalendar.expanded) {
            collapsibleCalendar.o(400)
        }
    }

    /**
     * Only d, g and i do anything: d stops the refresh spinner, g opens the end drawer through
     * homeListener, and i reloads events for the selected day.
     */
    private fun createCalendarListener(): CollapsibleCalendar.a_2 {
        return object : CollapsibleCalendar.a_2 {
            override fun a() = Unit

            override fun b() = Unit

            override fun c(v: View) = Unit

            override fun d() {
                srlEvents.isRefreshing = false
            }

            override fun e() = Unit

            override fun f(day: Int) = Unit

            override fun g() {
                homeListener.openEndDrawer()
            }

            override fun h() = Unit

            override fun i() {
                // The old date's rows are cleared right away, so they do not stay visible while
                // the new date loads. No load happens when there is no selected day.
                eventAdapter.setItems(ArrayList())
                eventAdapter.notifyDataSetChanged()
                val selectedDate = collapsibleCalendar.selectedDay
                if (selectedDate != null) {
                    loadEvents(selectedDate.formatDate())
                }
            }
        }
    }

    /**
     * An inner class, so it can reach collapsibleCalendar. Left and right swipes are handled as
     * for rows, but here an upward swipe collapses the calendar and a downward swipe is ignored.
     */
    private inner class CalendarGestureListener(context: Context) :
        SwipeTouchListener(context) {
        override fun onSwipeDown() = Unit

        override fun onSwipeLeft() {
            collapsibleCalendar.v()
        }

        override fun onSwipeRight() {
            collapsibleCalendar.z()
        }

        override fun onSwipeUp() {
            collapseCalendarIfExpanded()
        }
    }
}
