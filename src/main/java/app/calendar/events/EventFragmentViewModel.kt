/*
 * Loads one day's events from CalendarDao on the IO dispatcher. For each event it fetches the
 * cards matched under "title", "description" and "attendees", then publishes a filtered,
 * time-ordered map to eventsLiveData. publishEvents keeps events with a card from a selected
 * source and drops those whose calendar is not enabled. It posts only when the date equals
 * currentDate, so setCurrentDate must come before loadCalendarData. Filter changes republish from
 * the cached map without new queries. Each publish sets matchedEventIds, which refreshes
 * loadingDates.
 */
package app.calendar.events

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.calendar.CalendarDao
import app.hyper.model.CalendarEvent
import app.hyper.model.Card
import dossier.CurrentServerSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentSkipListMap

class EventFragmentViewModel(application: Application, val cardDataRepo: CalendarDao) : AndroidViewModel(application) {
    private var enabledCalendarIds = mutableSetOf<Int>()
    private var matchedEventIds: MutableSet<Int> = mutableSetOf()
        set(value) {
            field = value
            // Every assignment, even of an equal set, starts a new query for the dates of the
            // matched events.
            loadDatesForEvents()
        }
    /**
     * Orders by start time, then title, then eventId: two events at the same start titled "A" and
     * "B" sort "A" first.
     */
    private val eventComparator = Comparator<CalendarEvent> {
            event1, event2 ->
        if (event1.startTime == event2.startTime) {
            if (event1.title == event2.title) {
                event1.eventId - event2.eventId
            } else {
                event1.title.compareTo(event2.title)
            }
        } else {
            (event1.startTime - event2.startTime).toInt()
        }
    }

    /**
     * A comparator result of zero means the same key, so only events equal in start time, title
     * and id share an entry.
     */
    private var calendarEventsMap: ConcurrentSkipListMap<CalendarEvent, HashMap<String, List<Card>>> = ConcurrentSkipListMap(eventComparator)
    private var currentDate: String? = null
    private var sourceKeywordSelectedMap: HashMap<String, Boolean> = HashMap<String, Boolean>()
    val eventsLiveData: MutableLiveData<LinkedHashMap<CalendarEvent, List<Card>>> = MutableLiveData()
    var loadedDates : MutableSet<String> = mutableSetOf()
    var loadingDates : MutableSet<String> = mutableSetOf()

    private val baseUrl : String get() { return CurrentServerSettings.getActiveServer().baseURL }

    fun applyFilters(enabledCalendarIds: MutableSet<Int>, sourceKeyWordSelectedMap: HashMap<String, Boolean>) {
        this.enabledCalendarIds = enabledCalendarIds
        setSourceKeywordSelectedMap(sourceKeyWordSelectedMap)
    }

    fun setSourceKeywordSelectedMap(value: HashMap<String, Boolean>) {
        sourceKeywordSelectedMap = value
        // Republishes at once when a date is set; otherwise the new filter waits for the next
        // load.
        currentDate?.let { publishEvents(it) }
    }

    fun setCurrentDate(value: String?) {
        currentDate = value
    }

    fun getCurrentDate(): String? {
        return currentDate
    }

