/*
 * Declares the calendar data contract. The observe methods hand out LiveData for UI code to watch,
 * the get and find methods return lists or single rows directly, and the remaining methods save,
 * update, clear or mark records. Most calls are scoped by a server name or id string. Several
 * observers return MutableLiveData, and setAvailableDates, setNonAvailableDates, setSyncEnabled
 * and setServerVersion take state that has no server scope.
 */
package app.calendar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.deeplink.DeepLinkObject
import app.hyper.model.CalendarEvent
import app.hyper.model.Card
import app.hyper.model.Card2
import app.hyper.model.CardRow
import app.hyper.model.ObjectInfo
import app.hyper.model.WidgetFormatHolder
import androidx.sqlite.db.SupportSQLiteQuery

interface CalendarDao {

    fun observeEvents(serverName: String): LiveData<List<ObjectInfo>>

    /**
     * MutableLiveData lets a holder post values as well as observe them.
     */
    fun observeAvailableDates(): MutableLiveData<List<String>>

    fun observeNonAvailableDates(): MutableLiveData<List<String>>

    fun observeLoading(): MutableLiveData<Boolean>

    fun observeCalendars(serverName: String): LiveData<List<WidgetFormatHolder>>

    fun observeSyncStatus(): MutableLiveData<Boolean>

    fun observeRefreshing(): MutableLiveData<Boolean>

    /**
     * Whether the server's last card list held cards.
     */
    fun observeHasCards(): MutableLiveData<Boolean>

    /**
     * connectorId is an Int here but a String in observeCalendarEntry, getCalendarEntry,
     * findCalendarEntry and the update methods, so callers convert between the two forms.
     */
    fun observeEventsByDate(
        serverName: String,
        connectorId: Int
    ): LiveData<List<String>>

    fun observeCalendarEntry(
        serverName: String,
        connectorId: String,
        date: String
    ): LiveData<ObjectInfo>

    /**
     * Keyed by a DeepLinkObject instead of a server name.
     */
    fun observeEvent(scanResult: DeepLinkObject): LiveData<Card>

    /**
     * Blocking counterpart of observeCalendarEntry with the same three keys; its result is
     * non-null, unlike findCalendarEntry.
     */
    fun getCalendarEntry(
        serverName: String,
        connectorId: String,
        date: String
    ): ObjectInfo

    fun getEventIdsByCalendar(
        serverName: String,
        connectorIds: List<Int>
    ): List<String>

    /**
     * The result is nullable, so callers must handle null.
     */
    fun getEventById(
        serverName: String,
        eventId: Int
    ): CalendarEvent?

    fun getEventDatesByIds(
        serverName: String,
        eventIds: List<Int>
    ): List<String>

    fun getEventsByIds(
        serverName: String,
        eventIds: List<Int>
    ): List<Card>

    /**
     * Takes the query as a plain string, as do the next two methods.
     */
    fun getRawEvents(
        serverName: String,
        query: String
    ): List<CalendarEvent>

    fun getRawCalendars(
        serverName: String,
        query: String
    ): List<CardRow>

    fun getRawCalendarList(
        serverName: String,
        query: String
    ): List<CardRow>

    fun getCalendarsForDate(
        serverName: String,
        date: String
    ): List<CardRow>

    fun getEventsForDate(
        serverName: String,
        date: String
    ): List<Card>

    fun getDatesByIds(
        serverName: String,
        ids: List<Int>
    ): List<String>

    fun findCalendarEntry(
        serverName: String,
        connectorId: String,
        date: String
    ): Card2?

    fun getEventsByFilter(
        serverName: String,
        filter: SupportSQLiteQuery
    ): List<Card>

    /**
     * isGroup sits between the two dates, so positional callers must keep that order.
     */
    fun getEventsInRange(
        serverName: String,
        startDate: String,
        isGroup: Boolean,
        endDate: String
    ): List<Card>

    /**
     * page is a flag, not a page index.
     */
    fun getEventsPage(
        serverName: String,
        limit: Int,
        page: Boolean
    ): List<Card>

    /**
     * query is a list of strings, not a single query string like the raw getters take.
     */
    fun getCalendarsByIds(
        serverName: String,
        query: List<String>
    ): List<WidgetFormatHolder>

    fun hasCards(serverName: String): Boolean

    fun hasCalendar(serverName: String): Boolean

    fun getEventIds(
        serverName: String,
        startTime: String
    ): List<Int>

    fun getEventIdsByServer(
        serverName: String
    ): List<Int>

    fun clearCardCache(
        serverName: String
    )

    fun clearSearchHistory(
        serverName: String
    )

    fun setAvailableDates(
        dates: List<String>
    )

    fun deleteSearch(
        serverName: String,
        query: String
    )

    fun saveEvent(
        serverName: String,
        event: CalendarEvent
    )

    fun recordSearch(
        serverName: String,
        query: String
    )

    /**
     * Returns a Boolean outcome, as do the other update methods that take a String connectorId.
     */
    fun updateEventStatus(
        serverName: String,
        connectorId: String,
        status: String,
        enabled: Boolean
    ): Boolean

    fun updateCalendarFlag(
        serverName: String,
        connectorId: String,
        date: String,
        entryId: String,
        enabled: Boolean
    ): Boolean

    fun updateEventFlag(
        serverName: String,
        connectorId: String,
        title: String,
        enabled: Boolean
    ): Boolean

    /**
     * Scoped by serverId and cardId rather than a server name.
     */
    fun removeCardDownload(
        serverId: String,
        cardId: String
    )

    fun updateEventFields(
        serverName: String,
        connectorId: String,
        status: String,
        date: String,
        id: String
    ): Boolean

    fun updateEventSync(
        serverName: String,
        eventId: Int,
        calendarId: Int,
        eventDate: String
    )

    fun setSyncEnabled(
        enabled: Boolean
    )

    fun loadCards(
        serverName: String
    )

    fun setNonAvailableDates(
        dates: List<String>
    )

    fun markEventsDeleted(
        serverName: String,
        ids: List<Int>
    )

    /**
     * Takes one of the two ServerVersion values, DEFAULT or ABOVE_WEB_VERSION_11_2.
     */
    fun setServerVersion(
        version: ServerVersion
    )
}
