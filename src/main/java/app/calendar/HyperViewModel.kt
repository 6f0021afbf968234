/*
 * Implements CalendarDao as an AndroidViewModel by delegating each call. Per-server reads and
 * writes go to DorviNiaRepository with the application as context, and date indexing and event
 * deletions go to CalendarEventRepository. Download state and date lists come from
 * CardDataSetsRepo's live data. Its own state is a sync flag, the last shared-link download and
 * the server version; setServerVersion must run before loadCards for a load to use anything but
 * ServerVersion.DEFAULT.
 */
package app.calendar

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.sqlite.db.SupportSQLiteQuery
import app.deeplink.DeepLinkObject
import app.dorvinia.DorviNiaRepository
import app.hyper.model.CalendarEvent
import app.hyper.model.Card
import app.hyper.model.Card2
import app.hyper.model.CardRow
import app.hyper.model.ObjectInfo
import app.hyper.model.WidgetFormatHolder
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * The app's CalendarDao: card sets, cards, searches and calendar events of a server, read from and
 * written to that server's local database; card downloads go through the CardDataSetsRepo.
 */
class HyperViewModel(
    application: Application,
    private val cardDataSetsRepo: CardDataSetsRepo,
    private val calendarEventRepository: CalendarEventRepository
) : AndroidViewModel(application), CalendarDao {

    /**
     * Kept as a field so every repository call can pass the application as its context.
     */
    private val app: Application = application
    /**
     * Written only by setSyncEnabled; it holds no value before the first call, so observers
     * receive nothing until then.
     */
    private val syncStatus = MutableLiveData<Boolean>()
    /**
     * The last shared link paired with the LiveData its download returned; a different link object
     * replaces the pair.
     */
    private var sharedCard: Pair<DeepLinkObject, LiveData<Card>>? = null
    /**
     * Passed to every loadCards call; stays DEFAULT until setServerVersion changes it.
     */
    private var serverVersion = ServerVersion.DEFAULT

    override fun observeEvents(serverName: String): LiveData<List<ObjectInfo>> = DorviNiaRepository.observeCardInfos(app, serverName)

    /**
     * The date lists and the loading, refreshing and has-cards flags below all come straight from
     * CardDataSetsRepo's properties.
     */
    override fun observeAvailableDates(): MutableLiveData<List<String>> = cardDataSetsRepo.availableDates

    override fun observeNonAvailableDates(): MutableLiveData<List<String>> = cardDataSetsRepo.nonAvailableDates

    override fun observeLoading(): MutableLiveData<Boolean> = cardDataSetsRepo.isDownloading

    override fun observeCalendars(serverName: String): LiveData<List<WidgetFormatHolder>> = DorviNiaRepository.observeCardFormats(app, serverName)

    override fun observeSyncStatus(): MutableLiveData<Boolean> = syncStatus

    override fun observeRefreshing(): MutableLiveData<Boolean> = cardDataSetsRepo.isFetchingInfo

    override fun observeHasCards(): MutableLiveData<Boolean> = cardDataSetsRepo.hasCards

    override fun observeEventsByDate(serverName: String, connectorId: Int): LiveData<List<String>> =
        DorviNiaRepository.observeRecentSearches(app, serverName, connectorId)

    override fun observeCalendarEntry(serverName: String, connectorId: String, date: String): LiveData<ObjectInfo> =
        DorviNiaRepository.observeCardInfo(app, serverName, connectorId, date)

    /** One download per shared link: asked again for the same link, the card of its download. */
    override fun observeEvent(scanResult: DeepLinkObject): LiveData<Card> =
        sharedCard?.takeIf { it.first === scanResult }?.second
            ?: cardDataSetsRepo.loadDeepLinkCard(scanResult).also { sharedCard = scanResult to it }

    override fun getCalendarEntry(serverName: String, connectorId: String, date: String): ObjectInfo =
        DorviNiaRepository.getCardInfo(app, serverName, connectorId, date)

    /**
     * toMutableList builds a new list for the repository call, so the caller's list is left as it
     * was.
     */
    override fun getEventIdsByCalendar(serverName: String, connectorIds: List<Int>): List<String> =
        calendarEventRepository.getEnabledCalendarDates(serverName, connectorIds.toMutableList())

    override fun getEventById(serverName: String, eventId: Int): CalendarEvent? = DorviNiaRepository.getCalendarEvent(app, serverName, eventId)

    /**
     * Goes to the server's event DAO directly rather than through CalendarEventRepository.
     */
    override fun getEventDatesByIds(serverName: String, eventIds: List<Int>): List<String> =
        DorviNiaRepository.getCalendarEventDao(app, serverName).getDatesForEventIds(eventIds)

    override fun getEventsByIds(serverName: String, eventIds: List<Int>): List<Card> = DorviNiaRepository.getCardsByIds(app, serverName, eventIds)

    /** The events stored on the date plus the recurring events the date index lists for it, each once. */
    override fun getRawEvents(serverName: String, query: String): List<CalendarEvent> = calendarEventRepository.getEventsToDisplay(
        (DorviNiaRepository.getCalendarEvents(app, serverName, query) + calendarEventRepository.getEventsForDate(serverName, query)).distinctBy { it.eventId })

    override fun getRawCalendars(serverName: String, query: String): List<CardRow> = DorviNiaRepository.searchCardInfos(app, serverName, query)

    override fun getRawCalendarList(serverName: String, query: String): List<CardRow> = DorviNiaRepository.searchCardsByName(app, serverName, query)

    override fun getCalendarsForDate(serverName: String, date: String): List<CardRow> = DorviNiaRepository.searchCardSummaries(app, serverName, date)

    override fun getEventsForDate(serverName: String, date: String): List<Card> = DorviNiaRepository.searchCards(app, serverName, date)

    override fun getDatesByIds(serverName: String, ids: List<Int>): List<String> = DorviNiaRepository.getEventTitles(app, serverName, ids)

    override fun findCalendarEntry(serverName: String, connectorId: String, date: String): Card2? =
        DorviNiaRepository.getCardTemplate(app, serverName, connectorId, date)

    /**
     * The caller builds the SQL query; it runs against the given server's database.
     */
    override fun getEventsByFilter(serverName: String, filter: SupportSQLiteQuery): List<Card> = DorviNiaRepository.getCardsByQuery(app, serverName, filter)

    /**
     * The arguments are passed on in the same order, with isGroup between the two dates.
     */
    override fun getEventsInRange(serverName: String, startDate: String, isGroup: Boolean, endDate: String): List<Card> =
        DorviNiaRepository.searchCardsByText(app, serverName, startDate, isGroup, endDate)

    override fun getEventsPage(serverName: String, limit: Int, page: Boolean): List<Card> = DorviNiaRepository.getCardsByEventId(app, serverName, limit, page)

    override fun getCalendarsByIds(serverName: String, query: List<String>): List<WidgetFormatHolder> = DorviNiaRepository.getCardFormats(app, serverName, query)

    /**
     * True only for a positive count: a count of 3 gives true, and 0 gives false.
     */
    override fun hasCards(serverName: String): Boolean = DorviNiaRepository.getCardCount(app, serverName) > 0

    // BaseActivity asks on the main thread, LoginViewModel on the io scheduler: the query runs on a worker either way
    override fun hasCalendar(serverName: String): Boolean =
        Executors.newSingleThreadExecutor().run {
            // Each call creates a new single-thread executor, and get() blocks the caller until
            // the query ends. shutdown in finally releases the thread even when the query throws;
            // such an exception reaches the caller wrapped in an ExecutionException.
            try { submit(Callable { DorviNiaRepository.getAllCardInfos(app, serverName).isNotEmpty() }).get() } finally { shutdown() }
        }

    /**
     * Event ids stored under this start date in the server's event DAO.
     */
    override fun getEventIds(serverName: String, startTime: String): List<Int> =
        DorviNiaRepository.getCalendarEventDao(app, serverName).getEventIdsByDate(startTime)

    override fun getEventIdsByServer(serverName: String): List<Int> = DorviNiaRepository.getCalendarIds(app, serverName)

    override fun clearCardCache(serverName: String) = DorviNiaRepository.clearCardCache(app, serverName)

    override fun clearSearchHistory(serverName: String) = DorviNiaRepository.clearSearchHistory(app, serverName)

    override fun setAvailableDates(dates: List<String>) = cardDataSetsRepo.setAvailableDates(dates)

    override fun deleteSearch(serverName: String, query: String) = DorviNiaRepository.deleteSearch(app, serverName, query)

    /** Indexes the event under each date it falls on (moving it when its date or rule changed), then stores it. */
    override fun saveEvent(serverName: String, event: CalendarEvent) {
        // Runs before the save, so the date index is updated from the event before its row is
        // stored.
        calendarEventRepository.getEventDates(serverName, event)
        DorviNiaRepository.saveCalendarEvent(app, serverName, event)
    }

    override fun recordSearch(serverName: String, query: String) = DorviNiaRepository.recordSearch(app, serverName, query)

    /**
     * Returns true whenever the repository call returns without throwing; no other outcome is
     * reported. The next three update methods follow the same rule.
     */
    override fun updateEventStatus(serverName: String, connectorId: String, status: String, enabled: Boolean): Boolean {
        DorviNiaRepository.setCardTurnedOn(app, serverName, connectorId, status, enabled)
        return true
    }

    override fun updateCalendarFlag(serverName: String, connectorId: String, date: String, entryId: String, enabled: Boolean): Boolean {
        DorviNiaRepository.updateCardFavorite(app, serverName, connectorId, date, entryId, enabled)
        return true
    }

    override fun updateEventFlag(serverName: String, connectorId: String, title: String, enabled: Boolean): Boolean {
        DorviNiaRepository.updateCardDownloadState(app, serverName, connectorId, title, enabled, null)
        return true
    }

    override fun removeCardDownload(serverId: String, cardId: String) = DorviNiaRepository.removeCardDownload(app, serverId, cardId)

    override fun updateEventFields(serverName: String, connectorId: String, status: String, date: String, id: String): Boolean {
        DorviNiaRepository.updateCardObjects(app, serverName, connectorId, status, date, id)
        return true
    }

    /**
     * Removes the event's entry for eventDate from the given calendar through
     * CalendarEventRepository.
     */
    override fun updateEventSync(serverName: String, eventId: Int, calendarId: Int, eventDate: String) =
        calendarEventRepository.deleteEventFromCalendar(serverName, eventId, calendarId, eventDate)

    /**
     * LiveData.setValue must be called on the main thread, and current observers receive the value
     * at once.
     */
    override fun setSyncEnabled(enabled: Boolean) = syncStatus.setValue(enabled)

    /**
     * The load receives only serverVersion, the value from the last setServerVersion call or
     * DEFAULT.
     */
    override fun loadCards(serverName: String) = cardDataSetsRepo.loadCards(serverVersion)

    override fun setNonAvailableDates(dates: List<String>) = cardDataSetsRepo.setNonAvailableDates(dates)

    override fun markEventsDeleted(serverName: String, ids: List<Int>) {
        // The ids are first removed from the date index through a mutable copy, and then the event
        // rows are deleted from the server's database.
        calendarEventRepository.deleteEvents(serverName, ids.toMutableList())
        DorviNiaRepository.deleteCalendarEvents(app, serverName, ids)
    }

    override fun setServerVersion(version: ServerVersion) {
        // Affects only later loadCards calls.
        serverVersion = version
    }
}