    private fun loadDatesForEvents() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The whole set is replaced, then the current date is removed so only other dates
                // remain.
                loadingDates = cardDataRepo.getEventDatesByIds(baseUrl, matchedEventIds.toList()).toMutableSet()
                loadingDates.remove(currentDate)
            }
        }
    }

    /**
     * Splits ids into runs of at most getMaxEvents() per query; for example, with 50 and 120 ids
     * it queries 0–50, 50–100 and 100–120, stopping when start reaches end. Null or empty ids give
     * an empty list.
     */
    private fun loadEventsInBatches(ids: List<Int>?): List<Card> {
        val resultSet: MutableList<Card> = mutableListOf()

        if (ids.isNullOrEmpty()) {
            return resultSet
        }

        // Locks on the view model, the same monitor publishEvents uses, so batch loading and
        // publishing never interleave.
        synchronized(this) {
            var startOfSublist = 0
            var endOfSublist = if (ids.size > startOfSublist + EventViewModel.getMaxEvents()) startOfSublist + EventViewModel.getMaxEvents() else ids.size

            while (startOfSublist != endOfSublist) {
                val subList = ids.subList(startOfSublist, endOfSublist)
                resultSet.addAll(cardDataRepo.getEventsByIds(baseUrl, subList))

                startOfSublist = endOfSublist
                endOfSublist = if (ids.size > startOfSublist + EventViewModel.getMaxEvents()) startOfSublist + EventViewModel.getMaxEvents() else ids.size
            }
        }
        
        return resultSet
    }

    // Collects distinct events from the event map in the order of the selected sources
    private fun collectDistinctEvents(eventMap: HashMap<String, List<Card>>): List<Card> {
        // Allowed events in the order of the allowed sources
        val allowedEvents = mutableListOf<Card>()
        sourceKeywordSelectedMap.keys.forEach { sourceKeyword ->
            if(sourceKeywordSelectedMap[sourceKeyword] == true && eventMap.containsKey(sourceKeyword)) {
                val eventListForSource = eventMap[sourceKeyword]
                // A selected source with a null or empty list adds nothing.
                if (!eventListForSource.isNullOrEmpty()) {
                    allowedEvents.addAll(eventListForSource)
                }
            }
        }

        // Out list of distinct events
        val distinctCards = mutableListOf<Card>()
        // id's that have already been seen
        val seenIds = mutableSetOf<Int>()
        
        // Add all events that have not yet been seen
        allowedEvents.forEach { event ->
            if (seenIds.add(event.rowId)) {
                // add returns true if the id was not in the set yet
                // if the id is already in the set -> no action
                distinctCards.add(event)
            }
        }

        // When a rowId repeats across sources, the first card in the collected order is kept.
        return distinctCards
    }

    private fun publishEvents(date: String?) {
        synchronized(this) {
            // Skips dates that are not the loaded one; a null date is never in the set, so it
            // returns here.
            if (date !in loadedDates) return
            
            val eventIdsWithCards = mutableSetOf<Int>()
            val resultEventMap = LinkedHashMap<CalendarEvent, List<Card>>()

            // The skip-list map iterates in comparator order, so the LinkedHashMap keeps events
            // sorted by start time.
            calendarEventsMap.forEach { (calendarEvent, cardMap) ->
                val distinctCards = collectDistinctEvents(cardMap)
                
                // Only filter for selectedSources when the source keyword is selected (true)
                // --> Then the event's calendar has to be selected as well
                if (distinctCards.isNotEmpty()) {
                    // Collected before the calendar filter, so events from disabled calendars
                    // still count toward the matched ids.
                    eventIdsWithCards.add(calendarEvent.eventId)
                    if (enabledCalendarIds.contains(calendarEvent.calendarId)) {
                        resultEventMap[calendarEvent] = distinctCards
                    }
                }
            }

            // Drops results for a date the user has already left.
            if (date != null && date == currentDate) {
                // postValue is used because this runs on an IO thread during loading.
                eventsLiveData.postValue(resultEventMap)
                // Assigning this triggers loadDatesForEvents through the property setter.
                matchedEventIds = eventIdsWithCards
            }
        }
    }

    fun loadCalendarData(eventDate: String) {
        viewModelScope.launch {
            // Clearing first makes a publish for the previous date return early.
            loadedDates.clear()
            loadedDates.add(eventDate)
            val eventsMap = ConcurrentSkipListMap<CalendarEvent, HashMap<String, List<Card>>>(eventComparator)
            // The new empty map is installed before it is filled, so a filter change during
            // loading reads only the events added so far.
            calendarEventsMap = eventsMap

            withContext(Dispatchers.IO) {
                val events = cardDataRepo.getRawEvents(baseUrl, eventDate)

                events.forEach { event ->
                    eventsMap[event] = HashMap<String, List<Card>>()
                    // getValue throws if scanMap lacks the key; a present but null list yields no
                    // cards.
                    eventsMap[event]?.put("title", loadEventsInBatches(event.scanMap.getValue("title")))
                    eventsMap[event]?.put("description", loadEventsInBatches(event.scanMap.getValue("description")))
                    eventsMap[event]?.put("attendees", loadEventsInBatches(event.scanMap.getValue("attendees")))
                }

                // Publishes only after all events of the day have their cards.
                publishEvents(eventDate)
            }
        }
    }
}
